/*
 * Shows the password-management menu: change or reset the pay password, change the login password,
 * and turn the gesture password on, off or change it. The gesture state is not stored here. It is
 * read from AppPreferences in onStart and in the closing result, and a non-empty stored gesture
 * means the gesture is on. Turning the switch on or off only opens another screen. On return,
 * onStart and onActivityResult set the switch and the change-gesture row from what was actually
 * saved.
 */
package com.telvovan.zalbelor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.IPasswordManagerContract;
import com.telvovan.zalbelor.model.presenter.PayPasswordPresenter;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.views.switchbutton.SwitchButton;

public class PasswordManageActivity extends AppBaseActivity<IPasswordManagerContract.PasswordManagerPresenter>
        implements IPasswordManagerContract.IPasswordManagerView {

    /**
     * A final field with a constant initializer is a compile-time constant, which is what lets
     * onActivityResult use it as a case label.
     */
    private final int closeGestureRequestCode = 102;
    private SwitchButton gestureSwitch;
    private LinearLayout gestureLayout;//当手势密码开启的时候显示
    /**
     * Passed in by the caller; false when the extra is missing, which leaves the pay-password row
     * as the layout declares it.
     */
    private boolean hasPayPassword;

    @Override
    protected IPasswordManagerContract.PasswordManagerPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * createPresenter only delegates here, so a subclass can swap the presenter by overriding this
     * method.
     */
    protected IPasswordManagerContract.PasswordManagerPresenter newPresenter() {
        return new PayPasswordPresenter(this);
    }

    @Override
    protected void initVariables() {
        hasPayPassword = getIntent().getBooleanExtra("input_has_pay_psd", false);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_password_manage;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitleBar();
        initItems();
    }

    private void initTitleBar() {
        LinearLayout titleLayout = (LinearLayout) findViewFromLayout(R.id.rl_Title);
        TextView title = (TextView) titleLayout.findViewById(com.renrun.aphone.app.R.id.tv_TitleName);
        title.setText("密码管理");

        ImageView backButton = (ImageView) titleLayout.findViewById(com.renrun.aphone.app.R.id.iv_Left);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Re-read on every return to the screen. Example: the user turns the switch on and leaves
        // the setup screen without saving. The stored gesture is still empty, so the switch goes
        // back to off here. This needs gestureLayout and gestureSwitch, which initItems assigns.
        updateGestureState(!TextUtils.isEmpty(AppPreferences.getInstance(mContext).getGesturePsd()));
    }

    private void initItems() {
        gestureLayout = (LinearLayout) findViewFromLayout(R.id.ll_OwnGesturePsd);
        LinearLayout modifyPsdView = (LinearLayout) findViewFromLayout(R.id.ll_ModifyPayPassword);
        LinearLayout modifyLoginView = (LinearLayout) findViewFromLayout(R.id.ll_ModifyLoginPassword);
        LinearLayout gestureView = (LinearLayout) findViewFromLayout(R.id.ll_IsOpenGesturePsd);
        LinearLayout modifyGestureView = (LinearLayout) findViewFromLayout(R.id.ll_ModifyGesturePsd);

        setItemTitle(modifyPsdView, "修改/重置交易密码");
        setItemTitle(modifyLoginView, "修改登录密码");
        setItemTitle(gestureView, "手势密码");
        setItemTitle(modifyGestureView, "修改手势密码");

        View.OnClickListener listener = createClickListener();
        modifyPsdView.setOnClickListener(listener);
        modifyLoginView.setOnClickListener(listener);
        modifyGestureView.setOnClickListener(listener);

        // The switch row keeps its switch and hides the arrow; its listener reacts to user toggles
        // by opening the matching gesture screen.
        gestureSwitch = initGestureSwitch(gestureView);
        gestureSwitch.setOnCheckedChangeListener(createCheckedListener());

        // Only reveals the row; when hasPayPassword is false the row keeps the visibility set in
        // the layout.
        if (hasPayPassword) {
            modifyPsdView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(modifyPsdView, View.VISIBLE);
        }

    }


    private void setItemTitle(LinearLayout layout, String itemTitle) {
        TextView title = (TextView) layout.findViewById(R.id.tv_ItemTitle);
        title.setText(itemTitle);
    }


    /**
     * Turns the shared list-row layout into a switch row: the switch becomes visible and the right
     * arrow is removed from layout with GONE.
     */
    private SwitchButton initGestureSwitch(LinearLayout layout) {
        SwitchButton returnSb = (SwitchButton) layout.findViewById(R.id.sb_Switch);
        returnSb.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(returnSb, View.VISIBLE);
        ImageView rightView = (ImageView) layout.findViewById(R.id.iv_RightArrow);
        rightView.setVisibility(View.GONE);
        return returnSb;
    }


    /**
     * Keeps the change-gesture row and the switch in step with one flag; every caller passes the
     * state taken from or written to AppPreferences.
     */
    private void updateGestureState(boolean isChecked) {
        if (isChecked) {
            gestureLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(gestureLayout, View.VISIBLE);
        } else {
            gestureLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(gestureLayout, View.GONE);
        }
        gestureSwitch.setChecked(isChecked, false);
    }

    private CompoundButton.OnCheckedChangeListener createCheckedListener() {
        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // Turning on opens the setup screen without a request code, so the result arrives
                // only through onStart. Turning off first asks the user to verify the current
                // gesture, and the result comes back under closeGestureRequestCode.
                if (isChecked) {
                    //开启手势密码
                    ActivityNavigator.openGesturePsdSet(mContext);
                } else {
                    //关闭手势密码
                    ActivityNavigator.openGesturePsdVerify(mContext, false, closeGestureRequestCode);
                }
            }
        };
        return listener;
    }


    private View.OnClickListener createClickListener() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                switch (v.getId()) {
                    case R.id.ll_ModifyPayPassword://修改支付密码
                        // Modifying the pay password goes through the presenter, which decides the
                        // next step asynchronously; the loading dialog covers that wait.
                        showLoadingDialog(null);
                        getPresenter().modifyPayPassword();
                        break;

                    case R.id.ll_ModifyLoginPassword://修改登录密码
                        ActivityNavigator.openModifyLoginPsdFlow((Context) mContext);
                        break;
                    case R.id.ll_ModifyGesturePsd://修改手势密码
                        ActivityNavigator.openGesturePsdModify(mContext);
                        break;

                    default:
                        break;
                }
            }
        };
        return listener;
    }


    /**
     * Handles only the gesture-closing verification. A cancelled verification leaves the stored
     * gesture alone, and onStart then puts the switch back to on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case closeGestureRequestCode:
                if (resultCode == RESULT_OK) {
                    //关闭手势密码
                    AppPreferences.getInstance(mContext).setGesturePsd("");
                    updateGestureState(false);
                }
                break;
            default:
                break;
        }
    }
}
