/*
 * Shows the outcome of a bank deposit or purchase callback from intent extras: a result code, a
 * hint, an optional amount and a goods id. The code is first matched against the bank deposit
 * codes. If that lookup yields an empty code, it is matched against the purchase result codes
 * instead. initViews repeats the same emptiness test to pick which enum to switch on, so it
 * depends on the fields initVariables sets. Each outcome sets the status image and decides whether
 * the amount row is shown, and both the title back icon and the back key lead to the main page
 * with argument 3.
 */
package com.telvovan.zalbelor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.model.dictionary.BankDepositCallbackCode;
import com.telvovan.zalbelor.model.dictionary.PurchaseResultCode;
import com.telvovan.zalbelor.model.dictionary.UserTypeCode;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;

/**
 * xxx银行回调结果Activity
 */
public class CommonBankDepositResultAct<T> extends AppBaseActivity<T> {

    //params

    public static final String INPUT_RESULT_CODE = "input_result_code";
    /**
     * Intent extra keys read in initVariables; callers put the hint, amount and goods id under
     * these names.
     */
    public static final String INPUT_RESULT_HINT = "input_result_hint";
    public static final String INPUT_AMOUNT = "input_amount";
    public static final String INPUT_GOODS_ID = "input_goods_id";

    /**
     * Bank callback result; a code outside that set yields an entry whose getCode() is empty,
     * which is the signal to fall back to mResultXplan.
     */
    protected BankDepositCallbackCode mResult;

    /**
     * Set only when mResult has an empty code; otherwise it stays null.
     */
    protected PurchaseResultCode mResultXplan;
    protected UserTypeCode mUserTypeCode;

    /**
     * 0 when the extra is absent; initViews checks hasExtra rather than this value to decide
     * whether to show it.
     */
    protected double mAmount;

    protected String mResultHint;
    protected String mGoodsId;


    //controller

    protected TextView tvTitleName;
    protected TextView tvTitleRight;

    protected ImageView ivOptionImage;
    protected TextView tvOptionResult;
    protected TextView tvOptionHint;

    protected LinearLayout llAmount;
    protected TextView tvAmount;

    protected Button btnConfirm;
    protected TextView tvSecond;

    /**
     * Customer service target in the app's native scheme, set in initVariables.
     */
    protected String mHotLineUrl;
    //流程
    protected LinearLayout mLlFlow;
    protected LinearLayout mLl_ProgressBar;
    protected LinearLayout mLl_ProgressStatus;

    @Override
    protected T createPresenter() {
        return null;
    }

