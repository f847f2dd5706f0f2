package com.telvovan.zalbelor.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A Serializable advertisement with icon, title, link and content text, an enable flag and two
 * coupon lists. The nested InterestInfoVo and DeductionInfoVo extend the interest and deduction
 * packet beans and add a list of GoodsInfo entries. Accessors store and return references as they
 * are.
 */
public class HomeAdvertisementBean implements Serializable {

    private String iconUrl;
    private List<InterestInfoVo> interestCouponVOS;
    private List<DeductionInfoVo> redPacketInfoVOS;
    private String title;
    private String detailUrl;
    private String content;
    private boolean enable;

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * A boolean getter with the get prefix; java.beans introspection accepts either get or is for
     * boolean properties.
     */
    public boolean getEnable() {
        return enable;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setInterestCouponVOS(List<InterestInfoVo> interestCouponVOS) {
        this.interestCouponVOS = interestCouponVOS;
    }

    public List<InterestInfoVo> getInterestCouponVOS() {
        return interestCouponVOS;
    }

    public void setRedPacketInfoVOS(List<DeductionInfoVo> redPacketInfoVOS) {
        this.redPacketInfoVOS = redPacketInfoVOS;
    }

    public List<DeductionInfoVo> getRedPacketInfoVOS() {
        return redPacketInfoVOS;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * A goods type and id pair used as an element of the suitableGoods lists below.
     */
    public static class GoodsInfo implements Serializable {
        public String goodsType;
        public String goodsId;
    }

    /**
     * Inherits every InterestPacketBean field and that class's constructor defaults, then adds
     * suitableGoods, which is null until set.
     */
    public static class InterestInfoVo extends InterestPacketBean implements Serializable {
        public List<GoodsInfo> suitableGoods;
    }

    /**
     * Inherits every DeductionPacketBean field and adds its own suitableGoods list, which is null
     * until set.
     */
    public static class DeductionInfoVo extends DeductionPacketBean implements Serializable {
        public List<GoodsInfo> suitableGoods;
    }
}
