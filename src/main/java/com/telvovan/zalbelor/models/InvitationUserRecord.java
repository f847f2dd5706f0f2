/*
 * Summarises invitations as a total, an amount string, success and referral counts, and a list of
 * invited users. Each user has amounts, a registration time, a degree held in leavel, a status and
 * a percent.
 */
package com.telvovan.zalbelor.models;

import java.io.Serializable;
import java.util.ArrayList;

public class InvitationUserRecord implements Serializable {
    public int total;
    public String amount;
    public int successCount;
    public int refCount;

    public ArrayList<InvitedUserInfo> data;

    public static class InvitedUserInfo implements Serializable {
        public static final int STATUS_CAN_NOT_GET_ROOKIE_AWARD = 0;
//        0： 尚未投资、无法得到拜金币奖励
        public static final int STATUS_CAN_GET_ROOKIE_AWARD = 1;
//        1： 已经投资、可以得到拜金币奖励
        public String mobile;
        public double amount;
        public double income;
        public String regTime;
        public int leavel;
        public int status; // 0： 尚未投资、无法得到拜金币奖励    1： 已经投资、可以得到拜金币奖励

        /**
         * leavel 1 gives the first-degree label and 2 gives the second-degree label; any other
         * value, including 0, gives an empty string.
         */
        public String getLevel() {
            String str = "";
            if (leavel == 1) {
                str = "一度人脉";
            } else if (leavel == 2) {
                str = "二度人脉";
            }
            return str;
        }

        public double percent;

    }
}
