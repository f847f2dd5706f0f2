/*
 * Form for switching on auto-tender for one receivable date. The date and amount arrive as intent
 * extras, and the user enters an amount, picks a term range on a two-wheel picker and sets a
 * switch. The commit button stays disabled until both an amount and a range exist, and commit
 * checks the amount before opening a confirmation dialog. That dialog's button encrypts the
 * entered password and sends an AutoTenderDetailBean through the presenter, whose answer arrives
 * via onSettingSuccess or onSettingFail.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.IAutoTenderReceiveableSettingContract;
import com.telvovan.zalbelor.model.bean.AutoTenderDetailBean;
import com.telvovan.zalbelor.model.http.RetrofitUtils;
import com.telvovan.zalbelor.model.presenter.AutoTenderSettingPresenter;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.dialog.ConfirmOpenAutoTenderDlg;
import com.telvovan.zalbelor.ui.views.ClearableEditText;
import com.telvovan.zalbelor.ui.views.switchbutton.SwitchButton;

import java.util.ArrayList;

/**
 * @desc 设置自动投标
 **/

public class AutoTenderReceiveableSettingActivity extends AppBaseActivity implements View.OnClickListener, IAutoTenderReceiveableSettingContract.IAutoTenderReceivedSettingView {
    private TextView dateText;
    private TextView receivableAmountText;
    private ClearableEditText amountEditText;
    private TextView allText;
    private TextView sectionSelectText;
    private SwitchButton autoSwitch;
    private Button commitButton;

    private OptionsPickerView pickerView;
    private ArrayList<String> monthOptions = new ArrayList<>();
    private ArrayList<ArrayList<String>> monthSectionOptions = new ArrayList<>();

    private String receivableDate;
    private String receivableAmount;

    /**
     * Picker indexes saved by the select callback, where 0 stands for no limit; both stay 0 until
     * a range is picked.
     */
    private int selectedMinMonthIndex;
    private int selectedMaxMonthIndex;

    /**
     * Held so the presenter callbacks can dismiss it or show a failure hint; null until the first
     * commit passes the amount check.
     */
    private ConfirmOpenAutoTenderDlg confirmDialog = null;

    private boolean sectionSelected = false;

    @Override
    protected Object createPresenter() {
        return createSettingPresenter();
    }

    @Override
    protected void initVariables() {
        receivableDate = getIntent().getStringExtra("input_date");
        receivableAmount = getIntent().getStringExtra("input_amount");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_auto_tender_custom;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitleBar();

        dateText = (TextView) findViewById(com.renrun.aphone.app.R.id.tv_date);
        receivableAmountText = (TextView) findViewById(R.id.tv_receivable_amount);
        amountEditText = (ClearableEditText) findViewById(R.id.tv_set_amount);
        allText = (TextView) findViewById(R.id.tv_all);
        sectionSelectText = (TextView) findViewById(R.id.tv_section_select);
        autoSwitch = (SwitchButton) findViewById(R.id.sb_Switch);
        commitButton = (Button) findViewById(R.id.btn_commit);

        dateText.setText(receivableDate);
        receivableAmountText.setText(receivableAmount);
        // The switch starts on; its state goes to both the confirmation dialog and the request
        // bean.
        autoSwitch.setChecked(true);

        initPickerView();

        allText.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        sectionSelectText.setOnClickListener(this);

        // Starts disabled; the text listener below and the picker callback enable it only when the
        // range text is no longer the placeholder and the amount is not empty.
        commitButton.setEnabled(false);
        amountEditText.setListener(new ClearableEditText.TextChangedListener() {
            @Override
            public void AfterTextChanged(Editable s) {
                if (sectionSelectText.getText().toString().equals("请选择") || TextUtils.isEmpty(s)) {
                    commitButton.setEnabled(false);
                } else {
                    commitButton.setEnabled(true);
                }
            }
        });
    }

