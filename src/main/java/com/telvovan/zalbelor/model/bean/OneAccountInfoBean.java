package com.telvovan.zalbelor.model.bean;

/**
 * 查询是是否同步数据至一账通
 */

public class OneAccountInfoBean {
    /**
     * Per the field comment, bindMobile true means binding is still needed, the reverse of the
     * name.
     */
    public boolean hasOtherPlatformAccount; // 是否有其他平台账户  true 有其他平台账户   false未配置其他平台账户
    public boolean bindMobile; // 是否绑定手机号                  true 未绑定手机号，需绑定  false 已绑定手机号，无需绑定
    public boolean yztUsr; //是否一账通用户                       true 是一账通用户         false 不是一账通用户
    public String mobile;   // 更新手机号
}
