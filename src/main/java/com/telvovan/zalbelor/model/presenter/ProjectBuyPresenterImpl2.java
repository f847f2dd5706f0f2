/*
 * Runs a project purchase screen. It loads the project's terms, the user's balance and two coupon
 * lists (fixed deductions and extra-interest rates) through mServerApi, and passes the results to
 * the attached view. When a coupon list arrives, each entry gets a leastEarn value at its own
 * minimum amount. The view then calls the sort methods with a buy amount, which split each list
 * into suitable, better and unsuitable tiers; the best-coupon, better-select, position and limit
 * lookups read those tiers, so they reflect the most recent sort. Interest figures use the
 * duration field, which the project-detail response sets before it requests the coupon lists, and
 * detachView stops the buy countdown that response may start.
 */
package com.telvovan.zalbelor.model.presenter;

import android.text.TextUtils;

import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.androidlib.utils.DecimalCalculator;
import com.telvovan.zalbelor.base.BaseBankDepositPresenter;
import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.contract.IProjectBuyContract;
import com.telvovan.zalbelor.model.bean.ActiveMessageBean;
import com.telvovan.zalbelor.model.bean.DeductionPacketBean;
import com.telvovan.zalbelor.model.bean.EventTrailer;
import com.telvovan.zalbelor.model.bean.InterestPacketBean;
import com.telvovan.zalbelor.model.bean.LendGuideBean;
import com.telvovan.zalbelor.model.bean.MyBalanceActBean;
import com.telvovan.zalbelor.model.bean.PreVerifyBean;
import com.telvovan.zalbelor.model.bean.RechargePurchaseBean;
import com.telvovan.zalbelor.model.bean.RedPacketBaseBean;
import com.telvovan.zalbelor.model.bean.UngetInterestPacketBean;
import com.telvovan.zalbelor.model.bean.XplanServiceBean;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.utils.ComputeUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * 项目购买
 */

