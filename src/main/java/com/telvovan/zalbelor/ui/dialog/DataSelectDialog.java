/*
 * Shows a list of strings in a NumberPicker at the bottom of the screen and reports the chosen
 * string through IConfirmListener. newInstance keeps the array in a field and in arguments.
 * initViews falls back to the arguments copy after recreation and binds the picker to indexes
 * 0..length-1. On Confirm, getSelectedValue maps the picker index back to the array before the
 * dialog closes. Cancel only closes.
 */
package com.telvovan.zalbelor.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseDlgFrag;

public class DataSelectDialog extends AppBaseDlgFrag{
    /**
     * Set only by newInstance. Confirm reports the value and closes only when this is non-null.
     */
    private IConfirmListener confirmListener;

    /**
     * The listener is kept in a field, not arguments, so it is lost if the fragment is recreated
     * by the system. The values are also saved in arguments so they survive recreation.
     */
    public static DataSelectDialog newInstance(String[] displayValues, IConfirmListener listener) {
        DataSelectDialog dataSelectDialog = new DataSelectDialog();
        dataSelectDialog.confirmListener = listener;
        if (displayValues==null) displayValues=new String[]{};
        dataSelectDialog.displayValues=displayValues;
        Bundle args = new Bundle();
        args.putStringArray("displayValues", displayValues);
        dataSelectDialog.setArguments(args);
        return dataSelectDialog;
    }
    private NumberPicker dataPicker;
    /**
     * Non-null after newInstance, which replaces a null array with an empty one.
     */
    private String[] displayValues;

    @Override
    protected Object createPresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_data_select;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // After the system recreates the fragment this field starts as null, so the array is read
        // back from the arguments that newInstance saved.
        if (displayValues==null && getArguments()!=null) displayValues=getArguments().getStringArray("displayValues");
        dataPicker=findViewFromLayout(view,R.id.dp_DataPicker);
        TextView cannelView=findViewFromLayout(view,R.id.tv_Cannel);
        TextView confirmView=findViewFromLayout(view,R.id.tv_Confirm);

        View.OnClickListener listener=createButtonListener();
        cannelView.setOnClickListener(listener);
        confirmView.setOnClickListener(listener);

        //配置numberpicker
        dataPicker.setMinValue(0);
        // With an empty array the values and max are left unset, since a max of -1 is rejected.
        if (displayValues.length>0) {
            dataPicker.setDisplayedValues(displayValues);
            // Indexes run from 0 to length-1, so a 3-item array gives max 2 and every picker value
            // is a valid array index.
            dataPicker.setMaxValue(displayValues.length-1);
        }
        dataPicker.setWrapSelectorWheel(false);//设置取消循环滚动
        dataPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//取消输入
    }

    @Override
    protected void setupWindowAttr(View view) {
        super.setupWindowAttr(view);
        getDialog().getWindow().setWindowAnimations(R.style.DialogAnimDefault);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
    }

    private View.OnClickListener createButtonListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()){
                    case R.id.tv_Cannel:
                        dismiss();
                        break;
                    case R.id.tv_Confirm:
                        if (confirmListener!=null){
                            // An empty list has nothing to report; Confirm then only closes.
                            if (displayValues.length>0) confirmListener.onConfirm(getSelectedValue());
                            // The value is reported before dismiss is requested.
                            dismiss();
                        }

                        break;
                }

            }
        };
    }


    /**监听器*/
    public interface IConfirmListener{
        void onConfirm(String value);
    }

    /**
     * 获取选择的值
     */
    private String getSelectedValue(){
        // The value lies between the min of 0 and the max of length-1 set in initViews. For
        // example, {"A","B","C"} with the wheel on 1 returns "B".
        return displayValues[dataPicker.getValue()];
    }
}
