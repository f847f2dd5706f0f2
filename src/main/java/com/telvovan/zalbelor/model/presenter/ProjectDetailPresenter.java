/*
 * Loads one project's detail into the view and keeps the buy button in step with it.
 * getProjectDetail caches the project and its goodsType, fills every field, then calls
 * updateBuyButton. checkHonourAgreementCondition runs the server pre-check and sets buyDisabled,
 * which makes updateBuyButton return early; a later passing check clears the flag and reapplies
 * the cached project. checkBuyCondition runs the same pre-check and then opens either the new or
 * the old lending page. The raise time text is chosen by sale type, and detachView also cancels
 * the stored subscription.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseBankDepositPresenter;
import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.contract.IProjectDetailContrace;
import com.telvovan.zalbelor.model.bean.PreVerifyBean;
import com.telvovan.zalbelor.model.bean.ProjectDetailConfigBean;
import com.telvovan.zalbelor.model.bean.XplanListBean;
import com.telvovan.zalbelor.model.dictionary.StaticConfigKey;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.utils.StaticConfigManager;

import rx.Subscription;

/**
 * 详情页
 */

public class ProjectDetailPresenter extends BaseBankDepositPresenter<IProjectDetailContrace.IProjectDetailView> implements IProjectDetailContrace.ProjectDetailPresenter {

    /**
     * detachView时取消订阅
     */
    protected Subscription subscription;
    /**
     * 出借资格校验失败后为true，不再更新买入按钮
     */
    protected boolean buyDisabled = false;
    /**
     * 项目的goodsType
     */
    protected String goodsType;
    //检查份额是否充足的预定义字段
    private XplanListBean currentProject = null;

    /**
     * Obtained once from the view's context; it supplies the uid for both pre-checks.
     */
    protected AppPreferences userPreferences;

    public ProjectDetailPresenter(IProjectDetailContrace.IProjectDetailView view) {
        attachView(view);
        // goodsType stays empty until a detail load succeeds.
        this.goodsType = "";
        this.userPreferences = AppPreferences.getInstance(view.getContext());
    }

    //获取项目详情
    @Override
    public Subscription getProjectDetail(String projectId) {
        // Returns the subscription so the caller can cancel the request.
        return mServerApi.getXplanProjectDetail(projectId).subscribe(new BaseObjectObserver<XplanListBean>(getView()) {
            @Override
            public void onSuccess(XplanListBean result) {
                onProjectLoaded(result);
            }

            public void onProjectLoaded(XplanListBean result) {
                super.onSuccess(result);
                // Cached so a later successful pre-check can reapply the button state without
                // reloading the project.
                currentProject = result;
                goodsType = result.getGoodsType();
                getView().setupProjectName(result.goodsName);
                getView().setupAnnualInterestRate(result.getBaseRate(), result.getAdditionRate(),result.markRuleValue);
                getView().setupProjectTimeLimit(result.duration, result.durationTimeUnit, result.getDurationDesc());
                getView().setupProjectAmount(result.getGoodsShare());
                getView().setupRemainingAmount(result.getResidualShare());
                getView().setupProjectRepayType(result.getRepaymentStyleStr(), result.repaymentStyle);
                // The first argument is the maximum, 100. The second is the sold part of the total
                // shares times 100, with the long cast dropping any fraction.
                getView().setupPrecent(100L, (long) (((result.getGoodsShare() - result.getResidualShare()) / result.getGoodsShare()) * 100.0));
                getView().setupProjectStartTime(result.getValueTimeStr());
                getView().setupProjectTransferSelector(result.getTransferCondition());
                getView().setupProjectType(result.getGoodsBizType());
                getView().setupTenderAmountLimit(result.getMinLimitAmount(), result.getMaxLimitAmount());
                getView().setupSecurityInfo(result.getSecurityLevel(), result.getSecurityLevelDesc());
                getView().setupBidStatus(result.status);
                // Runs last so the button reflects the full project data, but it does nothing
                // while buyDisabled is true.
                updateBuyButton(result);
            }
        });
    }

