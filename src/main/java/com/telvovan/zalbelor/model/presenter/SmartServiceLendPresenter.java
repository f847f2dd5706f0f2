/*
 * Drives the lend screen for one goods item: it loads the goods' details into the view, then that
 * item's coupons, and keeps rates, term, repayment code, minimum step and remaining amount in
 * fields that the later amount checks and coupon choices read. Coupons are split into an
 * interest-rate list and a red-packet list. As the user types an amount, the presenter picks the
 * best eligible coupon by comparing the interest a rate coupon would earn with a packet's face
 * value, and builds tips about the next coupon threshold. Buying first goes through a server
 * pre-verification whose error codes map to dialogs or toasts, and only then opens the pay flow. A
 * one-second countdown can hold the buy button until sale start; detachView stops it.
 */
package com.telvovan.zalbelor.model.presenter;

import android.text.TextUtils;

import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.androidlib.utils.DecimalCalculator;
import com.telvovan.zalbelor.base.BaseBankDepositPresenter;
import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.contract.ISmartServiceLendContract;
import com.telvovan.zalbelor.model.bean.ActiveMessageBean;
import com.telvovan.zalbelor.model.bean.EvaluationInfoBean;
import com.telvovan.zalbelor.model.bean.LendGuideBean;
import com.telvovan.zalbelor.model.bean.MyBalanceActBean;
import com.telvovan.zalbelor.model.bean.PreVerifyBean;
import com.telvovan.zalbelor.model.bean.RechargePurchaseBean;
import com.telvovan.zalbelor.model.bean.SmartServiceCouponsBean;
import com.telvovan.zalbelor.model.bean.SmartServiceGoodsBean;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.fragment.ProjectDetailFirstFragment;
import com.telvovan.zalbelor.utils.ComputeUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * name：xplan项目详情出借界面presenter
 */

