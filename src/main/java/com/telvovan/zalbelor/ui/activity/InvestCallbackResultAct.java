/*
 * Shows the outcome of an authorization callback. The inherited result pair decides it: mResult
 * governs when its code is non-empty, otherwise mResultXplan does, and initViews, onFirstVisible
 * and the click listener all apply this same rule. The order number arrives as a sticky EventBus
 * LendCallBackBean, and firstVisibleDone lets whichever of handleOrderNoEvent and onFirstVisible
 * runs second request the order detail. The presenter calls back to set the banner, the invest
 * type and the dialogs. One shared listener routes the four clickable views by id.
 */
package com.telvovan.zalbelor.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.AppUtils;
import com.telvovan.androidlib.utils.GlideWrapper;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.contract.IInvestResultActContract;
import com.telvovan.zalbelor.model.bean.DirectionalADBean;
import com.telvovan.zalbelor.model.bean.LendCallBackBean;
import com.telvovan.zalbelor.model.presenter.InvestResultActPresenterImpl;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.dialog.EvaluateDialog;
import com.telvovan.zalbelor.ui.dialog.TelvovanActivityDialog;
import com.telvovan.zalbelor.ui.views.WeiChatMiniProgramShareDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 用户授权结果回调页
 */
public class InvestCallbackResultAct extends CommonBankDepositResultAct implements IInvestResultActContract.IInvestResultActView {
    private ImageView attentionWechatImage;
    /**
     * An empty value makes a banner tap open the confirm dialog instead of a web page.
     * setupDefaultBanner resets it to empty.
     */
    private String attentionUrl = "";
    private String orderNo;
    /**
     * Holds 0 for PACKAGE, 1 for XPLAN and 2 otherwise; it is passed to openInvestHistory and
     * stays 2 until setInvestType runs.
     */
    private int investType = 2;
    /**
     * Set only at the end of onFirstVisible; handleOrderNoEvent checks it to decide whether to
     * request the order now or leave it to onFirstVisible.
     */
    private boolean firstVisibleDone = false;

    private boolean investSucceeded = false;

    @Override
    protected Object createPresenter() {
        return newPresenter();
    }