    @Override
    public Subscription checkBuyCondition(final String projectId, final String projectName, final double amount, final int term, final String recommendId, final String activityId) {

        // The third PreVerifyBean field is empty in both pre-checks.
        return mServerApi.preVerify(userPreferences.getUid(), new PreVerifyBean(projectId, projectName, ""))
                .subscribe(new BaseObjectObserver<Object>(getView()) {
                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);
                        // The flag is read fresh from preferences on success. The new page gets
                        // amount, term, recommendId, the "BIDDING" type, activityId and projectId,
                        // while the old one gets only the id and name.
                        if (AppPreferences.getInstance(getView().getContext()).isUseNewLendVersion()) {
                            ActivityNavigator.openSmartServiceLend(getView().getContext(), amount, term, recommendId, "BIDDING", activityId, projectId);
                        } else {
                            ActivityNavigator.openProjectBuy(getView().getContext(), projectId, projectName);
                        }
                    }

                    @Override
                    public void onWrong(int code, String msg) {
                        super.onWrong(code, msg);
                    }
                });
    }

    @Override
    public void checkHonourAgreementCondition(String projectId, String projectName) {
        mServerApi.preVerify(userPreferences.getUid(), new PreVerifyBean(projectId, projectName, ""))
                .subscribe(new BaseObjectObserver<Object>(getView()) {
                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);
                        // Clearing the flag lets updateBuyButton act again; if no detail has
                        // loaded yet, the button is left for the detail load to set.
                        buyDisabled = false;
                        if (currentProject != null) {
                            updateBuyButton(currentProject);
                        }
                    }

                    @Override
                    public void onWrong(int code, String msg) {
                        super.onWrong(code, "");
                        // The button is disabled and the flag set before the code is inspected, so
                        // every failure stops later detail loads from re-enabling it.
                        getView().enableBuyRightNow(false);
                        buyDisabled = true;
                        // Codes -70000, -70001 and -70002 keep the current button text, 314159
                        // shows the message as a toast, and any other code writes the message onto
                        // the button.
                        if (-70000 == code
                                || -70002 == code
                                || -70001 == code) {
                            //无须将按钮状态更改
                        } else if(314159 == code){
                            getView().showToast(msg);
                        }
                        else {
                            getView().setupBuyRightNowText(msg);
                        }

                    }
                });
    }

    @Override
    public String getGoodsActivityDesc() {
        return StaticConfigManager.getInstance(getView().getContext()).getString(StaticConfigKey.GOODS_ACTIVITY_DESC);
    }

    @Override
    public String getGoodsActivityUrl() {
        return StaticConfigManager.getInstance(getView().getContext()).getString(StaticConfigKey.GOODS_ACTIVITY_URL);
    }

    @Override
    public void getProjectRaiseTime(final String saleType) {
        mServerApi.getProjectRaiseTime().subscribe(new BaseObjectObserver<ProjectDetailConfigBean>(getView()) {
            @Override
            public void onSuccess(ProjectDetailConfigBean result) {
                super.onSuccess(result);
                // Only the three listed sale types update the view; any other value leaves it as
                // it was, and a null saleType throws in the switch.
                switch (saleType) {
                    case "BIDDING":
                        getView().setupProjectRaiseTime(result.getSwitchOpen(), result.getSalePeriodDesc4Bidding());
                        break;
                    case "PACKAGE":
                        getView().setupProjectRaiseTime(result.getSwitchOpen(), result.getSalePeriodDesc4Package());
                        break;
                    case "TRANSFER":
                        getView().setupProjectRaiseTime(result.getSwitchOpen(), result.getSalePeriodDesc4Transfer());
                        break;
                    default:
                        break;
                }
            }
            @Override
            public void onWrong(int code, String msg) {
                super.onWrong(code, "");
                // On failure the raise time line is switched off with empty text.
                getView().setupProjectRaiseTime(false, "");
            }
        });
    }

    /**
     * Gives the label for a project with shares left; it returns the same text whatever
     * projectType is passed.
     */
    public String getBuyButtonText(String projectType) {
        return "授权出借";
    }

    /**
     * 根据项目状态
     * 更新立即买入按钮的可用状态和文字
     */
    protected void updateBuyButton(XplanListBean projectBean) {
        //资格校验失败后不再更新按钮
        if (buyDisabled) {
            return;
        }

        //如果需要显示倒计时项目，需要显示倒计时时间
        if (projectBean.needShowTimerGoods) {
            // A timer project is enabled and shows its timer text whatever its remaining share.
            getView().enableBuyRightNow(true);
            getView().setupBuyRightNowText(projectBean.showTimerGoodsDesc);
        }
        else if (projectBean.getResidualShare() > 0) {
            getView().enableBuyRightNow(true);
            getView().setupBuyRightNowText(getBuyButtonText(projectBean.getGoodsType()));
        } else {
            // Only the text changes here; the enabled state is left as earlier calls set it.
            getView().setupBuyRightNowText("已结束");
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // The null and isUnsubscribed checks let detach run when nothing was stored or the stream
        // has already ended.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

}
