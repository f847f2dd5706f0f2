/*
 * Shows and edits an automatic tender setup: a loan period range, minimum and maximum bid amounts,
 * whether red packets are used, and an on/off switch. initViews binds the views, builds the period
 * picker and the amount focus listeners, then starts in read-only mode. On first visibility the
 * fragment asks the presenter, which is built with this fragment as its view, for the saved setup;
 * the contract callbacks then fill the fields and store minLimitAmount and the period indices. The
 * modify button unlocks editing, and confirm validates the input and opens a password dialog that
 * sends everything to the presenter. The switch button opens or closes auto tender through a
 * dialog.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.contract.IAutoTenderContract;
import com.telvovan.zalbelor.model.presenter.AutoTenderPresenter;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.dialog.ConfirmOpenAutoTenderDlg;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.telvovan.zalbelor.ui.views.switchbutton.SwitchButton;

import java.util.ArrayList;

public class AutoTenderFragment extends AppBaseFragment implements View.OnClickListener, IAutoTenderContract.IAutoTenderView {


    // ==================== Constant Fields ====================

    private final int maxTenderLimit = 1000000;

    // ==================== Variable Fields ====================

    private TextView rankView;
    private TextView periodRangeView;
    private TextView maxRateView;
    private EditText minAmountInput, maxAmountInput;
    private ImageView rightArrowView;
    private SwitchButton autoTenderSwitch;

    /**
     * Holds the most recently built confirmation dialog so that setupOpenAutoTenderResult can
     * close it or show an error in it. It stays null until the first confirm or open click.
     */
    private ConfirmOpenAutoTenderDlg confirmDialog = null;

    // ==================== Methods ====================

    public static AutoTenderFragment newInstance() {
        return new AutoTenderFragment();
    }

    @Override
    protected IAutoTenderContract.AutoTenderPresenter createPresenter() {
        return new AutoTenderPresenter(this);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_auto_tender;
    }

    /**
     * Full pixel heights of the two hint views, read once from the layout. The hint animations
     * scale these by the animated ratio.
     */
    private int investAmountHintHeight, redPacketHintHeight;

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        minAmountInput = findViewFromLayout(rootView, R.id.et_MinTenderAmount);
        maxAmountInput = findViewFromLayout(rootView, R.id.et_MaxTenderAmount);
        modifySettingsView = findViewFromLayout(rootView, R.id.tv_ModifySettings);
        cancelModifyView = findViewFromLayout(rootView, R.id.tv_CannelModify);
        confirmModifyView = findViewFromLayout(rootView, R.id.tv_ConfirmModify);
        rankView = findViewFromLayout(rootView, R.id.tv_Rank);
        rightArrowView = findViewFromLayout(rootView, R.id.iv_RightArrow1);
        periodRangeLabel = findViewFromLayout(rootView, R.id.tv_PeriodRangLabel);
        minTenderLabel = findViewFromLayout(rootView, R.id.tv_MinTenderLabel);
        useRedPacketLabel = findViewFromLayout(rootView, R.id.tv_UseRedPacketLabel);
        periodRangeView = findViewFromLayout(rootView, R.id.tv_PeriodRang);
        maxRateView = findViewFromLayout(rootView, R.id.tv_MaxRate);
        autoTenderSwitch = findViewFromLayout(rootView, R.id.sb_Switch);
        switchLayerButton = findViewFromLayout(rootView, R.id.btn_SwitchLayer);
        redPacketSwitch = findViewFromLayout(rootView, R.id.sb_EnableRedPacket);
        redPacketStatusView = findViewFromLayout(rootView, R.id.tv_UseRedPacketStatus);
        investAmountHint = findViewFromLayout(rootView, R.id.tv_InvestAmountHint);
        redPacketHint = findViewFromLayout(rootView, R.id.tv_UseRedPacketHint);
        divider = findViewFromLayout(rootView, R.id.div_Divider1);

        // These must be read before any animation runs, because createHintHeightUpdater writes
        // into these same LayoutParams objects. Reading them later could capture a collapsed
        // height of 0.
        investAmountHintHeight = investAmountHint.getLayoutParams().height;
        redPacketHintHeight = redPacketHint.getLayoutParams().height;

        findViewFromLayout(rootView, R.id.tv_operate_record).setOnClickListener(this);
        periodRangeView.setOnClickListener(this);
        modifySettingsView.setOnClickListener(this);
        confirmModifyView.setOnClickListener(this);
        cancelModifyView.setOnClickListener(this);
        switchLayerButton.setOnClickListener(this);

        // The picker and listeners are set up before switchEasySettings(true), which disables the
        // inputs and hides the hints instantly with no animation.
        initPeriodPicker();
        initAmountFocusListeners();
        switchEasySettings(true);
    }

    private ArrayList<String> periodOptions = new ArrayList<>();
    private ArrayList<ArrayList<String>> periodSubOptions = new ArrayList<>();
    private OptionsPickerView periodPicker;
    /**
     * An index of 0 means unlimited, and indices 1 to 36 equal the month count. The picker
     * listener and setInvestPeriodRang both write these fields, and the save call reads them.
     */
    private int maxPeriodIndex, minPeriodIndex;

    private void initPeriodPicker() {
        periodPicker = new OptionsPickerView(getActivity(), Gravity.BOTTOM);
        // This builds 37 first-column entries, each paired with an identical 37-entry second
        // column. Any minimum can therefore be paired with any maximum, and min greater than max
        // is rejected later in validateInput.
        for (int i = 0; i < 37; i++) {
            if (i == 0) {
                periodOptions.add("不限");
            } else {
                periodOptions.add(i + "个月");
            }
            ArrayList<String> vals = new ArrayList<>();
            vals.add("不限");
            for (int k = 1; k < 37; k++) {
                vals.add(k + "个月");
            }
            periodSubOptions.add(vals);
        }
        periodPicker.setPicker(periodOptions, periodSubOptions, true, 100001);
        periodPicker.setCyclic(false);
        // The first column is the minimum and the second is the maximum. For example, options1=3
        // and option2=12 set the text to "3个月 - 12个月", with minPeriodIndex=3 and
        // maxPeriodIndex=12.
        periodPicker.setOnoptionsSelectListener((options1, option2, options3) -> {
            periodRangeView.setText(periodOptions.get(options1) + " - " + periodSubOptions.get(options1).get(option2));
            minPeriodIndex = options1;
            maxPeriodIndex = option2;
        });
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // The max rate comes straight from the presenter. The loading dialog is shown before the
        // setup request so the fields aren't edited while they are being filled.
        showMaxRate(((IAutoTenderContract.AutoTenderPresenter) getPresenter()).getMaxRate());
        showLoadingDialog(null);
        ((IAutoTenderContract.AutoTenderPresenter) getPresenter()).getAutoTender();
    }

    /**
     * Both listeners clamp their field only when it loses focus. onClick clears focus on both
     * inputs first, so these run before any click reads the amounts.
     */
    private void initAmountFocusListeners() {
        minAmountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) return;
                double minAmount = parseAmount(minAmountInput);
                // An empty or non-integer entry parses to 0 and is raised to minLimitAmount. For
                // example, with a limit of 100, a typed 50 becomes "100". A minimum above the cap
                // forces both fields to 1,000,000.
                if (minAmount < minLimitAmount) {
                    minAmountInput.setText(CommonUtils.formatTrimmedDecimal(minLimitAmount));
                } else if (minAmount > maxTenderLimit) {
                    minAmountInput.setText(maxTenderLimit + "");
                    maxAmountInput.setText(maxTenderLimit + "");
                }
            }
        });
        maxAmountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) return;
                double maxAmount = parseAmount(maxAmountInput);
                double minAmount = parseAmount(minAmountInput);
                // A maximum of 0 or one above the cap becomes an empty field with the unlimited
                // hint, because 0 means no maximum. A maximum below the minimum is raised to it,
                // so min 500 and max 300 gives "500".
                if (maxAmount == 0 || maxAmount > maxTenderLimit) {
                    maxAmountInput.setText("");
                    maxAmountInput.setHint("不限");
                } else if (maxAmount < minAmount) {
                    maxAmountInput.setText(CommonUtils.formatTrimmedDecimal(minAmount));
                }
            }
        });
    }

    private void showMaxRate(float maxRate) {
        String maxRateText = maxRate + "%";
        // The text is the rate followed by "%", so 12.5f gives "12.5%". The last two arguments
        // bound only the trailing percent sign.
        SpannableStringBuilder builder = DisplayUtils.getSpannableText(mContext, maxRateText, 0, 18, maxRateText.length() - 1, maxRateText.length());
        maxRateView.setText(builder);
    }


    @Override
    public void setInvestPeriodRang(int minIndex, int maxIndex) {
        maxPeriodIndex = maxIndex;
        minPeriodIndex = minIndex;
        String text;
        if (minIndex == 0) {
            text = "不限 - ";
        } else {
            text = minIndex + "个月 - ";
        }
        if (maxIndex == 0) {
            text += "不限";
        } else {
            text += maxIndex + "个月";
        }
        periodRangeView.setText(text);
    }

    @Override
    public void setTenderAmountArea(int minAmount, int maxAmount) {
        minAmountInput.setText(minAmount + "");
        if (maxAmount == 0) {
            maxAmountInput.setText("");
            maxAmountInput.setHint("不限");
        } else {
            maxAmountInput.setText(maxAmount + "");
        }
    }

    @Override
    public void enableDetailSetting() {
        modifySettingsView.setEnabled(true);
    }

    @Override
    public void saveMinLimitAmount(int minLimitAmount) {
        this.minLimitAmount = minLimitAmount;
    }

    @Override
    public void setRedPacketEnable(boolean enable) {
        redPacketSwitch.setChecked(enable, false);
        // The status text is what read-only mode shows in place of the switch: "开启" when on, "关闭"
        // when off.
        redPacketStatusView.setText(enable ? "开启" : "关闭");
    }

    @Override
    public void setAutoTenderEnable(boolean enable, int currentRank, int numberOpened) {
        // When auto tender is on, the user's current rank is shown. When it is off, the label
        // instead shows how many users have turned it on.
        if (enable) {
            autoTenderSwitch.setChecked(true, false);
            rankView.setText(getString(R.string.current_auto_rank, currentRank));
        } else {
            autoTenderSwitch.setChecked(false, false);
            rankView.setText("已有" + numberOpened + "人开启");
        }


    }

    /**
     * Unlocks the editable fields and swaps the status text for the red packet switch. The switch
     * button is disabled so auto tender can't be toggled mid-edit.
     */
    private void showModifyMode() {
        modifySettingsView.setVisibility(View.GONE);
        cancelModifyView.setVisibility(View.VISIBLE);
        confirmModifyView.setVisibility(View.VISIBLE);
        rightArrowView.setVisibility(View.VISIBLE);


        periodRangeLabel.setEnabled(true);
        minTenderLabel.setEnabled(true);
        useRedPacketLabel.setEnabled(true);
        periodRangeView.setEnabled(true);
        minAmountInput.setEnabled(true);
        maxAmountInput.setEnabled(true);
        switchLayerButton.setEnabled(false);
        redPacketStatusView.setVisibility(View.GONE);
        redPacketSwitch.setVisibility(View.VISIBLE);
        // Entering edit mode always turns the red packet switch on, even if the saved setting was
        // off. The user can switch it back before confirming.
        if (!redPacketSwitch.isChecked()) {
            redPacketSwitch.setChecked(true);
        }

        startShowHintAnimation();
    }

    @Override
    public void switchEasySettings(boolean hideHintImmediately) {
        modifySettingsView.setVisibility(View.VISIBLE);
        cancelModifyView.setVisibility(View.GONE);
        confirmModifyView.setVisibility(View.GONE);
        rightArrowView.setVisibility(View.GONE);
        periodRangeLabel.setEnabled(false);
        minTenderLabel.setEnabled(false);
        useRedPacketLabel.setEnabled(false);
        periodRangeView.setEnabled(false);
        minAmountInput.setEnabled(false);
        maxAmountInput.setEnabled(false);
        switchLayerButton.setEnabled(true);
        redPacketStatusView.setVisibility(View.VISIBLE);
        redPacketSwitch.setVisibility(View.GONE);
        redPacketStatusView.setText(redPacketSwitch.isChecked() ? "开启" : "关闭");

        // True collapses the hints at once, as on first layout. False animates the collapse, as
        // after cancel.
        if (hideHintImmediately) {
            investAmountHint.setVisibility(View.GONE);
            redPacketHint.setVisibility(View.GONE);
        } else {
            startHideHintAnimation();
        }
    }

    @Override
    public void setupOpenAutoTenderResult(boolean isSuccessful, String message) {
        // If no dialog was ever built, there is nothing to update. On success the dialog is
        // dismissed; on failure it stays open and shows the message, so the user can retry.
        if (confirmDialog == null) return;
        if (isSuccessful) {
            confirmDialog.dismissDialog();
        } else {
            confirmDialog.setLoginHint(message);
        }
    }

    /**
     * Grows both hints from 0 to full height over 500 ms. They become visible at the start, with
     * the hint text refreshed from the current minLimitAmount, so the growth can be seen.
     */
    private void startShowHintAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(500);
        animator.addUpdateListener(createHintHeightUpdater());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                investAmountHint.setVisibility(View.VISIBLE);
                redPacketHint.setVisibility(View.VISIBLE);
                updateHintText();
                divider.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    /**
     * Shrinks the hints from full height to 0 over 500 ms. They are set to GONE and the divider is
     * restored only at the end, so the collapse stays visible.
     */
    private void startHideHintAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f);
        animator.setDuration(500);
        animator.addUpdateListener(createHintHeightUpdater());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                investAmountHint.setVisibility(View.GONE);
                redPacketHint.setVisibility(View.GONE);
                divider.setVisibility(View.VISIBLE);
            }
        });
        animator.start();
    }

    /**
     * The listener keeps the hints' LayoutParams objects and writes the stored full height times
     * the ratio. For example, a 120 px hint at ratio 0.5 gets a height of 60. Using the stored
     * height lets a show animation end at full size even after a hide left the params at 0.
     */
    private ValueAnimator.AnimatorUpdateListener createHintHeightUpdater() {
        return new ValueAnimator.AnimatorUpdateListener() {
            private ViewGroup.LayoutParams investHintParams = investAmountHint.getLayoutParams();
            private ViewGroup.LayoutParams redPacketHintParams = redPacketHint.getLayoutParams();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = (float) animation.getAnimatedValue();
                investHintParams.height = (int) (investAmountHintHeight * ratio);
                redPacketHintParams.height = (int) (redPacketHintHeight * ratio);
                investAmountHint.setLayoutParams(investHintParams);
                redPacketHint.setLayoutParams(redPacketHintParams);
            }
        };
    }


    /**
     * Hides the keyboard using the minimum field's window token. It then clears focus on both
     * inputs, which triggers their clamping listeners.
     */
    private void hideKeyboard() {
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(minAmountInput.getApplicationWindowToken(), 0);
        }
        minAmountInput.clearFocus();
        maxAmountInput.clearFocus();
    }

    private TextView modifySettingsView;
    private TextView cancelModifyView;
    private TextView confirmModifyView;
    private Button switchLayerButton;
    private TextView periodRangeLabel;
    private TextView minTenderLabel;
    private TextView useRedPacketLabel;
    private TextView redPacketStatusView;
    private TextView investAmountHint, redPacketHint;
    private SwitchButton redPacketSwitch;
    private View divider;

    private int minLimitAmount;

    /**
     * Returns 0 for empty text or for anything Integer.parseInt rejects, such as "12.5" or a value
     * beyond the int range. For the maximum field, 0 is read as unlimited.
     */
    private int parseAmount(EditText editText) {
        int amount = 0;
        String str = editText.getText().toString();
        if (!TextUtils.isEmpty(str)) {
            try {
                amount = Integer.parseInt(str);
            } catch (NumberFormatException e) {
                //ignore exception
            }
        }
        return amount;
    }

    private void updateHintText(){
        if(investAmountHint!=null){
            // The minimum shown here is minLimitAmount in grouped format, so it is only correct
            // after saveMinLimitAmount has run.
            investAmountHint.setText("最高投标金额设置为0(不限)，则余额全部投出\n最低和最高投标金额不可低于" + CommonUtils
                    .formatGroupedAmount(minLimitAmount) + "，不可高于100万");
        }
    }

    @Override
    public void onClick(View v) {
        // Clearing focus first makes the focus listeners clamp both amounts before any branch
        // below reads them.
        minAmountInput.clearFocus();
        maxAmountInput.clearFocus();
        switch (v.getId()) {
            case R.id.tv_operate_record:
                ActivityNavigator.openAutoTenderRecord(getActivity());
                return;
            case R.id.tv_PeriodRang:
                hideKeyboard();
                periodPicker.show();
                return;
            case R.id.tv_ModifySettings:
                showModifyMode();
                return;
            case R.id.tv_CannelModify:
                ((IAutoTenderContract.AutoTenderPresenter) getPresenter()).updateAutoTenderUI();
                switchEasySettings(false);
                return;
            case R.id.tv_ConfirmModify:
                // The dialog's confirm button shows loading and saves with the amounts, the period
                // indices and the password. The maximum period index is passed before the minimum,
                // in that order.
                if (validateInput()) {
                    confirmDialog = ConfirmOpenAutoTenderDlg.newInstance(periodRangeView.getText().toString(),
                            buildAmountRangeText(), redPacketSwitch.isChecked(), true, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showLoadingDialog(null);
                                    String password = confirmDialog.getPassword();
                                    ((IAutoTenderContract.AutoTenderPresenter) getPresenter())
                                            .saveAutoTenderConfig(parseAmount(minAmountInput), parseAmount
                                                    (maxAmountInput), maxPeriodIndex, minPeriodIndex, redPacketSwitch
                                                    .isChecked(), password);
                                }
                            });
                    confirmDialog.showAllowingStateLoss(getViewFragmentManager(), confirmDialog.getClass()
                            .getSimpleName());
                }
                return;
            case R.id.btn_SwitchLayer:
                // If auto tender is off, a password confirmation dialog turns it on. If it is on,
                // a two-button dialog asks first: the left button closes auto tender with an empty
                // password, and the right button only dismisses the dialog.
                if (!autoTenderSwitch.isChecked()) {//打开自动投标
                    confirmDialog = ConfirmOpenAutoTenderDlg.newInstance(periodRangeView.getText().toString(),
                            buildAmountRangeText(), redPacketSwitch.isChecked(), true, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String password = confirmDialog.getPassword();
                                    submitAutoTenderEnable(true, password);
                                }
                            });
                    confirmDialog.showAllowingStateLoss(getViewFragmentManager(), confirmDialog.getClass()
                            .getSimpleName());
                } else {//关闭自动投标

                    CustomDialog dialog = new CustomDialog();
                    dialog.setMessage("确认关闭自动投标吗，您的资金有可能会站岗哦～");
                    dialog.setLeftButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            submitAutoTenderEnable(false, "");
                        }
                    });
                    dialog.setLeftButtonText("立即关闭");
                    dialog.setRightButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setRightButtonText("再用用看");
                    FragmentManager fm = getChildFragmentManager();
                    String name = dialog.getClass().getSimpleName();
                    dialog.show(fm, name);
                    // The shown dialog is also reported to the GrowingIO analytics agent.
                    VdsAgent.showDialogFragment(dialog, fm, name);
                }
                return;
            default:
        }
    }

    /**
     * A loading dialog is shown before the enable or disable request is passed to the presenter
     * with the password.
     */
    private void submitAutoTenderEnable(boolean enable, String password) {
        showLoadingDialog(null);
        ((IAutoTenderContract.AutoTenderPresenter) getPresenter()).setAutoTenderEnable(enable, password);
    }

    private String buildAmountRangeText() {
        String amount1Text = minAmountInput.getText().toString();
        String amount2Text = maxAmountInput.getText().toString();

        // Empty fields are shown as unlimited in the dialog summary. For example, "500" and ""
        // give "500-不限".
        amount1Text = TextUtils.isEmpty(amount1Text) ? "不限" : amount1Text;
        amount2Text = TextUtils.isEmpty(amount2Text) ? "不限" : amount2Text;

        return amount1Text + "-" + amount2Text;
    }

    /**
     * The checks run in order, and the first failure shows a toast and returns false. With a limit
     * of 100, a minimum of 150 fails the multiple-of-100 check. A maximum of 0 passes both maximum
     * checks, since 0 means unlimited.
     */
    private boolean validateInput() {
        boolean isValid = false;
        double amount1 = parseAmount(minAmountInput);
        double amount2 = parseAmount(maxAmountInput);
        double minLimit = minLimitAmount;
        if (amount1 < minLimit) {
            showToast("最低投标金额不可小于" + minLimit);
        } else if (amount1 % 100 != 0) {
            showToast("最低投标金额应为100的整数倍");
        } else if (amount2 != 0 && amount1 > amount2) {
            showToast("最低投标金额不可大于最高投标金额");
        } else if (amount2 % 100 != 0) {
            showToast("最高投标金额应为100的整数倍");
        } else {
            // A maximum above the cap is cleared rather than rejected. parseAmount then reads the
            // empty field as 0, so the save sends unlimited.
            if (amount2 > maxTenderLimit) {
                maxAmountInput.setText("");
            }
            // An unlimited maximum period (index 0) accepts any minimum. A minimum of 12 with a
            // maximum of 6 is rejected.
            if (maxPeriodIndex != 0 && minPeriodIndex > maxPeriodIndex) {
                showToast("投标最低期限必须小于最高期限");
            } else {
                isValid = true;
            }
        }
        return isValid;
    }
}
