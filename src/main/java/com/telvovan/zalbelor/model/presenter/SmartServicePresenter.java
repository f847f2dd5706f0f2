/*
 * Presenter for a lending screen. It loads the recommended top items, fallback rate ranges, the
 * on-sale goods for a chosen term, and that goods' coupons, keeping their rates, term, limits and
 * coupon lists in fields. Usual flow: getTopRecommend fills the ad lists, getRecommendGoodsInfo
 * hands the picked item's period to the view, and the view's call to getOnSellList stores the
 * goods fields and, when something is left to lend, chains into getOnSellCoupons. getBestCoupon
 * and getNextBestCoupon then read those fields synchronously as the amount changes. Before the
 * loads finish, they see the zero and empty defaults.
 */
package com.telvovan.zalbelor.model.presenter;

import android.text.TextUtils;

import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.androidlib.utils.DecimalCalculator;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.ISmartServiceContract.ISmartServicePresenter;
import com.telvovan.zalbelor.contract.ISmartServiceContract.ISmartServiceView;
import com.telvovan.zalbelor.model.bean.EvaluationInfoBean;
import com.telvovan.zalbelor.model.bean.OtherDurationRateBean;
import com.telvovan.zalbelor.model.bean.SmartServiceCouponsBean;
import com.telvovan.zalbelor.model.bean.SmartServiceGoodsBean;
import com.telvovan.zalbelor.model.bean.SmartServiceRecommendBean;
import com.telvovan.zalbelor.model.bean.SmartServiceRecommendBean.TopAdVO;
import com.telvovan.zalbelor.ui.fragment.ProjectDetailFirstFragment;
import com.telvovan.zalbelor.utils.ComputeUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmartServicePresenter extends BasePresenter<ISmartServiceView>
        implements ISmartServicePresenter {
    /**
     * Server lists indexed by the view's selected position. initTopRecommend inserts customTopAd
     * at index 3, which is why position 3 is treated as the custom slot.
     */
    private List<TopAdVO> xplanAdList, packageAdList;
    private TopAdVO customTopAd;
    private List<TopAdVO> displayTopAdList;
    /**
     * HTML tip templates filled by String.format in getNextBestCoupon, where "%%" prints a literal
     * percent sign after a rate. Placeholder counts must match the calls: the next-interest,
     * max-interest and current-red-packet-next... see below for the full counts per template, as
     * listed next.
     */
    private String nextInterestCouponTipFormat = "再出借<font color=\"#fa5e59\">%s</font>元可享受<font color=\"#fa5e59\">%s%%</font>%s活动让利";
    /**
     * The current-interest and current-red-packet-next templates take four arguments each. The
     * next-interest and max-interest templates take three. The remaining red packet templates and
     * both over-limit templates take two, and the increment template takes one.
     */
    private String currentInterestCouponTipFormat = "当前已享<font color=\"#fa5e59\">%s%%</font>%s活动让利,再出借<font color=\"#fa5e59\">%s</font>元,利率达<font color=\"#fa5e59\">%s%%</font>";
    private String maxInterestCouponTipFormat = "当前已享最高<font color=\"#fa5e59\">%s%%</font>%s活动让利,综合出借利率<font color=\"#fa5e59\">%s%%</font>";
    private String interestCouponOverLimitTipFormat = "<font color=\"#fa5e59\">输入金额超出%s%%活动让利上限%s元</font>";
    private String nextRedPacketTipFormat = "再出借<font color=\"#fa5e59\">%s</font>元可享受<font color=\"#fa5e59\">%s元</font>抵扣";
    private String currentRedPacketNextTipFormat = "当前已享<font color=\"#fa5e59\">%s元</font>%s抵扣让利,再出借<font color=\"#fa5e59\">%s</font>元可享<font color=\"#fa5e59\">%s元</font>抵扣让利";
    private String maxRedPacketTipFormat = "当前已享最高<font color=\"#fa5e59\">%s元</font>%s抵扣让利";
    private String redPacketOverLimitTipFormat = "<font color=\"#fa5e59\">输入金额超出%s元抵扣让利上限%s元</font>";
    private String increaseAmountTipFormat = "递增金额需为%s元整数倍";

    private boolean isCustomPosition = false;               //是否选中自定义期限项
    /**
     * Rate ranges kept as strings and passed to the view unchanged. They stay "0.0" until
     * getOtherDurationRate succeeds.
     */
    private String packageRateMax = "0.0", packageRateMin = "0.0", xplanRateMax = "0.0", xplanRateMin = "0.0";
    /**
     * Parsed from the goods response strings with Double.valueOf. getNextBestCoupon adds them
     * together to get the goods' total rate.
     */
    private double baseRate = 0, vipAddRate = 0, additionRate = 0;//利率信息，基准利率，vip加息，平台加息
    private String totalRate = "", activityLabelText = "", goodsType = "";
    private double minLimitAmount = 0, remainAmount = 0;    //起投金额，剩余可投
    private int duration = 0;                               //期限
    private String durationTimeUnit = "", repaymentStyleCode = "";  //期限单位，还款方式
    private boolean isFixedPeriodType = false, isRemainInsufficient = false; //是否固定期，剩余可投不足
    /**
     * Reset to 0 before each coupon load. indexCouponsByMinAmount only ever raises it.
     */
    private double maxCouponMinAmount = 0;                  //不超过剩余可投的最高优惠券起售金额
    /**
     * Set only by the selected-coupon branch at the end of getNextBestCoupon, and cleared whenever
     * goods or coupons are reloaded. The cap check in getNextBestCoupon reads it.
     */
    private SmartServiceCouponsBean currentCoupon = null;   //当前最外层button优惠券
    /**
     * Filled in sorted order by indexCouponsByMinAmount and cleared at the start of both
     * getOnSellList and getOnSellCoupons, so they always belong to the latest goods.
     */
    private List<SmartServiceCouponsBean> interestCoupons = new ArrayList<>(), redPacketCoupons = new ArrayList<>();

    /**
     * constructor
     *
     * @param view view interface of smart service
     */
    public SmartServicePresenter(ISmartServiceView view) {
        // Attaching here makes getView() return this view inside every observer callback below.
        attachView(view);
    }

    @Override
    public void getTopRecommend() {
        // A successful response goes to initTopRecommend. Errors are handled only by the base
        // observer.
        mServerApi.getSmartServiceRecommendGoods()
                .subscribe(new BaseObjectObserver<SmartServiceRecommendBean>(getView()) {
                    @Override
                    public void onSuccess(SmartServiceRecommendBean response) {
                        super.onSuccess(response);
                        initTopRecommend(response);
                    }

                    @Override
                    public void onWrong(int errorCode, String wrongMessage) {
                        super.onWrong(errorCode, wrongMessage);
                    }
                });
    }

    @Override
    public void getOtherDurationRate() {
        // Stores the four range strings that getOnSellList shows when there is no goods to
        // display.
        mServerApi.getOtherRate()
                .subscribe(new BaseObjectObserver<OtherDurationRateBean>(getView()) {
                    @Override
                    public void onSuccess(OtherDurationRateBean response) {
                        super.onSuccess(response);
                        xplanRateMax = response.xplanRateMax;
                        xplanRateMin = response.xplanRateMin;
                        packageRateMax = response.packageRateMax;
                        packageRateMin = response.packageRateMin;
                    }

                    @Override
                    public void onWrong(int errorCode, String wrongMessage) {
                        super.onWrong(errorCode, wrongMessage);
                    }
                });
    }

    @Override
    public void getOnSellList(String productType, int investMoney, String goodsType, int type) {
        // Coupon state is dropped before the request, so best-coupon lookups made while it is in
        // flight find nothing instead of the previous goods' coupons.
        interestCoupons.clear();
        redPacketCoupons.clear();
        currentCoupon = null;
        // Type 4 marks a fixed-period goods. For it, getNextBestCoupon skips the
        // multiple-of-minimum check.
        isFixedPeriodType = type == 4;
        // With a zero amount and an empty goods type, no request is sent and the view only gets
        // the rate range. Any product type other than "XPLAN" gets the package range.
        if (investMoney == 0 && "".equals(goodsType)) {
            getView().hideLongLoadingDialog();
            getView().hideLoadingDialog();
            getView().setTopRecommendClickable(true);
            if ("XPLAN".equals(productType)) {
                getView().setSmartServiceCustomGoodsInfo(xplanRateMax, xplanRateMin, productType);
            } else {
                getView().setSmartServiceCustomGoodsInfo(packageRateMax, packageRateMin, productType);
            }
        } else {
            mServerApi.getSmartServiceOnSellGoods(productType, investMoney, goodsType, type)
                    .subscribe(new BaseObjectObserver<SmartServiceGoodsBean>(getView()) {
                        @Override
                        public void onSuccess(SmartServiceGoodsBean response) {
                            super.onSuccess(response);
                            // The custom slot with no goods, or with goods whose status is not
                            // "OPENED", falls back to the rate range instead of goods details.
                            if (isCustomPosition && (response == null || !"OPENED".equals(response.status))) {
                                getView().hideLongLoadingDialog();
                                getView().setTopRecommendClickable(true);
                                if ("XPLAN".equals(productType)) {
                                    getView().setSmartServiceCustomGoodsInfo(xplanRateMax, xplanRateMin, productType);
                                } else {
                                    getView().setSmartServiceCustomGoodsInfo(packageRateMax, packageRateMin, productType);
                                }
                            } else {
                                // The minimum is floored at 500. For example, a server minimum of
                                // 100 becomes 500, while 1000 stays 1000.
                                minLimitAmount = response.minLimitAmount < 500 ? 500 : (float) response.minLimitAmount;
                                getView().setSmartServiceGoodsInfo(response, (float) minLimitAmount);
                                baseRate = Double.valueOf(response.baseRate);
                                vipAddRate = Double.valueOf(response.vipAddRate);
                                additionRate = Double.valueOf(response.additionRate);
                                SmartServicePresenter.this.goodsType = response.goodsType;
                                remainAmount = response.remainAmount;
                                duration = response.duration;
                                durationTimeUnit = response.durationTimeUnit;
                                repaymentStyleCode = response.repaymentStyleCode;
                                totalRate = response.totalRate;
                                if (response.activityLabel != null && response.activityLabel.size() >= 1) {
                                    activityLabelText = response.activityLabel.get(0);
                                } else {
                                    activityLabelText = "";
                                }
                                // This compares against the server's raw minimum, not the 500
                                // floor. With remaining 300 and raw minimum 100, the result is
                                // false.
                                isRemainInsufficient = response.remainAmount < response.minLimitAmount;
                                // With nothing left to lend, no coupon request is made and the
                                // view gets null coupons plus the total rate directly. Otherwise
                                // getOnSellCoupons hides the long loading dialog when it returns.
                                if (response.remainAmount == 0) {
                                    getView().hideLongLoadingDialog();
                                    getView().setSmartServiceCoupons(null, 0);
                                    getView().setSmartServiceGoodsTotalRate(totalRate);
                                } else {
                                    getOnSellCoupons(response.goodsNo);
                                }
                                // Top-item clicks are re-enabled on both success paths and on
                                // error, so the selector never stays locked after a reply.
                                getView().setTopRecommendClickable(true);
                            }
                        }

                        @Override
                        public void onWrong(int errorCode, String wrongMessage) {
                            super.onWrong(errorCode, wrongMessage);
                            getView().setTopRecommendClickable(true);
                        }
                    });
        }
    }

    @Override
    public void getOnSellCoupons(String goodsNo) {
        interestCoupons.clear();
        redPacketCoupons.clear();
        currentCoupon = null;
        mServerApi.getSmartServiceCoupons(goodsNo)
                .subscribe(new BaseObjectObserver<SmartServiceCouponsBean>(getView()) {
                    @Override
                    public void onSuccess(List<SmartServiceCouponsBean> response, int dataSize) {
                        super.onSuccess(response, dataSize);
                        getView().hideLongLoadingDialog();
                        maxCouponMinAmount = 0;
                        if (response != null && response.size() > 0) {
                            // Java evaluates arguments left to right, so indexCouponsByMinAmount
                            // fills the lists and raises maxCouponMinAmount before the second
                            // argument reads it.
                            getView().setSmartServiceCoupons(indexCouponsByMinAmount(response), maxCouponMinAmount);
                        } else {
                            getView().setSmartServiceGoodsTotalRate(totalRate);
                            getView().setSmartServiceCoupons(null, 0);
                        }
                    }

                    @Override
                    public void onWrong(int errorCode, String wrongMessage) {
                        super.onWrong(errorCode, wrongMessage);
                        // On error, the view is left in the same state as for an empty coupon
                        // list: total rate shown, no coupons.
                        getView().setSmartServiceGoodsTotalRate(totalRate);
                        getView().setSmartServiceCoupons(null, 0);
                    }
                });
    }

    @Override
    public void getRecommendGoodsInfo(int selectedPosition, String selectedLendType) {
        // Position 3 is the custom slot inserted by initTopRecommend and setCustomTopGoodsInfo.
        isCustomPosition = selectedPosition == 3;
        // Any lend type other than "PACKAGE" reads from the xplan list. Nothing happens until
        // initTopRecommend has stored the lists.
        if ("PACKAGE".equals(selectedLendType)) {
            if (packageAdList != null) {
                TopAdVO topAdVO = packageAdList.get(selectedPosition);
                getView().setDefaultTopRecommend(topAdVO, selectedPosition);
                // The category string is parsed to an int. The custom item's category is "0".
                getView().setLendInfo(topAdVO.period, topAdVO.periodUnit, "PACKAGE", Integer.valueOf(topAdVO.category));
            }
        } else {
            if (xplanAdList != null) {
                TopAdVO topAdVO = xplanAdList.get(selectedPosition);
                getView().setDefaultTopRecommend(topAdVO, selectedPosition);
                getView().setLendInfo(topAdVO.period, topAdVO.periodUnit, "XPLAN", Integer.valueOf(topAdVO.category));
            }
        }
    }

    @Override
    public TopAdVO getTopAdVoInfo(int position) {
        // Returns null when the display list is not loaded yet or the position is past its end.
        return displayTopAdList != null && position < displayTopAdList.size() ? displayTopAdList.get(position) : null;
    }

    private void initTopRecommend(SmartServiceRecommendBean response) {
        xplanAdList = response.xplanAd;
        packageAdList = response.packageAd;
        // Builds a separate display list from copies of only the items whose defaultDisplay is
        // "1". lendType marks the source: 0 for xplan, 1 for package.
        displayTopAdList = new ArrayList<>();
        // The server position is 1-based and the view takes 0-based. For example, a stayPosition
        // of 2 becomes 1.
        int selectedPosition = response.stayPosition - 1;
        if (response.xplanAd != null && response.xplanAd.size() > 0) {
            for (int i = 0; i < response.xplanAd.size(); i++) {
                if ("1".equals(response.xplanAd.get(i).defaultDisplay)) {
                    TopAdVO topAdVO = new TopAdVO();
                    topAdVO.rate = response.xplanAd.get(i).rate;
                    topAdVO.period = response.xplanAd.get(i).period;
                    topAdVO.periodUnit = response.xplanAd.get(i).periodUnit;
                    topAdVO.iconUrl = response.xplanAd.get(i).iconUrl;
                    topAdVO.category = response.xplanAd.get(i).category;
                    topAdVO.lendType = 0;
                    displayTopAdList.add(topAdVO);
                }
            }
        }
        if (response.packageAd != null && response.packageAd.size() > 0) {
            for (int i = 0; i < response.packageAd.size(); i++) {
                if ("1".equals(response.packageAd.get(i).defaultDisplay)) {
                    TopAdVO topAdVO = new TopAdVO();
                    topAdVO.rate = response.packageAd.get(i).rate;
                    topAdVO.period = response.packageAd.get(i).period;
                    topAdVO.periodUnit = response.packageAd.get(i).periodUnit;
                    topAdVO.iconUrl = response.packageAd.get(i).iconUrl;
                    topAdVO.category = response.packageAd.get(i).category;
                    topAdVO.lendType = 1;
                    displayTopAdList.add(topAdVO);
                }
            }
        }
        //排序-非按月的在前，按月的在后，同单位按期限升序
        Collections.sort(displayTopAdList, new Comparator<TopAdVO>() {
            @Override
            public int compare(TopAdVO o1, TopAdVO o2) {
                return comparePeriod(o1, o2);
            }

            // Items with the same unit order by period, and equal periods count the first as
            // smaller. Between different units, "MONTH" goes after. Example: DAY 30, MONTH 3,
            // MONTH 1 sorts to DAY 30, MONTH 1, MONTH 3.
            int comparePeriod(TopAdVO ad1, TopAdVO ad2) {
                if (ad1.periodUnit.equals(ad2.periodUnit)) {
                    return ad1.period <= ad2.period ? -1 : 1;
                } else {
                    return "MONTH".equals(ad1.periodUnit) ? 1 : -1;
                }
            }
        });
        // The custom item survives reloads. A blank one is made only if setCustomTopGoodsInfo has
        // not already created it, which keeps any earlier custom period.
        if (customTopAd == null) {
            customTopAd = new TopAdVO();
            customTopAd.category = "0";
            customTopAd.period = 0;
            customTopAd.periodUnit = "";
        }
        //自定义项插入到第4个位置
        if (packageAdList != null) {
            // The insert changes the server's own lists, so the items from index 3 onward shift up
            // one place. Both lists hold the same custom object.
            packageAdList.add(3, customTopAd);
        }
        if (xplanAdList != null) {
            xplanAdList.add(3, customTopAd);
        }
        getView().setTopRecommendInfo(displayTopAdList, selectedPosition);
    }

    @Override
    public void setCustomTopGoodsInfo(String goodsType, int customPeriod, String customPeriodUnit) {
        // When the custom item does not exist yet, it is created and inserted at index 3 into
        // whichever lists are loaded. Otherwise it is updated in place, and both lists see the
        // change because they share the object.
        if (customTopAd == null) {
            customTopAd = new TopAdVO();
            customTopAd.periodUnit = customPeriodUnit;
            customTopAd.period = customPeriod;
            customTopAd.category = "0";
            if (xplanAdList != null) {
                xplanAdList.add(3, customTopAd);
            }
            if (packageAdList != null) {
                packageAdList.add(3, customTopAd);
            }
        } else {
            customTopAd.period = customPeriod;
            customTopAd.periodUnit = customPeriodUnit;
        }
    }

    @Override
    public void getBestCoupon(double investMoney) {
        // Both finders return a non-null bean. The interest side is valued with the duration,
        // unit, repayment style and goods type stored by getOnSellList.
        SmartServiceCouponsBean bestInterestCoupon = findBestInterestCoupon(investMoney);
        SmartServiceCouponsBean bestRedPacket = findBestRedPacket(investMoney);
        // Compares what each candidate is worth at this amount: the interest the coupon's rate (a
        // percentage) earns on the amount over the goods' term, counted as the expected earnings
        // are, against the red packet's fixed deduction, and ties go to the red packet. Example:
        // 0.5 % on 5000 for 3 months earns 6.25 against a 50 packet, so the packet wins. When
        // neither list has a match, both sides are empty beans built by their no-argument
        // constructor.
        if (computeExpectEarn(investMoney, bestInterestCoupon.conformityAmount, 0, duration, durationTimeUnit,
                repaymentStyleCode, goodsType) > bestRedPacket.conformityAmount) {
            getView().setBestCouponsInfo(bestInterestCoupon);
        } else {
            getView().setBestCouponsInfo(bestRedPacket);
        }
    }

    @Override
    public void getNextBestCoupon(double investMoney, String selectedGiftId) {
        new StringBuilder();
        // Null for an empty id or an id found in neither list.
        SmartServiceCouponsBean selectedCoupon = findCouponByGiftId(selectedGiftId);
        SmartServiceCouponsBean potentialCoupon = null;
        //在起售金额大于输入金额的券和红包中，取起售金额最小的
        for (SmartServiceCouponsBean coupon : interestCoupons) {
            if (coupon.minAmount > investMoney) {
                if (potentialCoupon == null || potentialCoupon.minAmount >= coupon.minAmount) {
                    potentialCoupon = coupon;
                }
            }
        }
        for (SmartServiceCouponsBean coupon : redPacketCoupons) {
            if (coupon.minAmount > investMoney) {
                if (potentialCoupon == null || potentialCoupon.minAmount >= coupon.minAmount) {
                    potentialCoupon = coupon;
                }
            }
        }
        //剩余可投不足金额，输入金额不足起投金额，递增金额非整数倍
        if (isRemainInsufficient || investMoney >= minLimitAmount) {
            // A non-fixed XPLAN amount must be a whole multiple of the minimum. With a minimum of
            // 500, 1200 leaves a remainder of 200 and gets the increment tip, while 1500 passes.
            if (!isRemainInsufficient && "XPLAN".equals(goodsType) && !isFixedPeriodType
                    && investMoney % minLimitAmount != 0) {
                getView().setNextBestCouponsTips(false,
                        String.format(increaseAmountTipFormat,
                                CommonUtils.formatTrimmedDecimal(minLimitAmount)));
            } else {
                // Branch order: nothing selected with a higher threshold ahead; selected with a
                // higher threshold ahead; the recorded coupon's cap exceeded; selected at the top;
                // then the default label. The boolean passed to the view is true only for the red
                // packet next tips, the max tips and the default label.
                if (selectedCoupon == null && potentialCoupon != null) {
                    double xplanTotalRate = DecimalCalculator.add(
                            DecimalCalculator.add(baseRate, vipAddRate).toDouble(), additionRate).toDouble();
                    if ("INTEREST_COUPON".equals(potentialCoupon.couponType)) {
                        // The gap is subtracted with DecimalCalculator. For example, threshold
                        // 5000 minus amount 3000 shows "2000". The third placeholder gets an empty
                        // string.
                        getView().setNextBestCouponsTips(false, String.format(nextInterestCouponTipFormat,
                                CommonUtils.formatOneDecimalOrInteger(
                                        DecimalCalculator.subtract(potentialCoupon.minAmount, investMoney).toDouble()),
                                CommonUtils.formatUpToTwoDecimals(potentialCoupon.conformityAmount),
                                ""));
                    } else {
                        getView().setNextBestCouponsTips(true, String.format(nextRedPacketTipFormat,
                                CommonUtils.formatOneDecimalOrInteger(DecimalCalculator.subtract(potentialCoupon.minAmount,
                                        investMoney).toDouble()),
                                CommonUtils.formatOneDecimalOrInteger(potentialCoupon.conformityAmount)));
                    }
                } else if (selectedCoupon != null && potentialCoupon != null) {
                    // Goods total rate = base + VIP + addition, for example 8 + 0.5 + 1 = 9.5.
                    double xplanTotalRate = DecimalCalculator.add(
                            DecimalCalculator.add(baseRate, vipAddRate).toDouble(), additionRate).toDouble();
                    if ("INTEREST_COUPON".equals(potentialCoupon.couponType)) {
                        getView().setNextBestCouponsTips(false, String.format(currentInterestCouponTipFormat,
                                CommonUtils.formatUpToTwoDecimals(selectedCoupon.conformityAmount),
                                "", CommonUtils.formatOneDecimalOrInteger(
                                        DecimalCalculator.subtract(potentialCoupon.minAmount, investMoney).toDouble()),
                                CommonUtils.formatUpToTwoDecimals(
                                        DecimalCalculator.add(xplanTotalRate, potentialCoupon.conformityAmount).toDouble())));
                    } else {
                        getView().setNextBestCouponsTips(true, String.format(currentRedPacketNextTipFormat,
                                CommonUtils.formatOneDecimalOrInteger(selectedCoupon.conformityAmount), "",
                                CommonUtils.formatOneDecimalOrInteger(DecimalCalculator.subtract(potentialCoupon.minAmount, investMoney).toDouble()),
                                CommonUtils.formatOneDecimalOrInteger(potentialCoupon.conformityAmount)));
                    }
                } else if (currentCoupon != null && currentCoupon.maxAmount != 0 && currentCoupon.maxAmount < investMoney) {
                    if ("INTEREST_COUPON".equals(currentCoupon.couponType)) {
                        getView().setNextBestCouponsTips(false, String.format(interestCouponOverLimitTipFormat,
                                CommonUtils.formatUpToTwoDecimals(currentCoupon.conformityAmount),
                                CommonUtils.formatOneDecimalOrInteger(currentCoupon.maxAmount)));
                    } else {
                        getView().setNextBestCouponsTips(false, String.format(redPacketOverLimitTipFormat,
                                CommonUtils.formatOneDecimalOrInteger(currentCoupon.conformityAmount),
                                CommonUtils.formatOneDecimalOrInteger(currentCoupon.maxAmount)));
                    }
                } else if (selectedCoupon != null) {
                    // Recorded so that a later call with a larger amount can hit the cap check
                    // above.
                    currentCoupon = selectedCoupon;
                    if ("INTEREST_COUPON".equals(selectedCoupon.couponType)) {
                        // Here the total also includes the selected coupon's rate, because this
                        // tip shows the combined rate.
                        double xplanTotalRate = DecimalCalculator.add(DecimalCalculator.add(DecimalCalculator.add(baseRate, vipAddRate)
                                .toDouble(), additionRate).toDouble(), selectedCoupon.conformityAmount).toDouble();
                        getView().setNextBestCouponsTips(true, String.format(maxInterestCouponTipFormat,
                                CommonUtils.formatUpToTwoDecimals(selectedCoupon.conformityAmount), "",
                                CommonUtils.formatUpToTwoDecimals(xplanTotalRate)));
                    } else {
                        getView().setNextBestCouponsTips(true, String.format(maxRedPacketTipFormat,
                                CommonUtils.formatOneDecimalOrInteger(selectedCoupon.conformityAmount), ""));
                    }
                } else {
                    getView().setNextBestCouponsTips(true, "加入金额");
                }
            }
        } else {
            // Plain concatenation of a double, so a minimum of 500 shows as "500.0".
            getView().setNextBestCouponsTips(false, "起投" + minLimitAmount + "元起");
        }
    }

    /**
     * 按起售金额（不低于起投金额）去重，同一起售金额只保留排序后的第一张券或红包；
     * 同时按类型分组，并记录不超过剩余可投的最高起售金额
     *
     * @param response 加载所有券红包
     * @return 非空map，key-起售金额，value-券或者红包
     */
    private Map<Double, SmartServiceCouponsBean> indexCouponsByMinAmount(List<SmartServiceCouponsBean> response) {
        double minAmount;
        Map<Double, SmartServiceCouponsBean> responseNoLimit = new HashMap<>();
        // Sorts the caller's list in place by the bean's natural ordering, which decides which
        // coupon wins each key.
        Collections.sort(response);
        for (SmartServiceCouponsBean couponsBean : response) {
            // Thresholds below the minimum share the minimum's key. With a minimum of 500, coupons
            // at 0, 200 and 500 all map to 500, and only the first after sorting is kept.
            minAmount = couponsBean.minAmount < minLimitAmount ? minLimitAmount : couponsBean.minAmount;
            if (!responseNoLimit.containsKey(minAmount)) {
                responseNoLimit.put(minAmount, couponsBean);
            }
            // Every coupon goes into its type list, even one dropped from the map as a duplicate.
            // Other types appear only in the map.
            if ("INTEREST_COUPON".equals(couponsBean.couponType)) {
                interestCoupons.add(couponsBean);
            } else if ("RED_PACKET".equals(couponsBean.couponType)) {
                redPacketCoupons.add(couponsBean);
            }
            // Uses the raw threshold, capped by the remaining amount. With remaining 8000 and
            // thresholds 1000, 5000 and 10000, the result is 5000.
            if (maxCouponMinAmount < couponsBean.minAmount && couponsBean.minAmount <= remainAmount) {
                maxCouponMinAmount = couponsBean.minAmount;
            }
        }
        return responseNoLimit;
    }

    private SmartServiceCouponsBean findBestInterestCoupon(double investMoney) {
        SmartServiceCouponsBean nullCoupon = new SmartServiceCouponsBean();
        List<SmartServiceCouponsBean> maxConformityAmountCoupons = new ArrayList<>();
        if (interestCoupons.size() > 0) {
            SmartServiceCouponsBean temp = null;
            for (SmartServiceCouponsBean coupon : interestCoupons) {
                // A coupon applies when the amount reaches its minimum and stays within its
                // maximum, where a maximum of 0 means unlimited.
                if (investMoney >= coupon.minAmount &&
                        (investMoney <= coupon.maxAmount || coupon.maxAmount == 0)) {
                    // The first eligible coupon seeds temp. It then compares equal to itself, so
                    // it lands in the tie list.
                    if (temp == null) {
                        temp = coupon;
                    }
                    if (coupon.conformityAmount > temp.conformityAmount) {
                        maxConformityAmountCoupons.clear();
                        maxConformityAmountCoupons.add(coupon);
                        temp = coupon;
                    } else if (coupon.conformityAmount == temp.conformityAmount) {
                        maxConformityAmountCoupons.add(coupon);
                    }
                }
            }
            SmartServiceCouponsBean retVal = null;
            // Among coupons tied at the highest rate, the smallest pastDayNumber wins, and the
            // earliest wins on equal numbers. Example: 0.5/10, 1.0/20, 1.0/5 returns 1.0/5.
            for (SmartServiceCouponsBean coupon : maxConformityAmountCoupons) {
                if (retVal == null || retVal.pastDayNumber > coupon.pastDayNumber) {
                    retVal = coupon;
                }
            }
            // When nothing is eligible, a fresh empty bean is returned instead of null, so callers
            // can read its fields.
            return retVal != null ? retVal : nullCoupon;
        }
        return nullCoupon;
    }

    private SmartServiceCouponsBean findBestRedPacket(double investMoney) {
        SmartServiceCouponsBean nullCoupon = new SmartServiceCouponsBean();
        List<SmartServiceCouponsBean> maxConformityAmountCoupons = new ArrayList<>();
        if (redPacketCoupons.size() > 0) {
            SmartServiceCouponsBean temp = null;
            // Same eligibility and tie rules as findBestInterestCoupon, but ranked by the red
            // packet's fixed amount.
            for (SmartServiceCouponsBean coupon : redPacketCoupons) {
                if (investMoney >= coupon.minAmount &&
                        (investMoney <= coupon.maxAmount || coupon.maxAmount == 0)) {
                    if (temp == null) {
                        temp = coupon;
                    }
                    if (temp.conformityAmount < coupon.conformityAmount) {
                        maxConformityAmountCoupons.clear();
                        maxConformityAmountCoupons.add(coupon);
                        temp = coupon;
                    } else if (temp.conformityAmount == coupon.conformityAmount) {
                        maxConformityAmountCoupons.add(coupon);
                    }
                }
            }
            SmartServiceCouponsBean retVal = null;
            for (SmartServiceCouponsBean coupon : maxConformityAmountCoupons) {
                if (retVal == null || retVal.pastDayNumber > coupon.pastDayNumber) {
                    retVal = coupon;
                }
            }
            return retVal != null ? retVal : nullCoupon;
        }
        return nullCoupon;
    }

    private SmartServiceCouponsBean findCouponByGiftId(String selectedGiftId) {
        if (TextUtils.isEmpty(selectedGiftId)) {
            return null;
        }
        // Interest coupons are searched first, and the first coupon whose giftId matches is
        // returned.
        if (interestCoupons.size() > 0) {
            for (SmartServiceCouponsBean coupon : interestCoupons) {
                if (selectedGiftId.equals(coupon.giftId)) {
                    return coupon;
                }
            }
        }
        if (redPacketCoupons.size() > 0) {
            for (SmartServiceCouponsBean coupon : redPacketCoupons) {
                if (selectedGiftId.equals(coupon.giftId)) {
                    return coupon;
                }
            }
        }
        return null;
    }

    @Override
    public double computeExpectEran(double expectRate, double couponRate, double vipRate,
                                    double telvoVanRate, int investPeriod, String interestPeriodUnit,
                                    double investMoney, String repayWay, String goodsType) {
        // Each rate is valued separately through computeExpectEarn, always with no added rate.
        double normalAdd = computeExpectEarn(investMoney, expectRate, 0, investPeriod, interestPeriodUnit, repayWay, goodsType);
        double coupon = computeExpectEarn(investMoney, couponRate, 0, investPeriod, interestPeriodUnit, repayWay, goodsType);
        double vipAdd = computeExpectEarn(investMoney, vipRate, 0, investPeriod, interestPeriodUnit, repayWay, goodsType);
        double telvoVan = computeExpectEarn(investMoney, telvoVanRate, 0, investPeriod, interestPeriodUnit, repayWay, goodsType);
        // 6% of the base plus coupon earnings, rounded down to 2 decimals, is taken off the sum.
        // Example: 100 + 20 → 7.20 off, so adding VIP 5 and the last rate 3 gives 128 − 7.20 =
        // 120.80.
        double telvoVanTemp = DecimalCalculator.multiplyScaled(DecimalCalculator.add(normalAdd, coupon).toDouble(),
                0.06, 2, BigDecimal.ROUND_DOWN).toDouble();
        return DecimalCalculator.subtract(
                DecimalCalculator.add(
                        DecimalCalculator.add(
                                DecimalCalculator.add(normalAdd, coupon).toDouble(),
                                vipAdd).toDouble(),
                        telvoVan).toDouble(), telvoVanTemp).toDouble();
    }

    @Override
    public double computeExpectEarn(double investMoney, double annualEarnRate, double addAnnualEarnRate,
                                    int investPeriod, String interestPeriodUnit, String repayWay, String goodsType) {
        // The unit flag is "1" only for "MONTH". Any other unit, including null, gives "0".
        String isMonth = "MONTH".equals(interestPeriodUnit) ? "1" : "0";
        // Rates arrive as percentages and are divided by 100. XPLAN always uses the maturing
        // repayment style regardless of repayWay, truncated to 2 decimals. Other goods use the
        // fragment's static formula with repayWay and scale 2.
        if ("XPLAN".equals(goodsType)) {
            return ComputeUtil.calculateTotalInterestWithRate(isMonth, BigDecimal.valueOf(investMoney),
                    BigDecimal.valueOf(annualEarnRate / 100), BigDecimal.valueOf(addAnnualEarnRate / 100),
                    investPeriod, ComputeUtil.RepaymentStyle.MATURING_DEBT_SERVICE.getCode()).setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
        } else {
            return ProjectDetailFirstFragment.calculateExpectEarn(investPeriod, investMoney, annualEarnRate,
                    addAnnualEarnRate, interestPeriodUnit, repayWay, 2);
        }
    }

    @Override
    public void checkEvaluationStatus(int safePassType) {
        mServerApi.getTodayUserEvaluation(safePassType)
                .subscribe(new BaseObjectObserver<EvaluationInfoBean>(getView()) {
                    @Override
                    public void onSuccess(EvaluationInfoBean response) {
                        super.onSuccess(response);
                        // Evaluation is allowed only when the server returns no record for today.
                        getView().setCouldEvaluation(response == null);
                    }

                    @Override
                    public void onWrong(int errorCode, String wrongMessage) {
                        // The base observer gets an empty message instead of the server's, and
                        // evaluation is refused.
                        super.onWrong(errorCode, "");
                        getView().setCouldEvaluation(false);
                    }
                });
    }

    @Override
    public void getThemeSkin(int position) {
        // Defaults are the level-0 resources. Positions 0 to 7 override them, and any other
        // position keeps the defaults.
        int iconSelectedRes = R.drawable.ic_lend_type_selected_level_0;
        int topBackgroundRes = R.drawable.bg_gradient_ffffff_f0f8ff;
        int infoAlphaTextColor = R.color.textDefaultBlueColor;
        int infoAlphaFirstTextColor = R.color.textDefaultWhiteColor;
        int shadowShape = R.drawable.shadow_shape_recommend_level_0;
        int indicateRuler = R.drawable.ruler_indicate_level_0;
        int buttonBackgroundRes = R.drawable.selector_common_gradual_round_button;
        switch (position) {
            case 0:
                shadowShape = R.drawable.shadow_shape_recommend_level_0;
                indicateRuler = R.drawable.ruler_indicate_level_0;
                buttonBackgroundRes = R.drawable.selector_common_gradual_round_button;
                break;
            case 1:
                shadowShape = R.drawable.shadow_shape_recommend_level_1;
                iconSelectedRes = R.drawable.ic_lend_type_selected_level_1;
                topBackgroundRes = R.drawable.bg_gradient_ffffff_f1f2fc;
                indicateRuler = R.drawable.ruler_indicate_level_1;
                buttonBackgroundRes = R.drawable.selector_common_gradual_round_button_level_1;
                infoAlphaTextColor = R.color.projectTextColorLevel1;
                break;
            case 2:
                shadowShape = R.drawable.shadow_shape_recommend_level_2;
                iconSelectedRes = R.drawable.ic_lend_type_selected_level_2;
                topBackgroundRes = R.drawable.bg_gradient_ffffff_f1f2ff;
                indicateRuler = R.drawable.ruler_indicate_level_2;
                buttonBackgroundRes = R.drawable.selector_common_gradual_round_button_level_2;
                infoAlphaTextColor = R.color.projectTextColorLevel2;
                break;
            case 3:
                shadowShape = R.drawable.shadow_shape_recommend_level_3;
                iconSelectedRes = R.drawable.ic_lend_type_selected_level_3;
                indicateRuler = R.drawable.ruler_indicate_level_3;
                buttonBackgroundRes = R.drawable.selector_common_gradual_round_button_level_3;
                infoAlphaTextColor = R.color.projectTextColorLevel3;
                topBackgroundRes = R.drawable.bg_gradient_ffffff_fffaee;
                break;
            case 4:
                shadowShape = R.drawable.shadow_shape_recommend_level_4;
                iconSelectedRes = R.drawable.ic_lend_type_selected_level_4;
                topBackgroundRes = R.drawable.bg_gradient_ffffff_fff8ee;
                indicateRuler = R.drawable.ruler_indicate_level_4;
                buttonBackgroundRes = R.drawable.selector_common_gradual_round_button_level_4;
                // Only positions 4 and 6 change the first text color. Every other position keeps
                // white.
                infoAlphaFirstTextColor = R.color.textColorLevel4;
                infoAlphaTextColor = R.color.projectTextColorLevel4;
                break;
            case 5:
                shadowShape = R.drawable.shadow_shape_recommend_level_5;
                iconSelectedRes = R.drawable.ic_lend_type_selected_level_5;
                topBackgroundRes = R.drawable.bg_gradient_ffffff_eef4ff;
                indicateRuler = R.drawable.ruler_indicate_level_5;
                buttonBackgroundRes = R.drawable.selector_common_gradual_round_button_level_5;
                infoAlphaTextColor = R.color.projectTextColorLevel5;
                break;
            case 6:
                shadowShape = R.drawable.shadow_shape_recommend_level_6;
                iconSelectedRes = R.drawable.ic_lend_type_selected_level_6;
                indicateRuler = R.drawable.ruler_indicate_level_6;
                buttonBackgroundRes = R.drawable.selector_common_gradual_round_button_level_6;
                infoAlphaFirstTextColor = R.color.textDefaultBlackColor;
                infoAlphaTextColor = R.color.projectTextColorLevel6;
                topBackgroundRes = R.drawable.bg_gradient_ffffff_fffaee;
                break;
            case 7:
                shadowShape = R.drawable.shadow_shape_recommend_level_7;
                iconSelectedRes = R.drawable.ic_lend_type_selected_level_7;
                topBackgroundRes = R.drawable.bg_gradient_ffffff_eef5ff;
                indicateRuler = R.drawable.ruler_indicate_level_7;
                buttonBackgroundRes = R.drawable.selector_common_gradual_round_button_level_7;
                infoAlphaTextColor = R.color.projectTextColorLevel7;
                break;
        }
        getView().setThemeSkin(shadowShape, iconSelectedRes, topBackgroundRes, indicateRuler, buttonBackgroundRes, infoAlphaFirstTextColor, infoAlphaTextColor);
    }
}
