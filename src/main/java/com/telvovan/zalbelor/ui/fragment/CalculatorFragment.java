/*
 * Shows a bottom-anchored dialog that estimates investment earnings from an amount, an annual rate
 * in percent and a duration, and recomputes on every edit. Text watchers on the three fields call
 * recalculate, which reads the fields and the shared wheel indices unitIndex and optionIndex to
 * choose one of four LoanCalculator methods. Tapping the repayment-type row or the unit label
 * slides up a panel that shows one of two WheelViews. Scrolling a wheel changes the live indices;
 * Submit copies them into the committed pair and the visible labels, and Cancel rolls them back.
 * Touching outside the focused EditText, or opening the wheel panel, hides the soft keyboard.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.bigkoo.pickerview.lib.WheelView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.utils.LoanCalculator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CalculatorFragment extends DialogFragment {
    private ImageView cancelIcon;
    private TextView expectedMoneyView;

    private EditText rateOfReturnEdit;
    private EditText durationEdit;
    private LinearLayout returnTypeLayout; // 回款方式布局，使用FindViewById实例化属性
    private EditText amountEdit;
    private TextView unitView;

    private WheelView typeWheel;
    private WheelView unitWheel;
    private LinearLayout wheelLayout;
    private Button cancelButton;
    private Button submitButton;

    private TextView contentHintView;

    private double amount = 0; // 金额统一记录为其数值，比如3000.0
    private double savedRate = 0;
    private double savedAmount = 0;

    private ArrayWheelAdapter typeAdapter;
    /**
     * Index 0 is months and index 1 is days; recalculate relies on these positions when it tests
     * unitIndex.
     */
    private String[] unitOptions = {"月", "天"};
    /**
     * Order matters: under months, optionIndex 0, 1 and 2 select the monthly-interest,
     * equal-installment and lump-sum calculators in recalculate. Index 0 is also the default text
     * that bindViews passes to showItem.
     */
    private String[] returnTypes = {"月还息到期还本", "等额本息", "一次性还本付息"};
    /**
     * The only entry under days, so with days selected the type wheel offers index 0 only.
     */
    private String[] dayOptions = {"一次性还本付息"};
    /**
     * Filled in setupWheels and keyed by the unit label strings, so
     * optionsByUnit.get(unitOptions[i]) returns the type list for unit i.
     */
    private Map<String, String[]> optionsByUnit;

    /**
     * unitIndex and optionIndex follow the wheels live as they scroll, even before Submit, and
     * recalculate reads them directly.
     */
    private int typeIndex = 0, unitIndex = 0, optionIndex = 0;
    /**
     * The last submitted selection; Cancel copies these back into unitIndex and optionIndex.
     */
    private int committedUnitIndex = 0, committedOptionIndex = 0;

    /**
     * The dialog's window, captured in onCreateView; the touch listener also reads it to find the
     * focused view.
     */
    private Window window;

    private Animation slideInAnimation; // 选择器上滑动画
    private Animation slideOutAnimation; // 选择器下滑动画

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        window = getDialog().getWindow();
        // Inflating against the dialog's content view gives the root correct layout params, but
        // the view is not attached here; the framework attaches the returned view.
        View v = inflater.inflate(R.layout.fragment_calculator,
                (ViewGroup) window.findViewById(android.R.id.content), false);

        // Installed on the root view so a touch that lands outside the focused EditText hides the
        // keyboard.
        setupTouchDismiss(v);

        // A transparent window background lets the layout's own background show instead of the
        // window's default one.
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Full width with the height wrapping the content; together with bottom gravity, this
        // places the dialog as a sheet along the bottom edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        window.getAttributes().windowAnimations = R.style.AppDialogAnimationStyle;
        window.getAttributes().gravity = Gravity.BOTTOM;

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    private void bindViews(View view) {
        // Each lookup takes its type from the field it is assigned to, so an id bound to the wrong
        // view type throws ClassCastException here.
        cancelIcon = findChildView(view, R.id.iv_Cancel);
        expectedMoneyView = findChildView(view, R.id.tv_ExpectedMoney);
        rateOfReturnEdit = findChildView(view, R.id.et_RateOfReturn);
        durationEdit = findChildView(view, R.id.et_ProjectDuration);
        returnTypeLayout = findChildView(view, R.id.ll_ReturnType);
        // Taken from inside the return-type row. showItem reassigns it from the same row, and
        // Submit writes the chosen type into it.
        contentHintView = (TextView) returnTypeLayout.findViewById(R.id.tv_ContentHint);
        moneyLayout = findChildView(view, R.id.ll_Money);
        amountEdit = findChildView(view, R.id.et_AmountOfMoney);
        typeWheel = findChildView(view, R.id.wv_Type);
        unitWheel = findChildView(view, R.id.wv_Unit);
        wheelLayout = findChildView(view, R.id.ll_WheelView);
        cancelButton = findChildView(view, R.id.btnCancel);
        submitButton = findChildView(view, R.id.btnSubmit);
        unitView = findChildView(view, R.id.tv_Unit);

        // Sets the row label and a default type equal to returnTypes[0], so the display matches
        // the initial indices of 0.
        showItem(returnTypeLayout, "回款方式", "月还息到期还本", BLACK_COLOR);

        // One shared listener serves all the clickable views and dispatches on view id.
        View.OnClickListener clickListener = createClickListener();
        returnTypeLayout.setOnClickListener(clickListener); // 是LinearLayout，为了监听其中View部分区域的点击
        cancelIcon.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        unitView.setOnClickListener(clickListener);

        // Only the rate field gets the watcher that limits digits; duration and amount recompute
        // on every change without any trimming.
        addDecimalWatcher(rateOfReturnEdit);
        // Posted so that the focus and keyboard requests run after the view is attached to the
        // window.
        rateOfReturnEdit.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    rateOfReturnEdit.requestFocus();
                    imm.showSoftInput(rateOfReturnEdit, 0);
                }
            }
        });

        addRecalcWatcher(durationEdit);
        addRecalcWatcher(amountEdit);
        setupAmountFocus(moneyLayout);

        setupWheels();
        slideInAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slide_in_from_bottom);
        slideOutAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slide_out_to_bottom);
    }

    private LinearLayout moneyLayout;

    private static final String BLACK_COLOR = "#333333";

    /**
     * Fills a label/value row. The label always gets the default gray, while the value view is
     * made visible and colored only when content is non-empty; empty content leaves it in its
     * layout state. colorCode goes through Color.parseColor, so "#333333" becomes an opaque dark
     * gray. This also repoints the contentHintView field to this row's value view, which the
     * Submit branch writes to.
     */
    private void showItem(LinearLayout itemView, String itemName, String content, String colorCode) {
        TextView itemNameView = (TextView) itemView.findViewById(R.id.tv_ItemName);
        contentHintView = (TextView) itemView.findViewById(R.id.tv_ContentHint);

        itemNameView.setTextColor(getActivity().getResources().getColor(R.color.textDefaultGrayColor2));
        itemNameView.setText(itemName);

        if (!TextUtils.isEmpty(content)) {
            contentHintView.setVisibility(View.VISIBLE);
            contentHintView.setText(content);
            contentHintView.setTextColor(Color.parseColor(colorCode));
        }
    }

    /**
     * Unchecked generic cast: the caller's target type decides T, so no cast is needed at the call
     * sites.
     */
    protected <T extends View> T findChildView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    /**
     * Example: choosing 天 on the unit wheel swaps the type list for the single entry in dayOptions
     * and resets the type wheel and optionIndex to 0. This keeps a stale month index such as 2
     * from carrying over to days.
     */
    private void setupWheels() {
        optionsByUnit = new HashMap<>();
        optionsByUnit.put(unitOptions[0], returnTypes);
        optionsByUnit.put(unitOptions[1], dayOptions);

        // Kept in a field because unit changes and Cancel refill this same adapter rather than
        // building a new one.
        typeAdapter = new ArrayWheelAdapter<>(new ArrayList<>(Arrays.asList(returnTypes)));
        unitWheel.setAdapter(new ArrayWheelAdapter<>(new ArrayList<>(Arrays.asList(unitOptions))));
        unitWheel.setCyclic(false);
        unitWheel.setCurrentItem(0);
        unitWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                unitIndex = index;
                // Here index is the unit position: index 0 yields the three month types and index
                // 1 yields the single day type.
                typeAdapter.setItems(new ArrayList<>
                        (Arrays.asList(optionsByUnit.get(unitOptions[index]))));
                // Resets both the wheel and optionIndex so the type index fits the length of the
                // new list.
                typeWheel.setCurrentItem(0);
                optionIndex = 0;
            }
        });

        typeWheel.setAdapter(typeAdapter);
        typeWheel.setCyclic(false);
        typeWheel.setCurrentItem(0);
        typeWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                optionIndex = index;
            }
        });
    }

    /**
     * 获得焦点时保存金额原始值
     */
    private void setupAmountFocus(View moneyLayout) {
        // Caches the field's numeric value whenever it gains focus, with empty text mapped to 0.
        // Text that Double.valueOf cannot parse, such as a lone ".", makes this call throw.
        amountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (TextUtils.isEmpty(amountEdit.getText().toString())) {
                        amount = 0;
                    } else {
                        amount = Double.valueOf(amountEdit.getText().toString());
                    }
                }
            }
        });
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Analytics hooks wrap the dispatch; the exit call after the switch pairs with
                // this enter call.
                VdsAgent.onClick(this, v);
                NBSEventTraceEngine.onClickEventEnter(v, this);
                switch (v.getId()) {
                    case R.id.iv_Cancel:
                        dismiss(); // 取消计算器
                        break;
                    case R.id.ll_ReturnType:
                        // Animate only when the panel is hidden, so tapping again while it is open
                        // just switches which wheel is shown.
                        if (wheelLayout.getVisibility() == View.INVISIBLE) {
                            wheelLayout.setVisibility(View.VISIBLE);
                            wheelLayout.startAnimation(slideInAnimation);
                        }
                        typeWheel.setVisibility(View.VISIBLE);
                        unitWheel.setVisibility(View.GONE);

                        // Both fields are asked because either may hold the keyboard; hideKeyboard
                        // skips a null token.
                        hideKeyboard(rateOfReturnEdit.getWindowToken()); // 隐藏可能存在的键盘
                        hideKeyboard(durationEdit.getWindowToken()); // 隐藏可能存在的键盘
                        break;
                    case R.id.tv_Unit:
                        if (wheelLayout.getVisibility() == View.INVISIBLE) {
                            wheelLayout.setVisibility(View.VISIBLE);
                            wheelLayout.startAnimation(slideInAnimation);
                        }
                        typeWheel.setVisibility(View.GONE);
                        unitWheel.setVisibility(View.VISIBLE);

                        hideKeyboard(rateOfReturnEdit.getWindowToken()); // 隐藏可能存在的键盘
                        hideKeyboard(durationEdit.getWindowToken()); // 隐藏可能存在的键盘
                        break;
                    case R.id.btnCancel:
                        wheelLayout.setVisibility(View.INVISIBLE);
                        wheelLayout.startAnimation(slideOutAnimation);
                        // First roll the live indices back to the last submit. Then rebuild the
                        // type list for that unit before positioning the wheels, because scrolling
                        // the unit wheel may have swapped the list.
                        unitIndex = committedUnitIndex;
                        optionIndex = committedOptionIndex;
                        typeAdapter.setItems(new ArrayList<>
                                (Arrays.asList(optionsByUnit.get(unitOptions[unitIndex]))));
                        unitWheel.setCurrentItem(unitIndex);
                        typeWheel.setCurrentItem(optionIndex);
                        break;
                    case R.id.btnSubmit:
                        wheelLayout.setVisibility(View.INVISIBLE);
                        wheelLayout.startAnimation(slideOutAnimation);

                        // The chosen unit and type are shown only on submit. Cancel restores the
                        // indices and wheels to the last submitted selection.
                        unitView.setText(unitOptions[unitIndex]);
                        contentHintView.setText(optionsByUnit.get(unitOptions[unitIndex])[optionIndex]);
                        committedUnitIndex = unitIndex;
                        committedOptionIndex = optionIndex;
                        // Runs after the commit, so the result reflects the submitted selection.
                        recalculate(); // 点击时重新计算
                        break;
                    default:
                        break;
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        };
    }

    /**
     * Limits the rate to at most two digits before the decimal point and two after, then
     * recalculates. Deleting from the Editable re-enters this watcher, which repeats until the
     * text fits. For example, pasting "1234" becomes "124" and then "12".
     */
    public void addDecimalWatcher(final EditText editText) {
        float textSize = editText.getTextSize();

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                int posDot = temp.indexOf(".");
                // This branch covers text with no dot or a dot at position 0, so any third
                // character is removed; ".55" also lands here and becomes ".5". A lone "." is
                // cleared.
                if (posDot <= 0) {
                    if (temp.length() <= 2) {
                        if (s.toString().equals(".")) {
                            s.clear();
                        }
                        recalculate(); // 重新计算
                    } else {
                        s.delete(2, 3);
                        recalculate(); // 重新计算
                    }
                } else {
                    // The digits after the dot number length - posDot - 1. For "5.123" that is 3,
                    // so the character at posDot + 3 (index 4) is removed, giving "5.12".
                    if (temp.length() - posDot - 1 > 2) {
                        s.delete(posDot + 3, posDot + 4);
                    }
                    recalculate(); // 重新计算
                }
            }
        });
    }

    /**
     * Used for duration and amount: any change, including clearing the field, triggers a
     * recalculation.
     */
    private void addRecalcWatcher(EditText editText) {
        float textSize = editText.getTextSize();

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                recalculate(); // 重新计算
            }
        });
    }

    /**
     * Reads all three fields afresh on each call rather than using cached values. A field that is
     * empty, ".", or zero shows "0.00"; otherwise the unit and option indices choose the
     * calculator. The rate is entered as a percent and divided by 100, so "8.5" becomes 0.085.
     * Duration goes through Integer.valueOf, so it must be whole digits.
     */
    private void recalculate() {
        // The checks short-circuit in the order amount, rate, duration, so a call shows at most
        // one zero-value toast.
        if (isInputEmpty(amountEdit) || isInputEmpty(rateOfReturnEdit) || isInputEmpty(durationEdit)) {
            expectedMoneyView.setText("0.00"); // 投资金额和年利率不能为空
            return;
        }

        // Stays ZERO when no branch matches the index pair, and is then shown as "0".
        BigDecimal result = BigDecimal.ZERO;
        if (unitIndex == 0 && optionIndex == 0) {
            result = LoanCalculator.calcMonthlyInterestEarnings(
                    BigDecimal.valueOf(Double.valueOf(amountEdit.getText().toString())),
                    BigDecimal.valueOf(Double.valueOf(rateOfReturnEdit.getText().toString()) / 100),
                    Integer.valueOf(durationEdit.getText().toString()));
        } else if (unitIndex == 0 && optionIndex == 1) {
            result = LoanCalculator.calcEqualInstallmentEarnings(
                    BigDecimal.valueOf(Double.valueOf(amountEdit.getText().toString())),
                    BigDecimal.valueOf(Double.valueOf(rateOfReturnEdit.getText().toString()) / 100),
                    Integer.valueOf(durationEdit.getText().toString()));
        } else if (unitIndex == 0 && optionIndex == 2) {
        result = LoanCalculator.calcLumpSumEarnings(
                BigDecimal.valueOf(Double.valueOf(amountEdit.getText().toString())),
                BigDecimal.valueOf(Double.valueOf(rateOfReturnEdit.getText().toString()) / 100),
                Integer.valueOf(durationEdit.getText().toString()));
        } else if (unitIndex == 1 && optionIndex == 0) {
            result = LoanCalculator.calcDailyLumpSumEarnings(
                    BigDecimal.valueOf(Double.valueOf(amountEdit.getText().toString())),
                    BigDecimal.valueOf(Double.valueOf(rateOfReturnEdit.getText().toString()) / 100),
                    Integer.valueOf(durationEdit.getText().toString()));
        }
        // BigDecimal.toString prints whatever scale the calculator returned; no rounding happens
        // here.
        expectedMoneyView.setText(result.toString());
    }

    /**
     * Empty text or a lone "." counts as empty with no message. A value that parses to zero, such
     * as "0.0", also counts as empty and shows a toast built from the view's tag, so every field
     * checked here needs a tag. Any other text goes to Double.valueOf, which throws on non-numeric
     * input.
     */
    public boolean isInputEmpty(EditText editText) {
        boolean ret = false;

        if (TextUtils.isEmpty(editText.getText().toString()) || ".".equals(editText.getText().toString())) {
            ret = true;
        } else if (Double.valueOf(editText.getText().toString()) == 0) {
            Toast toast = Toast.makeText(getActivity(), editText.getTag().toString() + "不能为0", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
            ret = true;
        }

        return ret;
    }


    /**
     * 触摸EditText以外的地方隐藏键盘
     */
    private void setupTouchDismiss(View view) {

        //Set up touch listener for non-text box views to hide keyboard.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only the initial press is checked. Returning false leaves the event unconsumed,
                // so normal touch handling continues.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The focused view may be null or may not be an EditText; isOutsideEditText
                    // returns false in both cases, so nothing is hidden.
                    View editText = window.getCurrentFocus();
                    if (isOutsideEditText(editText, event)) {
                        hideKeyboard(editText.getWindowToken());
                    }
                }

                return false;
            }

        });
    }

    /**
     * 判断点击区域是否在EditText之外
     */
    private boolean isOutsideEditText(View editText, MotionEvent event) {
        // Compares the touch point, taken from the view that owns the listener, with the
        // EditText's rectangle from getLocationInWindow. Because the comparisons are strict, a
        // touch exactly on an edge counts as outside.
        final int[] leftTop = {0, 0};

        boolean ret = false; // 默认不隐藏键盘
        if (editText != null && editText instanceof EditText) {
            editText.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + editText.getHeight();
            int right = left + editText.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                ret = false;
            } else {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 隐藏键盘
     *
     * @param windowToken EditText的Token
     */
    private void hideKeyboard(IBinder windowToken) {
        // A null token, as from a view not attached to a window, is ignored.
        if (windowToken != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