    @Override
    protected void initVariables() {
        Intent data = getIntent();

        String code = data.getStringExtra(INPUT_RESULT_CODE);
        mResultHint = data.getStringExtra(INPUT_RESULT_HINT);
        mGoodsId = data.getStringExtra(INPUT_GOODS_ID);
        mAmount = data.getDoubleExtra(INPUT_AMOUNT,0);
        mResult = BankDepositCallbackCode.getEnumByKey(code);
        // Fallback: the same code string is looked up as a purchase result when it is not a bank
        // deposit code.
        if(TextUtils.isEmpty(mResult.getCode())){
            mResultXplan = PurchaseResultCode.getEnumByKey(code);
        }
        mHotLineUrl = "native://customer";
        mUserTypeCode = UserTypeCode.getEnumByKey(AppPreferences.getInstance(mContext).getUserType());
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_bank_deposit_callback_result;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTopTitle();

        ivOptionImage = findViewFromLayout(R.id.iv_OptionImage);
        tvOptionResult = findViewFromLayout(R.id.tv_OptionResult);
        tvOptionHint = findViewFromLayout(R.id.tv_OptionHint);
        btnConfirm = findViewFromLayout(R.id.btn_Confirm);
        tvSecond = findViewFromLayout(R.id.tv_Second);

        llAmount = findViewFromLayout(R.id.ll_amount);
        tvAmount = findViewFromLayout(R.id.tv_Amount);
        // Looked up with findViewById and a cast, unlike the views above; this class does not
        // change these rows after binding them.
        mLl_ProgressBar = (LinearLayout) findViewById(R.id.ll_ProgressBar);
        mLl_ProgressStatus = (LinearLayout) findViewById(R.id.ll_ProgressStatus);
        mLlFlow = (LinearLayout) findViewById(R.id.ll_flow);

        // The amount row starts hidden; the success and pending cases set its text and show the
        // row when an amount was passed (opening an account or binding a card passes none).
        llAmount.setVisibility(View.GONE);

        // Same test as in initVariables, so this branch switches on whichever enum was filled in.
        // Values without a case keep the layout's default image and leave the amount row hidden.
        if(!TextUtils.isEmpty(mResult.getCode())){
            switch (mResult) {
                case SUCCESS:
                    ivOptionImage.setImageResource(R.drawable.img_option_success);
                    tvAmount.setText(CommonUtils.formatGroupedAmount(mAmount));
                    // Visibility follows the presence of the extra, not its value: an amount
                    // passed as 0 still shows a formatted zero, while a missing extra keeps the
                    // row hidden.
                    llAmount.setVisibility(getIntent().hasExtra(INPUT_AMOUNT) ? View.VISIBLE : View.GONE);
                    break;
                case HANDLEING:
                    ivOptionImage.setImageResource(R.drawable.img_option_handle);
                    tvAmount.setText(CommonUtils.formatGroupedAmount(mAmount));
                    llAmount.setVisibility(getIntent().hasExtra(INPUT_AMOUNT) ? View.VISIBLE : View.GONE);
                    break;
                case FAILED:
                // Both failure kinds share the failed image, and the amount is never shown for
                // them.
                case EXCEPTION:
                    ivOptionImage.setImageResource(R.drawable.img_option_failed);
                    llAmount.setVisibility(View.GONE);
                    break;
            }
        }else{
            // Purchase outcomes map the same way: PENDING uses the in-progress image that
            // HANDLEING uses above, and NOT_EXIST counts as a failure.
            switch (mResultXplan) {
                case SUCCESS:
                    ivOptionImage.setImageResource(R.drawable.img_option_success);
                    tvAmount.setText(CommonUtils.formatGroupedAmount(mAmount));
                    llAmount.setVisibility(getIntent().hasExtra(INPUT_AMOUNT) ? View.VISIBLE : View.GONE);
                    break;
                case PENDING:
                    ivOptionImage.setImageResource(R.drawable.img_option_handle);
                    tvAmount.setText(CommonUtils.formatGroupedAmount(mAmount));
                    llAmount.setVisibility(getIntent().hasExtra(INPUT_AMOUNT) ? View.VISIBLE : View.GONE);
                    break;
                case FAILED:
                case NOT_EXIST:
                    ivOptionImage.setImageResource(R.drawable.img_option_failed);
                    llAmount.setVisibility(View.GONE);
                    break;
            }
        }
        // Set for every outcome; a missing hint extra gives null, which TextView shows as empty
        // text.
        tvOptionHint.setText(mResultHint);

    }

    private void initTopTitle() {
        tvTitleName = findViewFromLayout(R.id.tv_TitleName);
        ImageView ivLeft = findViewFromLayout(R.id.iv_Left);
        tvTitleRight = findViewFromLayout(R.id.tv_Right);

        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the main page instead of finishing, the same target the back key uses.
                ActivityNavigator.openMainPage(mContext, 3);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the main page is opened with the same
        // argument as the title back icon.
        super.onBackPressed();
        ActivityNavigator.openMainPage(mContext, 3);
    }

    /**
     * Builds a two-button dialog. The left button only dismisses it, and the right one opens the
     * messaging app through ActivityNavigator.openWeChat before dismissing.
     */
    protected void showAttentionWecharConfirmDialog() {
        final CustomDialog dialog = new CustomDialog();
        dialog.setMessage("您可以打开<微信>－点击右上角<＋>－<添加朋友>－<公众号>，搜索“示例助手”关注。");
        dialog.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setLeftButtonText("取消");
        dialog.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openWeChat(mContext);
                dialog.dismiss();
            }
        });
        dialog.setRightButtonText("立即关注");
        // Shown under its simple class name as tag, and only when it is not already added or
        // visible.
        if (!dialog.isVisible() && !dialog.isAdded()) {
            dialog.show(getViewFragmentManager(), dialog.getClass().getSimpleName());
        }
    }


}
