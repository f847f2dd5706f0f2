/*
 * Unbinds a bank card from the shared phone-verification page it extends. submitVerifyPhone shows
 * a loading dialog and passes the entered data to the bind presenter owned by the host activity.
 * createClickListener builds and shows a success dialog. Its buttons either open the main page or
 * open the bind-card page and finish the host with a result.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.contract.IBankCardBindedContract;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.activity.BankCardBindedActivity;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;

/**
 * 用于解绑银行卡的页面
 */

public class UnbindBankCardFragment extends CommonVerifyKnowPhoneFrag {

    /**
     * Requires the host to be BankCardBindedActivity; any other host fails with a
     * ClassCastException.
     */
    private IBankCardBindedContract.BankCardBindFlowPresenter checkInputValid() {
        return ((BankCardBindedActivity)getActivity()).getBindPresenter();
    }

    /**
     * Built on the first call to createClickListener and reused after that.
     */
    private CustomDialog dialog;
    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        // Shows the unbind tip and reports the visibility change to VdsAgent.
        TextView tv2 = (TextView) rootView.findViewById(R.id.tv_unbind_tips);
        tv2.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility((View) tv2, View.VISIBLE);
    }

    @Override
    protected void submitVerifyPhone(String phone, String sms, String bankCardNo, String id) {
        showLoadingDialog(null);
        // The presenter takes phone, id, card number and SMS code, which is a different order from
        // this method's parameters.
        checkInputValid().unBindBankCard(phone,id,bankCardNo,sms);
    }

    @Override
    public void onVerifyPhoneSuccess(String phone, String sms, String bankCardNo, String id) {
    }

    @Override
    public void setupRegisterType(boolean isSetPayPassword, String phone, String sms, String bankCardNo, String id) {
    }

    /**
     * Despite its name, this builds the success dialog on the first call and then shows it. Later
     * calls reuse the same dialog.
     */
    public void createClickListener(){
        if (dialog == null) {
            dialog = new CustomDialog();
            dialog.setTitle("解绑成功");
            dialog.setMessage("提醒:您目前没有绑定的银行卡,这将会影响您的银行资金转入与回款转出,建议您新添加银行卡。");
            dialog.setMessageGravity(Gravity.CENTER_HORIZONTAL);
            dialog.setLeftButtonText("稍后操作");
            dialog.setLeftButtonListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Dismisses only if the dialog is showing, then opens the main page with
                    // argument 0.
                    if (dialog.isVisible()) {
                        dialog.dismiss();
                    }
                    ActivityNavigator.openMainPage((Context) mContext,0);
                }
            });
            dialog.setRightButtonText("立即绑定");
            dialog.setRightButtonListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (dialog.isVisible()) {
                        dialog.dismiss();
                    }
                    // mContext is used as an Activity here: after the bind page opens, the host
                    // gets RESULT_OK with bind set to false and is closed.
                    ActivityNavigator.openBankCardBinded(mContext,false,0);
                    Intent i2 = new Intent();
                    i2.putExtra("bind", false);
                    mContext.setResult(Activity.RESULT_OK, i2);
                    mContext.finish();
                }
            });
        }
        // Skips showing when the dialog is already added or visible, so the same fragment is never
        // added twice under the tag onsuccess.
        if (!dialog.isVisible() && !dialog.isAdded()) {
            FragmentManager childFragmentManager = getChildFragmentManager();
            dialog.show(childFragmentManager, "onsuccess");
            VdsAgent.showDialogFragment(dialog, childFragmentManager, "onsuccess");
        }
    }

}
