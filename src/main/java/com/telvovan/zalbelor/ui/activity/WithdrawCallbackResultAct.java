/*
 * Shows the outcome of a withdrawal request. initViews reads the result date, withdrawal type and
 * amount from the launching intent and adapts the inherited result views to mResult. It then
 * builds a two-step progress display and places a PopularEvaluationFragment in frag_content. Once
 * the screen is first visible, the presenter is asked for banner "3" and answers through
 * setupBannerInfo or setupDefaultBanner, which fill the banner image and the link it opens. One
 * shared click listener routes taps on the confirm button, the two record links and the banner by
 * view id, and for the confirm button it branches again on mResult.
 */
package com.telvovan.zalbelor.ui.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.androidlib.utils.GlideWrapper;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.contract.ICommonBankDepositResultActContract;
import com.telvovan.zalbelor.model.presenter.BankDepositResultPresenter;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.FragmentNavigator;
import com.telvovan.zalbelor.ui.fragment.PopularEvaluationFragment;

/**
 * 提现结果页面
 */

public class WithdrawCallbackResultAct extends CommonBankDepositResultAct implements ICommonBankDepositResultActContract.ICommonBankDepositResultActView {

    /**
     * Set in initViews before either addProgressNode call, which inflates through it, so it must
     * stay assigned ahead of those calls.
     */
    private LayoutInflater inflater;

    private ImageView attentionWechatImage;

    /**
     * Link opened when the banner image is tapped. It stays empty until a banner with a link
     * arrives, and while empty a tap shows the confirm dialog instead.
     */
    private String attentionWechatUrl = "";

    private String resultDate;  //到帐时间
    private int withdrawType;  //提现类型
    private double amount;  //提现金额

