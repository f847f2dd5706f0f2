/*
 * Edits the minimum bid amount and the loan term range of an auto tender config passed in by the
 * calling screen, then saves it. The config must arrive as an intent extra, and initViews and the
 * date picker read and write that cfg directly, so loadConfig must run first. The loan term is
 * picked in a bottom popup with two NumberPickers, whose indexes are translated to and from
 * cfg.timeLimitMonthMin and timeLimitMonthMax. Saving sends cfg through dataRequest, and a
 * successful reply sets RESULT_OK, which the caller uses to reload.
 */
package com.telvovan.zalbelor.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.helper.CommonHelper;

public class AutoTenderSettings extends BaseActivity implements View.OnClickListener {

    //region view

    TextView loanTermView;

    EditText minAmountEdit;

    TextView rmbSignView;

    //endregion view

    //region property
    private String[] startItems;
    /**
     * Choices for the end of the range; the last one maps to a stored maximum of 0.
     */
    String[] endItems;

    private PopupWindow datePopup;
    NumberPicker startPicker;
    NumberPicker endPicker;

    private Handler handler;

    /**
     * Key under which the caller puts the config; AutoTender uses this constant.
     */
    public static String EXTRA_DATA = "input_data";

    AutoTender.AutoTenderCfg cfg;

    //endregion property

