package com.telvovan.zalbelor.model.bean;

/**
 * User account state; flags default to false and ints to 0 when missing.
 */
public class UserInfoBean {
    /**
     * depositStatus : true
     * securityLevel : 1
     * memberLevel : 1
     * riskEvaluated : true
     * needChangePaypassowrd : true
     * tradeNeedPayPassowrd : true
     * vArea : WAP
     * authenticated : true
     * userLevel : 0
     * hasPayPassword : true
     * status : 1
     * bindCard : false
     * memberType  : 用户等级（数值越大代表等级越高）
     */
    public boolean bindCard;//单独字段，是否绑卡
    public int memberType;
    /**
     * int here though the sample shows true, so a boolean in JSON would fail to parse into it.
     */
    public int depositStatus;

    public int memberLevel; //会员等级

    public boolean hasPayPassword;
    public int userLevel;
    public boolean riskEvaluated;
    public boolean authenticated;
    public boolean needChangePaypassowrd;
    public boolean tradeNeedPayPassowrd;
    public int status;
    public String userName;
    public String uid;
    public String loginName;
    /**
     * Holds the ID card number and mobile, so avoid logging this object.
     */
    public String idCardNo;
    public String mobile;
    public String vArea;
    /**
     * The comment says 1 means personal and 2 enterprise, despite the name.
     */
    public int securityLevel;//账号类型 1表示个人  2表示企业
    public String riskEvaluationDesc;

}
