/*
 * Loads the available lending periods for a goods type, preselects a default period and fetches
 * the highest rate on sale for the selected one. setDefaultTime must be called before
 * getLendTimeList for any preselection to happen. XPLAN uses the xplan lists and every other type
 * uses the package lists, each split into recommended and other periods. getMaxRate records the
 * period it asked about, and a reply is applied only when it matches that latest request.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.ILendTimeContract;
import com.telvovan.zalbelor.model.bean.SmartServiceLendTimeBean;
import com.telvovan.zalbelor.model.bean.SmartServiceLendTimeBean.MaxRateBean;
import com.telvovan.zalbelor.model.bean.SmartServiceLendTimeBean.PeriodExtVO;

import java.util.List;

public class LendTimePresenter extends BasePresenter<ILendTimeContract.ILendTimeView> implements ILendTimeContract.ILendTimePresenter {
    /**
     * 0 means no default period, and selectDefaultPeriod then marks nothing.
     */
    private int defaultPeriod = 0;
    private String defaultPeriodUnit = "";
    /**
     * Kept so that selectDefaultPeriod, which has no goods type parameter, can request the rate
     * for the list's type.
     */
    private String listGoodsType = "";
    /**
     * The most recent period passed to getMaxRate; both replies and failures are reported against
     * it.
     */
    private PeriodExtVO selectedPeriod;
    private String rateGoodsType;

    public LendTimePresenter(ILendTimeContract.ILendTimeView view) {
        super();
        attachView(view);
    }

    @Override
    public void setDefaultTime(int period, String periodUnit) {
        defaultPeriod = period;
        defaultPeriodUnit = periodUnit;
    }

    @Override
    public void getLendTimeList(final String goodsType) {
        this.listGoodsType = goodsType;
        mServerApi.getSmartServiceLendTimeList().subscribe(new BaseObjectObserver<SmartServiceLendTimeBean>(getView()) {
            @Override
            public void onSuccess(SmartServiceLendTimeBean smartServiceLendTimeBean) {
                showLendTimes(smartServiceLendTimeBean);
            }

            @Override
            public void onWrong(int errorCode, String msg) {
                super.onWrong(errorCode, msg);
            }

            private void showLendTimes(SmartServiceLendTimeBean smartServiceLendTimeBean) {
                super.onSuccess(smartServiceLendTimeBean);
                // Any goods type other than XPLAN, null included, takes the package branch below.
                if ("XPLAN".equals(goodsType)) {
                    boolean somethingToShow = false;
                    if (smartServiceLendTimeBean.xplanRecommend != null && smartServiceLendTimeBean.xplanRecommend.size() > 0) {
                        somethingToShow = true;
                        // The default is searched in the recommended list and again in the others
                        // list, so a match in both marks both entries and starts two rate
                        // requests, and the later one becomes selectedPeriod.
                        selectDefaultPeriod(smartServiceLendTimeBean.xplanRecommend);
                        getView().setRecommendTimes(smartServiceLendTimeBean.xplanRecommend);
                    }
                    // Four outcomes: both lists show both sections with their tips, only others
                    // hides both tips, only recommended hides the other tips, and neither marks
                    // the product sold out.
                    if (smartServiceLendTimeBean.xplanOthers != null && smartServiceLendTimeBean.xplanOthers.size() > 0) {
                        selectDefaultPeriod(smartServiceLendTimeBean.xplanOthers);
                        getView().setOtherTimes(smartServiceLendTimeBean.xplanOthers);
                        if (!somethingToShow) {
                            //显示其他期限,其他期限的tips不显示
                            getView().hideRecommendTimesTips();
                            getView().hideOtherTimesTips();
                        }
                    } else if (somethingToShow) {
                        //显示推荐期限,而其他期限的tips不显示
                        getView().hideOtherTimesTips();
                    } else {
                        //推荐期限和其他期限都没有
                        getView().setSoldOut(true);
                    }
                } else {
                    boolean somethingToShow = false;
                    if (smartServiceLendTimeBean.packageRecommend != null && smartServiceLendTimeBean.packageRecommend.size() > 0) {
                        somethingToShow = true;
                        selectDefaultPeriod(smartServiceLendTimeBean.packageRecommend);
                        getView().setRecommendTimes(smartServiceLendTimeBean.packageRecommend);
                    }
                    if (smartServiceLendTimeBean.packageOthers != null && smartServiceLendTimeBean.packageOthers.size() > 0) {
                        selectDefaultPeriod(smartServiceLendTimeBean.packageOthers);
                        getView().setOtherTimes(smartServiceLendTimeBean.packageOthers);
                        if (!somethingToShow) {
                            //显示其他期限,其他期限的tips不显示
                            getView().hideRecommendTimesTips();
                            getView().hideOtherTimesTips();
                        }
                    } else if (somethingToShow) {
                        //显示推荐期限,而其他期限的tips不显示
                        getView().hideOtherTimesTips();
                    } else {
                        //推荐期限和其他期限都没有
                        getView().setSoldOut(true);
                    }
                }

            }
        });
    }

    private void selectDefaultPeriod(List<PeriodExtVO> periods) {
        if (defaultPeriod == 0) {
            return;
        }
        for (PeriodExtVO extVO : periods) {
            // Both the number and the unit must match, so period 3 in one unit does not select
            // period 3 in another; only the first match in the list is marked.
            if (defaultPeriod == extVO.period && defaultPeriodUnit.equals(extVO.periodUnit)) {
                extVO.isSelected = true;
                getMaxRate(listGoodsType, extVO);
                return;
            }
        }
    }

    @Override
    public void getMaxRate(String goodsType, final PeriodExtVO periodExtVO) {
        // These fields are set before subscribing so the callback checks against the newest
        // request, not the one that started it.
        this.selectedPeriod = periodExtVO;
        this.rateGoodsType = goodsType;
        mServerApi.getOnSellGoodsMaxRate(goodsType, periodExtVO.period, periodExtVO.periodUnit)
                .subscribe(new BaseObjectObserver<MaxRateBean>(getView()) {
                    @Override
                    public void onSuccess(MaxRateBean maxRateBean) {
                        applyMaxRate(maxRateBean);
                    }

                    @Override
                    public void onWrong(int errorCode, String msg) {
                        // On failure the tips are still refreshed for the selected period, with
                        // its rate left unchanged.
                        super.onWrong(errorCode, "");
                        getView().setParentSelectedTips(selectedPeriod);
                    }

                    private void applyMaxRate(MaxRateBean maxRateBean) {
                        super.onSuccess(maxRateBean);
                        // Stale replies are dropped: if period 3 and then period 6 are requested
                        // and the reply for 3 arrives after the second call, 3 no longer equals
                        // selectedPeriod.period and nothing changes.
                        if (rateGoodsType.equals(maxRateBean.goodsType) && selectedPeriod.period == maxRateBean.period && selectedPeriod.periodUnit.equals(maxRateBean.periodUnit)) {
                            // The rate is stored on the period object before the view is asked to
                            // show its tips.
                            selectedPeriod.rate = maxRateBean.rate;
                            getView().setParentSelectedTips(selectedPeriod);
                        }
                    }
                });
    }
}
