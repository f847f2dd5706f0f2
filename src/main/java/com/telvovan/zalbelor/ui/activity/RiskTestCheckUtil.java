/*
 * Gates an action behind the risk assessment. checkRiskTestStatus calls the callback at once if
 * preferences say the assessment is done; otherwise it starts this activity, which shows a dialog
 * offering the assessment page. If that page returns RESULT_OK, the user info is fetched again,
 * the stored flag is updated, the callback runs only if the user is now assessed, and the activity
 * finishes. The callback is kept in a static field shared by the static entry point and the
 * running activity, and it is cleared after the result and on destroy.
 */
package com.telvovan.zalbelor.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.model.bean.UserInfoBean;
import com.telvovan.zalbelor.model.http.IServerApi;
import com.telvovan.zalbelor.model.http.RetrofitUtils;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.telvovan.zalbelor.utils.AESOperator;

import rx.Subscription;

/**
 * @描述：风险承受能力评估检查
 */

public class RiskTestCheckUtil extends AppBaseActivity {

    public interface CheckRiskTestCallback {
        void onComplete();
    }

    /**
     * Static so the started activity can reach the callback given to checkRiskTestStatus; a second
     * call before the first finishes replaces it.
     */
    static CheckRiskTestCallback mCallback;
    public static int REQUEST_CODE_RISK = 1;
    private Subscription mSubscription;
    private CustomDialog customDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog is built once per activity instance, with a left button to go to the
        // assessment and a right button to cancel.
        if (customDialog == null) {
            customDialog = new CustomDialog();
            customDialog.setTitle("温馨提示");
            customDialog.setMessage("您还没有完成风险承受能力评估,应监管要求,您需要先完成评估才能购买相关产品。");

            customDialog.setMessageGravity(Gravity.LEFT);
            customDialog.setLeftButtonListener(v -> {
                customDialog.dismiss();
                // Opened for a result with REQUEST_CODE_RISK so the outcome comes back to
                // onActivityResult.
                ActivityNavigator.openUrl(this, "https://static.lender.example/static/common/app/appH5/RiskReport/?container=1",
                        REQUEST_CODE_RISK);
            });
            customDialog.setLeftButtonText("去评估");
            customDialog.setRightButtonListener(v -> {
                customDialog.dismiss();
                // Cancelling finishes without calling the callback.
                finish();
            });
            customDialog.setRightButtonText("取消");
        }
        // Guards against showing the same dialog fragment twice.
        if (!customDialog.isVisible() && !customDialog.isAdded())
            customDialog.show(getSupportFragmentManager(), customDialog.getClass().getSimpleName());
    }

    public static void checkRiskTestStatus(Context context, CheckRiskTestCallback callback) {
        mCallback = callback;
        if (AppPreferences.getInstance(context).isRiskTest()) {
            // Invoked synchronously on the caller's thread, and no activity is started.
            mCallback.onComplete();
        } else {
            context.startActivity(new Intent(context, RiskTestCheckUtil.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other outcome (cancelled, another request code or an already cleared callback) just
        // finishes without the callback.
        if (requestCode == REQUEST_CODE_RISK && resultCode == Activity.RESULT_OK && mCallback != null) {
            showLoadingDialog(null);
            // The callback is passed as an argument because the static field is cleared on the
            // next line, before the network reply arrives.
            getUserInfo(mCallback);
        } else {
            finish();
        }
        mCallback = null;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_risk;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    private void getUserInfo(CheckRiskTestCallback callback) {
        mSubscription = RetrofitUtils.newInstance(IServerApi.class)
                .getUserInfo(AppPreferences.getInstance(RiskTestCheckUtil.this).getUid())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObjectObserver<String>(RiskTestCheckUtil.this) {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        // The response body is decrypted with the crypt value stored in
                        // preferences into a UserInfoBean.
                        UserInfoBean userInfoBean = AESOperator.getInstance().decryptToBean(
                                AppPreferences.getInstance(RiskTestCheckUtil.this).getCryptValue(), t, UserInfoBean.class);
                        // Storing the flag lets the next checkRiskTestStatus skip the dialog once
                        // the assessment is done.
                        AppPreferences.getInstance(RiskTestCheckUtil.this).setRiskTest(userInfoBean.riskEvaluated);
                        if (userInfoBean.riskEvaluated) {
                            callback.onComplete();
                        }
                        // Finishes whether or not the user turned out to be assessed.
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static field so the callback and what it references are not kept after this
        // activity ends.
        mCallback = null;
        // Unsubscribing stops onSuccess from running against a destroyed activity.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    protected Object createPresenter() {
        // This activity uses no presenter.
        return null;
    }
}
