/*
 * Screen for turning message reminders on or off and for choosing real-time (type 1) or scheduled
 * (type 2) pushes, saved only when the user leaves. onFirstVisible and the error page's retry ask
 * the presenter for the current setting, which comes back through setupMessageStatus or
 * onGetMessageStatusFail. The switch button, the confirm dialog and the radio listener only change
 * currentDisabled and currentType. onBackPressed compares these with the original values and
 * either finishes at once or calls updateMessageSetting, after which onSaveSuccess shows a toast
 * and finishes.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.luojilab.router.facade.annotation.RouteNode;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.IMessageSwitchContract;
import com.telvovan.zalbelor.model.presenter.MessageSwitchPresenter;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.telvovan.zalbelor.ui.views.CustomRadioGroup;
import com.telvovan.zalbelor.ui.views.StatusLayout;
import com.telvovan.zalbelor.ui.views.switchbutton.SwitchButton;

@RouteNode(path = "/mine/setMessageRemind", desc = "消息设置提醒")
public class MessageSwitchActivity extends AppBaseActivity
        implements View.OnClickListener, IMessageSwitchContract.IMessageSwitchView {
    /**
     * Wraps the ll_content area so it can swap between the loaded settings and a network-error
     * page whose retry button loads the setting again.
     */
    private StatusLayout statusLayout;
    private SwitchButton messageSwitch;
    private Button switchLayerButton;
    private CustomRadioGroup radioGroup;

    /**
     * Both dialogs are built on first use and then reused, so their button listeners are attached
     * only once.
     */
    private CustomDialog helpDialog;
    private CustomDialog confirmDialog;

    // 原始设置是否为关闭状态
    private boolean originalDisabled;
    // 原始是实时推送,还是定时推送
    private int originalType;
    // 更新后是否为关闭状态
    private boolean currentDisabled;
    // 更新后的推送方式
    private int currentType;

    @Override
    protected Object createPresenter() {
        return newPresenter();
    }


    /**
     * A subclass can override this to supply a different presenter, since createPresenter just
     * returns it.
     */
    protected IMessageSwitchContract.IMessageSwitchPresenter newPresenter() {
        return new MessageSwitchPresenter(this);
    }

    @Override
    protected void initVariables() {

    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_message_switch;
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitleBar();

        messageSwitch = (SwitchButton) findViewFromLayout(R.id.sb_Switch);
        switchLayerButton = (Button) findViewFromLayout(R.id.btn_switchLayer);
        radioGroup = (CustomRadioGroup) findViewFromLayout(R.id.rg_check);

        statusLayout=StatusLayout.wrap((LinearLayout) findViewFromLayout(R.id.ll_content));
        statusLayout.setErrorIcon(R.drawable.icon_network_error);
        statusLayout.setErrorMessage("网络连接异常,请点击刷新");
        statusLayout.setRetryText("刷新");
        statusLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Makes the same request that onFirstVisible makes, so a failed load can be
                // retried without leaving the screen.
                showLoadingDialog(null);
                ((IMessageSwitchContract.IMessageSwitchPresenter)getPresenter()).getMessageSetting();
            }
        });

        switchLayerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (messageSwitch.isChecked()) { //原为开启状态，点击后切换为关闭状态
                    showDisableConfirmDialog();
                } else { //原为关闭状态, 点击后切为开启状态
                    // Turning reminders on needs no confirmation: the type choice is shown again
                    // and currentDisabled is cleared, while currentType keeps whatever was last
                    // picked.
                    radioGroup.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility((View) radioGroup, View.VISIBLE);
                    messageSwitch.setChecked(true);
                    currentDisabled = false;
                }
            }
        });

        // 设置消息推送方式的监听器
        CustomRadioGroup.OnCheckedChangeListener listener = createCheckedChangeListener();
        radioGroup.setOnCheckedChangeListener(listener);
    }

    // 初始化Title
    private void initTitleBar() {
        LinearLayout titleBar = (LinearLayout) findViewFromLayout(R.id.rl_Title);

        TextView tvTitle = (TextView) titleBar.findViewById(com.renrun.aphone.app.R.id.tv_TitleName);
        tvTitle.setText("消息设置提醒");

        ImageView ivBack = (ImageView) titleBar.findViewById(com.renrun.aphone.app.R.id.iv_Left);
        // The help icon is looked up in the whole layout rather than inside titleBar, unlike the
        // title and back views.
        ImageView ivHelp = (ImageView) findViewFromLayout(com.renrun.aphone.app.R.id.iv_Right);
        ivHelp.setImageResource(R.drawable.icon_question_black);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The back arrow goes through onBackPressed, so changes are saved the same way as
                // with the system back key.
                onBackPressed();
            }
        });

        ivHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (helpDialog == null) {
                    helpDialog = new CustomDialog();
                    helpDialog.setMessage(getResources().getString(R.string.message_setting_desc));
                    helpDialog.setMessageGravity(Gravity.LEFT);

                    helpDialog.setLeftButtonText("我知道了");
                    helpDialog.setLeftButtonListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if (helpDialog.isVisible()) {
                                helpDialog.dismiss();
                            }
                        }
                    });
                }

                // Checking both isVisible and isAdded keeps a quick second tap from adding the
                // already-shown dialog fragment again.
                if (!helpDialog.isVisible() && !helpDialog.isAdded()) {
                    FragmentManager supportFragmentManager = getSupportFragmentManager();
                    helpDialog.show(supportFragmentManager, "onexchangesuccess");
                    VdsAgent.showDialogFragment(helpDialog, supportFragmentManager, "onexchangesuccess");
                }
            }
        });
    }

    //当用户点击返回键,则需要检查用户是否修改了设置, 若未修改,则直接关闭
    @Override
    public void onBackPressed() {
        // 若有修改了消息推送开关状态,且当前状态与初始状态又不一致了,那么开始保存消息推送状态
        if (originalDisabled != currentDisabled) {
            // Whenever the on/off state differs, both current values are sent. For example,
            // starting enabled with type 1 and switching off sends updateMessageSetting(1, true).
            showLoadingDialog(null);
            ((IMessageSwitchContract.IMessageSwitchPresenter)getPresenter()).updateMessageSetting(currentType, currentDisabled);

        } else { //若没有修改消息开关状态, 且消息推送方式与初始状态不一致,则保存消息推送方式状态
            if (originalType != currentType) {

                // 若关闭了配置,则不保存消息推送状态
                if (currentDisabled) {
                    // For example, starting disabled with type 1, turning on, picking scheduled
                    // and turning off again leaves the switch state equal but the type 2 versus 1;
                    // the screen closes and nothing is sent.
                    finish();
                    return;
                }

                // Here the switch is unchanged and on, so only the type is new, as in
                // updateMessageSetting(2, false).
                showLoadingDialog(null);
                ((IMessageSwitchContract.IMessageSwitchPresenter)getPresenter()).updateMessageSetting(currentType, currentDisabled);
            } else {  //若都没有修改,则直接Finish
                finish();
            }
        }
    }


    //显示关闭消息提醒的弹框
    private void showDisableConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new CustomDialog();
            confirmDialog.setMessage(" 关闭消息提醒后,您将无法收到回款消息");
            confirmDialog.setLeftButtonText("确认关闭");
            confirmDialog.setLeftButtonListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (confirmDialog.isVisible()) {
                        confirmDialog.dismiss();
                    }

                    // Only this confirm button turns reminders off: it unchecks the switch,
                    // records currentDisabled and hides the type choice.
                    messageSwitch.setChecked(false);
                    currentDisabled = true;
                    radioGroup.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility((View) radioGroup, View.GONE);
                }
            });
            confirmDialog.setRightButtonText("取消");
            confirmDialog.setRightButtonListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (confirmDialog.isVisible()) {
                        confirmDialog.dismiss();
                    }
                    // Cancelling leaves reminders on. The switch was never unchecked, so only the
                    // flag is reset.
                    currentDisabled = false;
                }
            });
        }

        if (!confirmDialog.isVisible() && !confirmDialog.isAdded()) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            confirmDialog.show(supportFragmentManager, "mConfirm");
            VdsAgent.showDialogFragment(confirmDialog, supportFragmentManager, "mConfirm");
        }
    }


    //消息推送方式状态的监听器
    private CustomRadioGroup.OnCheckedChangeListener createCheckedChangeListener() {
        return new CustomRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CustomRadioGroup view, int checkId) {
                // 若选中实时推送,设置当前推送状态为实时推送
                if (checkId == R.id.rb_realtime) {
                    // Any checked id other than rb_realtime counts as scheduled, value 2.
                    currentType = 1;
                } else { // 若选中定时推送,设置当前推送状态为定时推送
                    currentType = 2;
                }
            }
        };
    }


    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // The setting is requested when the screen first becomes visible, after initViews has
        // found and wired the views that setupMessageStatus fills.
        showLoadingDialog(null);
        ((IMessageSwitchContract.IMessageSwitchPresenter)getPresenter()).getMessageSetting();
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
        }
    }

    @Override
    public void setupMessageStatus(boolean disabled, int type) {
        // Original and current values start equal, so leaving without touching anything finishes
        // with no save request.
        originalDisabled = disabled;
        currentDisabled = disabled;
        originalType = type;
        currentType = type;

        statusLayout.showContent();

        // The switch shows enabled as checked, the inverse of disabled, and the type choice is
        // hidden while reminders are off.
        messageSwitch.setChecked(!disabled, false);
        int visibility = disabled ? View.GONE : View.VISIBLE;
        radioGroup.setVisibility(visibility);
        VdsAgent.onSetViewVisibility((View) radioGroup, visibility);
        // Any type other than 1 selects the scheduled option.
        if (type == 1) {
            radioGroup.check(R.id.rb_realtime, false);
        } else {
            radioGroup.check(R.id.rb_ontime, false);
        }
    }

    @Override
    public void onGetMessageStatusFail() {
        // Swaps the content for the error page. Its retry button requests the setting again.
        statusLayout.showError();
    }

    @Override
    public void onSaveSuccess() {
        // Reached after updateMessageSetting from onBackPressed, so here the screen closes only
        // once the save has succeeded.
        showToast("消息开关已保存");
        finish();
    }
}