    protected IInvestResultActContract.InvestResultActPresenter newPresenter() {
        return new InvestResultActPresenterImpl(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Registering before the views are built means a pending sticky LendCallBackBean can be
        // delivered right here. Because the mode is MAIN and registration runs on the main thread,
        // at that point firstVisibleDone is still false and only orderNo is stored.
        EventBus.getDefault().register(this);
        super.initViews(savedInstanceState);

        attentionWechatImage = findViewFromLayout(R.id.iv_AttentionWechar);

        tvTitleName.setText("授权结果");
        // The label takes mResult's description when non-empty, else mResultXplan's; for example
        // an empty first desc and "成功" in the second gives "授权成功".
        tvOptionResult.setText("授权" + (!TextUtils.isEmpty(mResult.getDesc()) ? mResult.getDesc() : mResultXplan.getDesc()));
        tvSecond.setText("对处理结果有疑问？请点击联系在线客服");
        tvTitleRight.setText("交易记录");

        // A non-empty mResult code selects the mResult enum; otherwise the Xplan enum drives the
        // labels. The two branches map SUCCESS, pending and failure states to the same three
        // button texts.
        if (!TextUtils.isEmpty(mResult.getCode())) {
            switch (mResult) {
                case SUCCESS:
                    investSucceeded = true;
                    btnConfirm.setText("继续授权");
                    tvSecond.setVisibility(View.GONE);
                    // Each visibility change is mirrored to the GrowingIO agent so its view
                    // tracking matches the screen.
                    VdsAgent.onSetViewVisibility(tvSecond, View.GONE);
                    break;

                case HANDLEING:
                    btnConfirm.setText("查看交易记录");
                    // In the pending state the confirm button already opens the records, so the
                    // duplicate title action is hidden. INVISIBLE keeps its space in the title
                    // bar.
                    tvTitleRight.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(tvTitleRight, View.INVISIBLE);
                    break;

                case FAILED:
                case EXCEPTION:
                    btnConfirm.setText("重新授权");
                    break;

                default:
                    break;
            }
        } else {
            switch (mResultXplan) {
                case SUCCESS:
                    investSucceeded = true;
                    btnConfirm.setText("继续授权");
                    tvSecond.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(tvSecond, View.GONE);
                    break;

                case PENDING:
                    btnConfirm.setText("查看交易记录");
                    tvTitleRight.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(tvTitleRight, View.INVISIBLE);
                    break;

                case FAILED:
                case NOT_EXIST:
                    btnConfirm.setText("重新授权");
                    break;

                default:
                    break;
            }
        }

        // A single listener serves all four views; its switch in createButtonClickListener
        // dispatches by view id.
        View.OnClickListener onClickListener = createButtonClickListener();
        btnConfirm.setOnClickListener(onClickListener);
        tvSecond.setOnClickListener(onClickListener);
        tvTitleRight.setOnClickListener(onClickListener);
        attentionWechatImage.setOnClickListener(onClickListener);
    }

    /**
     * This receives a sticky event on the main thread, either during register in initViews or
     * later while the activity is alive.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleOrderNoEvent(LendCallBackBean callBackBean) {
        this.orderNo = callBackBean.getOrderNo();
        // The order is requested here only if onFirstVisible has already passed. Otherwise
        // onFirstVisible sends the request itself, using the orderNo stored above.
        if (firstVisibleDone && getPresenter() != null) {
            ((IInvestResultActContract.InvestResultActPresenter) getPresenter()).getOrderDetail(orderNo);
        }
        // Removing the sticky event keeps a later registration from receiving the same order
        // number again.
        EventBus.getDefault().removeStickyEvent(callBackBean);
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();

        // Only a SUCCESS result in the governing enum triggers the evaluate/recommendation flow.
        if (!TextUtils.isEmpty(mResult.getCode())) {
            switch (mResult) {
                case SUCCESS:
                    showRecommendation();
                    break;

                default:
                    break;
            }
        } else {
            switch (mResultXplan) {
                case SUCCESS:
                    showRecommendation();
                    break;

                default:
                    break;
            }
        }

        ((IInvestResultActContract.InvestResultActPresenter) getPresenter()).getBannerInfo("4");
        ((IInvestResultActContract.InvestResultActPresenter) getPresenter()).getDirectionalAd();

        //防止请求接口时返回的时候，订单号返回较晚，导致数据拿不到
        this.firstVisibleDone = true;
        //如果订单号解析比较快，那么现在就可以直接请求了
        if (!TextUtils.isEmpty(orderNo)) {
            ((IInvestResultActContract.InvestResultActPresenter) getPresenter()).getOrderDetail(orderNo);
        }
    }

    /**
     * The dialog is tagged with its class's simple name, and the same show call is reported to the
     * GrowingIO agent.
     */
    @Override
    public void showRecommendDialog(String imgUrl, String s) {
        DialogFragment dialogFragment = TelvovanActivityDialog.newInstance(imgUrl, s);
        FragmentManager fragmentManager = getSupportFragmentManager();
        String fragmentTag = dialogFragment.getClass().getSimpleName();
        dialogFragment.show(fragmentManager, fragmentTag);
        VdsAgent.showDialogFragment(dialogFragment, fragmentManager, fragmentTag);
    }

    @Override
    public void showMiniProgramDialog(final String url, String id, String path, String title, String desc, String img, String extraParam, final String redpacketId) {
        WeiChatMiniProgramShareDialog dialog = WeiChatMiniProgramShareDialog.newInstance(id, url, path, title, desc, img, extraParam);
        dialog.setOnContextClickListener(new WeiChatMiniProgramShareDialog.OnContextClick() {
            @Override
            public void onClick() {
                // A red-packet id is reported to the presenter only when the user taps the dialog
                // content and the id is non-empty.
                if (!TextUtils.isEmpty(redpacketId)) {
                    ((IInvestResultActContract.InvestResultActPresenter) getPresenter()).sendRedpacketId(redpacketId);
                }
            }
        });
        // The dialog is shown only when it is neither added nor visible, which avoids showing it
        // twice.
        if (!dialog.isAdded() && !dialog.isVisible()) {
            FragmentManager fm = getSupportFragmentManager();
            String fmTag = dialog.getClass().getSimpleName();
            dialog.show(fm, fmTag);
            VdsAgent.showDialogFragment(dialog, fm, fmTag);
        }
    }

    @Override
    public void setupBanner(String imgUrl, String url) {
        attentionWechatImage.setVisibility(View.VISIBLE);
        // Storing the link here makes a banner tap open this page rather than the confirm dialog.
        attentionUrl = url;
        GlideWrapper.loadImage(mContext, imgUrl, attentionWechatImage, R.drawable.ic_invest_result_attention_wechat);
    }

    @Override
    public void setupDefaultBanner() {
        attentionWechatImage.setVisibility(View.VISIBLE);
        GlideWrapper.loadResourceImage(mContext, R.drawable.ic_invest_result_attention_wechat, attentionWechatImage);
        attentionUrl = "";
    }

    @Override
    public void setInvestType(String type) {
        // Switching on a String throws NullPointerException for a null type. Any unmatched value,
        // including an empty one, gives 2.
        switch (type) {
            case "PACKAGE":
                investType = 0;
                break;
            case "XPLAN":
                investType = 1;
                break;
            default:
                investType = 2;
                break;
        }
    }

    @Override
    public void showDirectionalAdDialog(List<DirectionalADBean> directionalADBeans) {
        // One dialog is shown per entry, each under the same class-name tag; an empty list shows
        // nothing.
        for (DirectionalADBean directionalADBean : directionalADBeans) {
            DialogFragment dialogFragment = TelvovanActivityDialog.newInstance(directionalADBean.getPictureUrl(), directionalADBean.getDetailUrl());
            FragmentManager fragmentManager = getSupportFragmentManager();
            String fragmentTag = dialogFragment.getClass().getSimpleName();
            dialogFragment.show(fragmentManager, fragmentTag);
            VdsAgent.showDialogFragment(dialogFragment, fragmentManager, fragmentTag);
        }
    }

    /**
     * When the evaluate dialog is due and the filter returns at least one of the four listed store
     * packages, the first match is offered and the recommendation is requested after the dialog is
     * dismissed. With no match, the request is sent at once. When the dialog is not due, the
     * request is sent after 500 ms.
     */
    private void showRecommendation() {
        if (AppPreferences.getInstance(mContext).shouldShowEvaluateDialog()) {
            ArrayList<String> storePackages = new ArrayList<>();
            storePackages.add("com.baidu.appsearch");
            storePackages.add("com.qihoo.appstore");
            storePackages.add("com.tencent.android.qqdownloader");
            storePackages.add("com.xiaomi.market");
            final ArrayList<String> matchedStores = AppUtils.appStoreFilter(mContext, storePackages);
            if (matchedStores.size() > 0) {
                DialogFragment dialogFragment = EvaluateDialog.newInstance(matchedStores.get(0), new EvaluateDialog.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // The presenter may be gone by the time the dialog is dismissed, so each
                        // deferred path checks for null before sending the amount.
                        if (getPresenter() != null) {
                            ((IInvestResultActContract.InvestResultActPresenter) getPresenter()).getRecommendWhenInvestSuccess(String.valueOf(mAmount));
                        }
                    }
                });
                FragmentManager fragmentManager = getSupportFragmentManager();
                String fragmentTag = dialogFragment.getClass().getSimpleName();
                dialogFragment.show(fragmentManager, fragmentTag);
                VdsAgent.showDialogFragment(dialogFragment, fragmentManager, fragmentTag);
            } else {
                if (getPresenter() != null) {
                    ((IInvestResultActContract.InvestResultActPresenter) getPresenter()).getRecommendWhenInvestSuccess(String.valueOf(mAmount));
                }
            }
        } else {
            // The title view is used only as a Handler host for this 500 ms delay.
            tvTitleName.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getPresenter() != null) {
                        ((IInvestResultActContract.InvestResultActPresenter) getPresenter()).getRecommendWhenInvestSuccess(String.valueOf(mAmount));
                    }
                }
            }, 500);
        }
    }

    /**
     * Confirm opens the main page at index 1 for final states and the records list for pending
     * states. The right title opens the records, and the second line opens the hotline page. The
     * banner opens attentionUrl, or the confirm dialog when that is empty.
     */
    private View.OnClickListener createButtonClickListener() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                switch (view.getId()) {
                    case com.renrun.aphone.app.R.id.btn_Confirm:
                        if (!TextUtils.isEmpty(mResult.getCode())) {
                            switch (mResult) {
                                case SUCCESS:
                                case FAILED:
                                case EXCEPTION:
                                    ActivityNavigator.openMainPage((Context) mContext, 1);
                                    break;

                                case HANDLEING:
                                    ActivityNavigator.openInvestHistory(mContext, investType);
                                    break;
                            }
                        } else {
                            switch (mResultXplan) {
                                case SUCCESS:
                                case FAILED:
                                case NOT_EXIST:
                                    ActivityNavigator.openMainPage((Context) mContext, 1);
                                    break;

                                case PENDING:
                                    ActivityNavigator.openInvestHistory(mContext, investType);
                                    break;
                            }
                        }
                        break;

                    case com.renrun.aphone.app.R.id.tv_Right:
                        ActivityNavigator.openInvestHistory(mContext, investType);
                        break;

                    case com.renrun.aphone.app.R.id.tv_Second:
                        ActivityNavigator.openWebPage(mContext, mHotLineUrl);
                        break;

                    case R.id.iv_AttentionWechar:
                        if (!TextUtils.isEmpty(attentionUrl)) {
                            ActivityNavigator.openWebPage(mContext, attentionUrl);
                        } else {
                            showAttentionWecharConfirmDialog();
                        }
                        break;
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in initViews so the bus holds no reference after
        // destroy.
        EventBus.getDefault().unregister(this);
    }
}
