/*
 * Two flags from the lending guide, each with a getter and setter: whether the user has claimed a
 * job identity, and whether a success reminder should follow.
 */
package com.telvovan.zalbelor.model.bean;

public class LendGuideBean {

    /**
     * roleSign : true 是否已领取职业身份
     * needRemindRoleSign : true 是否需要领取职业身份成功后提示
     */

    private boolean roleSign;
    private boolean needRemindRoleSign;

    public boolean isRoleSign() {
        return roleSign;
    }

    public void setRoleSign(boolean roleSign) {
        this.roleSign = roleSign;
    }

    public boolean isNeedRemindRoleSign() {
        return needRemindRoleSign;
    }

    public void setNeedRemindRoleSign(boolean needRemindRoleSign) {
        this.needRemindRoleSign = needRemindRoleSign;
    }


}
