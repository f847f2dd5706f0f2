/*
 * Bottom-anchored dialog that estimates the return on an investment from four inputs: an amount,
 * an annual rate in percent, a duration, and two choices made on wheel pickers, namely the
 * duration unit (month or day) and the repayment type. Text watchers on the three fields call
 * recalculate on every edit, which passes the values to ComputeUtil and shows the result with one
 * decimal. Wheel choices are kept twice. unitIndex and typeIndex follow the wheels as they turn,
 * while the committed pair changes only on Submit and is restored on Cancel. Touching outside the
 * focused field hides the soft keyboard.
 */
package com.telvovan.zalbelor.ui.dialog;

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

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.utils.ComputeUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CalculatorFragment extends DialogFragment {

    private double amount = 0d;
    private double expectedIncome = 0d;
    private double totalRepayment = 0d;

    private ImageView cancelImage;
    private TextView expectedMoneyView;
    private EditText rateEdit;
    private EditText durationEdit;
    private LinearLayout returnTypeLayout;
    private TextView contentHint;
    private LinearLayout moneyLayout;
    private EditText amountEdit;
    private WheelView typeWheel;
    private WheelView unitWheel;
    private LinearLayout wheelLayout;
    private Button cancelButton;
    private Button submitButton;
    private Window window;
    private TextView unitView;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    /**
     * Maps each unit name to the repayment types allowed with it: month offers all three, day only
     * the single one-time type, so the type wheel's items depend on the chosen unit.
     */
    private Map<String, String[]> itemsByUnit;
    private String[] unitNames = new String[]{"月", "天"};
    private String[] repaymentTypes = new String[]{"月还息到期还本", "等额本息", "一次性还本付息"};
    private String[] singleRepaymentTypes=new String[]{"一次性还本付息"};
    private ArrayWheelAdapter returnTypeAdapter;
    private int lastIndex = 0;
    /**
     * Current wheel positions. recalculate reads these, not the committed ones, so an edit made
     * while the picker is open uses the uncommitted choice.
     */
    private int unitIndex = 0;
    private int typeIndex = 0;
    /**
     * The selection last confirmed with Submit; Cancel copies these back into unitIndex and
     * typeIndex.
     */
    private int committedUnitIndex = 0;
    private int committedTypeIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        window = getDialog().getWindow();
        // The dialog's content view is passed only to build layout params; the inflated view is
        // not attached here but returned for the dialog to install.
        View rootView = inflater.inflate(R.layout.fragment_calculator, (ViewGroup) window.findViewById(android.R.id.content), false);
        setupTouchToHideKeyboard(rootView);
        // A transparent background, full width and bottom gravity make the dialog sit as a panel
        // along the screen's bottom edge.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.getAttributes().windowAnimations = R.style.AppDialogAnimationStyle;
        window.getAttributes().gravity = Gravity.BOTTOM;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View rootView) {
        cancelImage = findView(rootView, R.id.iv_Cancel);
        expectedMoneyView = findView(rootView, R.id.tv_ExpectedMoney);
        rateEdit = findView(rootView, R.id.et_RateOfReturn);
        durationEdit = findView(rootView, R.id.et_ProjectDuration);
        returnTypeLayout = findView(rootView, R.id.ll_ReturnType);
        // bindItemRow reassigns contentHint from the same row, and the Submit handler later writes
        // the chosen type into that view.
        contentHint = returnTypeLayout.findViewById(R.id.tv_ContentHint);
        moneyLayout = findView(rootView, R.id.ll_Money);
        amountEdit = findView(rootView, R.id.et_AmountOfMoney);
        typeWheel = findView(rootView, R.id.wv_Type);
        unitWheel = findView(rootView, R.id.wv_Unit);
        wheelLayout = findView(rootView, R.id.ll_WheelView);
        cancelButton = findView(rootView, R.id.btnCancel);
        submitButton = findView(rootView, R.id.btnSubmit);
        unitView = findView(rootView, R.id.tv_Unit);

        // Seeds the row with the first repayment type, matching the wheels' starting positions of
        // 0 and 0.
        bindItemRow(returnTypeLayout, "回款方式", "月还息到期还本", "#333333");

        // A single listener handles every clickable view here and dispatches on view id.
        final View.OnClickListener listener = createClickListener();
        returnTypeLayout.setOnClickListener(listener);
        cancelImage.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);
        submitButton.setOnClickListener(listener);
        unitView.setOnClickListener(listener);

        // 限制只能输入两位小数
        limitDecimalInput(rateEdit);
        // 打开Fragment后立即打开输入法
        rateEdit.post(new Runnable() {
            @Override
            public void run() {
                // This runs from a posted Runnable, so the focus request and keyboard call wait
                // until the view has been attached and laid out.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    rateEdit.requestFocus();
                    imm.showSoftInput(rateEdit, 0);
                }
            }
        });
        // Duration and amount only trigger recalculation; the rate field gets the decimal limiter
        // instead, whose watcher recalculates itself.
        addRecalculateWatcher(durationEdit);
        addRecalculateWatcher(amountEdit);

        setupAmountFocusListener(moneyLayout);

        initWheelViews();

        // Both animations are loaded once and reused each time the picker panel is shown or
        // hidden.
        slideInAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slide_in_from_bottom);
        slideOutAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slide_out_to_bottom);
    }

    /**
     * Sets the row label and, when a value is given, makes the hint visible with that text and
     * color; an empty value leaves the hint as the layout defines it.
     */
    private void bindItemRow(LinearLayout itemLayout, String name, String value, String valueColor) {
        TextView nameView = itemLayout.findViewById(R.id.tv_ItemName);
        contentHint = itemLayout.findViewById(R.id.tv_ContentHint);
        nameView.setTextColor(getActivity().getResources().getColor(R.color.textDefaultGrayColor2));
        nameView.setText(name);
        if (!TextUtils.isEmpty(value)) {
            contentHint.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(contentHint, View.VISIBLE);
            contentHint.setText(value);
            contentHint.setTextColor(Color.parseColor(valueColor));
        }
    }

    /**
     * The cast is unchecked: the caller's target type decides T, so a mismatched id and type
     * surface as a ClassCastException at the assignment.
     */
    protected <T extends View> T findView(View rootView, int id) {
        return (T) rootView.findViewById(id);
    }

    private void initWheelViews() {
        itemsByUnit = new HashMap<>();
        itemsByUnit.put(unitNames[0], repaymentTypes);
        itemsByUnit.put(unitNames[1], singleRepaymentTypes);

        // The type wheel's adapter is kept in a field so its items can be swapped when the unit
        // changes.
        returnTypeAdapter = new ArrayWheelAdapter(new ArrayList<>(Arrays.asList(repaymentTypes)));
        unitWheel.setAdapter(new ArrayWheelAdapter(new ArrayList<>(Arrays.asList(unitNames))));

        unitWheel.setCyclic(false);
        // 默认选中第一项
        unitWheel.setCurrentItem(0);

        unitWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // 更新第二个自定义选择器数据
                unitIndex = index;
                // Turning the unit wheel replaces the type list and resets the type to 0. For
                // example, picking day (index 1) loads the one-item list, so typeIndex 0 matches
                // the day branch in recalculate.
                returnTypeAdapter.setItems(new ArrayList<>(Arrays.asList(itemsByUnit.get(unitNames[index]))));
                typeWheel.setCurrentItem(0);
                typeIndex = 0;
            }
        });

        typeWheel.setAdapter(returnTypeAdapter);
        typeWheel.setCyclic(false);
        typeWheel.setCurrentItem(0);

        typeWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                typeIndex = index;
            }
        });
    }

    private void setupAmountFocusListener(View scrollView) {
        amountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            @Instrumented
            public void onFocusChange(View v, boolean hasFocus) {
                VdsAgent.onFocusChange(this, v, hasFocus);
                // The amount is read only when the field gains focus; empty text stores 0.
                if (hasFocus) {
                    if (TextUtils.isEmpty(amountEdit.getText().toString())) {
                        amount = 0d;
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
                VdsAgent.onClick(this, v);
                switch (v.getId()) {
                    case R.id.iv_Cancel:
                        dismiss();
                        break;
                    case R.id.ll_ReturnType:
                        // The slide-in runs only when the panel is INVISIBLE, the state Cancel and
                        // Submit leave it in. Switching between the two wheels while the panel is
                        // open therefore does not replay the animation.
                        if (wheelLayout.getVisibility() == View.INVISIBLE) {
                            wheelLayout.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(wheelLayout, View.VISIBLE);
                            wheelLayout.startAnimation(slideInAnimation);
                        }
                        typeWheel.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(typeWheel, View.VISIBLE);
                        unitWheel.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(unitWheel, View.GONE);
                        // Both text fields drop the keyboard so it does not cover the picker;
                        // hideKeyboard ignores a null token.
                        hideKeyboard(rateEdit.getWindowToken());
                        hideKeyboard(durationEdit.getWindowToken());
                        break;
                    case R.id.tv_Unit:
                        if (wheelLayout.getVisibility() == View.INVISIBLE) {
                            wheelLayout.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(wheelLayout, View.VISIBLE);
                            wheelLayout.startAnimation(slideInAnimation);
                        }
                        // The reverse of the return-type case: only the unit wheel is shown.
                        typeWheel.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(typeWheel, View.GONE);
                        unitWheel.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(unitWheel, View.VISIBLE);
                        hideKeyboard(rateEdit.getWindowToken());
                        hideKeyboard(durationEdit.getWindowToken());
                        break;
                    case R.id.btnCancel:
                        wheelLayout.setVisibility(View.INVISIBLE);
                        VdsAgent.onSetViewVisibility(wheelLayout, View.INVISIBLE);
                        wheelLayout.startAnimation(slideOutAnimation);
                        // Cancel discards the pending choice. The indices go back to the committed
                        // pair, the type list is rebuilt for that unit, and both wheels are moved
                        // back to match.
                        unitIndex = committedUnitIndex;
                        typeIndex = committedTypeIndex;
                        returnTypeAdapter.setItems(new ArrayList<>(Arrays.asList(itemsByUnit.get(unitNames[unitIndex]))));
                        unitWheel.setCurrentItem(unitIndex);
                        typeWheel.setCurrentItem(typeIndex);
                        break;
                    case R.id.btnSubmit:
                        wheelLayout.setVisibility(View.INVISIBLE);
                        VdsAgent.onSetViewVisibility(wheelLayout, View.INVISIBLE);
                        wheelLayout.startAnimation(slideOutAnimation);
                        // Submit commits the choice. For example, unit day with type 0 sets the
                        // unit label to the day name and the hint to the single one-time type,
                        // stores 1 and 0 as committed, then recomputes.
                        unitView.setText(unitNames[unitIndex]);
                        String type = itemsByUnit.get(unitNames[unitIndex])[typeIndex];
                        contentHint.setText(type);
                        committedUnitIndex = unitIndex;
                        committedTypeIndex = typeIndex;
                        recalculate();
                        break;
                }
            }
        };
    }

    /**
     * 限制输入两位小数
     * 兼容模式：判断是否包含”.”，如果不包含，则只能输入两位整数，如果包含，则不多于两位小数
     */
    public void limitDecimalInput(final EditText editText) {
        editText.getTextSize();
        // The watcher trims the text in place and recomputes after each change.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String telText = s.toString();
                int dotIndex = telText.indexOf(".");
                // Only a dot after the first character counts here; text that starts with a dot
                // goes to the else branch.
                if (dotIndex > 0) {
                    // 小数位超过两位时删除多余的一位
                    if (telText.length() - dotIndex - 1 > 2) {
                        // Removes the third decimal digit. For example, "12.345" has dotIndex 2
                        // and three decimals, so delete(5, 6) leaves "12.34". Editing the Editable
                        // runs this watcher again on the new text.
                        s.delete(dotIndex + 3, dotIndex + 4);
                    }
                    recalculate();
                } else {
                    //输入长度不足三个整数位不受限制
                    if (telText.length() <= 2) {
                        //只输入小数点时清除全部数据
                        if (s.toString().equals(".")) {
                            s.clear();
                        }
                        recalculate();
                    } else {
                        // Without a dot past the first character the text may hold at most two
                        // characters, so the third is removed: "123" becomes "12". A longer paste
                        // shrinks by one character per re-entry, "1234" to "124" to "12".
                        s.delete(2, 3);
                        recalculate();
                    }
                }
            }
        });
    }

    private void addRecalculateWatcher(EditText editText) {
        editText.getTextSize();
        // Recomputes after every change to the field's text.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                recalculate();
            }
        });
    }

    private void recalculate() {
        // Any empty or zero input shows 0.00 instead of computing. Text that is not a number, such
        // as "-", also counts as missing.
        if (isEmptyOrZero(amountEdit) || isEmptyOrZero(rateEdit) || isEmptyOrZero(durationEdit)) {
            expectedMoneyView.setText("0.00");
            return;
        }

        BigDecimal bigDecimal = BigDecimal.ZERO;
        bigDecimal.setScale(1, BigDecimal.ROUND_DOWN);
        // Inputs are parsed only after the guard above, so each one is non-empty and nonzero here.
        BigDecimal billAmount = BigDecimal.valueOf(Double.valueOf(amountEdit.getText().toString()));
        // The rate is entered in percent and divided by 100, so "8.5" becomes 0.085.
        BigDecimal rate = BigDecimal.valueOf(Double.valueOf(rateEdit.getText().toString()) / 100d);
        // Duration is parsed with Integer.valueOf, so it must be a whole number.
        int durationTime = Integer.valueOf(durationEdit.getText().toString());
        int unit = unitIndex;
        int type = typeIndex;
        // Stays zero for any unit and type pair not matched below, which then displays "0.0".
        BigDecimal income = BigDecimal.ZERO;
        // Each branch picks a ComputeUtil repayment style from the unit and type indices. The
        // first argument is "1" on the month branches and "0" on the day branch.
        if (unit == 0 && type == 0) {
            // 月 月还息到期还本
            income = ComputeUtil.calculateInterest("1", billAmount, rate, durationTime, ComputeUtil.RepaymentStyle.MONTH_INTEREST_DUE_PRINCIPAL.getCode()).setScale(1, BigDecimal.ROUND_DOWN);
        } else if (unit == 0 && type == 1) {
            // 月 等额本息
            income = ComputeUtil.calculateInterest("1", billAmount, rate, durationTime, ComputeUtil.RepaymentStyle.AVERAGE_INTEREST_PRINCIPAL.getCode()).setScale(1, BigDecimal.ROUND_DOWN);
        } else if (unit == 0 && type == 2) {
            // 月 到期还本付息
            income = ComputeUtil.calculateInterest("1", billAmount, rate, durationTime, ComputeUtil.RepaymentStyle.MATURING_DEBT_SERVICE.getCode()).setScale(1, BigDecimal.ROUND_DOWN);
        } else if (unit == 1 && type == 0) {
            // 天 到期还本付息
            income = ComputeUtil.calculateInterest("0", billAmount, rate, durationTime, ComputeUtil.RepaymentStyle.DAY_INTEREST_PRINCIPAL.getCode()).setScale(1, BigDecimal.ROUND_DOWN);
        }
        //预期收益保留小数后一位
        String incomeS = String.format("%.1f", income);
        // The income was already cut to one decimal with ROUND_DOWN, so formatting adds no
        // rounding: 1234.56 becomes 1234.5 and shows "1234.5".
        expectedMoneyView.setText(incomeS);
    }

    public boolean isEmptyOrZero(EditText editText) {
        // Used as a guard: blank, unparsable or numerically zero ("0", "0.00") counts as missing input.
        try {
            return TextUtils.isEmpty(editText.getText().toString()) || Double.valueOf(editText.getText().toString()) == 0d;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    private void setupTouchToHideKeyboard(View rootView) {
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a press starts the check, and returning false lets the touch carry on to
                // normal handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    View v2 = window.getCurrentFocus();
                    // v2 may be null or not an EditText; isTouchOutside then returns false and the
                    // keyboard stays.
                    if (isTouchOutside(v2, event)) {
                        hideKeyboard(v2.getWindowToken());
                    }
                }
                return false;
            }
        });
    }

    private boolean isTouchOutside(View v, MotionEvent moe) {
        if (v == null || !(v instanceof EditText)) return false;
        int[] l = {0, 0};
        v.getLocationInWindow(l);
        int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
        // The bounds are strict, so a touch on an edge counts as outside. With left 10 and width
        // 100, x = 110 is outside.
        return !(moe.getX() > left && moe.getX() < right && moe.getY() > top && moe.getY() < bottom);
    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED open.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
