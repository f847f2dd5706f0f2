/*
 * Holds the parsed discover page: five lists for icons, news, mall items, welfare items and
 * banners, plus a title, desc and url ConfigBean for three of the sections. Everything is
 * read-only through getters, and any field that was never filled stays null, so callers must check
 * each list and config before use.
 */
package com.telvovan.zalbelor.model.bean;

import java.util.List;

/**
 * 发现页数据：入口、资讯、商城、福利和 banner
 */
public class FindConsultBean {

    /**
     * Getters hand back these list references directly, so a caller that sorts or edits one
     * changes the bean's own data.
     */
    private List<FindEntranceBean> iconList;
    private List<WtalkListBean> wtalkList;
    private List<HotsalListBean> hotsalList;
    private List<WelfareListBean> welfareList;
    private List<FindBannerBean> bannerList;
    /**
     * All three section configs share the ConfigBean type; the icon and banner lists have no
     * matching config.
     */
    private ConfigBean mallConfig;
    private ConfigBean welfareConfig;
    private ConfigBean wtalkConfig;

    public List<FindEntranceBean> getIconList() {
        return iconList;
    }

    public List<WtalkListBean> getWtalkList() {
        return wtalkList;
    }

    public List<HotsalListBean> getHotsalList() {
        return hotsalList;
    }

    public List<WelfareListBean> getWelfareList() {
        return welfareList;
    }

    public List<FindBannerBean> getBannerList() {
        return bannerList;
    }

    public ConfigBean getMallConfig() {
        return mallConfig;
    }

    public ConfigBean getWelfareConfig() {
        return welfareConfig;
    }

    public ConfigBean getWtalkConfig() {
        return wtalkConfig;
    }

    /**
     * 版块标题
     */
    public static class ConfigBean {
        private String title;
        private String desc;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * 资讯
     */
    public static class WtalkListBean {
        private String title;
        private String label;
        /**
         * Both colors are kept as the strings that were sent, so turning them into color ints and
         * handling a bad value is left to the reader.
         */
        private String fontColor;
        private String color;
        private String pic;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getLabel() {
            return label;
        }

        public String getFontColor() {
            return fontColor;
        }

        public String getColor() {
            return color;
        }

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * 商城热卖
     */
    public static class HotsalListBean {
        private String title;
        private String desc;
        private String pic;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * 福利
     */
    public static class WelfareListBean {
        /**
         * Welfare items carry only an image and a link, with no title text.
         */
        private String pic;
        private String url;

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }
    }
}
