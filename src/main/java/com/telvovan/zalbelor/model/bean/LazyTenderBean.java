/*
 * Request and response bodies for the automatic lazy investment mode. SwitchRequestBody turns the
 * mode on or off, ConfigRequestBody sends its limits, and ResponseBody returns the saved settings.
 */
package com.telvovan.zalbelor.model.bean;

public class LazyTenderBean {

    public static class SwitchRequestBody {
        public boolean open;    //是否开启懒人模式
        public String password; //开启懒人模式的情况下，支付密码是可以为空的。
        public SwitchRequestBody(boolean open, String password) {
            this.open = open;
            this.password = password;
        }
    }

    public static class ConfigRequestBody {
        public boolean isUseRedPacket;      //是否使用红包投资
        public int maxPeriod;               //最大期限
        public int minPeriod;               //最小期限
        public double minResidualAmount;    //最小保留金额，要保留的账户余额
        public boolean isInvestWry;         //是否投资违约逾期，默认为false
        /**
         * The constructor does not set open, so every ConfigRequestBody built through it sends
         * open as true unless the field is changed afterwards.
         */
        public boolean open = true;         //是否开启交易密码，默认是true
        public String password;             //交易密码
        /**
         * maxPeriod comes before minPeriod in the parameter list, so callers must pass them in
         * that order.
         */
        public ConfigRequestBody(boolean isUseRedPacket, int maxPeriod, int minPeriod, double minResidualAmount, boolean isInvestWry, String password) {
            this.isUseRedPacket = isUseRedPacket;
            this.maxPeriod = maxPeriod;
            this.minPeriod = minPeriod;
            this.minResidualAmount = minResidualAmount;
            this.isInvestWry = isInvestWry;
            this.password = password;
        }
    }

    public static class ResponseBody {
        public String uid;
        public boolean isOpen;              //是否开启懒人模式
        public int maxPeriod;               //最大期限
        public int minPeriod;               //最小期限
        public String lazyMaxAnnualYield;   //期望最大年化收益
        public String lazyMinAnnualYield;   //期望最小年化收益
        public boolean isUseRedPacket;      //是否使用红包投资
        /**
         * The response key is isInvestWyr while the request sends isInvestWry, so code reading
         * each side must use that class's name.
         */
        public boolean isInvestWyr;         //是否投资违约逾期
        /**
         * preserveAmount is an int, while the request sends the reserved balance as the double
         * minResidualAmount.
         */
        public int preserveAmount;          //保留余额
        public int currentRank;             //升级规则
    }
}
