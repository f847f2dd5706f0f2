/*
 * Period-selection data: four lists of period options, split into recommended and other for two
 * groupings, plus a max-rate type.
 */
package com.telvovan.zalbelor.model.bean;

import java.util.List;

/**
 * 头部期限选择模块
 */

public class SmartServiceLendTimeBean {

    public static class MaxRateBean {
        public String goodsCategory;
        public String goodsType;
        public int period;
        public String periodUnit;
        public String rate;
    }


    /**
     * None of these lists is initialized here, so each is null until assigned.
     */
    public List<PeriodExtVO> xplanRecommend;
    public List<PeriodExtVO> xplanOthers;
    public List<PeriodExtVO> packageRecommend;
    public List<PeriodExtVO> packageOthers;

    public static class PeriodExtVO {
        /** 存期 */
        public int period;
        /** 存期单位 DAY：天, MONTH:月 */
        public String periodUnit;
        /** 期限图标url */
        public String iconUrl;
        /** 收益率 */
        public String rate;

        /** 是否选中 */
        public boolean isSelected;


        /**
         * Builds the label from period and unit: 7 with "DAY" gives "7天", and 3 with "MONTH" gives
         * "3个月". Other units give an empty string, and a null unit throws NullPointerException.
         */
        public String getPeriodStr() {
            String ret = "";
            switch (periodUnit) {
                case "DAY":ret = period+"天"; break;
                case "MONTH":ret = period+"个月"; break;
            }
            return ret;
        }
    }
}