public class SmartServiceLendPresenter extends BaseBankDepositPresenter<ISmartServiceLendContract.ISmartServiceLendView>
        implements ISmartServiceLendContract.ISmartServiceLendPresenter {
    /**
     * Rate fields hold percentages as the server sends them, for example 8.5 for 8.5%;
     * computeExpectEarn divides by 100 only on the XPLAN path.
     */
    private double baseRate = 0.0;//基础利率
    private double vipAddRate = 0.0;//用户成长等级加息
    private double additionRate = 0.0;//特权加息
    /**
     * Read by classifyCoupons to keep a coupon out of bestCoupon when that coupon's minimum use
     * amount exceeds what can still be lent.
     */
    private double remainAmount = 0.0;//剩余可投金额
    private String activityLabel = "";
    private String goodsType = "";
    private int duration = 0;//期限
    private String durationTimeUnit = "", repaymentStyleCode = "";//期限单位，还款方式
    /**
     * Also the step for XPLAN goods: getNextBestCoupons rejects XPLAN amounts that are not a whole
     * multiple of this value.
     */
    private double minLimitAmount = 0.0;//最小投资金额  ，步伐
    private boolean isNoobGoods = false;//是否新手标
    /**
     * Set by classifyCoupons and reassigned by getNextBestCoupons when the entered amount sits on
     * the current coupon's top tier; it is null until coupons load and after each reset in
     * getProjectDetail or getCoupons.
     */
    private SmartServiceCouponsBean bestCoupon = null;//最优优惠券
    private List<SmartServiceCouponsBean> interestCoupons = new ArrayList<>();//加息券
    private List<SmartServiceCouponsBean> redPacketCoupons = new ArrayList<>();//红包券
    private int retryCount = 0;
    private AppPreferences preferenceStore;

    /**
     * Reset to false at the start of every getNextBestCoupons call, so it only reflects the most
     * recent amount checked.
     */
    private boolean overBestCouponLimit = false;//当前金额大于优惠券最大限额标识

    /**
     * Kept so detachView can stop the once-per-second ticks; without that, ticks would keep
     * calling getView after the view has left.
     */
    protected Subscription countdownSubscription;

    /**
     * Attaches the view before reading preferences, because the preference store is created from
     * the view's context.
     */
    public SmartServiceLendPresenter(ISmartServiceLendContract.ISmartServiceLendView view) {
        super();
        attachView(view);
        preferenceStore = AppPreferences.getInstance(view.getContext());
    }

    @Override
    public void getProjectDetail(String goodsId) {
        // Old coupon state is cleared before the request, so coupons from a previously shown goods
        // item cannot be offered while the new one loads.
        interestCoupons.clear();
        redPacketCoupons.clear();
        bestCoupon = null;
        mServerApi.getSmartServiceGoodsById(goodsId)
                .subscribe(new BaseObjectObserver<SmartServiceGoodsBean>(getView()) {
                    @Override
                    public void onSuccess(SmartServiceGoodsBean response) {
                        bindGoods(response);
                    }

                    // Stores the fields that later amount and coupon methods depend on, then
                    // pushes every display value to the view in one pass; the base observer's
                    // onSuccess runs first.
                    public void bindGoods(SmartServiceGoodsBean info) {
                        super.onSuccess(info);
                        baseRate = Double.valueOf(info.baseRate);
                        vipAddRate = Double.valueOf(info.vipAddRate);
                        additionRate = Double.valueOf(info.additionRate);
                        remainAmount = info.remainAmount;
                        goodsType = info.goodsType;
                        duration = info.duration;
                        durationTimeUnit = info.durationTimeUnit;
                        repaymentStyleCode = info.repaymentStyleCode;
                        minLimitAmount = info.minLimitAmount;
                        // The new-user flag is true only when the category string equals "4"; any
                        // other value, including null, gives false.
                        isNoobGoods = "4".equals(info.category);

                        // Only the first label is kept; a null or empty label list stores an empty
                        // string rather than null.
                        if (info.activityLabel != null && info.activityLabel.size() >= 1) {
                            activityLabel = info.activityLabel.get(0);
                        } else {
                            activityLabel = "";
                        }
                        getView().setInvestFactor(minLimitAmount);//设置最小投资额和步梯
                        getView().setIsNoob(isNoobGoods);
                        getView().setGoodsBaseInfo(info.goodsNo, info.goodsType);//产品编号
                        getView().setGoodsRateInfo(baseRate, vipAddRate,
                                additionRate, Double.valueOf(info.nextStageVipAddRate));//标的利率
                        getView().setPeriod(info.duration, info.durationTimeUnit);//标的期限
                        getView().setLendType(info.goodsType, info.repaymentStyleStr, info.repaymentStyleCode);//标的类型-还款方式
                        getView().setGoodsTags(info.icon);//设置标签
                        // soldRate is scaled by 100 and truncated toward zero, so 0.456 becomes
                        // 45.
                        getView().setSoldPercent((long) (info.soldRate * 100));//剩余可投进度
                        getView().setRemainAmount(info.remainAmount);//剩余可投
                        getView().setMaxLimit(info.maxLimitAmount, info.newAmount);//最大限额，新客黄金期限额
                        getView().setVipProfitTips(info.vipRateMessage, info.nextVipRateMessage);//vip信息提示


                        // The agreement text shown depends on the goods type: XPLAN lists four
                        // documents, PACKAGE three, and any other type, including null, gets the
                        // loan-agreement variant.
                        if ("XPLAN".equals(info.goodsType)) {//投标协议设置
                            final String title = "我已同意并签署《智能投标服务协议书》《智能投标产品说明书》《出借风险提示及禁止性行为说明书》《CA证书授权书》";
                            getView().setProtocol(info.goodsNo, title, info.goodsType);
                        } else if ("PACKAGE".equals(info.goodsType)) {
                            final String title = "我已同意并签署《智能投标服务协议书》《出借风险提示及禁止性行为说明书》《CA证书授权书》";
                            getView().setProtocol(info.goodsNo, title, info.goodsType);
                        } else {
                            final String title = "我已同意并签署《借款协议》《出借风险提示及禁止性行为说明书》《CA证书授权书》";
                            getView().setProtocol(info.goodsNo, title, info.goodsType);
                        }
                        // A positive countdown locks the buy button until sale start; zero or a
                        // negative value leaves the button as the view set it.
                        if (info.timerGoodsCountdown > 0) {
                            startBuyCountdown(info.timerGoodsCountdown);
                        }
                        // Coupons are not fetched for a sold-out item, so both coupon lists stay
                        // empty and hasCoupons returns false for it.
                        if (info.remainAmount == 0) {
                            getView().setupBuyBtnStatus("募集结束", true);
                        } else {//标的剩余可投不为0才去加载优惠券信息
                            getCoupons(info.goodsNo);//查询优惠券
                        }
                    }

                    @Override
                    public void onWrong(int ret, String msg) {
                        super.onWrong(ret, msg);
                    }
                });
    }


    /**
     * 查询优惠券信息
     *
     * @param goodsNo 产品编号
     */
    @Override
    public void getCoupons(String goodsNo) {
        // Clears state again because getCoupons can also be called on its own, not only from
        // getProjectDetail.
        interestCoupons.clear();
        redPacketCoupons.clear();
        bestCoupon = null;
        mServerApi.getSmartServiceCoupons(goodsNo)
                .subscribe(new BaseObjectObserver<SmartServiceCouponsBean>(getView()) {
                    @Override
                    public void onSuccess(List<SmartServiceCouponsBean> list, int currentPage) {
                        super.onSuccess(list, currentPage);
                        getView().hideLongLoadingDialog();//隐藏加载对话框
                        // couponsIsReady is sent on both the success and error paths, so the view
                        // learns coupon loading has ended even when the list is empty or the call
                        // fails; the long loading dialog is hidden only on success.
                        if (list != null && list.size() > 0) {
                            classifyCoupons(list);
                            getView().couponsIsReady();
                        } else {//无可用的优惠券
                            getView().couponsIsReady();
                        }
                    }

                    @Override
                    public void onWrong(int ret, String msg) {
                        super.onWrong(ret, msg);
                        getView().couponsIsReady();
                    }
                });
    }

    /**
     * 查询账户可用余额
     */
    @Override
    public void getBalance() {
        mServerApi.getMyBalance(preferenceStore.getUid())
                .subscribe(new BaseObjectObserver<MyBalanceActBean>(getView()) {
                    @Override
                    public void onSuccess(MyBalanceActBean response) {
                        bindBalance(response);
                    }

                    // Shows the balance field from the response after the base observer has
                    // handled it.
                    public void bindBalance(MyBalanceActBean myBalanceBean) {
                        super.onSuccess(myBalanceBean);
                        getView().setBalance(myBalanceBean.balance);
                    }


                    @Override
                    public void onWrong(int ret, String msg) {
                        super.onWrong(ret, msg);
                        // A failed balance lookup shows 0, so the screen shows a number even when
                        // the lookup fails.
                        getView().setBalance(0);//失败后赋值为0
                    }
                });
    }

    /**
     * 计算预期收益
     *
     * @param amount        出借金额
     * @param baseRate      基础利率
     * @param vipAddRate    vip加息利率
     * @param duration      出借期限
     * @param timeUnit      出借期限单位
     * @param repaymentType 还款方式
     * @param projectType   产品类型
     */
    @Override
    public double computeExpectEarn(double amount, double baseRate, double vipAddRate, int duration, String timeUnit, String repaymentType, String projectType) {

        // Turns the unit into the "1"/"0" month flag ComputeUtil expects; any unit other than
        // "MONTH", null included, counts as not monthly.
        String isMonth = "MONTH".equals(timeUnit) ? "1" : "0";

        // XPLAN goods always use the maturity repayment style, whatever repaymentType says, and
        // the result is rounded down to two decimals, so 12.3456 becomes 12.34. Other types
        // delegate to the fragment's calculator with the raw percentages.
        if ("XPLAN".equals(projectType)) {
            BigDecimal result = ComputeUtil.calculateTotalInterestWithRate(isMonth,
                    BigDecimal.valueOf(amount),
                    BigDecimal.valueOf(baseRate / 100),
                    BigDecimal.valueOf(vipAddRate / 100), duration,
                    ComputeUtil.RepaymentStyle.MATURING_DEBT_SERVICE.getCode());
            return result.setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
        } else {
            return ProjectDetailFirstFragment.calculateExpectEarn(duration, amount, baseRate, vipAddRate, timeUnit, repaymentType, 2);
        }
    }

    /**
     * 划分优惠券，获取可用的最大优惠券
     *
     * @param couponList 优惠券列表
     */
    private void classifyCoupons(List<SmartServiceCouponsBean> couponList) {
        // Sorting uses the bean's own ordering. It decides which coupon is seen first and
        // therefore becomes the starting bestCoupon below.
        Collections.sort(couponList);
        // Types other than the two known ones go into neither list but can still become
        // bestCoupon.
        for (SmartServiceCouponsBean bean : couponList) {//划分优惠券
            if ("INTEREST_COUPON".equals(bean.couponType)) {
                interestCoupons.add(bean);//分离加息券
            } else if ("RED_PACKET".equals(bean.couponType)) {
                redPacketCoupons.add(bean);//分离红包
            }
            // The first coupon becomes the starting best even if its minimum exceeds remainAmount;
            // only later replacements are checked against remainAmount.
            if (bestCoupon == null) {
                bestCoupon = bean;
            }
            //get the max activity bean
            if (bestCoupon.conformityAmount < bean.conformityAmount && bestCoupon.maxAmount < bean.maxAmount) {
                if (bean.minAmount <= remainAmount) {//最小使用金额不能超过剩余可投金额
                    bestCoupon = bean;
                }

            }
        }
    }

    /**
     * 是否有优惠券
     */
    @Override
    public boolean hasCoupons() {
        // True when either list holds a coupon; a goods item whose coupons have unknown types
        // still reports false.
        if (interestCoupons.size() > 0 || redPacketCoupons.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 根据输入金额从优惠券中找出最佳券
     * 使用比较：加息券在期限内的收益与红包金额
     *
     * @param investAmount 输入的投资额
     */
    @Override
    public void getBestCoupons(double investAmount) {
        // Both finders return an empty new bean rather than null when nothing matches, so the
        // comparison below can read conformityAmount without a null check.
        SmartServiceCouponsBean bestInterestCoupon = findBestInterestCoupon(investAmount);
        SmartServiceCouponsBean bestRedPackCoupon = findBestRedPacketCoupon(investAmount);
        // The interest an interest coupon's rate (a percentage) earns on the amount over the goods'
        // term, counted as the expected earnings are, is compared with a red packet's face value.
        // For example, rate 1 on 500 for 12 months earns 5 against a 10-yuan packet. When neither
        // list has a match, both are empty beans and the red packet side is passed to the view.
        if (computeExpectEarn(investAmount, bestInterestCoupon.conformityAmount, 0, duration, durationTimeUnit,
                repaymentStyleCode, goodsType) > bestRedPackCoupon.conformityAmount) {
            getView().setBestCouponsInfo(bestInterestCoupon);
        } else {
            getView().setBestCouponsInfo(bestRedPackCoupon);
        }
    }

    /**
     * Validates the entered amount first, then rebuilds the coupon tips. The view gets a limit
     * tip, or an empty string to clear it, on every call.
     */
    @Override
    public void getNextBestCoupons(double investAmount, String currentGiftId) {
        overBestCouponLimit = false;

        if (investAmount < minLimitAmount) {
            getView().setBuyAmountLimitTips("金额需大于或等于" + CommonUtils.formatTwoDecimals(minLimitAmount) + "元,请重新输入");
        } else {
            // Example: with step 100, an XPLAN amount of 250 leaves 250 % 100 = 50, so the step
            // tip is shown. Other goods types skip the multiple check.
            if ("XPLAN".equals(goodsType) && investAmount % minLimitAmount != 0) {
                getView().setBuyAmountLimitTips("递增金额需为" + CommonUtils.formatTwoDecimals(minLimitAmount) + "元整数倍,请重新输入");
            } else {
                getView().setBuyAmountLimitTips("");
            }
        }

        if (hasCoupons()) {
            //选择最佳优惠券
            SmartServiceCouponsBean currentCoupon = findCouponByGiftId(currentGiftId);
            SmartServiceCouponsBean nextCoupon = null;
            // Finds the coupon with the smallest minimum still above the amount, across both
            // lists. Because the test is >=, a later coupon wins a tie, so on equal minimums a red
            // packet beats an interest coupon. Example: amount 800 with minimums 1000 and 2000
            // gives the 1000 coupon, and the tip says to lend 200 more.
            for (SmartServiceCouponsBean bean : interestCoupons) {
                if (bean.minAmount > investAmount) {
                    if (nextCoupon == null || nextCoupon.minAmount >= bean.minAmount) {
                        nextCoupon = bean;
                    }
                }
            }
            for (SmartServiceCouponsBean bean : redPacketCoupons) {
                if (bean.minAmount > investAmount) {
                    if (nextCoupon == null || nextCoupon.minAmount >= bean.minAmount) {
                        nextCoupon = bean;
                    }
                }
            }
            // The branches run in order. A next threshold gives an "add more" tip, with the
            // current coupon mentioned when one is picked. With no higher threshold, an amount
            // above bestCoupon's nonzero cap sets the over-limit flag. Otherwise a picked coupon
            // is reported as the top one.
            if (currentCoupon == null && nextCoupon != null) {
                if ("INTEREST_COUPON".equals(nextCoupon.couponType)) {
                    getView().setCouponProfitTips("",
                            String.format("再出借%s元可享%s%%%s活动让利", CommonUtils.formatOneDecimalOrInteger(DecimalCalculator.subtract(nextCoupon.minAmount, investAmount).toDouble()), CommonUtils.formatUpToTwoDecimals(nextCoupon.conformityAmount), ""));
                } else {
                    getView().setCouponProfitTips("",
                            String.format("再出借%s元可享%s元%s抵扣让利", CommonUtils.formatOneDecimalOrInteger(DecimalCalculator.subtract(nextCoupon.minAmount, investAmount).toDouble()), CommonUtils.formatOneDecimalOrInteger(nextCoupon.conformityAmount), ""));
                }
            } else if (currentCoupon != null && nextCoupon != null) {
                if ("INTEREST_COUPON".equals(nextCoupon.couponType)) {
                    getView().setCouponProfitTips(String.format("已享%s%%%s活动让利", CommonUtils.formatUpToTwoDecimals(currentCoupon.conformityAmount), ""),
                            String.format("再出借%s元可享%s%%", CommonUtils.formatOneDecimalOrInteger(DecimalCalculator.subtract(nextCoupon.minAmount, investAmount).toDouble()), CommonUtils.formatUpToTwoDecimals(nextCoupon.conformityAmount)));
                } else {
                    getView().setCouponProfitTips(String.format("已享%s元%s抵扣让利", CommonUtils.formatOneDecimalOrInteger(currentCoupon.conformityAmount), ""),
                            String.format("再出借%s元可享%s元", CommonUtils.formatOneDecimalOrInteger(DecimalCalculator.subtract(nextCoupon.minAmount, investAmount).toDouble()), CommonUtils.formatOneDecimalOrInteger(nextCoupon.conformityAmount)));
                }
            } else if (bestCoupon != null && bestCoupon.maxAmount != 0 && bestCoupon.maxAmount < investAmount) {
                if ("INTEREST_COUPON".equals(bestCoupon.couponType)) {
                    overBestCouponLimit = true;
                    getView().setCouponProfitTips(String.format("输入金额超出%s%%活动让利金额上限%s元", CommonUtils.formatUpToTwoDecimals(bestCoupon.conformityAmount), CommonUtils.formatOneDecimalOrInteger(bestCoupon.maxAmount)), "");
                } else {
                    overBestCouponLimit = true;
                    getView().setCouponProfitTips(String.format("输入金额超出%s元抵扣让利上限%s元", CommonUtils.formatOneDecimalOrInteger(bestCoupon.conformityAmount), CommonUtils.formatOneDecimalOrInteger(bestCoupon.maxAmount)), "");
                }
            } else if (currentCoupon != null) {
                // bestCoupon is replaced by the picked coupon here, so getBestCoupons returns the
                // user's choice afterwards rather than the one found by classifyCoupons.
                bestCoupon = currentCoupon;
                if ("INTEREST_COUPON".equals(currentCoupon.couponType)) {
                    getView().setCouponProfitTips(String.format("当前已享最高%s%%%s活动让利", CommonUtils.formatUpToTwoDecimals(currentCoupon.conformityAmount), ""), "");
                } else {
                    getView().setCouponProfitTips(String.format("当前已享最高%s元%s抵扣让利", CommonUtils.formatOneDecimalOrInteger(currentCoupon.conformityAmount), ""), "");
                }
            }
        }

    }

    /**
     * 筛选合适的加息券
     *
     * @param investAmount 输入的投资额
     */
    private SmartServiceCouponsBean findBestInterestCoupon(double investAmount) {

        // Empty bean returned when nothing fits; its zero fields make it lose the comparison in
        // getBestCoupons unless the other side is empty too.
        SmartServiceCouponsBean bestCoupon = new SmartServiceCouponsBean();
        List<SmartServiceCouponsBean> result = new ArrayList<>();
        if (interestCoupons.size() > 0) {
            SmartServiceCouponsBean temp = null;
            for (SmartServiceCouponsBean bean : interestCoupons) {
                // Eligible when the amount is at least the minimum and at most the cap, or the cap
                // is 0 (no cap). Example: amount 1000 admits {min 500, cap 0} but not {min 2000}
                // or {cap 800}.
                if (investAmount >= bean.minAmount && (investAmount <= bean.maxAmount || bean.maxAmount == 0)) {
                    // The first eligible coupon seeds temp and is then added by the equality
                    // branch, so result is never left empty once one coupon is eligible.
                    if (temp == null) {
                        temp = bean;
                    }
                    // Keeps every coupon tied for the highest rate; a strictly higher rate clears
                    // the ties collected so far.
                    if (bean.conformityAmount > temp.conformityAmount) {
                        result.clear();
                        result.add(bean);
                        temp = bean;
                    } else if (bean.conformityAmount == temp.conformityAmount) {
                        result.add(bean);
                    }
                }
            }
            //在利率相等的情况下，选择就近的 即pastDayNumber小的
            SmartServiceCouponsBean lastBestCoupon = null;
            for (SmartServiceCouponsBean item : result) {
                // Among tied coupons the smallest pastDayNumber wins; because the test is strict,
                // the earlier one in list order is kept on equal values.
                if (lastBestCoupon == null || lastBestCoupon.pastDayNumber > item.pastDayNumber) {
                    lastBestCoupon = item;
                }
            }
            return lastBestCoupon != null ? lastBestCoupon : bestCoupon;
        }
        return bestCoupon;
    }

    /**
     * 筛选合适的红包
     *
     * @param investAmount 输入的投资额
     */
    private SmartServiceCouponsBean findBestRedPacketCoupon(double investAmount) {
        // Same selection as findBestInterestCoupon, applied to the red-packet list and ranked by
        // face amount instead of rate.
        SmartServiceCouponsBean bestCoupon = new SmartServiceCouponsBean();
        List<SmartServiceCouponsBean> result = new ArrayList<>();
        if (redPacketCoupons.size() > 0) {
            SmartServiceCouponsBean temp = null;
            for (SmartServiceCouponsBean bean : redPacketCoupons) {
                if (investAmount >= bean.minAmount && (investAmount <= bean.maxAmount || bean.maxAmount == 0)) {
                    if (temp == null) {
                        temp = bean;
                    }
                    // Keeps every packet tied for the largest amount; a strictly larger one
                    // discards the earlier ties.
                    if (temp.conformityAmount < bean.conformityAmount) {
                        result.clear();
                        result.add(bean);
                        temp = bean;
                    } else if (temp.conformityAmount == bean.conformityAmount) {
                        result.add(bean);
                    }
                }
            }
            //在利率相等的情况下，选择就近的 即pastDayNumber小的
            SmartServiceCouponsBean lastBestCoupon = null;
            for (SmartServiceCouponsBean item : result) {
                // Equal amounts are settled by the smallest pastDayNumber, the first in list order
                // winning exact ties.
                if (lastBestCoupon == null || lastBestCoupon.pastDayNumber > item.pastDayNumber) {
                    lastBestCoupon = item;
                }
            }
            return lastBestCoupon != null ? lastBestCoupon : bestCoupon;
        }
        return bestCoupon;
    }

    private SmartServiceCouponsBean findCouponByGiftId(String giftID) {
        // A null or empty id means no coupon is picked, so getNextBestCoupons treats the user as
        // having no current coupon.
        if (TextUtils.isEmpty(giftID)) {
            return null;
        }
        // Interest coupons are searched before red packets, and the first matching gift id is
        // returned.
        if (interestCoupons.size() > 0) {
            for (SmartServiceCouponsBean bean : interestCoupons) {
                if (giftID.equals(bean.giftId)) {
                    return bean;
                }
            }
        }
        if (redPacketCoupons.size() > 0) {
            for (SmartServiceCouponsBean bean : redPacketCoupons) {
                if (giftID.equals(bean.giftId)) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * 当前金额是否大于最优优惠券的最大限额
     */
    @Override
    public boolean isOverBestCouponLimit() {
        // Only meaningful after getNextBestCoupons has run for the current amount, since that
        // method resets and sets the flag.
        return overBestCouponLimit;
    }

    @Override
    public SmartServiceCouponsBean getBestCoupons() {
        return bestCoupon;
    }


    @Override
    public void checkLendGuide() {
        mServerApi.checkLendGuide(preferenceStore.getUid())
                .subscribe(new BaseObjectObserver<LendGuideBean>(getView()) {
                    @Override
                    public void onSuccess(LendGuideBean response) {
                        bindLendGuide(response);
                    }

                    @Override
                    public void onWrong(int ret, String msg) {
                        // The server message is replaced with an empty string, and the view falls
                        // back to not signed with the reminder shown.
                        super.onWrong(ret, "");
                        getView().setupLendGuide(false, true);
                    }

                    // Passes the signed state and whether to remind about signing straight from
                    // the response.
                    public void bindLendGuide(LendGuideBean info) {
                        super.onSuccess(info);
                        getView().setupLendGuide(info.isRoleSign(), info.isNeedRemindRoleSign());
                    }
                });
    }

    @Override
    public void signDefaultAgreeLendProtocol() {
        // Only the base observer's handling runs; the view gets no extra callback on success.
        mServerApi.signDefaultAgreeLendProtocol(preferenceStore.getUid())
                .subscribe(new BaseObjectObserver<String>(getView()) {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                    }
                });
    }

    @Override
    public void unSignDefaultAgreeLendProtocol() {
        // Same as signing: the response is handed to the base observer with no view update here.
        mServerApi.unSignDefaultAgreeLendProtocol(preferenceStore.getUid())
                .subscribe(new BaseObjectObserver<String>(getView()) {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                    }
                });
    }

    @Override
    public void checkBuyCondition(final String goodsType, final int goodsSource, final String goodsId, final double goodsAmount, final List<RechargePurchaseBean.Gift> couponsList, final double vipAddRate, final double reduceInterest, double salesPrice, final String productName, final String productType, final String planCapitaToPlan) {
        // The loading dialog is shown before the request. PreVerifyBean receives the amount as
        // String.valueOf(double), so 1000 is sent as "1000.0".
        getView().showLoadingDialog("");
        mServerApi.preVerify(preferenceStore.getUid(), new PreVerifyBean(goodsId, goodsType, String.valueOf(goodsAmount)))
                .subscribe(new BaseObjectObserver<Object>(getView()) {
                    @Override
                    public void onWrong(int ret, String msg) {
                        super.onWrong(ret, "");
                        // -70000、-70001、-70002 不做提示
                        if (ret != -70000 && ret != -70002 && ret != -70001) {
                            if (ret == -70003) {
                                getView().showBuyRiskDialog(msg);
                            } else if (ret == -100012) {
                                getView().showServerStopDialog(msg);
                            } else {
                                getView().showToast(msg);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(Object response) {
                        super.onSuccess(response);
                        // The pay flow opens only after pre-verification succeeds; goodsAmount is
                        // passed in two argument positions.
                        ActivityNavigator.openXplanProjectPayFlow(getView().getContext(), goodsSource, goodsId, couponsList, goodsAmount, reduceInterest, vipAddRate, goodsAmount, goodsType, productName, productType, planCapitaToPlan);
                    }
                });
    }

    @Override
    public void checkActiveNotice(String business, String activityType, String activitySource) {
        mServerApi.checkActiveMessage(business, activityType, activitySource)
                .subscribe(new BaseObjectObserver<ActiveMessageBean>(getView()) {
                    @Override
                    public void onSuccess(ActiveMessageBean response) {
                        showActiveNoticeIfNeeded(response);
                    }

                    public void showActiveNoticeIfNeeded(ActiveMessageBean bean) {
                        super.onSuccess(bean);
                        // The notice is shown only when both link and hint are non-empty;
                        // otherwise the response is ignored.
                        if (!TextUtils.isEmpty(bean.getLinkUrl()) && !TextUtils.isEmpty(bean.getHint())) {
                            getView().showActiveNotice(bean.getHint(), bean.getLinkUrl());
                        }
                    }

                    @Override
                    public void onWrong(int ret, String msg) {
                        super.onWrong(ret, "");
                    }
                });
    }

    @Override
    public void checkEvaluationStatus(int evaluationType) {
        mServerApi.getTodayUserEvaluation(evaluationType)
                .subscribe(new BaseObjectObserver<EvaluationInfoBean>(getView()) {
                    @Override
                    public void onSuccess(EvaluationInfoBean response) {
                        bindEvaluation(response);
                    }

                    public void bindEvaluation(EvaluationInfoBean bean) {
                        super.onSuccess(bean);
                        // Evaluation is allowed only when the server returns no evaluation for
                        // today; a returned bean or an error disables it.
                        getView().setCouldEvaluation(bean == null);
                    }

                    @Override
                    public void onWrong(int ret, String msg) {
                        super.onWrong(ret, "");
                        getView().setCouldEvaluation(false);
                    }
                });
    }

    private void startBuyCountdown(long seconds) {
        // The long is narrowed to int, and a zero count returns without creating a subscription.
        final int count = (int) seconds;
        if (count == 0) {
            return;
        }
        // interval emits 0, 1, 2 … once a second on the main thread, and take(count) stops after
        // count ticks, then completes.
        countdownSubscription = Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .take(count)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Runs at subscribe time, before the first tick, so the button shows the
                        // full time at once instead of being blank for a second.
                        getView().setupBuyBtnStatus(CommonUtils.formatDurationClock(count * 1000) + "后开抢", true);
                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        // Completion after the last tick enables the button with its buy label.
                        getView().setupBuyBtnStatus("立即授权", false);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        updateCountdown(aLong);
                    }

                    public void updateCountdown(Long aLong) {
                        // Tick n shows count - n - 1 seconds. With count 3 the button shows 3 at
                        // subscribe, then 2, 1 and 0, and completion follows right after 0.
                        getView().setupBuyBtnStatus(CommonUtils.formatDurationClock((count - aLong - 1) * 1000L) + "后开抢", true);
                    }
                });
    }

    @Override
    public void detachView() {
        // The base detach runs first, then the countdown is stopped if still running, so no tick
        // reaches a detached view.
        super.detachView();
        if (countdownSubscription != null && !countdownSubscription.isUnsubscribed()) {
            countdownSubscription.unsubscribe();
        }
    }
}
