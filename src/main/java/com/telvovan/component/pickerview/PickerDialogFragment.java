/*
 * Shows a bottom-anchored dialog with one wheel per column, built from a PickerData passed in the
 * argument bundle, and reports the chosen items through PickerViewListener. newInstance stores the
 * data; onCreateView reads it back, inflates the layout, finds the views and then builds the
 * wheels; onStart sizes the window. Wheels are either independent lists or connected, where each
 * column's list is looked up in a map keyed by the item chosen in the column before it. The data
 * field carries a preset item from indexOfValue to the next pass of the loop in setupWheels.
 */
package com.telvovan.component.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.component.pickerview.wheelview.adapter.WheelDataAdapter;
import com.telvovan.component.pickerview.wheelview.common.PickerData;
import com.telvovan.component.pickerview.wheelview.common.WheelData;
import com.telvovan.component.pickerview.wheelview.widget.WheelView;
import com.telvovan.component.resources.Resources2;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮控件弹窗
 */

public class PickerDialogFragment extends DialogFragment implements View.OnClickListener {
    private View rootView;
    private TextView tvLeft, tvRight, tvTitle;
    private LinearLayout container;
    private PickerData pickerData;
    private PickerViewListener listener;
    /**
     * Item matched by indexOfValue in the previous connected column; setupWheels uses it once as
     * the key for the next column's list and then clears it, so a match cannot carry over into a
     * later column.
     */
    private WheelData data = null;//用于联动联针选中中间层
    public static PickerDialogFragment newInstance(PickerData data) {
        PickerDialogFragment frag = new PickerDialogFragment();
        Bundle args = new Bundle();
        // The key must match the one read back in readArguments.
        args.putSerializable("pickerData", data);
        frag.setArguments(args);
        return frag;
    }

    public void setListener(PickerViewListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before setupWheels, which reads pickerData without a null check.
        readArguments();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        int layoutId = Resources2.Layout.libpickerview_pickerview;

        rootView = inflater.inflate(layoutId, container);
        // Fills the view fields that setupWheels writes to, so this call has to come first.
        initView();

        setupWheels(getContext());
        return rootView;
    }

    private void readArguments() {
        pickerData = (PickerData) getArguments().getSerializable("pickerData");
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Anchors the dialog to the bottom edge at full screen width, and the transparent drawable
        // replaces the window's default background.
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    private void initView() {
        tvLeft = (TextView) rootView.findViewById(Resources2.Id.tv_left);
        tvRight = (TextView) rootView.findViewById(Resources2.Id.tv_right);
        tvTitle = (TextView) rootView.findViewById(Resources2.Id.tv_title);
        container = (LinearLayout) rootView.findViewById(Resources2.Id.ll_container);
    }

    /**
     * 加载滚轮列
     */
    private void setupWheels(Context context) {
        // -1 means no colour was given, so the layout's own colour is kept; empty strings below
        // likewise keep the layout's text.
        if (pickerData.getLeftBtnColor() != -1) {
            tvLeft.setTextColor(pickerData.getLeftBtnColor());
        }
        if (pickerData.getRightBtnColor() != -1) {
            tvRight.setTextColor(pickerData.getRightBtnColor());
        }

        if (!TextUtils.isEmpty(pickerData.getLeftStr())) {
            tvLeft.setText(pickerData.getLeftStr());
        }
        if (!TextUtils.isEmpty(pickerData.getRightStr())) {
            tvRight.setText(pickerData.getRightStr());
        }
        if (!TextUtils.isEmpty(pickerData.getTitleStr())) {
            tvTitle.setText(pickerData.getTitleStr());
        }

        List<String> selectedValues = pickerData.getSelectedValues();
        String tempStr;
        for (int i = 0; i < pickerData.getPickerCols(); i++) {
            WheelView wheelView = new WheelView<>(context);
            // Zero or less keeps the wheel's default visible row count.
            if (pickerData.getPickerRows() > 0) {
                wheelView.setWheelSize(pickerData.getPickerRows());
            }
            wheelView.setLoop(pickerData.isLoop());
            wheelView.setSkin(WheelView.Skin.Holo);
            wheelView.setWheelAdapter(new WheelDataAdapter(context));
            // Zero width with weight 1 gives every column an equal share of the row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            wheelView.setLayoutParams(params);

            // Columns without a preset value get an empty string, which indexOfValue maps to the
            // first item.
            if (i < selectedValues.size()) {
                tempStr = selectedValues.get(i);
            } else {
                tempStr = "";
            }
            if (pickerData.isConnect()) {
                if (i == 0) {
                    List<WheelData> datas = pickerData.getConnectWheelData().getFirstDatas();
                    wheelView.setWheelData(datas, indexOfValue(tempStr, datas));
                } else {
                    // The previous column was added to container on the last pass, so child i-1 is
                    // its wheel. Its matched preset item takes priority over its current selection
                    // as the key into the map for level i-1; e.g. with presets ["gd","sz"], column
                    // 0 matches gd and column 1 gets map0.get(gd).
                    WheelView pre = (WheelView) container.getChildAt(i - 1);
                    List<WheelData> datas = pickerData.getConnectWheelData().getWheelMapList().get(i - 1)
                            .get(data != null ? data : pre.getSelectionItem());
                    data = null;
                    wheelView.setWheelData(datas, indexOfValue(tempStr, datas));
                    // Hands the previous wheel this wheel and the map that produced this wheel's
                    // list.
                    pre.join(wheelView);
                    pre.joinDatas(pickerData.getConnectWheelData().getWheelMapList().get(i - 1));
                }
            } else {
                List<WheelData> datas = pickerData.getWheelDatasList().get(i);
                wheelView.setWheelData(datas, indexOfValue(tempStr, datas));
            }
            container.addView(wheelView);
        }
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    /**
     * Returns the index of the first item whose value equals strValue, or 0 when strValue is empty
     * or absent; e.g. "b" in [a,b,c] gives 1. In connected mode a match is also stored in data for
     * the next column to use.
     */
    private int indexOfValue(String strValue, List<WheelData> datas) {
        int index = 0;
        if (!TextUtils.isEmpty(strValue)) {
            for (int i = 0; i < datas.size(); i++) {
                if (strValue.equals(datas.get(i).getValue())) {
                    if (pickerData.isConnect()) {
                        data = datas.get(i);
                    }
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == Resources2.Id.tv_left) {
            if (listener != null) {
                listener.onLeftClick();
            }
            // The dialog closes whether or not a listener is set.
            dismiss();
        } else if (id == Resources2.Id.tv_right) {
            if (listener != null) {
                // Reads the current selection of each wheel in column order; the cast expects
                // every item to be a WheelData.
                List<WheelData> selections = new ArrayList<>();
                for (int i = 0; i < container.getChildCount(); i++) {
                    View child = container.getChildAt(i);
                    if (child instanceof WheelView) {
                        selections.add((WheelData) ((WheelView) child).getSelectionItem());
                    }
                }
                listener.onRightClick(selections);
            }
            dismiss();
        }

    }


    /**
     * Callback for the two header buttons; onRightClick receives one selected WheelData per wheel,
     * left to right.
     */
    public interface PickerViewListener {
        void onLeftClick();

        void onRightClick(List<WheelData> selections);
    }
}
