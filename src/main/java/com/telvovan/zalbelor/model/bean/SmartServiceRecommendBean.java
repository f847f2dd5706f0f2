/*
 * Recommendation state: where to stay (position, period, goods type), a rate range as strings, and
 * two ad lists of TopAdVO.
 */
package com.telvovan.zalbelor.model.bean;

import java.util.List;

public class SmartServiceRecommendBean {
    /** 停留位置 */
    public int stayPosition;
    /** 停留期限 */
    public int stayPeriod;
    /** 停留类型 */
    public int stayGoodsType;

    /** 收益率区间下限 */
    public String rateMin;
    /** 收益率区间上限 */
    public String rateMax;

    /** 产品Ad */
    public List<TopAdVO> xplanAd;
    /** 组合计划Ad */
    public List<TopAdVO> packageAd;


    public static class TopAdVO {
        /** 年化收益率或加息 */
        public String rate;
        public int period;
        /** 存期类型，DAY:天, MONTH:月 */
        public String periodUnit;
        /** 产品类型 */
        public int lendType;
        public String category;
        public String iconUrl;
        /** 是否默认展示 */
        public String defaultDisplay;

        public boolean isNoob(){
            // True only when category equals "4"; the literal comes first, so a null category
            // returns false instead of throwing.
            return "4".equals(this.category);
        }
    }
}