    private void initTitleBar() {
        TextView title = (TextView) findViewById(com.renrun.aphone.app.R.id.tv_TitleName);
        ImageView leftBack = (ImageView) findViewById(com.renrun.aphone.app.R.id.iv_Left);

        title.setText("设置自动投标");
        leftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });
    }

    private void initPickerView() {
        pickerView = new OptionsPickerView(this, Gravity.BOTTOM);

        // index 0 means no limit, then 1 to 36 months
        for (int i = 0; i < 37; i++) {
            if (i == 0) {
                monthOptions.add("不限");
            } else {
                monthOptions.add(i + "个月");
            }

            // Each first-wheel entry gets its own list with the same 37 entries, so the second
            // wheel offers the same choices whatever is picked first.
            ArrayList<String> sections = new ArrayList<>();
            sections.add("不限");
            for (int j = 1; j < 37; j++) {
                sections.add(j + "个月");
            }

            monthSectionOptions.add(sections);
        }

        pickerView.setPicker(monthOptions, monthSectionOptions, true,100001);
        pickerView.setCyclic(false);

        pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3) {
                // A range is rejected only when the second wheel has a limit smaller than the
                // first: 6 then 3 months fails with a toast and nothing is stored, while 6 then no
                // limit, or no limit then anything, passes.
                if (option2 != 0 && option1 > option2) {
                    showToast("最短期限不能大于最长期限");
                    return;
                }
                // Builds the range label; for example, first index 3 and second index 12 give "3个月
                // - 12个月".
                sectionSelectText.setText(monthOptions.get(option1) + " - " + monthSectionOptions.get(option1).get(option2));
                // The first wheel gives the minimum and the second wheel the maximum (the bean
                // takes selectedMinMonthIndex as its maximum and selectedMaxMonthIndex as its
                // minimum). Both are stored as indexes, with 0 meaning no limit, and a minimum
                // above a set maximum is rejected above.
                selectedMaxMonthIndex = option1;
                selectedMinMonthIndex = option2;

                sectionSelected = true;

                // The picker title depends on the first index only: up to 3 gives the first label,
                // 4 to 12 the middle one, and above 12 the last.
                if (option1 <= 3) {
                    pickerView.setTitle("极易成交");
                } else if (option1 > 12) {
                    pickerView.setTitle("不容易成交");
                } else {
                    pickerView.setTitle("容易成交");
                }

                // The label just set contains " - " and never equals the placeholder, so here only
                // the amount text decides.
                if (sectionSelectText.getText().toString().equals("请选择") || TextUtils.isEmpty(amountEditText.getText().toString())) {
                    commitButton.setEnabled(false);
                } else {
                    commitButton.setEnabled(true);
                }
            }
        });
    }

    private void hideKeyboard() {
        // Hides the soft keyboard and drops focus from the amount field, so the keyboard does not
        // cover the bottom picker.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(amountEditText.getApplicationWindowToken(), 0);
        }
        amountEditText.clearFocus();
    }

    /**
     * Protected factory used by createPresenter; getPresenter is cast to
     * AutoTenderReceiveableSettingPresenter in the dialog listener, so the returned type must
     * match.
     */
    protected IAutoTenderReceiveableSettingContract.AutoTenderReceiveableSettingPresenter createSettingPresenter() {
        return new AutoTenderSettingPresenter(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_section_select:
                hideKeyboard();
                pickerView.show();
                break;

            case R.id.tv_all:
                // Fills the field with the whole-number part of the receivable: "1234.56" floors
                // to 1234.0 and formats as "1234".
                if (!TextUtils.isEmpty(receivableAmount)) {
                    double amount = Math.floor(Double.valueOf(receivableAmount));
                    amountEditText.setText(String.format("%.0f", amount));
                }
                break;

            case R.id.btn_commit:
                // The button is enabled only with non-empty amount text, and receivableAmount must
                // parse as a number, or Double.valueOf throws.
                double enterAmount = Double.valueOf(amountEditText.getText().toString());
                double receivable = Math.floor(Double.valueOf(receivableAmount));

                // With a receivable of 1234.56 floored to 1234, 499 is refused, 800 goes straight
                // to confirmation, and 2000 is first rewritten to "1234". The field is rewritten
                // before showConfirmDialog because the dialog and the bean both read the amount
                // from it.
                if (enterAmount < 500) {
                    showToast("起购金额需大于500元");
                } else if (enterAmount > receivable) {
                    // cap the amount at the receivable amount
                    amountEditText.setText(String.format("%.0f", receivable));
                    showConfirmDialog();
                } else {
                    showConfirmDialog();
                }

                break;
        }
    }

    private void showConfirmDialog() {
        // The dialog gets the range label, the amount text and the switch state; its button
        // listener builds the request from the current field values and the saved indexes.
        confirmDialog = ConfirmOpenAutoTenderDlg.newInstance(sectionSelectText.getText().toString(), amountEditText.getText().toString(), autoSwitch.isChecked(), true,
                new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        showLoadingDialog(null);

                        // If encryption throws, the trace is printed, pswd keeps its initial value
                        // and the request is still sent.
                        String pswd = "";
                        try {
                            // The password typed into the dialog is encrypted with the value
                            // stored in AppPreferences.
                            pswd = RetrofitUtils.encryptByPublicKey(confirmDialog.getPassword(), AppPreferences.getInstance(mContext).getCryptValue());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ((IAutoTenderReceiveableSettingContract.AutoTenderReceiveableSettingPresenter) getPresenter())
                                .setAutoTender(new AutoTenderDetailBean(true, amountEditText.getText().toString(), "500",
                                receivableDate, selectedMinMonthIndex, selectedMaxMonthIndex, autoSwitch.isChecked(), pswd));
                    }
                });

        FragmentManager viewFragmentManager = getViewFragmentManager();
        String simpleName = confirmDialog.getClass().getSimpleName();
        confirmDialog.show(viewFragmentManager, simpleName);
        VdsAgent.showDialogFragment(confirmDialog, viewFragmentManager, simpleName);
    }

    @Override
    public void onSettingSuccess() {
        // Dismisses the confirmation, opens the detail screen for the same date and amount, then
        // finishes so this form is closed.
        if (confirmDialog != null) {
            confirmDialog.dismissDialog();
        }

        ActivityNavigator.openAutoTenderReceiveableDetail(this, receivableDate, receivableAmount);
        finish();
    }

    @Override
    public void onSettingFail(String hint) {
        if (confirmDialog != null) {
            // The failure hint is shown inside the confirmation dialog, which stays open; nothing
            // else changes.
            confirmDialog.setLoginHint(hint);
        }

    }
}
