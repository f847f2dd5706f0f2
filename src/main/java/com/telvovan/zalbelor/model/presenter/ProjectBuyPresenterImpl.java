/*
 * Runs the purchase screen for one investment project. It loads the project detail, the user's
 * balance and two kinds of red packets: fixed-amount deduction coupons and extra-rate interest
 * coupons. It then answers the view's questions about which packet suits an amount. The
 * project-detail callback stores repayment style, duration, unit and rates in fields, and only
 * then requests both packet lists, because every earning figure is computed from those fields. The
 * sort methods rebuild three shared groups per packet kind for a given amount, and the position,
 * limit, availability and better-choice queries read those groups, so a sort for the current
 * amount should come first.
 */
package com.telvovan.zalbelor.model.presenter;

import android.text.TextUtils;

import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.androidlib.utils.DecimalCalculator;
import com.telvovan.zalbelor.base.BaseBankDepositPresenter;
import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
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
import com.telvovan.zalbelor.model.bean.XplanListBean;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.fragment.ProjectDetailFirstFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class ProjectBuyPresenterImpl extends BasePresenter<IProjectBuyContract.IProjectBuyView> implements IProjectBuyContract.ProjectBuyPresenter {
    /**
     * Supplies the uid for every user-specific request below.
     */
    private AppPreferences preferences;
    /**
     * Deduction list from the last successful request; null until then, and the sort, pick and
     * lookup methods return early or find nothing while it is null or empty.
     */
    private List<DeductionPacketBean> deductionPackets;
    /**
     * Interest list from the last successful request; null until then, and the methods that read
     * it treat null like an empty list.
     */
    private List<InterestPacketBean> interestPackets;
    //过滤后的分组，按照状态过滤，适合，投资金额范围之外，使用期限之外
    private final int groupAvailable = 0;//适合使用
    /**
     * For interest packets this slot also collects suitable packets whose amount lies above
     * maxAmountLimit, not only those below the minimum.
     */
    private final int groupBelowMin = 1;//低于最低投资额
    private final int groupUnavailable = 2;//无效

    //使用红包后计算最低收益所需要使用的参数
    private String repaymentStyle;//还款方式
    /**
     * Until the project detail arrives, duration is 0, durationUnit is empty and repaymentStyle is
     * null, and any earning computed before then uses these defaults.
     */
    private int duration;//借款期限
    private String durationUnit;//借款期限单位
    private double baseRate;//基础利率
    /**
     * Clamped to zero when the detail loads, so a negative addition rate never lowers
     * computeExpectInterest.
     */
    private double additionRate;//加息利率

    //首先放有效其他的
    private List<List<DeductionPacketBean>> deductionGroups;
    private List<List<InterestPacketBean>> interestGroups;
    /**
     * Stays -1 unless the remaining share is at or below the minimum amount, in which case it
     * holds that share. It is posted with each packet load, and when it is not negative it
     * suppresses the better-choice hint.
     */
    private double remainShare = -1;//项目剩余可投标的

    /**
     * Attaches the view before reading its context, and creates the three inner lists per kind up
     * front so the group queries return empty results instead of failing before any sort.
     */
    public ProjectBuyPresenterImpl(IProjectBuyContract.IProjectBuyView view) {
        attachView(view);
        preferences = AppPreferences.getInstance(view.getContext());
        durationUnit = "";
        deductionGroups = new ArrayList<>();
        interestGroups = new ArrayList<>();
        
        for (int i = 0; i < 3; i++) {
            deductionGroups.add(new ArrayList<DeductionPacketBean>());
            interestGroups.add(new ArrayList<InterestPacketBean>());
        }
    }

    /**
     * 获取项目详情
     *
     * @param goodsId
     */
    @Override
    public Subscription getProjectDetail(String goodsId) {
        // Returns the subscription to the caller; all handling happens in handleProjectDetail
        // inside the observer.
        return mServerApi.getXplanProjectDetail(goodsId)
                .subscribe(new BaseObjectObserver<XplanListBean>(getView()) {
                    @Override
                    public void onSuccess(XplanListBean xplanListBean) {
                        handleProjectDetail(xplanListBean);
                    }

                    /**
                     * 处理项目详情
                     * @param xplanListBean
                     */
                    public void handleProjectDetail(XplanListBean xplanListBean) {
                        // The detail fields are stored before the packet requests below are
                        // issued, because those callbacks compute leastEarn through
                        // computeExpectExtraInterest, which reads these fields.
                        super.onSuccess(xplanListBean);
                        //记录需要使用得到的信息
                        repaymentStyle = xplanListBean.repaymentStyle;
                        durationUnit = xplanListBean.durationTimeUnit;
                        duration = xplanListBean.duration;
                        baseRate = xplanListBean.getBaseRate();//基础利率
                        additionRate = xplanListBean.getAdditionRate() > 0 ? xplanListBean.getAdditionRate() : 0;//加息利率

                        setupProtocolByGoodsType(xplanListBean);

                        getView().setupExpectEarningAsk(xplanListBean.repaymentStyle);

                        getView().setupProjectTitle(xplanListBean.goodsName);
                        getView().setupInterestRate(xplanListBean.getBaseRate(), xplanListBean.getAdditionRate());
                        getView().setupProjectDuration(-1, xplanListBean.getDurationDesc());
                        getView().setupMaxBuyLimit(xplanListBean.getMaxLimitAmount(), xplanListBean.getNewUserRemainAmount());
                        getView().setupRemainAmount(xplanListBean.getResidualShare());
                        // Example: a residual share of 500 with a minimum of 1000 sets remainShare
                        // to 500, and equal values also qualify; a residual of 5000 leaves it at
                        // -1.
                        if (xplanListBean.getResidualShare() <= xplanListBean.getMinLimitAmount()) {//如果剩余不足最低投资额，则默认投资剩余全部
                            remainShare = xplanListBean.getResidualShare();
                        }

                        // Each packet callback posts its own EventTrailer, so a full load posts
                        // two events.
                        getSuitableDeductionPacketList(xplanListBean.bizCategoryCode, xplanListBean.goodsId, xplanListBean.duration, xplanListBean.durationTimeUnit);
                        getSuitableInterestPacketList(xplanListBean.bizCategoryCode, xplanListBean.goodsId, xplanListBean.duration, xplanListBean.durationTimeUnit);

                        // The countdown is started only for projects flagged as timed; the button
                        // text then follows startCountdown.
                        if (xplanListBean.needShowTimerGoods) {
                            startCountdown(xplanListBean.timerGoodsCountdown);
                        }
                    }
                });
    }

    /**
     * 获取用户可用余额
     */
    @Override
    public Subscription getBalance() {
        // The balance goes to the view unchanged; this request does not touch presenter state.
        return mServerApi.getMyBalance(preferences.getUid())
                .subscribe(new BaseObjectObserver<MyBalanceActBean>(getView()) {
                    @Override
                    public void onSuccess(MyBalanceActBean balanceBean) {
                        handleBalance(balanceBean);
                    }

                    /**
                     * 处理余额逻辑过程
                     * @param balanceBean
                     */
                    public void handleBalance(MyBalanceActBean balanceBean) {
                        super.onSuccess(balanceBean);
                        getView().setupBalance(balanceBean.balance);
                    }
                });
    }

    /**
     * 获取适用的抵扣红包
     *
     * @param bizCategoryCode
     * @param goodsId
     * @param duration
     * @param durationTimeUnit
     */
    @Override
    public Subscription getSuitableDeductionPacketList(String bizCategoryCode, String goodsId, int duration, String durationTimeUnit) {
        // Replaces the whole deduction list on success. The groups are not rebuilt here, so they
        // keep the old split until the next sortDeductionPacketLis call.
        return mServerApi.getSuitableRedPacketList(preferences.getUid(), goodsId, bizCategoryCode, duration, durationTimeUnit)
                .subscribe(new BaseObjectObserver<DeductionPacketBean>(getView()) {
                    @Override
                    public void onSuccess(List<DeductionPacketBean> data, int totalPage) {
                        super.onSuccess(data, totalPage);
                        deductionPackets = data;

                        // leastEarn is filled before the event is posted because hasBetterSelect
                        // compares against it; the event carries remainShare as it stands at this
                        // moment.
                        computeDeductionLeastEarn();

                        /* 最适合红包选择保存 */
                        EventBus.getDefault().post(new EventTrailer(remainShare));
                    }
                });
    }

    /**
     * 获取适用的加息红包
     *
     * @param bizCategoryCode
     * @param goodsId
     * @param duration
     * @param durationTimeUnit
     */
    @Override
    public Subscription getSuitableInterestPacketList(String bizCategoryCode, String goodsId, int duration, String durationTimeUnit) {
        return mServerApi.getSuitableInterestList(preferences.getUid(), goodsId, bizCategoryCode, duration, durationTimeUnit)
                .subscribe(new BaseObjectObserver<InterestPacketBean>(getView()) {
                    @Override
                    public void onSuccess(List<InterestPacketBean> data, int totalPage) {
                        super.onSuccess(data, totalPage);
                        // As with deductions, the groups keep their previous contents until
                        // sortInterestPacketList runs again.
                        interestPackets = data;

                        computeInterestLeastEarn();

                        EventBus.getDefault().post(new EventTrailer(remainShare));
                    }
                });
    }

    /**
     * Splits deductionPackets for investAmount. A suitable packet goes to groupAvailable once the
     * amount reaches leastAmount, otherwise to groupBelowMin, and an unsuitable one goes to
     * groupUnavailable. Example: with investAmount 800, a suitable packet with leastAmount 1000
     * lands in groupBelowMin. On a null or empty list it returns before clearing, so the old
     * groups remain.
     */
    @Override
    public void sortDeductionPacketLis(double investAmount) {
        if (deductionPackets == null || deductionPackets.size() == 0) return;
        clearGroups(deductionGroups);
        for (int i = 0; i < deductionPackets.size(); i++) {
            DeductionPacketBean packet = deductionPackets.get(i);
            if (packet.suitable) {
                if (investAmount < packet.leastAmount) {
                    deductionGroups.get(groupBelowMin).add(packet);
                } else {
                    deductionGroups.get(groupAvailable).add(packet);
                }
            } else {
                deductionGroups.get(groupUnavailable).add(packet);
            }
        }

        //按抵扣金额降序排序
        Collections.sort(deductionGroups.get(groupAvailable), new Comparator<DeductionPacketBean>() {
            // Only groupAvailable is sorted, largest face amount first; the other two groups keep
            // server order. Only the sign of the DecimalCalculator difference is used: when o1 is
            // smaller the comparator returns 1, so o1 sorts after o2.
            @Override
            public int compare(DeductionPacketBean o1, DeductionPacketBean o2) {
                return compareDeduction(o1, o2);
            }

            public int compareDeduction(DeductionPacketBean o1, DeductionPacketBean o2) {
                double diff = DecimalCalculator.subtract(o1.amount, o2.amount).toDouble();
                if (diff < 0) {
                    return 1;
                } else if (diff > 0) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * Unlike deductions, a suitable packet also goes to groupBelowMin when investAmount exceeds
     * maxAmountLimit. Both bounds are inclusive: with limits 1000 to 50000, an amount of 1000 is
     * available and 60000 is not.
     */
    @Override
    public void sortInterestPacketList(double investAmount) {
        if (interestPackets == null || interestPackets.size() == 0) return;
        clearGroups(interestGroups);
        for (int i = 0; i < interestPackets.size(); i++) {
            InterestPacketBean packet = interestPackets.get(i);
            if (packet.suitable) {
                if (investAmount < packet.minAmountLimit || investAmount > packet.maxAmountLimit) {
                    interestGroups.get(groupBelowMin).add(packet);
                } else {
                    interestGroups.get(groupAvailable).add(packet);
                }
            } else {
                interestGroups.get(groupUnavailable).add(packet);
            }
        }
        //按加息利率降序排序
        Collections.sort(interestGroups.get(groupAvailable), new Comparator<InterestPacketBean>() {
            // Orders groupAvailable by rate, highest first, using the same sign-only rule as the
            // deduction comparator.
            @Override
            public int compare(InterestPacketBean o1, InterestPacketBean o2) {
                return compareInterest(o1, o2);
            }

            public int compareInterest(InterestPacketBean o1, InterestPacketBean o2) {
                double diff = DecimalCalculator.subtract(Double.valueOf(o1.rate), Double.valueOf(o2.rate)).toDouble();
                if (diff < 0) {
                    return 1;
                } else if (diff > 0) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
    }


    /**
     * 获取当前投资金额下最合适使用的红包
     * 抵扣金额最多优先
     * 加息收益最高优先
     */
    @Override
    public void getMostSuitableRedPacket(double amount) {
        // The deduction pick wins only when its deduction is strictly greater than the interest
        // pick's expected extra earning. Ties go to the interest pick, and so does the case where
        // neither qualifies, in which the view gets a null id and zero values. The final flag is
        // true when the interest pick is sent.
        DeductionPick deduction = findBestDeduction(amount);
        InterestPick interest = findBestInterest(amount);

        if (deduction.deductionAmount > interest.expectEarn) {
            getView().setupMostSuitableRedPacket(deduction.giftType, deduction.giftId, deduction.amount, deduction.deductionAmount, false);
        } else {
            getView().setupMostSuitableRedPacket(interest.giftType, interest.giftId, interest.rate, interest.expectEarn, true);
        }
    }

    /**
     * Keeps every qualifying packet whose deduction equals the best seen so far, then picks the
     * one that expires first. Example: for 300 and list [C deducts 3, A deducts 5 expiring in 10
     * days, B deducts 5 expiring in 3 days], C is kept first, A clears it, B ties with A, and B is
     * chosen.
     */
    private DeductionPick findBestDeduction(double investAmount) {
        //抵扣金额最高优先，金额相同时先过期的优先
        List<DeductionPacketBean> deductionList = new ArrayList<>();
        DeductionPick deduction = new DeductionPick();

        if (deductionPackets != null && deductionPackets.size() > 0) {
            DeductionPacketBean maybeDeduction = null;
            for (DeductionPacketBean deductionPacket : deductionPackets) {
                // Qualifies only when the amount reaches leastAmount and the packet is suitable;
                // no upper limit is checked for deductions.
                if (investAmount >= deductionPacket.leastAmount && deductionPacket.suitable) {
                    if (maybeDeduction == null) {//初始化
                        maybeDeduction = deductionPacket;
                    }

                    // On the first qualifying packet, best and candidate are the same packet, so
                    // it enters the tie list through the equality branch.
                    double bestAmount = maybeDeduction.getDeductionAmount(investAmount);
                    double candidateAmount = deductionPacket.getDeductionAmount(investAmount);

                    if (bestAmount < candidateAmount) {
                        // 舍弃之前的 选择现在的
                        deductionList.clear();
                        deductionList.add(deductionPacket);

                        maybeDeduction = deductionPacket;
                    } else if (bestAmount == candidateAmount) {
                        deductionList.add(deductionPacket);
                    }
                }
            }


            //多张抵扣红包 取先过期的
            DeductionPacketBean max = null;
            for (DeductionPacketBean packet : deductionList) {
                if (max == null) {
                    max = packet;
                }
                // Keeps the packet with the fewest expireDays; on equal expireDays the one earlier
                // in the list stays.
                max = max.expireDays <= packet.expireDays ? max : packet;
            }

            // max is null when nothing qualified, which leaves the pick with a null id and zero
            // amounts.
            if (max != null) {
                deduction.giftId = max.giftId;
                deduction.amount = max.amount;
                // The stored deduction is what getDeductionAmount gives for this investment, kept
                // apart from the face amount in deduction.amount.
                deduction.deductionAmount = max.getDeductionAmount(investAmount);
                deduction.giftType = max.giftType;
            }
        }

        return deduction;
    }

    /**
     * Same selection as findBestDeduction, but a packet qualifies only inside its inclusive min
     * and max limits, and the ranking is by raw rate rather than by earnings.
     */
    private InterestPick findBestInterest(double investAmount) {
        //加息利率最高优先，利率相同时先过期的优先
        List<InterestPacketBean> interestList = new ArrayList<>();
        InterestPick interest = new InterestPick();

        if (interestPackets != null && interestPackets.size() > 0) {
            InterestPacketBean maybeInterest = null;
            for (InterestPacketBean interestPacket : interestPackets) {
                if (investAmount >= interestPacket.minAmountLimit && investAmount <=
                        interestPacket.maxAmountLimit && interestPacket.suitable) {
                    if (maybeInterest == null) {//初始化
                        maybeInterest = interestPacket;
                    }

                    double bestRate = maybeInterest.rate;
                    double candidateRate = interestPacket.rate;

                    if (bestRate < candidateRate) {
                        interestList.clear();
                        interestList.add(interestPacket);
                        maybeInterest = interestPacket;
                    } else if (bestRate == candidateRate) {
                        interestList.add(interestPacket);
                    }
                }
            }

            //多张加息劵取先结束的
            InterestPacketBean max = null;
            for (InterestPacketBean packet : interestList) {
                if (max == null) {
                    max = packet;
                }

                max = max.expireDays <= packet.expireDays ? max : packet;
            }

            if (max != null) {
                interest.giftId = max.giftId;
                interest.rate = Double.valueOf(max.rate);
                // The expected earning uses only the coupon rate, with 0 as the second rate and a
                // count of 2, while leastEarn and computePacketIncome pass a count of 1.
                interest.expectEarn = computeExpectExtraInterest(investAmount, interest.rate, 0, 2);
                interest.giftType = max.giftType;
            }
        }

        return interest;
    }

    /**
     * 在列表获取成功后默认渲染界面显示对应的各券的最低收益
     */
    private void computeDeductionLeastEarn() {
        // Each packet's leastEarn is its deduction at its own minimum investment, the least it can
        // yield while usable; hasBetterSelect compares against this value.
        if (hasDeductionPacketAdapterData()) {
            for (DeductionPacketBean packet : deductionPackets) {
                packet.leastEarn = packet.getDeductionAmount(packet.leastAmount);
            }
        }
    }

    private void computeInterestLeastEarn() {
        if (hasInterestPacketAdapterData()) {
            // Uses only the coupon rate at minAmountLimit, so this depends on the project fields
            // having been set by the detail callback.
            for (InterestPacketBean packet : interestPackets) {
                //只是有比没有多了，具体多多少没有意义拿最低做比较
                packet.leastEarn = computeExpectExtraInterest(packet.minAmountLimit, Double.valueOf(packet.rate), 0, 1);
            }
        }
    }

    /**
     * Looks in each kind's groupBelowMin for a coupon that needs a larger investment but earns
     * more than the current selection. It keeps the smallest such threshold per kind, merges the
     * two kinds, and sends the view one hint or an empty string.
     */
    @Override
    public void hasBetterSelect(double amount, String selectGiftId) {
        double deListAmount = 0;
        double inListAmount = 0;
        String deductionContent = "";
        String interestContent = "";// 优惠券内容/加息率
        double de_diff = 0;
        double in_diff = 0;

        // When the id matches no packet, select is null and every computePacketIncome call returns
        // 0, so any coupon with a positive leastEarn counts as better.
        RedPacketBaseBean select = findPacketById(selectGiftId);
        double selectEarn = computePacketIncome(select, amount);

        List<DeductionPacketBean> deductionAbove = deductionGroups.get(groupBelowMin);
        for (DeductionPacketBean packet : deductionAbove) {//超出投资范围投资更多
            // Compares against the better of the selection's income at the current amount and its
            // income at this coupon's threshold. Example: selected income 5 at 800 and 6 at 1000
            // gives earn 6 for a coupon with leastAmount 1000.
            double earn = Math.max(selectEarn, computePacketIncome(select, packet.leastAmount));//显示用户当前投资或者将之前投资的最多
            // A coupon with leastEarn 10 at threshold 1000 beats earn 6; with selectEarn 5 this
            // records deListAmount 1000 and de_diff 5.
            if (packet.leastAmount > amount && packet.leastEarn > earn) {//更多金额有差异
                if (deListAmount == 0 || deListAmount > packet.leastAmount) {//首个或者更少金额
                    deListAmount = packet.leastAmount;
                    deductionContent = packet.amount + "元抵扣券";
                    de_diff = DecimalCalculator.subtract(packet.leastEarn, selectEarn).toDouble();
                } else if (deListAmount == packet.leastAmount && de_diff < packet.leastEarn - earn) {
                    //投资金额同 赚的钱更多
                    deListAmount = packet.leastAmount;
                    // On an equal threshold the packet replaces the stored one when its gain over
                    // earn exceeds the stored de_diff, and de_diff is again stored relative to
                    // selectEarn.
                    deductionContent = packet.amount + "元抵扣券";
                    de_diff = DecimalCalculator.subtract(packet.leastEarn, selectEarn).toDouble();
                }
            }
        }

        List<InterestPacketBean> interestAbove = interestGroups.get(groupBelowMin);
        for (InterestPacketBean packet : interestAbove) {//超出投资范围投资更多
            double earn = Math.max(selectEarn, computePacketIncome(select, packet.minAmountLimit));//显示用户当前投资或者将之前投资的最多
            // Packets in this group because they exceed maxAmountLimit have minAmountLimit at or
            // below amount, so they fail this check and are skipped.
            if (packet.minAmountLimit > amount && packet.leastEarn > earn) {//更多金额有差异
                if (inListAmount == 0 || inListAmount > packet.minAmountLimit) {//首个或者更少金额
                    inListAmount = packet.minAmountLimit;
                    interestContent = packet.rate + "%活动券";
                    in_diff = DecimalCalculator.subtract(packet.leastEarn, selectEarn).toDouble();
                } else if (inListAmount == packet.minAmountLimit && in_diff < packet.leastEarn - earn) {
                    //投资金额同 赚的钱更多
                    inListAmount = packet.minAmountLimit;
                    interestContent = packet.rate + "%活动券";
                    in_diff = DecimalCalculator.subtract(packet.leastEarn, selectEarn).toDouble();
                }
            }
        }

        // Shows a hint only when a candidate exists and remainShare is still -1. With equal
        // thresholds, the larger diff wins and the interest coupon takes ties. Otherwise the
        // deduction is kept when its threshold is nonzero and lower, or when there is no interest
        // candidate. Example: deduction at 1000 and interest at 2000 keeps the deduction;
        // deduction 0 and interest 2000 switches to the interest coupon.
        if ((deListAmount > 0 || inListAmount > 0) && remainShare < 0) {
            //判断金额哪个多?
            if (deListAmount == inListAmount) {
                if (de_diff > in_diff) {
                } else {
                    de_diff = in_diff;
                    deductionContent = interestContent;
                    deListAmount = inListAmount;
                }
            } else if (deListAmount < inListAmount && deListAmount != 0 || inListAmount == 0) {
            } else {//用活动卷
                de_diff = in_diff;
                deductionContent = interestContent;
                deListAmount = inListAmount;
            }

            // The threshold is formatted with grouping, while de_diff is appended as a raw double.
            getView().setupBetterSelect("满" + CommonUtils.formatGroupedAmount(deListAmount) + "元，享受" + deductionContent + "，多赚" + de_diff + "元");
        } else {
            // An empty string tells the view to clear any previous hint.
            getView().setupBetterSelect("");
        }
    }

    /**
     * Null or unknown packet types yield 0. An interest packet outside its inclusive limits also
     * yields 0, otherwise its coupon-only earning with a count of 1.
     */
    private double computePacketIncome(RedPacketBaseBean packet, double amount) {
        double income = 0;
        // 判断不能通用
        if (packet instanceof DeductionPacketBean) {
            income = ((DeductionPacketBean) packet).getDeductionAmount(amount);
        } else if (packet instanceof InterestPacketBean) {
            InterestPacketBean intPacket = (InterestPacketBean) packet;
            if (amount < intPacket.minAmountLimit || amount > intPacket.maxAmountLimit) {
                return income;
            }
            income = computeExpectExtraInterest(amount, intPacket.rate, 0, 1);
        }
        return income;
    }

    /**
     * 获取过滤后的红包数据
     *
     * @return
     */
    @Override
    public List<List<DeductionPacketBean>> getFiltDeductionPacketData() {
        // Returns the presenter's own lists, not a copy, so callers see the contents change on the
        // next sort.
        return deductionGroups;
    }

    /**
     * 获取所有加息券数据，未过滤投资金额限额
     *
     * @return
     */
    @Override
    public List<InterestPacketBean> getInterestPacketAdapterData() {
        // When no list has loaded, a fresh empty list is returned and nothing added to it is kept.
        return interestPackets == null ? new ArrayList<InterestPacketBean>() : interestPackets;
    }

    @Override
    public List<List<InterestPacketBean>> getFiltInterestPacketData() {
        return interestGroups;
    }

    @Override
    public boolean hasDeductionPacketAdapterData() {
        return deductionPackets != null && deductionPackets.size() > 0;
    }

    @Override
    public boolean hasInterestPacketAdapterData() {
        return interestPackets != null && interestPackets.size() > 0;
    }

    /**
     * Searches deductions first, then interest coupons, and returns the first packet with the
     * matching giftId, or null.
     */
    private RedPacketBaseBean findPacketById(String id) {
        // 先在抵扣券中查找，找不到再查加息券
        if (hasDeductionPacketAdapterData()) {
            for (DeductionPacketBean de : deductionPackets) {
                if (de.giftId.equals(id)) {
                    return de;
                }
            }
        }
        if (hasInterestPacketAdapterData()) {
            for (InterestPacketBean in : interestPackets) {
                if (in.giftId.equals(id)) {
                    return in;
                }
            }
            return null;
        }
        return null;
    }

    @Override
    public int getSelectedDeductionPacketPosition(String selectedId) {
        // The index refers to the sorted groupAvailable from the last sort, not to the raw list;
        // it is -1 when the id is absent or no sort has run.
        List<DeductionPacketBean> userFulData = deductionGroups.get(groupAvailable);
        if (userFulData.size() > 0) {
            for (int i = 0; i < userFulData.size(); i++) {
                if (userFulData.get(i).giftId.equals(selectedId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int getSelectedInterestPacketPosition(String selectedId) {
        List<InterestPacketBean> userFulData = interestGroups.get(groupAvailable);
        if (userFulData.size() > 0) {
            for (int i = 0; i < userFulData.size(); i++) {
                if (userFulData.get(i).giftId.equals(selectedId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 在不使用的红包中获取统一的最低投资金额
     * -1:无需变更
     * >0:更新为该金额
     *
     * @return
     */
    @Override
    public double getDeductionPacketLeastLimit(double amount) {
        // Across groupBelowMin, finds the smallest leastAmount and the smallest mostAmount.
        // Example: packets (1000, 50000) and (2000, 10000) give 1000 and 10000, so an amount of
        // 500 returns 1000 and an amount above 10000 returns -1.
        List<DeductionPacketBean> ignoreData = deductionGroups.get(groupBelowMin);
        if (ignoreData.size() == 0) {
            return -1;
        } else {
            double minMin = ignoreData.get(0).leastAmount;
            double maxMax = ignoreData.get(0).mostAmount;
            for (DeductionPacketBean pb : ignoreData) {//最小投资的最小，最大限制的最小
                if (minMin > pb.leastAmount) minMin = pb.leastAmount;
                if (maxMax > pb.mostAmount) maxMax = pb.mostAmount;
            }

            if (amount > maxMax) return -1;
            else return minMin;
        }
    }

    @Override
    public double getInterestPacketLeastLimit(double amount) {
        // Same rule for interest packets using their min and max limits; this group can also hold
        // packets above their max.
        List<InterestPacketBean> ignoreData = interestGroups.get(groupBelowMin);
        if (ignoreData.size() == 0) {
            return -1;
        } else {
            double minMin = ignoreData.get(0).minAmountLimit;
            double maxMax = ignoreData.get(0).maxAmountLimit;
            for (InterestPacketBean pb : ignoreData) {//最小投资的最小，最大限制的最小
                if (minMin > pb.minAmountLimit) minMin = pb.minAmountLimit;
                if (maxMax > pb.maxAmountLimit) maxMax = pb.maxAmountLimit;
            }
            if (amount > maxMax) return -1;
            else return minMin;
        }
    }

    @Override
    public boolean hasEnableDeductionPacket() {
        // Reflects only the last sort; before any sort the group is empty and this returns false.
        return deductionGroups.get(groupAvailable).size() > 0;
    }

    @Override
    public boolean hasEnableInterestPacket() {
        return interestGroups.get(groupAvailable).size() > 0;
    }

    @Override
    public boolean hasSuitableRedPacket() {
        // Counts the available and amount-out-of-range groups and ignores unsuitable packets.
        boolean deduction = deductionGroups.get(groupBelowMin).size() > 0 || deductionGroups.get(groupAvailable).size() > 0;
        boolean interest = interestGroups.get(groupBelowMin).size() > 0 || interestGroups.get(groupAvailable).size() > 0;
        return deduction || interest;
    }

    /**
     * 出借引导
     */
    @Override
    public void checkLendGuide() {
        mServerApi.checkLendGuide(preferences.getUid())
                .subscribe(new BaseObjectObserver<LendGuideBean>(getView()) {
                    @Override
                    public void onSuccess(LendGuideBean lendGuideBean) {
                        handleLendGuide(lendGuideBean);
                    }

                    @Override
                    public void onWrong(int ret, String msg) {
                        // On failure the base observer gets an empty message, and the view is told
                        // false and true, the same argument order as the success call.
                        super.onWrong(ret, "");
                        getView().setupLendGuide(false, true);
                    }

                    /**
                     * 处理出借引导逻辑
                     * @param lendGuideBean
                     */
                    public void handleLendGuide(LendGuideBean lendGuideBean) {
                        super.onSuccess(lendGuideBean);
                        getView().setupLendGuide(lendGuideBean.isRoleSign(), lendGuideBean.isNeedRemindRoleSign());
                    }
                });
    }

    /**
     * 恢复默认勾选，同意授权
     */
    @Override
    public void signDefaultAgreeLendProtocol() {
        // Success only goes to the base observer; the view gets no extra update.
        mServerApi.signDefaultAgreeLendProtocol(preferences.getUid())
                .subscribe(new BaseObjectObserver<String>(getView()) {
                    @Override
                    public void onSuccess(String s) {
                        handleSignResult(s);
                    }

                    /**
                     * 处理标记结果
                     * @param s
                     */
                    public void handleSignResult(String s) {
                        super.onSuccess(s);
                    }
                });
    }


    /**
     * 恢复默认不勾选，不同意授权
     */
    @Override
    public void unSignDefaultAgreeLendProtocol() {
        // Mirrors signDefaultAgreeLendProtocol, calling the unsign endpoint, with no view update
        // on success.
        mServerApi.unSignDefaultAgreeLendProtocol(preferences.getUid())
                .subscribe(new BaseObjectObserver<String>(getView()) {
                    @Override
                    public void onSuccess(String s) {
                        handleSignResult(s);
                    }

                    /**
                     * 处理标记结果
                     * @param s
                     */
                    public void handleSignResult(String s) {
                        super.onSuccess(s);
                    }
                });
    }


    /**
     * 检查购买条件
     *
     * @param bizCategoryCode
     * @param bizCategoryType
     * @param goodsNo
     * @param investMoney
     */
    @Override
    public Subscription checkBuyCondition(final String bizCategoryCode, final int bizCategoryType, final String goodsNo, final double investMoney,
                                          final List<RechargePurchaseBean.Gift> gift, final double deductionMoney, final double activeMoney, final double foreEstimatePrice, final String goodsName) {
        // The amount is sent as String.valueOf(investMoney), so 1000 goes as "1000.0".
        return mServerApi.preVerify(preferences.getUid(), new PreVerifyBean(goodsNo, bizCategoryCode, String.valueOf(investMoney)))
                .subscribe(new BaseObjectObserver<Object>(getView()) {
                    @Override
                    public void onWrong(int errCode, String errDesc) {
                        super.onWrong(errCode, "");
                        // Codes -70000 to -70002 show nothing here; -70003 opens the risk dialog,
                        // -100012 opens the stop dialog, and any other code shows its message as a
                        // toast. The base observer always gets an empty message.
                        if (errCode == -70000 || errCode == -70002 || errCode == -70001) {
                            // 这几个错误码不在此处提示
                        } else if (errCode == -70003) {//重复购买交易错误提示
                            getView().showBuyRiskDialog(errDesc);
                        } else if (errCode == -100012) {//服务器未到开抢时间或者已经停售错误
                            getView().showServerStopDialog(errDesc);
                        } else {
                            getView().showToast(errDesc);
                        }
                    }

                    @Override
                    public void onSuccess(Object object) {
                        super.onSuccess(object);
                        // The payment screen opens only after pre-verification succeeds;
                        // investMoney fills two of its argument positions.
                        ActivityNavigator.openXplanProjectPay(getView().getContext(), bizCategoryType, goodsNo, gift, investMoney,
                                activeMoney, deductionMoney, investMoney, bizCategoryCode);
                    }
                });
    }

    @Override
    public Subscription isRegBankDeposit(BaseBankDepositPresenter.OnBankDepositResponseListener listener) {
        return null;
    }


    /**
     * 检查是否有活动公告
     */
    @Override
    public void checkActiveNotice(String channel, String position, String appVersion) {
        // Needs no uid, so it can run without the user data in preferences.
        mServerApi.checkActiveMessage(channel, position, appVersion)
                .subscribe(new BaseObjectObserver<ActiveMessageBean>(getView()) {
                    @Override
                    public void onSuccess(ActiveMessageBean activeMessageBean) {
                        handleActiveMessage(activeMessageBean);
                    }

                    /**
                     * 处理活动弹框逻辑过程
                     * @param activeMessageBean
                     */
                    public void handleActiveMessage(ActiveMessageBean activeMessageBean) {
                        super.onSuccess(activeMessageBean);
                        // The notice is shown only when both the link and the hint are non-empty.
                        if (!TextUtils.isEmpty(activeMessageBean.getLinkUrl()) && !TextUtils.isEmpty(activeMessageBean.getHint())) {
                            getView().showActiveNotice(activeMessageBean.getHint(), activeMessageBean.getLinkUrl());
                        }
                    }

                    @Override
                    public void onWrong(int errCode, String errDesc) {
                        super.onWrong(errCode, errDesc);
                    }
                });
    }

    /**
     * 是否有为领取的会员专属的加息券
     */
    @Override
    public void hasUngetInterestPacket(String goodsId) {
        mServerApi.hasUngetInterestPacket(preferences.getUid(), goodsId).subscribe(new BaseObjectObserver<UngetInterestPacketBean>(getView()) {
            @Override
            public void onSuccess(UngetInterestPacketBean ungetInterestPacketBean) {
                handleUngetInterest(ungetInterestPacketBean);
            }

            /**
             * 处理未领取加息券逻辑过程
             * @param ungetInterestPacketBean
             */
            public void handleUngetInterest(UngetInterestPacketBean ungetInterestPacketBean) {
                super.onSuccess(ungetInterestPacketBean);
                // The tip is set only for a positive receivable amount; otherwise the view is left
                // untouched.
                if (ungetInterestPacketBean.receivableAmount > 0) {
                    getView().setRedPackageTips("您有会员专属卡券可领取");
                }
            }


        });
    }

    @Override
    public double getSelectedDeductionPacketAmount(String giftId) {
        // Returns the face amount of the first packet with this id, or 0 when none matches or
        // nothing has loaded.
        if (deductionPackets != null) {
            for (int i = 0; i < deductionPackets.size(); i++) {
                if (deductionPackets.get(i).giftId.equals(giftId))
                    return deductionPackets.get(i).amount;
            }
        }
        return 0;
    }

    @Override
    public double getSelectedInterestPacketRate(String giftId) {
        if (interestPackets != null) {
            for (int i = 0; i < interestPackets.size(); i++) {
                if (interestPackets.get(i).giftId.equals(giftId))
                    return Double.valueOf(interestPackets.get(i).rate);
            }
        }
        return 0;
    }

    @Override
    public DeductionPacketBean getSelectedDeductionPacketBean(String giftId) {
        // Every match overwrites selected, so the last packet with this id wins; an empty id or an
        // empty list returns null.
        DeductionPacketBean selected = null;
        if (deductionPackets != null && !deductionPackets.isEmpty() && !TextUtils.isEmpty(giftId)) {
            for (DeductionPacketBean bean : deductionPackets) {
                selected = giftId.equals(bean.giftId) ? bean : selected;
            }
        }
        return selected;
    }

    /**
     * 计算输入该金额的情况下基础利率加息利率的预期收益
     *
     * @param amount
     * @return
     */
    @Override
    public double computeExpectInterest(double amount) {
        // Uses the project's base rate plus its addition rate (clamped to at least 0) with a count
        // of 1.
        return computeExpectExtraInterest(amount, baseRate, additionRate, 1);
    }

    /**
     * 计算加息红包投资某一金额情况下额外收益
     *
     * @param amount 投资金额
     * @param addate 加息的利率
     */
    @Override
    public double computeExpectExtraInterest(double amount, double addate, double addate1, int count) {
        // Every earning in this presenter passes through here, so all of them depend on the
        // duration, unit and repayment style stored by the detail callback.
        return ProjectDetailFirstFragment.calculateExpectEarn(duration, amount, addate, addate1, durationUnit, repaymentStyle, count);
    }


    /**
     * Always switches the amount input to integers. Only the "PACKAGE" goods type gets the
     * alternative protocol wording, and both branches show the same minimum-amount hint.
     */
    private void setupProtocolByGoodsType(XplanListBean xplanListBean) {
        getView().enableBuyAmountInputInteger();
        switch (xplanListBean.getGoodsType()) {
            case "PACKAGE":
                getView().setupBuyProtocolName("我已同意并签署《优选智投授权委托书》《出借风险提示及禁止性行为说明书》《CA证书授权书》");
                getView().setupMinInvestAmountHint(xplanListBean.getMinLimitAmount(), "元起");
                break;
            default:
                getView().setupBuyProtocolName("我已同意并签署《借款协议》《出借风险提示及禁止性行为说明书》《CA证书授权书》");
                getView().setupMinInvestAmountHint(xplanListBean.getMinLimitAmount(), "元起");
                break;
        }
    }

    /**
     * 清空集合的所有数据
     *
     * @param groups
     * @param <E>
     */
    private <E> void clearGroups(List<List<E>> groups) {
        // Empties the inner lists but keeps the three slots, so the group index constants stay
        // valid.
        if (groups != null && groups.size() != 0) {
            for (int i = 0, size = groups.size(); i < size; i++) {
                groups.get(i).clear();
            }
        }
    }


    /**
     * 开始倒计时，时间为秒
     *
     * @param timerGoodsCountdown
     */
    private void startCountdown(long timerGoodsCountdown) {
        // A value of 0 skips the countdown entirely, so the button keeps whatever state the view
        // gave it.
        final int totalSeconds = (int) timerGoodsCountdown;
        if (totalSeconds == 0) return;

        // Example: for 3 seconds, subscribing shows 3 s left, the ticks 0, 1 and 2 show 2, 1 and 0
        // s, and completion then sets the buy label with false.
        timerSubscription = Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .take(totalSeconds)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        getView().setupBuyBtnStatus(CommonUtils.formatDurationClock(totalSeconds * 1000) + "后开抢", true);
                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        getView().setupBuyBtnStatus("授权出借", false);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        handleTick(aLong);
                    }

                    /**
                     * 处理每秒发生的弹跳过程
                     * @param aLong
                     */
                    public void handleTick(Long aLong) {
                        // The tick index starts at 0, so the remaining time is totalSeconds minus
                        // the index minus one.
                        getView().setupBuyBtnStatus(CommonUtils.formatDurationClock((totalSeconds - aLong - 1) * 1000) + "后开抢", true);
                    }
                });
    }

    /**
     * Holds the only countdown; detachView unsubscribes it so no ticks reach a detached view.
     */
    protected Subscription timerSubscription;

    @Override
    public void detachView() {
        super.detachView();
        // The check avoids unsubscribing when no countdown was started or it has already ended.
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
    }

    /**
     * Holds the result of findBestDeduction; amount is the coupon's face value and deductionAmount
     * is what it takes off the current investment, and both are 0 when nothing qualifies.
     */
    private static class DeductionPick {
        public String giftId;//红包ID
        public double amount;//抵扣金额(原价)
        public double deductionAmount;//抵扣额
        public String giftType;
    }

    /**
     * Holds the result of findBestInterest; rate is the coupon rate and expectEarn its extra
     * earning for the amount, and both stay 0 with a null id when nothing qualifies.
     */
    private static class InterestPick {
        public String giftId;
        public double rate;
        public double expectEarn;
        public String giftType;
    }
}