    //region override

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_tender_advanced_setttings);
        initHandler();
        // Must come before initViews, which reads cfg.
        loadConfig();
        initTitleBar();
        initViews();
    }

    //endregion override

    //region load fun

    private void loadConfig() {

        cfg = (AutoTender.AutoTenderCfg)getIntent().getSerializableExtra(EXTRA_DATA);

        // A missing extra stops the screen with an exception instead of rendering against a null
        // cfg.
        if(null==cfg){
            throw new IllegalArgumentException("input data is err!!!!");
        }
    }

    //endregion

    //region init fun

    private void initHandler(){
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dismissLoading();
                switch (msg.what){
                    // auto tender config saved
                    case 41:
                        showMessage("保存成功");
                        // Sets the result but keeps the screen open, so the caller reloads only
                        // after the user leaves; repeated saves just set it again.
                        setResult(RESULT_OK);
                        break;
                }
            }
        };
    }

    private void initTitleBar() {
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        ImageView backButton = (ImageView) findViewById(R.id.ibtn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so an open date popup is dismissed first.
                AutoTenderSettings.this.onBackPressed();
            }
        });
        titleView.setText(resources.getString(R.string.auto_tender));
        initStatusBar();
    }

    private void initViews() {
        loanTermView = (TextView) findViewById(R.id.tv_LoanTerm);

        minAmountEdit = (EditText) findViewById(R.id.et_MinAmountBid);
        rmbSignView = (TextView) findViewById(R.id.tv_RmbSign);


        minAmountEdit.setOnClickListener(this);
        loanTermView.setOnClickListener(this);
        String limitDataDesc = cfg.getLimitDataDesc(context);

        findViewById(R.id.tv_Rule).setOnClickListener(this);

        loanTermView.setText(limitDataDesc);

        findViewById(R.id.btn_SaveSettings).setOnClickListener(this);

        rmbSignView.setOnClickListener(this);

        initDatePicker();

        // Zero means no minimum, so the field stays empty and the currency sign hidden. Otherwise
        // the field shows the whole part, e.g. 2000.0 becomes "2000".
        if(0.0 != cfg.minAmount) {
            rmbSignView.setVisibility(View.VISIBLE);
            minAmountEdit.setText("" + (int)cfg.minAmount);
        }else
            rmbSignView.setVisibility(View.GONE);

        minAmountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus shows the sign and closes the date popup, so the keyboard and the
                // popup are not shown together.
                if (hasFocus) {
                    minAmountEdit.setHint("");
                    hideDatePopup();
                    rmbSignView.setVisibility(View.VISIBLE);
                } else {
                    String amountInString = minAmountEdit.getText().toString();
                    // Double.valueOf, as the save reads it, takes whole numbers of any length.
                    if (amountInString.length() == 0 || 0 == Double.valueOf(amountInString)) {
                        // Losing focus with empty text or any zero value such as "0" or "00"
                        // clears the field back to the unlimited hint.
                        minAmountEdit.setText("");
                        minAmountEdit.setHint("不限");
                        rmbSignView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void initDatePicker() {

        View layout = LayoutInflater.from(context).inflate(R.layout.component_date_selector, null);

        datePopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        datePopup.setOutsideTouchable(true);

        // Not focusable, so touches outside it still reach the activity, whose onTouchEvent hides
        // it.
        datePopup.setFocusable(false);

        startItems = resources.getStringArray(R.array.start_date_selector_items);
        endItems = resources.getStringArray(R.array.end_date_selector_items);

        startPicker = (NumberPicker) layout.findViewById(R.id.np_DateStart);
        endPicker = (NumberPicker) layout.findViewById(R.id.np_DateEnd);

        // Picker values are indexes into the string arrays, from 0 to length minus 1.
        startPicker.setDisplayedValues(startItems);
        startPicker.setMinValue(0);
        startPicker.setMaxValue(startItems.length - 1);

        endPicker.setDisplayedValues(endItems);
        endPicker.setMinValue(0);
        endPicker.setMaxValue(endItems.length - 1);

        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Start index minus one, which the clamp below compares against the end index. For
                // start index 5 and end index 2, start is 4 > 2: moving the start picker sets end
                // to 4, and moving the end picker sets start to 3. Start indexes 0 and 1 give
                // start ≤ 0 and are never clamped.
                int start = startPicker.getValue() - 1;
                int end = endPicker.getValue();

                if (0 < start && start > end) {
                    if (startPicker == picker)
                        endPicker.setValue(start);
                    else if (endPicker == picker)
                        startPicker.setValue(end + 1);
                }

                // The start index is stored as is. The end index is stored plus one, except the
                // last end item, which stores 0: with five end items, index 2 stores 3 and index 4
                // stores 0. showDatePopup reverses this.
                cfg.timeLimitMonthMin = startPicker.getValue();

                if(endItems.length - 1 == endPicker.getValue())
                    cfg.timeLimitMonthMax = 0;
                else
                    cfg.timeLimitMonthMax = endPicker.getValue() + 1;

                // The label is built from each picker's index into its own array.
                loanTermView.setText(formatRange(startPicker.getValue(), endPicker.getValue()));
            }
        };

        startPicker.setOnValueChangedListener(listener);
        endPicker.setOnValueChangedListener(listener);
    }

    //endregion init field

    //region action fun

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method reports active, using the amount field's
        // window token.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(minAmountEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void showDatePopup() {
        hideKeyboard();
        // Reverses the listener's mapping: a max of 0 selects the last end item, and any other max
        // m selects index m - 1, e.g. 3 selects 2.
        startPicker.setValue(cfg.timeLimitMonthMin);
        if(0 == cfg.timeLimitMonthMax)
            endPicker.setValue(endItems.length - 1);
        else
            endPicker.setValue(cfg.timeLimitMonthMax - 1);
        datePopup.setAnimationStyle(R.style.PopupKeyBoardAnimation);
        datePopup.showAtLocation(loanTermView, Gravity.BOTTOM, 0, 0);
        // The background dims to 0.8 while the popup is open; hideDatePopup restores 1.0.
        CommonHelper.setBackgroundAlpha(AutoTenderSettings.this, 0.8f);
    }

    final void hideDatePopup() {
        // Restores alpha only when the popup was showing, so extra calls change nothing.
        if (null != datePopup && datePopup.isShowing()) {
            datePopup.dismiss();
            CommonHelper.setBackgroundAlpha(AutoTenderSettings.this, 1.0f);
        }
    }

    final String formatRange(int start, int end) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(startItems[start]).append(" ~ ").append(endItems[end]);
        return buffer.toString();
    }
    //endregion

    //region override fun

    @Override
    public void onBackPressed() {
        hideDatePopup();
        super.onBackPressed();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity, not consumed by a view, close the popup.
        hideDatePopup();
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_LoanTerm:
                showDatePopup();
                break;
            case R.id.et_MinAmountBid:
                hideDatePopup();
                break;
            case R.id.btn_SaveSettings:
                hideDatePopup();
                // An empty field saves 0, meaning no minimum; otherwise the text is parsed as a
                // double. The date range is already in cfg from the picker listener.
                if(0 != minAmountEdit.getText().toString().length()){

                    cfg.minAmount = Double.valueOf(minAmountEdit.getText().toString());
                }else
                    cfg.minAmount=0;

                showLoading(null);
                // The save reply arrives as code 41 in the handler above, which sets the result.
                dataRequest.saveAutoTenderCfg(handler,cfg);
                break;
            case R.id.tv_Rule:
                CommonHelper.openWebPage(context, "http://mp.weixin.qq.com/s?__biz=MjM5ODA2NzU5Mg==&mid=215439834&idx=5&sn=b3adbee791429e57de6b8ec68e716d15&scene=0#rd");
                break;
        }
    }

    //endregion override fun
}
