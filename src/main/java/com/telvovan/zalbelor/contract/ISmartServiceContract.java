package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.model.bean.SmartServiceCouponsBean;
import com.telvovan.zalbelor.model.bean.SmartServiceGoodsBean;
import com.telvovan.zalbelor.model.bean.SmartServiceRecommendBean;

import java.util.List;
import java.util.Map;

/**
 * 智投服务模块契约类
 */

public interface ISmartServiceContract {

    /**
     * Presenter for the smart-investment screen, covering promotions, coupons, goods and expected
     * earnings.
     */
    interface ISmartServicePresenter {

        // 检查评测状态
        void checkEvaluationStatus(int channel);

        // 获取其他智投服务期限的年化利率
        void getOtherDurationRate();

        // 获取顶部推广
        void getTopRecommend();

        // 获取最优优惠券
        void getBestCoupon(double amount);

        // 获取次优优惠券
        void getNextBestCoupon(double amount, String amountFormat);

        // 获取指定位置的顶部推广位信息
        SmartServiceRecommendBean.TopAdVO getTopAdVoInfo(int position);

        //获取推荐商品的详情信息
        void getRecommendGoodsInfo(int cycle, String safeDesc);

        // 获取商品当日可投项目
        void getOnSellList(String cycle, int moneyLevel, String uniqueKey,int pageIndex);

        // 获取当日可用优惠券列表
        void getOnSellCoupons(String cycle);

        // 计算预期收益
        double computeExpectEarn(double amount, double interestRate, double bonusRate, int periodType, String periodValue, String couponId, String couponRate);

        /**
         * 计算预期收益2，在原算法基础上添加了系数参数
         *
         * @param amount 投资金额
         * @param interest 投资利率
         * @param feeRepayment 期限收费率
         * @param investBonusRate 投资折扣率，即加息率
         * @param investCircle 投资期限数
         * @param investCircleType 投资期限类型,0-天，1-30天，2-月
         * @param investFactor 投资系数
         * @param couponId 优惠券id
         * @param couponRate 优惠券加息率
         */
        double computeExpectEran(double amount, double interest, double feeRepayment, double investBonusRate,
                                 int investCircle, String investCircleType, double investFactor,
                                 String couponId, String couponRate);

        // 根据客户自定义金额匹配项目
        void setCustomTopGoodsInfo(String uniqueKey,int amount, String cycle);

        // 根据购买用户等级，进入方式获取皮肤主题
        void getThemeSkin(int channel);
    }


    /**
     * View for the smart-investment screen; colors are int values applied by the view.
     */
    interface ISmartServiceView extends IBaseView {

        /*
        * 设置皮肤主题
        * @param colorTheme     公共主题颜色
        * @param colorBg        背景主题颜色
        * @param colorBtnBg     按钮背景主题色
        * @param colorBtnText   按钮文字主题色
        * @param colorBonusTips 加息提示文字主题色
        * @param colorBonusBg   加息提示背景主题色
        * @param colorTabCheck  列表中和列表顶部Tab点击态主题色
        */
        void setThemeSkin(int colorTheme, int colorBg, int colorBtnBg, int colorBtnText, int colorBonusTips, int colorBonusBg,int colorTabCheck);

        // 设置顶部是否可点击
        void setTopRecommendClickable(boolean clickable);

        // 设置顶部推广位数据
        void setTopRecommendInfo(List<SmartServiceRecommendBean.TopAdVO> topAdVOList, int curPosition);

        // 设置优惠券信息
        void setBestCouponsInfo(SmartServiceCouponsBean smartServiceCouponsBean);

        // 设置另外优惠券提示
        void setNextBestCouponsTips(boolean show, String amount);

        // 设置默认顶部推广位信息
        void setDefaultTopRecommend(SmartServiceRecommendBean.TopAdVO topAdVO, int bonusRate);

        // 设置顶部商品名和利率信息
        void setSmartServiceGoodsInfo(SmartServiceGoodsBean goodsBean, float expire);

        // 设置顶部年化利率
        void setSmartServiceGoodsTotalRate(String rate);

        // 设置智投自定义项目详信息
        void setSmartServiceCustomGoodsInfo(String goodsName, String apr, String doneTime);

        // 设置可用优惠券信息
        void setSmartServiceCoupons(Map<Double, SmartServiceCouponsBean> smartServiceCoupons, double totalCouponBonus);

        // 是否已经获取评测状态
        void setCouldEvaluation(boolean could);

        // 设置授信额度信息
        void setLendInfo(int maxBorrowingAmount, String minRate, String maxRate, int withdrawCashCircle);

    }

}