    /**
     * The superclass setup runs first, before any inherited view or mResult is touched here.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        resultDate = getIntent().getStringExtra("input_result_date");
        // Missing extras fall back to 0. A withdrawType of 0 blanks the second line of the second
        // progress node, and an amount of 0 is shown as it is.
        withdrawType = getIntent().getIntExtra("input_withdraw", 0);
        amount = getIntent().getDoubleExtra("input_amount", 0);

        inflater = LayoutInflater.from(com.telvovan.zalbelor.ui.activity.WithdrawCallbackResultAct.this);

        attentionWechatImage = (ImageView) findViewFromLayout(R.id.iv_AttentionWechar);

        findViewFromLayout(R.id.view_line).setVisibility(View.GONE);

        tvTitleName.setText("提现结果");
        tvSecond.setText("查看提现记录");
        tvOptionHint.setVisibility(View.GONE);

        // All three branches hide the result text, the result image and the amount row after
        // filling them. What differs is the confirm button, the second link and the title-right
        // link. Any other mResult value leaves the base views untouched.
        switch (mResult) {
            case SUCCESS:
                // INVISIBLE keeps the button's space in the layout. The click handler has no
                // SUCCESS case, so the button would do nothing anyway.
                btnConfirm.setVisibility(View.INVISIBLE);
                tvOptionResult.setText("申请提现" + mResult.getDesc());
                tvSecond.setVisibility(View.GONE);
                tvTitleRight.setText("提现记录");
                ivOptionImage.setImageResource(R.drawable.img_option_success);
                tvAmount.setText(CommonUtils.formatGroupedAmount(amount) + "元");
                tvOptionResult.setVisibility(View.GONE);
                ivOptionImage.setVisibility(View.GONE);
                llAmount.setVisibility(View.GONE);
                break;
            case HANDLEING:
                //申请提现已提交
                btnConfirm.setText("浏览更多项目");
                tvOptionResult.setText("提现申请已提交");
                tvOptionResult.setTextColor(getResources().getColor(R.color.textDefaultBlackColor));
                tvTitleRight.setVisibility(View.INVISIBLE);
                ivOptionImage.setImageResource(R.drawable.img_option_success);
                tvAmount.setText(CommonUtils.formatGroupedAmount(amount) + "元");
                tvAmount.setTextColor(getResources().getColor(R.color.textDefaultGrayColor3));
                tvOptionResult.setVisibility(View.GONE);
                ivOptionImage.setVisibility(View.GONE);
                llAmount.setVisibility(View.GONE);
                break;
            case FAILED:
            case EXCEPTION:
                btnConfirm.setText("再次提现");
                // The result's own description is appended, so FAILED and EXCEPTION get different
                // texts from this shared branch.
                tvOptionResult.setText("提现" + mResult.getDesc());
                tvOptionResult.setVisibility(View.GONE);
                ivOptionImage.setImageResource(R.drawable.img_option_failed);
                ivOptionImage.setVisibility(View.GONE);
                llAmount.setVisibility(View.GONE);
                break;
        }

        // One listener instance serves all four views and tells them apart by id.
        View.OnClickListener listener = createClickListener();
        btnConfirm.setOnClickListener(listener);
        tvSecond.setOnClickListener(listener);
        tvTitleRight.setOnClickListener(listener);
        attentionWechatImage.setOnClickListener(listener);

        mLlFlow.setVisibility(View.VISIBLE);

        // First node: position 0 pins its marker to the top, and status type 2 marks the step as
        // reached, with the success icon and a bold blue title.
        addProgressNode(0, "提现申请已提交至银行,请等待银行处理", "提现" + CommonUtils.formatGroupedTwoDecimals(amount) + "元", 2);
        // Second node: position 3 pins its marker to the bottom, and type 3 shows a clock icon and
        // the unpassed path. When withdrawType is 0 the second line is empty, so addProgressNode
        // hides it. Any other type shows the holiday note.
        addProgressNode(3, "预计" + resultDate + "前到账", withdrawType == 0 ? "" : "如遇到法定节假日顺延至下一工作日", 3);

        // These keys and values must match what PopularEvaluationFragment reads from its
        // arguments.
        Bundle commentBundle = new Bundle();
        commentBundle.putInt("input_evaluation_type", 4);
        commentBundle.putInt("input_evaluation_interactive", 0);
        commentBundle.putBoolean("input_hide_goto_evaluation", true);
        commentBundle.putInt("input_evaluation_content_model", 1);
        commentBundle.putInt("input_evaluation_style", 2);
        FragmentNavigator.replaceFragment(getSupportFragmentManager(), PopularEvaluationFragment.class, R.id.frag_content,
                commentBundle);
    }

    /**
     * Requests banner "3", whose answer arrives through setupBannerInfo or setupDefaultBanner. The
     * cast relies on createPresenter returning the BankDepositResultPresenter built by
     * buildPresenter.
     */
    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        ((ICommonBankDepositResultActContract.ICommonBankDepositResultActPresenter) getPresenter())
                .getBannerInfo("3");
    }

    protected ICommonBankDepositResultActContract.ICommonBankDepositResultActPresenter buildPresenter() {
        return new BankDepositResultPresenter(this);
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_Confirm: {
                        // The confirm button acts only for HANDLEING, which opens main page 1, and
                        // for FAILED or EXCEPTION, which restart the withdraw flow. For SUCCESS or
                        // any other result a tap does nothing.
                        switch (mResult) {
                            case HANDLEING: {
                                ActivityNavigator.openMainPage((Context) mContext, 1);
                                break;
                            }
                            case FAILED:
                            case EXCEPTION: {
                                ActivityNavigator.openWithdrawFlow(mContext, 0);
                                break;
                            }
                        }
                        break;
                    }
                    // The title-right link and the second link both open the same records page.
                    case R.id.tv_Right: {
                        //提现记录
                        ActivityNavigator.openRecordsRechargeWithdrawFragment(mContext);
                        break;
                    }
                    case R.id.tv_Second: {
                        //提现记录
                        ActivityNavigator.openRecordsRechargeWithdrawFragment(mContext);
                        break;
                    }
                    case R.id.iv_AttentionWechar: {
                        // After setupDefaultBanner the link is "", so a tap opens the confirm
                        // dialog. After setupBannerInfo with a non-empty link, the tap opens that
                        // link in a web page.
                        if (!TextUtils.isEmpty(attentionWechatUrl)) {
                            ActivityNavigator.openWebPage(WithdrawCallbackResultAct.this, attentionWechatUrl);
                        } else {
                            showAttentionWecharConfirmDialog();
                        }
                        break;
                    }
                }
            }
        };
    }

    /**
     * Appends one row to two parallel containers: the marker and path view go into mLl_ProgressBar
     * and the text block into mLl_ProgressStatus. addBarPosition picks the alignment: 0 is top, 1
     * or 2 is centered and 3 is bottom. resultStatusType picks icons and colors: 1 keeps the
     * layout defaults, 2 is reached and 3 is pending. Other values leave the inflated defaults in
     * place.
     */
    private void addProgressNode(int addBarPosition, String statusName, String statusTime, int resultStatusType) {
        // A height of 0 with weight 1 lets each row take an equal share along its container. The
        // same params object goes to both views, so the marker row and the text row match and stay
        // aligned.
        LinearLayout.LayoutParams barLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                0);

        // Inflated with no parent, so the root's XML layout params are dropped and replaced by
        // barLayoutParam further down.
        View addProgressNodeLayout = inflater.inflate(
                R.layout.component_progress_bar_vertical_node, null);
        LinearLayout addProgressNodeDescLayout = (LinearLayout) inflater.inflate(
                R.layout.component_progress_node_desc, null);

        ImageView ivProgressNode = (ImageView) addProgressNodeLayout.findViewById(R.id.iv_ProgressNode);
        ImageView ivProgressPath = (ImageView) addProgressNodeLayout.findViewById(R.id.iv_ProgressPath);
        TextView tvStatusName = (TextView) addProgressNodeDescLayout.findViewById(R.id.tv_StatusName);
        TextView tvStatusTime = (TextView) addProgressNodeDescLayout.findViewById(R.id.tv_StatusTime);

        switch (addBarPosition) {
            case 0:
                // The cast requires the node image to sit directly inside a FrameLayout in the
                // inflated layout.
                FrameLayout.LayoutParams progressNodeLayoutParam1 = (FrameLayout.LayoutParams) ivProgressNode
                        .getLayoutParams();
                progressNodeLayoutParam1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                ivProgressNode.setLayoutParams(progressNodeLayoutParam1);
                barLayoutParam.weight = 1;
                addProgressNodeDescLayout.setGravity(Gravity.LEFT);
                break;
            case 1:
            case 2:
                FrameLayout.LayoutParams progressNodeLayoutParam2 = (FrameLayout.LayoutParams) ivProgressNode
                        .getLayoutParams();
                progressNodeLayoutParam2.gravity = Gravity.CENTER;
                ivProgressNode.setLayoutParams(progressNodeLayoutParam2);
                barLayoutParam.weight = 1;
                addProgressNodeDescLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case 3:
                FrameLayout.LayoutParams progressNodeLayoutParam3 = (FrameLayout.LayoutParams) ivProgressNode
                        .getLayoutParams();
                progressNodeLayoutParam3.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                ivProgressNode.setLayoutParams(progressNodeLayoutParam3);
                barLayoutParam.weight = 1;
                addProgressNodeDescLayout.setGravity(Gravity.LEFT | Gravity.BOTTOM);
                break;
        }

        switch (resultStatusType) {
            case 1:
                break;
            case 2:
                ivProgressNode.setImageResource(R.drawable.img_progress_node_success);

                tvStatusName.setTextColor(getResources().getColor(R.color.bgDefaultBlue));
                tvStatusName.setTypeface(null, Typeface.BOLD);
                tvStatusTime.setTextColor(getResources().getColor(R.color.textDefaultGrayColor3));
                break;
            case 3:
                ivProgressNode.setImageResource(R.drawable.icon_time);
                ivProgressPath.setImageResource(R.drawable.img_progress_path_unpass);

                tvStatusName.setTextColor(getResources().getColor(R.color.textDefaultBlackColor));
                tvStatusTime.setTextColor(getResources().getColor(R.color.textDefaultGrayColor3));
                break;
        }

        tvStatusName.setText(statusName);
        // An empty time becomes " " and is set GONE, so only the status name shows, as in the
        // second node when withdrawType is 0.
        tvStatusTime.setText(TextUtils.isEmpty(statusTime) ? " " : statusTime);
        tvStatusTime.setVisibility(TextUtils.isEmpty(statusTime) ? View.GONE : View.VISIBLE);

        addProgressNodeLayout.setLayoutParams(barLayoutParam);
        addProgressNodeDescLayout.setLayoutParams(barLayoutParam);
        mLl_ProgressBar.addView(addProgressNodeLayout);
        mLl_ProgressStatus.addView(addProgressNodeDescLayout);
    }

    /**
     * Makes the banner visible, stores the server link for the tap handler, and loads the image
     * with the bundled drawable passed as the fallback resource.
     */
    @Override
    public void setupBannerInfo(String imagePath, String linkPath) {
        attentionWechatImage.setVisibility(View.VISIBLE);
        attentionWechatUrl = linkPath;
        GlideWrapper.loadImage(mContext, imagePath, attentionWechatImage, R.drawable.ic_invest_result_attention_wechat);
    }

    /**
     * Shows the bundled drawable and clears the link, so later taps show the confirm dialog.
     */
    @Override
    public void setupDefaultBanner() {
        attentionWechatImage.setVisibility(View.VISIBLE);
        attentionWechatUrl = "";
        GlideWrapper.loadResourceImage(mContext, R.drawable.ic_invest_result_attention_wechat, attentionWechatImage);
    }

    /**
     * Delegates to buildPresenter, so getPresenter returns the type the cast in onFirstVisible
     * expects.
     */
    @Override
    protected Object createPresenter() {
        return buildPresenter();
    }
}
