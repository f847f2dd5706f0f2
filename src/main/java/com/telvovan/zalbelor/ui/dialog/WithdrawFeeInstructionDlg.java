/*
 * A plain DialogFragment that explains withdrawal fees. It reads every value from its arguments
 * bundle and writes them into a fixed layout. onCreateView first styles the dialog window, then
 * loads the arguments, then inflates the layout. onViewCreated fills the text views, picks one of
 * two labels for the withdraw type, shrinks three texts when the third-line description is long,
 * and overrides the title only when one was given. The dialog is inset horizontally, has a
 * transparent background, and closes on an outside touch.
 */
package com.telvovan.zalbelor.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.zalbelor.R;

public class WithdrawFeeInstructionDlg extends DialogFragment {
    private double availableBalanceFee;
    private double unavailableBalanceFee;
    private double freeFeeCount;
    private int withdrawType;
    private String title;
    private String descriptionHint;
    private String thirdLineDesc;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window feature request has to happen before the dialog gets its content, so this
        // call comes before the inflate. getDialog() is expected to be non-null here, as it is
        // when the fragment is shown as a dialog.
        setupWindow();
        readArguments();
        // Inflating with a null parent means the root's layout parameters from XML are not applied
        // at this point.
        return inflater.inflate(R.layout.dialog_withdraw_fee_instruction,null);
    }

    private void readArguments() {
        // Missing keys yield 0.0 for the doubles, 0 for the type and null for the strings. A type
        // of 0 selects the first label below.
        availableBalanceFee = getArguments().getDouble("input_available_balance_fee");
        unavailableBalanceFee = getArguments().getDouble("input_invailable_balance_fee");
        thirdLineDesc = getArguments().getString("input_third_line_desc");
        title = getArguments().getString("input_title");
        freeFeeCount = getArguments().getDouble("input_free_fee_count");
        descriptionHint = getArguments().getString("input_description_hint");
        withdrawType = getArguments().getInt("input_withdraw_type");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleTv = (TextView)view.findViewById(R.id.tv_dialog_title);
        TextView withdrawTypeTv = (TextView)view.findViewById(R.id.tv_withdraw_type);
        TextView availableBalanceTv = (TextView)view.findViewById(R.id.tv_AvailableBalanceFee);
        TextView unavailableBalanceTv = (TextView)view.findViewById(R.id.tv_InvailableBalanceFee);
        TextView thirdLineTv = (TextView)view.findViewById(R.id.tv_thirdLineDesc);
        TextView totalFeeTv = (TextView)view.findViewById(R.id.tv_TotalFee);
        TextView feeHintTv = (TextView)view.findViewById(R.id.tv_FeeHint);

        thirdLineTv.setText(thirdLineDesc);
        // A description longer than 7 characters switches the description, the total and the unit
        // to the smaller scaled size 38 so they fit. At 7 characters or fewer, the layout's own
        // sizes stay.
        if (thirdLineDesc != null && thirdLineDesc.length() > 7){
            thirdLineTv.setTextSize(DisplayUtils.scaleTextSize(getActivity(),38));
            totalFeeTv.setTextSize(DisplayUtils.scaleTextSize(getActivity(),38));

            TextView unitTv = (TextView)view.findViewById(R.id.tv_unit);
            unitTv.setTextSize(DisplayUtils.scaleTextSize(getActivity(),38));
        }

        // 0 selects the first label. Any other value, including negatives, selects the second.
        if (withdrawType == 0){
            withdrawTypeTv.setText("快速提现");
        } else {
            withdrawTypeTv.setText("普通提现");
        }

        // With a null or empty title, the layout's default title text stays.
        if (title != null && !title.isEmpty()){
            titleTv.setText(title);
        }

        availableBalanceTv.setText(CommonUtils.formatGroupedTwoDecimals(availableBalanceFee));
        unavailableBalanceTv.setText(CommonUtils.formatGroupedTwoDecimals(unavailableBalanceFee));
        // The total-fee view shows freeFeeCount, formatted the same way as the two fee lines.
        totalFeeTv.setText(CommonUtils.formatGroupedTwoDecimals(freeFeeCount));
        feeHintTv.setText(descriptionHint);
    }

    private void setupWindow() {
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets only the inflated layout's own shape show.
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


        View view = window.getDecorView();
        view.setPadding(DisplayUtils.dip2px(getActivity(),30), 0, DisplayUtils.dip2px(getActivity(),30), 0);//设置左右padding，让对话框宽度变窄

        getDialog().setCanceledOnTouchOutside(true);

    }
}