public class ProjectBuyPresenterImpl2 extends BaseBankDepositPresenter<IProjectBuyContract.IProjectBuyView>
        implements IProjectBuyContract.ProjectBuyPresenter {

    /**
     * Three inner lists, indexed by tierSuitable, tierBetter and tierUnsuitable. The constructor
     * creates them once and clearTiers only empties them, so the indices stay valid and the
     * getters can hand out this same object.
     */
    private List<List<DeductionPacketBean>> deductionTiers;//分层数据
    private List<List<InterestPacketBean>> interestTiers;//分层数据

    /**
     * Never negative: a negative additional rate from the server is stored as 0.
     */
    private double additionRate;
    private double baseRate;
    /**
     * Term used by computeExpectExtraInterest for every interest figure, including the coupons'
     * leastEarn values and the best interest earn.
     */
    private int duration;
    /**
     * Stays -1 unless the project's remaining amount is at or below its minimum purchase. A value
     * of 0 or more suppresses the better-select hint, and the value is posted in an EventTrailer
     * after each coupon list loads.
     */
    private double remainAmount = -1;//项目剩余可投金额

    /**
     * Raw server lists. Each is null until its request succeeds and is replaced whole on every
     * response.
     */
    private List<DeductionPacketBean> deductionPackets;
    private List<InterestPacketBean> interestPackets;

    /**
     * Kept so that detachView can stop the buy countdown.
     */
    private Subscription countdownSubscription;

    private AppPreferences preferences;

    /**
     * Tier indices. Suitable means the server marks the coupon usable and the current amount meets
     * its bounds. Better means the server marks it usable but the amount does not meet its bounds
     * yet. Unsuitable means the server marks it unusable.
     */
    private static final int tierSuitable = 0;//符合条件
    private static final int tierBetter = 1;//优选条件
    private static final int tierUnsuitable = 2;//不符合条件

    public ProjectBuyPresenterImpl2(IProjectBuyContract.IProjectBuyView view) {
        attachView(view);
        preferences = AppPreferences.getInstance(view.getContext());
        deductionTiers = new ArrayList<>();
        interestTiers = new ArrayList<>();
        // One container per tier constant, 0 to 2, so deductionTiers.get(tier) never goes out of
        // range.
        for (int i = 0; i < 3; i++) {//初始化分层容器
            deductionTiers.add(new ArrayList<DeductionPacketBean>());
            interestTiers.add(new ArrayList<InterestPacketBean>());
        }
    }

    @Override
    public Subscription getProjectDetail(final String projectId) {
        return mServerApi.getXplanServiceDetail(projectId)
                .subscribe(new BaseObjectObserver<XplanServiceBean>(getView()) {
                    @Override
                    public void onSuccess(XplanServiceBean xplanServiceBean) {
                        handleProjectDetail(xplanServiceBean);
                    }

                    // Stores duration and the rates first, because the coupon requests issued
                    // further down compute leastEarn from duration once they return.
                    public void handleProjectDetail(XplanServiceBean xplanServiceBean) {
                        super.onSuccess(xplanServiceBean);
                        duration = xplanServiceBean.getDuration();
                        baseRate = xplanServiceBean.getBaseRate();
                        additionRate = xplanServiceBean.getAdditionRate() > 0 ? xplanServiceBean.getAdditionRate() : 0;
                        setupProjectView(xplanServiceBean);
                        getView().setupProjectTitle("");
                        getView().setupInterestRate(xplanServiceBean.getBaseRate(),
                                xplanServiceBean.getAdditionRate());
                        getView().setupProjectDuration(-1, projectId + "个月");
                        getView().setupMaxBuyLimit(xplanServiceBean.getMaxLimitAmount(), "");
                        getView().setupRemainAmount(xplanServiceBean.getRemainAmount());
                        getView().setupTotalAmount(String.valueOf(xplanServiceBean.getAmount()));
                        // Only a remaining amount at or below the minimum purchase replaces the -1
                        // sentinel. For example, 500 remaining with a 1000 minimum stores 500,
                        // which later hides the better-select hint.
                        if (xplanServiceBean.getRemainAmount() <= xplanServiceBean.getMinLimitAmount()) {
                            remainAmount = xplanServiceBean.getRemainAmount();
                        }
                        //红包
                        getSuitableDeductionPacketList(xplanServiceBean.getBizCategoryCode(), null, xplanServiceBean.getDuration(), xplanServiceBean.getDurationTimeUnit());
                        getSuitableInterestPacketList(xplanServiceBean.getBizCategoryCode(), null, xplanServiceBean.getDuration(), xplanServiceBean.getDurationTimeUnit());

                        //购买按钮显示倒计时
                        if (xplanServiceBean.getNeedShowTimerGoods()) {
                            // Runs only when the server asks for a timed button. The countdown
                            // value is read as seconds by startBuyCountdown.
                            startBuyCountdown(xplanServiceBean.getTimerGoodsCountdown());
                        }
                    }
                });
    }

    @Override
    public Subscription getBalance() {
        return mServerApi.getMyBalance(preferences.getUid())
                .subscribe(new BaseObjectObserver<MyBalanceActBean>(getView()) {
                    @Override
                    public void onSuccess(MyBalanceActBean myBalanceActBean) {
                        handleBalance(myBalanceActBean);
                    }

                    public void handleBalance(MyBalanceActBean myBalanceActBean) {
                        super.onSuccess(myBalanceActBean);
                        getView().setupBalance(myBalanceActBean.balance);
                    }
                });
    }

    @Override
    public Subscription getSuitableDeductionPacketList(String bizCategoryCode, String giftType, int duration, String durationTimeUnit) {
        return mServerApi.getSuitableRedPacketList(preferences.getUid(), giftType, bizCategoryCode, duration, durationTimeUnit)
                .subscribe(new BaseObjectObserver<DeductionPacketBean>(getView()) {
                    @Override
                    public void onSuccess(List<DeductionPacketBean> deductionLis, int totalCount) {
                        // leastEarn is filled in before the EventTrailer is posted, so subscribers
                        // that read the list already see the computed values.
                        super.onSuccess(deductionLis, totalCount);
                        deductionPackets = deductionLis;
                        computeDeductionLeastEarn();
                        EventBus.getDefault().post(new EventTrailer(remainAmount));
                    }
                });
    }

    @Override
    public Subscription getSuitableInterestPacketList(String bizCategoryCode, String giftType, int duration, String durationTimeUnit) {
        return mServerApi.getSuitableInterestList(preferences.getUid(), giftType, bizCategoryCode, duration, durationTimeUnit)
                .subscribe(new BaseObjectObserver<InterestPacketBean>(getView()) {
                    @Override
                    public void onSuccess(List<InterestPacketBean> interestList, int totalCount) {
                        super.onSuccess(interestList, totalCount);
                        interestPackets = interestList;
                        computeInterestLeastEarn();
                        EventBus.getDefault().post(new EventTrailer(remainAmount));
                    }
                });
    }

    /**
     * On a null or empty list this returns before clearing, so the tiers keep their previous
     * contents. A server-suitable coupon goes to tierSuitable when amount reaches leastAmount and
     * to tierBetter otherwise; with amount 800, a coupon whose leastAmount is 1000 lands in
     * tierBetter.
     */
    @Override
    public void sortDeductionPacketLis(double amount) {
        if (deductionPackets == null || deductionPackets.size() == 0) {
            return;
        }
        clearTiers(deductionTiers);
        for (int i = 0; i < deductionPackets.size(); i++) {
            DeductionPacketBean deductionPacketBean = deductionPackets.get(i);
            DeductionPacketBean bean = deductionPacketBean;
            int tier;
            if (bean.suitable) {//符合条件
                if (amount < bean.leastAmount) {
                    tier = tierBetter;
                } else {
                    tier = tierSuitable;
                }
            } else {//不符合条件
                tier = tierUnsuitable;
            }
            deductionTiers.get(tier).add(deductionPacketBean);
        }
        //符合条件排序
        Collections.sort(deductionTiers.get(tierSuitable), new Comparator<DeductionPacketBean>() {
            // Orders tierSuitable by face amount, largest first. A negative difference (left
            // smaller) returns 1 and moves left after right, so amounts 5, 20, 10 become 20, 10,
            // 5. The other tiers keep server order.
            @Override
            public int compare(DeductionPacketBean left, DeductionPacketBean right) {
                double calValue = DecimalCalculator.subtract(left.amount, right.amount).toDouble();
                if (calValue < 0) {
                    return 1;
                } else if (calValue > 0) {
                    return -1;
                }
                return 0;
            }
        });
    }


    /**
     * A server-suitable coupon lands in tierBetter when amount is below minAmountLimit or above
     * maxAmountLimit, for example 60000 against limits of 1000 to 50000. Both bounds are inclusive
     * for tierSuitable, and that tier is then sorted by rate, highest first.
     */
    @Override
    public void sortInterestPacketList(double amount) {
        if (interestPackets == null || interestPackets.size() == 0) {
            return;
        }
        clearTiers(interestTiers);
        for (int i = 0; i < interestPackets.size(); i++) {
            InterestPacketBean interestPacketBean = interestPackets.get(i);
            int tier;
            if (interestPacketBean.suitable) {//符合条件
                if (amount < interestPacketBean.minAmountLimit ||
                        amount > interestPacketBean.maxAmountLimit) {
                    //优选
                    tier = tierBetter;
                } else {
                    //符合
                    tier = tierSuitable;
                }
            } else {//不符合条件
                tier = tierUnsuitable;
            }
            interestTiers.get(tier).add(interestPacketBean);
        }
        //符合条件排序
        Collections.sort(interestTiers.get(tierSuitable), new Comparator<InterestPacketBean>() {
            @Override
            public int compare(InterestPacketBean left, InterestPacketBean right) {
                double calValue = DecimalCalculator.subtract(Double.valueOf(left.rate), Double.valueOf(right.rate)).toDouble();
                if (calValue < 0) {
                    return 1;
                } else if (calValue > 0) {
                    return -1;
                }
                return 0;
            }
        });
    }

    /**
     * A strictly larger deduction earn wins. On a tie, including 0 against 0 when nothing
     * qualifies, the interest result is sent, with a null giftId and giftType if no interest
     * coupon was found. The final argument is true only on the interest branch.
     */
    @Override
    public void getMostSuitableRedPacket(double buyAmount) {
        DeductionResult deductionResult = findBestDeduction(buyAmount);
        InterestResult interestResult = findBestInterest(buyAmount);
        if (deductionResult.earn > interestResult.earn) {//抵扣利益最大
            getView().setupMostSuitableRedPacket(deductionResult.giftType, deductionResult.giftId, deductionResult.packetAmount, deductionResult.earn, false);
        } else {
            getView().setupMostSuitableRedPacket(interestResult.giftType, interestResult.giftId, interestResult.rate, interestResult.earn, true);
        }
    }

    /**
     * 抵扣最大利益值
     */
    private static class DeductionResult {
        /**
         * Fields stay null or 0 when no deduction coupon qualifies, which gives earn 0 in the
         * comparison made by getMostSuitableRedPacket.
         */
        public String giftId;
        public double packetAmount;
        public double earn;
        public String giftType;
    }

    /**
     * 加息最大利益值
     */
    private static class InterestResult {
        public String giftId;
        /**
         * Holds the rate as passed to computeExpectExtraInterest, which divides it by 100.
         */
        public double rate;
        public double earn;
        public String giftType;
    }

    /**
     * 查找抵扣红包最优值
     */
    private DeductionResult findBestDeduction(double buyAmount) {
        // Finds the best deduction coupon for buyAmount, looking at the full raw list rather than
        // the tiers, so it needs no prior sort call.
        List<DeductionPacketBean> bestCandidate = new ArrayList<>();
        DeductionPacketBean bestPacket = null;
        DeductionResult result = new DeductionResult();
        if (deductionPackets != null && deductionPackets.size() > 0) {
            //计算收益最大
            for (DeductionPacketBean deductionPacketBean : deductionPackets) {
                // Only server-suitable coupons whose leastAmount is at most buyAmount qualify. The
                // first qualifying coupon compares equal to itself and so enters bestCandidate. A
                // later one with a higher getDeductionAmount clears the candidates and takes over;
                // one with an equal amount joins them.
                if (buyAmount >= deductionPacketBean.leastAmount && deductionPacketBean.suitable) {
                    if (bestPacket == null) {
                        bestPacket = deductionPacketBean;
                    }
                    double currentEarn = bestPacket.getDeductionAmount(buyAmount);
                    double comparePoint = deductionPacketBean.getDeductionAmount(buyAmount);
                    if (currentEarn < comparePoint) {//收益小
                        bestCandidate.clear();
                        bestCandidate.add(deductionPacketBean);
                        bestPacket = deductionPacketBean;
                    } else if (currentEarn == comparePoint) {//收益相同
                        bestCandidate.add(deductionPacketBean);
                    }
                }
            }
            //收益相同时剩余天数小的优先
            for (DeductionPacketBean packet : bestCandidate) {
                // Picks the candidate with the fewest expireDays; on equal days the one found
                // first stays. For example, A (earn 10, 5 days), B (earn 10, 3 days) and C (earn
                // 8) give B.
                if (bestPacket == null) {
                    bestPacket = packet;
                }
                if (bestPacket.expireDays > packet.expireDays) {
                    bestPacket = packet;
                }
            }
            if (bestPacket != null) {
                result.giftId = bestPacket.giftId;
                result.packetAmount = bestPacket.amount;
                result.earn = bestPacket.getDeductionAmount(buyAmount);
                result.giftType = bestPacket.giftType;
            }
        }
        return result;
    }

    /**
     * Uses the same selection as findBestDeduction, but ranks by rate and requires minAmountLimit
     * ≤ buyAmount ≤ maxAmountLimit. The resulting earn is the extra interest this rate alone
     * produces at buyAmount, with no additional rate, truncated to one decimal.
     */
    private InterestResult findBestInterest(double buyAmount) {
        List<InterestPacketBean> bestCandidate = new ArrayList<>();
        InterestPacketBean bestInterest = null;
        InterestResult result = new InterestResult();
        if (interestPackets != null && interestPackets.size() > 0) {
            //计算加息收益最大
            for (InterestPacketBean interestPacketBean : interestPackets) {
                if (buyAmount >= interestPacketBean.minAmountLimit && buyAmount <= interestPacketBean.maxAmountLimit && interestPacketBean.suitable) {
                    if (bestInterest == null) {
                        bestInterest = interestPacketBean;
                    }
                    double currentEarn = bestInterest.rate;
                    double comparePoint = interestPacketBean.rate;
                    if (currentEarn < comparePoint) {//收益小
                        bestCandidate.clear();
                        bestCandidate.add(interestPacketBean);
                        bestInterest = interestPacketBean;
                    } else if (currentEarn == comparePoint) {//收益相同
                        bestCandidate.add(interestPacketBean);
                    }
                }
            }
            //收益相同时剩余天数小的优先
            for (InterestPacketBean packet : bestCandidate) {
                if (bestInterest == null) {
                    bestInterest = packet;
                }
                if (bestInterest.expireDays > packet.expireDays) {
                    bestInterest = packet;
                }
            }
            if (bestInterest != null) {
                result.giftId = bestInterest.giftId;
                result.rate = bestInterest.rate;
                result.earn = computeExpectExtraInterest(buyAmount, result.rate, 0, 1);
                result.giftType = bestInterest.giftType;
            }
        }
        return result;
    }


    /**
     * 计算不可使用抵扣券以最低投资额预期收益
     */
    private void computeDeductionLeastEarn() {
        // Caches, for each coupon, the deduction it gives at its own leastAmount. hasBetterSelect
        // compares against this cached figure, so it has to be refilled whenever the list is
        // replaced, as the success handler does.
        if (!hasDeductionPacketAdapterData()) {
            return;
        }
        for (DeductionPacketBean packet : deductionPackets) {
            packet.leastEarn = packet.getDeductionAmount(packet.leastAmount);
        }
    }

    /**
     * 计算不可使用加息券以最低投资额预期收益
     */
    private void computeInterestLeastEarn() {
        if (!hasInterestPacketAdapterData()) {
            return;
        }
        for (InterestPacketBean packet : interestPackets) {
            // The interest the coupon's rate alone earns at its minAmountLimit over the current
            // duration, truncated to one decimal.
            double interest = computeExpectExtraInterest(packet.minAmountLimit, Double.valueOf(packet.rate), 0, 1);
            packet.leastEarn = interest;
        }
    }

    /**
     * 处理优选
     *
     * @param buyAmount 购买总额
     * @param giftId    当前选中红包ID
     */
    @Override
    public void hasBetterSelect(double buyAmount, String giftId) {
        // Reads only the tierBetter lists, so its result depends on the amount given to the last
        // sort calls. For each kind of coupon it finds the lowest threshold above buyAmount whose
        // leastEarn beats keeping the selected coupon, then chooses between the deduction and the
        // interest suggestion.
        double suitablePoint = 0;//最合适点
        double interestPoint = 0;//加息券最合适点
        String redPacketType = "";//红包类型
        String interestType = "";//加息券类型
        double suitableGravityInflow = 0;//最合适点多获收益
        double interestGravityInflow = 0;//加息券多获收益

        RedPacketBaseBean redPacketBaseBean = findRedPacketById(giftId);
        // The benefit of the selected coupon at buyAmount. It is 0 when giftId matches nothing, or
        // when it names an interest coupon and buyAmount is outside that coupon's limits.
        double extraBuyAmount = computeRedPacketAmount(redPacketBaseBean, buyAmount);
        double flowMax;//临时变量保存
        //抵扣券
        for (DeductionPacketBean packet : deductionTiers.get(tierBetter)) {
            // flowMax is the larger of what the selected coupon gives now and what it would give
            // at this coupon's threshold. A coupon counts only if its leastEarn beats both, so
            // switching must pay more than keeping the current coupon at the higher amount.
            flowMax = Math.max(extraBuyAmount, computeRedPacketAmount(redPacketBaseBean, packet.leastAmount));
            if (packet.leastAmount > buyAmount && packet.leastEarn > flowMax) {
                // Keeps the lowest threshold. On an equal threshold it keeps the larger margin of
                // leastEarn over flowMax.
                if (suitablePoint == 0 ||
                        suitablePoint > packet.leastAmount ||
                        (suitablePoint == packet.leastAmount && suitableGravityInflow < (packet.leastEarn - flowMax))) {
                    suitablePoint = packet.leastAmount;
                    // packet.amount is a double, so the label reads like "10.0元抵扣券".
                    redPacketType = packet.amount + "元抵扣券";
                    // The gain shown is leastEarn minus extraBuyAmount; with nothing selected and
                    // leastEarn 10, it is 10.
                    suitableGravityInflow = DecimalCalculator.subtract(packet.leastEarn, extraBuyAmount).toDouble();
                }
            }
        }
        //加息券
        for (InterestPacketBean packet : interestTiers.get(tierBetter)) {
            // Mirrors the deduction loop, using minAmountLimit as the threshold and the cached
            // interest leastEarn.
            flowMax = Math.max(extraBuyAmount, computeRedPacketAmount(redPacketBaseBean, packet.minAmountLimit));
            if (packet.minAmountLimit > buyAmount &&
                    packet.leastEarn > flowMax) {
                if (interestPoint == 0 ||
                        interestPoint > packet.minAmountLimit ||
                        (interestPoint == packet.minAmountLimit && interestGravityInflow < (packet.leastEarn - flowMax))) {
                    interestPoint = packet.minAmountLimit;
                    interestType = packet.rate + "%活动券";
                    interestGravityInflow = DecimalCalculator.subtract(packet.leastEarn, extraBuyAmount).toDouble();
                }
            }
        }

        // A hint appears only while remainAmount is still -1, i.e. the project's remaining amount
        // was above its minimum purchase.
        if ((suitablePoint > 0 || interestPoint > 0) && remainAmount < 0) {//有最优选
            // The winner is copied into the interest variables that the message reads. On equal
            // thresholds the deduction wins only with a strictly larger gain. The deduction also
            // wins when its threshold is smaller and nonzero, or when there is no interest
            // threshold. Example: buyAmount 900, nothing selected, deduction at 1000 gaining 10
            // and interest at 1000 gaining 0.8 gives the deduction text ending "多赚10.0元".
            if (suitablePoint == interestPoint) {//相等
                if (suitableGravityInflow > interestGravityInflow) {//抵扣券 多获益
                    interestGravityInflow = suitableGravityInflow;
                    interestType = redPacketType;
                    interestPoint = suitablePoint;
                }
            } else if ((suitablePoint < interestPoint && suitablePoint != 0) || interestPoint == 0) {//抵扣券点更小或无加息券
                interestGravityInflow = suitableGravityInflow;
                interestType = redPacketType;
                interestPoint = suitablePoint;
            }

            getView().setupBetterSelect("满" + CommonUtils.formatGroupedAmount(interestPoint) +
                    "元，享受" + interestType +
                    "，多赚" + interestGravityInflow + "元");
        } else {
            // An empty string tells the view there is no suggestion.
            getView().setupBetterSelect("");
        }
    }

    /**
     * Benefit a given coupon would produce at amount. A null coupon, or a type other than the two
     * coupon kinds, yields 0.
     */
    private double computeRedPacketAmount(RedPacketBaseBean redPacketBaseBean, double amount) {
        double result = 0;
        if (redPacketBaseBean instanceof DeductionPacketBean) {
            result = ((DeductionPacketBean) redPacketBaseBean).getDeductionAmount(amount);
        } else if (redPacketBaseBean instanceof InterestPacketBean) {
            InterestPacketBean interest = (InterestPacketBean) redPacketBaseBean;
            if (!(amount < interest.minAmountLimit || amount > interest.maxAmountLimit)) {
                result = computeExpectExtraInterest(amount, interest.rate, 0, 1);
            }
        }
        return result;
    }

    /**
     * Returns the live tier object. The next sortDeductionPacketLis clears and refills the same
     * lists the caller holds.
     */
    @Override
    public List<List<DeductionPacketBean>> getFiltDeductionPacketData() {
        return deductionTiers;
    }

    /**
     * When nothing is loaded, a new empty list is returned, so changes to it never reach the
     * presenter.
     */
    @Override
    public List<InterestPacketBean> getInterestPacketAdapterData() {
        return interestPackets == null ? new ArrayList<InterestPacketBean>() : interestPackets;
    }

    @Override
    public List<List<InterestPacketBean>> getFiltInterestPacketData() {
        return interestTiers;
    }

    /**
     * Also gates computeDeductionLeastEarn and the deduction search in findRedPacketById.
     */
    @Override
    public boolean hasDeductionPacketAdapterData() {
        return deductionPackets != null && deductionPackets.size() > 0;
    }

    @Override
    public boolean hasInterestPacketAdapterData() {
        return interestPackets != null && interestPackets.size() > 0;
    }

    /**
     * Searches deductions before interests and returns the first coupon with an equal giftId, or
     * null when none matches.
     */
    private RedPacketBaseBean findRedPacketById(String giftId) {
        if (hasDeductionPacketAdapterData()) {
            for (DeductionPacketBean packet : deductionPackets) {
                if (packet.giftId.equals(giftId)) {
                    return packet;
                }
            }
        }
        if (hasInterestPacketAdapterData()) {
            for (InterestPacketBean packet : interestPackets) {
                if (packet.giftId.equals(giftId)) {
                    return packet;
                }
            }

        }
        return null;
    }

    /**
     * Returns the index within the sorted tierSuitable list, so it matches the order after the
     * last sortDeductionPacketLis. It returns -1 when the tier is empty or has no match.
     */
    @Override
    public int getSelectedDeductionPacketPosition(String giftId) {
        List<DeductionPacketBean> deductionPacketBeans = deductionTiers.get(tierSuitable);
        if (deductionPacketBeans.size() > 0) {
            for (int i = 0; i < deductionPacketBeans.size(); i++) {
                if (deductionPacketBeans.get(i).giftId.equals(giftId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int getSelectedInterestPacketPosition(String giftId) {
        List<InterestPacketBean> interestPacketBeans = interestTiers.get(tierSuitable);
        if (interestPacketBeans.size() > 0) {
            for (int i = 0; i < interestPacketBeans.size(); i++) {
                if (interestPacketBeans.get(i).giftId.equals(giftId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Over tierBetter it takes the smallest leastAmount and the smallest mostAmount. It returns -1
     * when the tier is empty or buyAmount exceeds that smallest mostAmount; otherwise it returns
     * the smallest leastAmount. For example, (1000, 5000) and (2000, 3000) give -1 for 4000 and
     * 1000 for 500.
     */
    @Override
    public double getDeductionPacketLeastLimit(double buyAmount) {
        List<DeductionPacketBean> tierValues = deductionTiers.get(tierBetter);
        double result = -1;
        if (tierValues.size() == 0) {
            return result;
        }
        double leastMin = tierValues.get(0).leastAmount;
        double leastMax = tierValues.get(0).mostAmount;
        for (DeductionPacketBean eachBean : tierValues) {
            leastMin = leastMin > eachBean.leastAmount ? eachBean.leastAmount : leastMin;
            leastMax = leastMax > eachBean.mostAmount ? eachBean.mostAmount : leastMax;
        }
        if (buyAmount > leastMax) {
            result = -1;
        } else {
            result = leastMin;
        }
        return result;
    }

    /**
     * Same rule as getDeductionPacketLeastLimit, using minAmountLimit and maxAmountLimit. For
     * example, limits (500, 2000) and (1000, 8000) give 500 for any buyAmount up to 2000 and -1
     * above it.
     */
    @Override
    public double getInterestPacketLeastLimit(double buyAmount) {
        List<InterestPacketBean> tierValues = interestTiers.get(tierBetter);
        double result = -1;
        if (tierValues.size() == 0) {
            return result;
        }
        double leastMin = tierValues.get(0).minAmountLimit;
        double leastMax = tierValues.get(0).maxAmountLimit;
        for (InterestPacketBean eachBean : tierValues) {
            leastMin = leastMin > eachBean.minAmountLimit ? eachBean.minAmountLimit : leastMin;
            leastMax = leastMax > eachBean.maxAmountLimit ? eachBean.maxAmountLimit : leastMax;
        }
        if (buyAmount > leastMax) {
            result = -1;
        } else {
            result = leastMin;
        }
        return result;
    }

    @Override
    public boolean hasEnableDeductionPacket() {
        return deductionTiers.get(tierSuitable).size() > 0;
    }

    @Override
    public boolean hasEnableInterestPacket() {
        return interestTiers.get(tierSuitable).size() > 0;
    }

    /**
     * Counts the suitable and better tiers of both kinds and ignores the unsuitable tiers, so the
     * answer also depends on the last sort calls.
     */
    @Override
    public boolean hasSuitableRedPacket() {
        return deductionTiers.get(tierBetter).size() > 0 ||
                deductionTiers.get(tierSuitable).size() > 0 ||
                interestTiers.get(tierBetter).size() > 0 ||
                interestTiers.get(tierSuitable).size() > 0;
    }

    @Override
    public void checkLendGuide() {
        // On failure the view is told the role is not signed and a reminder is needed. The base
        // handler receives an empty message instead of the server's.
        mServerApi.checkLendGuide(preferences.getUid())
                .subscribe(new BaseObjectObserver<LendGuideBean>(getView()) {
                    @Override
                    public void onSuccess(LendGuideBean lendGuideBean) {
                        handleLendGuide(lendGuideBean);
                    }

                    public void handleLendGuide(LendGuideBean lendGuideBean) {
                        super.onSuccess(lendGuideBean);
                        getView().setupLendGuide(lendGuideBean.isRoleSign(), lendGuideBean.isNeedRemindRoleSign());
                    }

                    @Override
                    public void onWrong(int stateCode, String msg) {
                        super.onWrong(stateCode, "");
                        getView().setupLendGuide(false, true);
                    }
                });
    }

    @Override
    public void signDefaultAgreeLendProtocol() {
        // Only the base success handling runs; the view is not updated afterwards.
        mServerApi.signDefaultAgreeLendProtocol(preferences.getUid())
                .subscribe(new BaseObjectObserver<String>(getView()) {
                    @Override
                    public void onSuccess(String s) {
                        handleResult(s);
                    }

                    public void handleResult(String result) {
                        super.onSuccess(result);
                    }
                });
    }

    @Override
    public void unSignDefaultAgreeLendProtocol() {
        mServerApi.unSignDefaultAgreeLendProtocol(preferences.getUid())
                .subscribe(new BaseObjectObserver<String>(getView()) {
                    @Override
                    public void onSuccess(String s) {
                        handleResult(s);
                    }

                    public void handleResult(String result) {
                        super.onSuccess(result);
                    }
                });
    }

    @Override
    public Subscription checkBuyCondition(final String projectId, final int period, final String bidCode, final double amount, final List<RechargePurchaseBean.Gift> gifts, final double additionRate, final double baseRate, final double deductionAmount, final String lastSelectedPacketId) {
        // On successful pre-verification it opens the pay flow, with amount filling two argument
        // positions and empty strings in the last two.
        return mServerApi.preVerify(preferences.getUid(), new PreVerifyBean(bidCode, projectId, String.valueOf(amount)))
                .subscribe(new BaseObjectObserver<Object>(getView()) {
                    @Override
                    public void onSuccess(Object obj) {
                        super.onSuccess(obj);
                        ActivityNavigator.openXplanProjectPayFlow(getView().getContext(), period, bidCode, gifts, amount, baseRate, additionRate, amount, projectId, lastSelectedPacketId, "", "");
                    }

                    @Override
                    public void onWrong(int errorCode, String msg) {
                        super.onWrong(errorCode, "");
                        // Errors -70000, -70001 and -70002 get no extra UI here. -100012 opens the
                        // server-stop dialog with the server message, and any other error shows
                        // that message as a toast. The base handler always receives an empty
                        // message.
                        if (errorCode != -70000 && errorCode != -70002 && errorCode != -70001) {
                            if (errorCode == -100012) {
                                getView().showServerStopDialog(msg);
                            } else {
                                getView().showToast(msg);
                            }
                        }
                    }
                });
    }

    @Override
    public void checkActiveNotice(String noticePosition, String activityType, String channel) {
        mServerApi.checkActiveMessage(noticePosition, activityType, channel)
                .subscribe(new BaseObjectObserver<ActiveMessageBean>(getView()) {
                    @Override
                    public void onSuccess(ActiveMessageBean activeMessageBean) {
                        handleActiveMessage(activeMessageBean);
                    }

                    @Override
                    public void onWrong(int errorCode, String msg) {
                        super.onWrong(errorCode, "");
                    }

                    public void handleActiveMessage(ActiveMessageBean bean) {
                        super.onSuccess(bean);
                        // A notice is shown only when both the link and the hint are non-empty.
                        if (!TextUtils.isEmpty(bean.getLinkUrl()) && !TextUtils.isEmpty(bean.getHint())) {
                            getView().showActiveNotice(bean.getHint(), bean.getLinkUrl());
                        }
                    }
                });

    }

    @Override
    public void hasUngetInterestPacket(String bidId) {
        mServerApi.hasUngetInterestPacket(preferences.getUid(), bidId)
                .subscribe(new BaseObjectObserver<UngetInterestPacketBean>(getView()) {
                    @Override
                    public void onSuccess(UngetInterestPacketBean ungetInterestPacketBean) {
                        handleUngetInterestPacket(ungetInterestPacketBean);
                    }

                    public void handleUngetInterestPacket(UngetInterestPacketBean bean) {
                        super.onSuccess(bean);
                        // The tip appears only for a positive receivableAmount; 0 or less leaves
                        // the view unchanged.
                        if (bean.receivableAmount > 0) {
                            getView().setRedPackageTips("您有会员专属卡券可领取");
                        }
                    }
                });
    }

    /**
     * Returns the face amount of the first coupon whose giftId matches, or 0 when the list is null
     * or has no match.
     */
    @Override
    public double getSelectedDeductionPacketAmount(String giftId) {
        if (deductionPackets != null) {
            for (int i = 0; i < deductionPackets.size(); i++) {
                if (deductionPackets.get(i).giftId.equals(giftId)) {
                    return deductionPackets.get(i).amount;
                }
            }
        }
        return 0;
    }

    /**
     * Returns the rate of the first matching interest coupon, or 0 when the list is null or
     * nothing matches.
     */
    @Override
    public double getSelectedInterestPacketRate(String giftId) {
        if (interestPackets != null) {
            for (int i = 0; i < interestPackets.size(); i++) {
                if (interestPackets.get(i).giftId.equals(giftId)) {
                    return Double.valueOf(interestPackets.get(i).rate);
                }
            }
        }
        return 0;
    }

    @Override
    public DeductionPacketBean getSelectedDeductionPacketBean(String giftId) {
        DeductionPacketBean selected = null;
        // A null or empty giftId, or a null or empty list, returns null without searching.
        if (deductionPackets != null && !deductionPackets.isEmpty() && !TextUtils.isEmpty(giftId)) {
            for (DeductionPacketBean packet : deductionPackets) {
                // The loop does not stop at a match, so with duplicate giftIds the last one wins.
                selected = (giftId.equals(packet.giftId)) ? packet : selected;
            }
        }
        return selected;
    }

    /**
     * Expected interest from the project's own base and addition rates over its duration,
     * truncated to one decimal.
     */
    @Override
    public double computeExpectInterest(double amount) {
        return computeExpectExtraInterest(amount, baseRate, additionRate, 1);
    }

    @Override
    public double computeExpectExtraInterest(double amount, double baseRate, double additionRate, int scale) {
        // The parameters baseRate and additionRate shadow the fields, while duration is the field
        // set by getProjectDetail. Percent rates are divided by 100, and the result is cut to
        // scale decimals with ROUND_DOWN, so 12.37 at scale 1 becomes 12.3.
        return ComputeUtil.
                calculateInterest("1", BigDecimal.valueOf(amount),
                        BigDecimal.valueOf(baseRate / 100),
                        BigDecimal.valueOf(additionRate / 100),
                        duration,
                        ComputeUtil.RepaymentStyle.MATURING_DEBT_SERVICE.getCode())
                .setScale(scale, BigDecimal.ROUND_DOWN).doubleValue();
    }

    /**
     * Sets up integer-only amount input, the agreement text and the minimum-amount hint, which
     * uses the minimum both as the starting amount and as the step.
     */
    private void setupProjectView(XplanServiceBean bean) {
        getView().enableBuyAmountInputInteger();
        getView().setupBuyProtocolName("我已同意并签署《X智投服务协议书》《X智投产品说明书》《出借风险提示及禁止性行为说明书》《CA证书授权书》");
        getView().setupMinInvestAmountHint(bean.getMinLimitAmount(), "元起," + CommonUtils.formatGroupedAmount(bean.getMinLimitAmount()) + "元递增");
    }

    @Override
    public void detachView() {
        super.detachView();
        // Unsubscribing stops the interval, so no tick or completion reaches getView after the
        // view is detached.
        if (countdownSubscription != null && !countdownSubscription.isUnsubscribed()) {
            countdownSubscription.unsubscribe();
        }
    }

    /**
     * Empties each inner list but keeps the containers, so the tier indices and any references
     * handed out stay valid.
     */
    private <E> void clearTiers(List<List<E>> tiers) {
        if (tiers == null || tiers.size() == 0) {
            return;
        }
        int size = tiers.size();
        for (int i = 0; i < size; i++) {
            tiers.get(i).clear();
        }
    }


    private void startBuyCountdown(long countdown) {
        final int seconds = (int) countdown;
        // A countdown of 0 skips the timer entirely and leaves the button as it is.
        if (seconds != 0) {
            // take(seconds) lets through ticks 0 to seconds-1, one per second on the main thread,
            // and doOnSubscribe shows the full time before the first tick. With seconds 3, the
            // button shows 3s at once, then 2, 1 and 0 seconds, then completes.
            countdownSubscription = Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .take(seconds)
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            getView().setupBuyBtnStatus(CommonUtils.formatDurationClock(seconds * 1000) + "后开抢", true);
                        }
                    })
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onCompleted() {
                            // Once the last tick has passed, the label is replaced and the flag is
                            // passed as false.
                            getView().setupBuyBtnStatus("授权服务", false);
                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }

                        @Override
                        public void onNext(Long aLong) {
                            handleTick(aLong);
                        }

                        public void handleTick(Long time) {
                            // Remaining time is seconds minus the tick index minus one, converted
                            // to milliseconds for formatDurationClock; tick 0 of 3 shows 2000 ms.
                            getView().setupBuyBtnStatus(CommonUtils.formatDurationClock((seconds - time - 1) * 1000) + "后开抢", true);
                        }
                    });
        }
    }

}
