/*
 * Shows the automatic tender ("lazy tender") settings and lets the user edit them, acting as the
 * ILazyTenderView for a LazyTenderPresenterImpl. When the fragment first becomes visible, it asks
 * the presenter for the config; the overridden view setters are the entry points that fill the
 * screen. One shared click listener routes every tap: modify enters edit mode, cancel asks the
 * presenter to update the UI and returns to read-only mode, and confirm validates the period range
 * before opening a password dialog that submits the settings. The switch button opens either that
 * dialog for enabling or a close confirmation. minPeriodIndex, maxPeriodIndex, isCreditProjectType
 * and confirmOpenDialog are shared between picker callbacks, dialog callbacks and presenter
 * callbacks.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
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
import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.contract.ILazyTenderContract;
import com.telvovan.zalbelor.model.presenter.LazyTenderPresenterImpl;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.dialog.ConfirmOpenLazyTenderDlg;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.telvovan.zalbelor.ui.dialog.SelectLazyTenderTypeDialog;
import com.telvovan.zalbelor.ui.views.switchbutton.SwitchButton;

import java.util.ArrayList;

public class LazyTenderFragment extends AppBaseFragment implements ILazyTenderContract.ILazyTenderView {

    /**
     * Holds the confirmation dialog that was opened last, from either the enable flow or the
     * modify flow. setupOpenLazyTenderResult acts on whichever dialog is stored here, and the
     * dialogs' confirm callbacks read the password from it at click time.
     */
    private ConfirmOpenLazyTenderDlg confirmOpenDialog;

    @Override
    protected Object createPresenter() {
        // Goes through newPresenter so that a subclass can supply a different presenter by
        // overriding that factory.
        return newPresenter();
    }

    /**
     * 创建Fragment的工厂方法
     */
    public static LazyTenderFragment newInstance() {

        return new LazyTenderFragment();
    }

    /**
     * 创建Presenter对应的工厂方法
     */
    protected ILazyTenderContract.LazyTenderPresenter newPresenter() {
        return new LazyTenderPresenterImpl(this);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_lazy_tender;
    }

    private static final int DEFAULT_SELECTED_PERIOD_OPTION = 100001;
    private static final String HINT_UNLIMITED = "不限";

    private TextView modifySettingsButton;
    private TextView cancelModifyButton;
    private TextView confirmModifyButton;
    private TextView minTenderLabel;
    private TextView periodRangeLabel;
    private TextView useRedPacketLabel;
    private TextView bidTypeLabel;
    private TextView periodRangeValue;
    private TextView rankText;
    private TextView maxRateText;
    private ImageView rightArrowIcon;
    private SwitchButton lazyTenderSwitch;
    private Button switchLayerButton;
    private TextView bidTypeDescText;
    private SwitchButton redPacketSwitch;
    private TextView useRedPacketStatus;
    private EditText minTenderAmountInput;
    private TextView remainderAmountHint;
    private TextView useRedPacketHint;
    private View dividerView;

    private int remainderHintHeight;
    private int useRedPacketHintHeight;

    private OptionsPickerView periodPicker;
    private int minPeriodIndex;
    /**
     * Upper bound for the minimum tender amount; when the input loses focus, any value above it is
     * cleared back to the unlimited hint.
     */
    private final int maxTenderAmount = 1000000;
    /**
     * Both period indexes also count months, because picker index i holds i months; 0 means
     * unlimited.
     */
    private int maxPeriodIndex;
    private boolean isCreditProjectType;

    private ArrayList<String> period = new ArrayList<>();
    /**
     * Second picker column: one list per first-column entry, and every list is identical, so the
     * second choice never depends on the first.
     */
    private ArrayList<ArrayList<String>> periodOption = new ArrayList<>();

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        minTenderAmountInput = findViewFromLayout(rootView, R.id.et_MinTenderAmount);
        modifySettingsButton = findViewFromLayout(rootView, R.id.tv_ModifySettings);
        cancelModifyButton = findViewFromLayout(rootView, R.id.tv_CannelModify);
        confirmModifyButton = findViewFromLayout(rootView, R.id.tv_ConfirmModify);
        rankText = findViewFromLayout(rootView, R.id.tv_Rank);
        rightArrowIcon = findViewFromLayout(rootView, R.id.iv_RightArrow1);
        periodRangeLabel = findViewFromLayout(rootView, R.id.tv_PeriodRangLabel);
        minTenderLabel = findViewFromLayout(rootView, R.id.tv_MinTenderLabel);
        useRedPacketLabel = findViewFromLayout(rootView, R.id.tv_UseRedPacketLabel);
        bidTypeLabel = findViewFromLayout(rootView, R.id.tv_BidType);
        periodRangeValue = findViewFromLayout(rootView, R.id.tv_PeriodRang);
        maxRateText = findViewFromLayout(rootView, R.id.tv_MaxRate);
        lazyTenderSwitch = findViewFromLayout(rootView, R.id.sb_Switch);
        switchLayerButton = findViewFromLayout(rootView, R.id.btn_SwitchLayer);
        bidTypeDescText = findViewFromLayout(rootView, R.id.tv_BidTypeDesc);
        redPacketSwitch = findViewFromLayout(rootView, R.id.sb_EnableRedPacket);
        useRedPacketStatus = findViewFromLayout(rootView, R.id.tv_UseRedPacketStatus);
        useRedPacketHint = findViewFromLayout(rootView, R.id.tv_UseRedPacketHint);
        remainderAmountHint = findViewFromLayout(rootView,R.id.tv_RemainderAmountHint);
        dividerView = findViewFromLayout(rootView,R.id.div_Divider1);

        // The full heights are captured before any animation changes them; they are the targets
        // that the height animations scale between 0 and full.
        remainderHintHeight = remainderAmountHint.getLayoutParams().height;
        useRedPacketHintHeight = useRedPacketHint.getLayoutParams().height;

        TextView operateRecord = findViewFromLayout(rootView, R.id.tv_operate_record);

        View.OnClickListener listener = createClickListener();
        periodRangeValue.setOnClickListener(listener);
        modifySettingsButton.setOnClickListener(listener);
        confirmModifyButton.setOnClickListener(listener);
        cancelModifyButton.setOnClickListener(listener);
        bidTypeDescText.setOnClickListener(listener);
        switchLayerButton.setOnClickListener(listener);
        operateRecord.setOnClickListener(listener);

        // The picker must exist before its anchor view can be tapped. The screen then starts in
        // read-only mode with the hints hidden instantly (no animation) and with only the default
        // project types shown.
        initPeriodPicker();

        setupAmountFocusListener();

        switchEasySettings(true);
        setProjectType(false);
    }

    private void initPeriodPicker() {
        periodPicker = new OptionsPickerView<String>(getActivity(), Gravity.BOTTOM);
        // Builds 37 entries: index 0 is unlimited and 1 to 36 are month counts. Each pass also
        // appends a complete second-column list for that entry.
        for (int i = 0; i < 37; i++) {
            if (i == 0) {
                period.add(HINT_UNLIMITED);
            } else {
                period.add(i + "个月");
            }

            ArrayList<String> options = new ArrayList<>();
            options.add(HINT_UNLIMITED);
            for (int x = 1; x < 37; x++) {
                options.add(x + "个月");
            }
            periodOption.add(options);
        }
        periodPicker.setPicker(period, periodOption, true, DEFAULT_SELECTED_PERIOD_OPTION);
        periodPicker.setCyclic(false);

        periodPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                periodRangeValue.setText(period.get(options1)+" - "+periodOption.get(options1).get(option2));
                // The indexes are stored as month counts because index equals months. For example,
                // options1=3 and option2=12 show "3个月 - 12个月" and set min 3, max 12.
                minPeriodIndex = options1;
                maxPeriodIndex = option2;
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // The loading dialog goes up before the config request.
        showLoadingDialog(null);
        ((ILazyTenderContract.LazyTenderPresenter) getPresenter()).getLazyTenderConfig();
    }

    private void setupAmountFocusListener(){
        minTenderAmountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The amount is checked only when focus is lost. Empty or unparsable text yields 0
                // and is left as typed. Values above 1000000 or below 0 are cleared, so "2000000"
                // becomes empty with the 不限 hint.
                if(!hasFocus){
                    double amount = getMinTenderAmount();
                    if(amount>maxTenderAmount||amount<0){
                        minTenderAmountInput.setText("");
                        minTenderAmountInput.setHint(HINT_UNLIMITED);
                    }
                }
            }
        });
    }

    @Override
    public void setupMaxRate(String minRate, String maxRate) {
        // Clears first because the rest of the method only appends. Each size span covers its
        // whole string, so the max part uses length()+1 to include the leading dash. For example,
        // minRate "8" and maxRate "12" give "8%-12%".
        maxRateText.setText("");

        maxRateText.append(DisplayUtils.buildSizeSpan(mContext, minRate, 0, 24, 0, minRate.length()));
        maxRateText.append("%");

        maxRateText.append(DisplayUtils.buildSizeSpan(mContext, "-" + maxRate, 0, 24, 0, maxRate.length() + 1));
        maxRateText.append("%");
    }

    @Override
    public void setupOpenLazyTenderResult(boolean result, String message) {
        // The result is dropped when no confirmation dialog has been opened. On success the dialog
        // closes; on failure the message is shown inside it so the user can retry.
        if(confirmOpenDialog!=null){
            if (result) {
                confirmOpenDialog.dismissDialog();
            } else {
                confirmOpenDialog.showLoginHint(message);
            }
        }
    }

    @Override
    public void setInvestPeriodRang(int startMonth, int endMonth) {
        // Month counts are stored directly as picker indexes, which keeps them consistent with
        // selections made in the picker. For example, (0, 12) shows "不限 - 12个月".
        this.maxPeriodIndex = endMonth;
        this.minPeriodIndex = startMonth;

        String periodRangText = (startMonth == 0 ? HINT_UNLIMITED:startMonth+"个月") +" - "+(endMonth == 0 ? HINT_UNLIMITED:endMonth+"个月");
        periodRangeValue.setText(periodRangText);
    }

    @Override
    public void setMinTenderAmount(int amount) {
        minTenderAmountInput.setText(String.valueOf(amount));
    }

    @Override
    public void enableDetailSetting() {
        modifySettingsButton.setEnabled(true);
    }

    @Override
    public void setRedPacketEnable(boolean enable) {
        redPacketSwitch.setChecked(enable, false);
        // The read-only status text mirrors the switch so that both stay in step whichever one is
        // visible.
        useRedPacketStatus.setText(enable ? "开启" : "关闭");
    }

    @Override
    public void setLazyTenderEnable(boolean enable) {
        lazyTenderSwitch.setChecked(enable, false);
    }

    @Override
    public void setOpenNumber(int number) {
        rankText.setText("当前开启人数" + number + "人");
    }

    @Override
    public void setProjectType(boolean creditProject) {
        // The flag is kept for the confirm submission and as the initial state of the type
        // selection dialog. The credit type is appended to the text only when the flag is true.
        isCreditProjectType = creditProject;
        bidTypeDescText.setText("优选智投、散标"+(isCreditProjectType?"、信用标":""));
    }

    /**
     * 切换为编辑模式下
     */
    private void enterEditMode() {
        // The switch button is disabled while editing, and the red-packet switch replaces its
        // status text. The hint views are animated open.
        modifySettingsButton.setVisibility(View.GONE);
        cancelModifyButton.setVisibility(View.VISIBLE);
        confirmModifyButton.setVisibility(View.VISIBLE);
        rightArrowIcon.setVisibility(View.VISIBLE);
        periodRangeLabel.setEnabled(true);
        minTenderLabel.setEnabled(true);
        periodRangeValue.setEnabled(true);
        minTenderAmountInput.setEnabled(true);
        useRedPacketLabel.setEnabled(true);
        bidTypeLabel.setEnabled(true);
        bidTypeDescText.setEnabled(true);
        switchLayerButton.setEnabled(false);
        useRedPacketStatus.setVisibility(View.GONE);
        redPacketSwitch.setVisibility(View.VISIBLE);
        showRemainderHint();
    }

    @Override
    public void switchEasySettings(boolean canceled) {
        // Undoes every change made by enterEditMode. The status text is re-derived from the switch
        // so that a toggle made during editing shows up. With canceled true the hints are hidden
        // at once and the divider is not touched; otherwise they shrink through the animation.
        modifySettingsButton.setVisibility(View.VISIBLE);
        cancelModifyButton.setVisibility(View.GONE);
        confirmModifyButton.setVisibility(View.GONE);
        rightArrowIcon.setVisibility(View.GONE);
        periodRangeLabel.setEnabled(false);
        minTenderLabel.setEnabled(false);
        periodRangeValue.setEnabled(false);
        bidTypeDescText.setEnabled(false);
        minTenderAmountInput.setEnabled(false);
        useRedPacketLabel.setEnabled(false);
        bidTypeLabel.setEnabled(false);
        switchLayerButton.setEnabled(true);
        useRedPacketStatus.setVisibility(View.VISIBLE);
        redPacketSwitch.setVisibility(View.GONE);
        useRedPacketStatus.setText(redPacketSwitch.isChecked() ? "开启" : "关闭");
        if (canceled) {
            remainderAmountHint.setVisibility(View.GONE);
            useRedPacketHint.setVisibility(View.GONE);
        } else {
            hideRemainderHint();
        }
    }

    private void hideKeyboard() {
        // Hiding the keyboard keeps it from covering the picker. Clearing focus also triggers the
        // focus-out amount check.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(minTenderAmountInput.getApplicationWindowToken(), 0);
        }
        minTenderAmountInput.clearFocus();
    }

    /**
     * Returns 0 for empty or unparsable text, so callers cannot tell "0" apart from blank or
     * invalid input.
     */
    private int getMinTenderAmount() {
        String amount = minTenderAmountInput.getText().toString();
        int tenderAmount = 0;
        if (!TextUtils.isEmpty(amount)) {
            try {
                tenderAmount = Integer.parseInt(amount);
            } catch (NumberFormatException ignore) {
            }
        }
        return tenderAmount;
    }

    private void hideRemainderHint() {
        // Shrinks the hints from full height to 0 over 500 ms. They become GONE and the divider
        // reappears only at the end, so the shrink stays visible. The heights stay at 0
        // afterwards, which is where showRemainderHint starts.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0f);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(createHeightUpdater());
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                remainderAmountHint.setVisibility(View.GONE);
                useRedPacketHint.setVisibility(View.GONE);
                dividerView.setVisibility(View.VISIBLE);
            }
        });
        valueAnimator.start();
    }

    private void showRemainderHint() {
        // Visibility is set at the start so that the growth from height 0 can be seen, and the
        // divider is hidden for the whole expansion.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(createHeightUpdater());
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                remainderAmountHint.setVisibility(View.VISIBLE);
                useRedPacketHint.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.GONE);
            }
        });
        valueAnimator.start();
    }

    /**
     * 创建按动画进度缩放提示高度的监听
     */
    private ValueAnimator.AnimatorUpdateListener createHeightUpdater() {
        // Each animator gets a new listener with its own cached params. The height is the full
        // height times the animated fraction, so a 120 px hint at 0.5 is set to 60 px.
        return new ValueAnimator.AnimatorUpdateListener() {
            //缓存LayoutParams，避免每次更新时重复获取
            private ViewGroup.LayoutParams remainderParams = remainderAmountHint.getLayoutParams();
            private ViewGroup.LayoutParams hintParams = useRedPacketHint.getLayoutParams();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (float) animation.getAnimatedValue();
                remainderParams.height = (int) (remainderHintHeight * currentValue);
                hintParams.height = (int) (useRedPacketHintHeight * currentValue);
                remainderAmountHint.setLayoutParams(remainderParams);
                useRedPacketHint.setLayoutParams(hintParams);
            }
        };
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus first runs the focus-out amount check before any branch reads the
                // amount.
                minTenderAmountInput.clearFocus();
                switch (v.getId()) {
                    case R.id.tv_ModifySettings:
                        enterEditMode();
                        break;
                    case R.id.tv_CannelModify:
                        ((ILazyTenderContract.LazyTenderPresenter) getPresenter()).updateLazyTenderUI();
                        switchEasySettings(false);
                        break;
                    case R.id.btn_SwitchLayer:
                        // The switch's current state picks the flow: when it is off, enabling
                        // needs a password confirmation; when it is on, a plain close confirmation
                        // is shown.
                        boolean enable = lazyTenderSwitch.isChecked();
                        if (!enable) {
                            // The dialog summarises the current settings. Its confirm callback
                            // reads the password at click time, and the outcome comes back through
                            // setupOpenLazyTenderResult.
                            confirmOpenDialog = ConfirmOpenLazyTenderDlg.newInstance(periodRangeValue.getText().toString(), getMinTenderAmountText(), bidTypeDescText.getText().toString(), redPacketSwitch.isChecked(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showLoadingDialog(null);
                                    String password = confirmOpenDialog.getPassword();
                                    ((ILazyTenderContract.LazyTenderPresenter) getPresenter()).setLazyTenderEnable(true, password);
                                }
                            });

                            confirmOpenDialog.show(getViewFragmentManager(), confirmOpenDialog.getClass().getSimpleName());
                        } else {
                            // Closing needs no password, so an empty string is passed. The right
                            // button only dismisses the dialog.
                            final CustomDialog dialog = new CustomDialog();
                            dialog.setMessage("确认关闭懒人投标吗，您的资金有可能会站岗哦～");
                            dialog.setLeftButtonListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    showLoadingDialog(null);
                                    ((ILazyTenderContract.LazyTenderPresenter) getPresenter()).setLazyTenderEnable(false, "");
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
                            dialog.show(getChildFragmentManager(), dialog.getClass().getSimpleName());
                        }
                        break;
                    case R.id.tv_ConfirmModify:
                        // The period range must pass before the dialog opens. The submitted amount
                        // and period indexes are read when the confirm button is clicked, not when
                        // the dialog is built. Note that maxPeriodIndex is passed before
                        // minPeriodIndex.
                        if (validatePeriod()) {
                            confirmOpenDialog = ConfirmOpenLazyTenderDlg.newInstance(periodRangeValue.getText().toString(), getMinTenderAmountText(), bidTypeDescText.getText().toString(), redPacketSwitch.isChecked(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showLoadingDialog(null);
                                    String password = confirmOpenDialog.getPassword();
                                    ((ILazyTenderContract.LazyTenderPresenter) getPresenter()).setLazyTenderConfig(redPacketSwitch.isChecked(),
                                            maxPeriodIndex, minPeriodIndex, getMinTenderAmount(), isCreditProjectType, password);
                                }
                            });
                            confirmOpenDialog.show(getViewFragmentManager(), confirmOpenDialog.getClass().getSimpleName());
                        }
                        break;
                    case R.id.tv_PeriodRang:
                        hideKeyboard();

                        periodPicker.show();
                        break;
                    case R.id.tv_BidTypeDesc:
                        showProjectTypeDialog();
                        break;
                    case R.id.tv_operate_record:
                        ActivityNavigator.openAutoTenderRecord(getActivity());
                        break;
                }
            }
        };
    }

    /**
     * Blank or invalid input appears as "0" in the confirmation summary.
     */
    private String getMinTenderAmountText() {
        return getMinTenderAmount() + "";
    }

    private boolean validatePeriod() {
        boolean validate = true;

        // A max of 0 means unlimited, so any min passes. Otherwise min must not exceed max: min 12
        // with max 6 fails with a toast, min 6 with max 6 passes, and min 24 with max 0 passes.
        if(maxPeriodIndex != 0) {
            if(minPeriodIndex>maxPeriodIndex) {
                showToast("投标最低期限必须小于最高期限");
                validate = false;
                return validate;
            }
        }

        return validate;
    }

    private void showProjectTypeDialog() {
        // The dialog opens with the current credit flag, and only the creditPacket result is
        // applied; the other two selections are ignored.
        DialogFragment dialog = SelectLazyTenderTypeDialog.newInstance(isCreditProjectType, new SelectLazyTenderTypeDialog.OnFinishSelect() {
            @Override
            public void onSelected(boolean assetPacket, boolean normalBid, boolean creditPacket) {
                setProjectType(creditPacket);
            }
        });
        dialog.show(getViewFragmentManager(), dialog.getClass().getSimpleName());
    }
}
