/*
 * Shows the header and info rows of a transfer detail screen. initViews finds the views and labels
 * each info row, and a caller then pushes values in through the public setters, so initViews must
 * run before any setter. The amount, price, rate and remaining-time setters build a label plus a
 * number and pass DisplayUtils.buildColoredText a start/end range, a color and a text size. The
 * price and rate views share one click listener that opens a one-button info dialog: the price
 * text comes from StaticConfigManager and the rate text from a string resource.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.model.dictionary.StaticConfigKey;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.telvovan.zalbelor.ui.views.NumberProgressBar;
import com.telvovan.zalbelor.utils.StaticConfigManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TransferInDetailFirstFrag extends AppBaseFragment {

    private TextView oriAnnualRateView;
    private TextView annualRateView;
    private TextView remainingTimeView;
    private TextView undertakePriceView;
    private TextView remainingUndertakeView;
    private TextView transferAmountView;
    private TextView projectNameView;
    private TextView projectTypeView;
    private TextView valueTimeView;
    private TextView repayTypeView;
    private TextView nextRepayTimeView;
    private TextView transferSelectorView;
    private TextView tenderMinAmountView;
    private NumberProgressBar percentProgressBar;
    private TextView securityMsgView;
    private ImageView securityImgView;
    private TextView raiseTimeView;
    private LinearLayout raiseTimeLayout;

    /**
     * Matches each run of decimal digits. setRemainingTime reads the first run as months or days,
     * and a second run as days.
     */
    private Pattern digitPattern = Pattern.compile("\\d+");

    @Override
    protected Object createPresenter() {
        // Returns whatever createBasePresenter gives. As written that is null, so the fragment has
        // no presenter unless a subclass overrides that hook.
        return createBasePresenter();
    }

    protected BasePresenter createBasePresenter() {
        return null;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_transfer_in_detail_first;
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        oriAnnualRateView = (TextView) findViewFromLayout(contentView, R.id.tv_OriAnnualInterestRate);
        annualRateView = (TextView) findViewFromLayout(contentView, R.id.tv_AnnualInterestRate);
        remainingTimeView = (TextView) findViewFromLayout(contentView, R.id.tv_RemainingTime);
        transferAmountView = (TextView) findViewFromLayout(contentView, R.id.tv_TransferAmount);
        undertakePriceView = (TextView) findViewFromLayout(contentView, R.id.tv_UndertakePrice);
        remainingUndertakeView = (TextView) findViewFromLayout(contentView, R.id.tv_RemainingUndertake);
        tenderMinAmountView = (TextView) findViewFromLayout(contentView, R.id.tv_TenderMinAmount);
        percentProgressBar = (NumberProgressBar) findViewFromLayout(contentView, R.id.npb_Percent);

        securityMsgView = (TextView) findViewFromLayout(contentView, R.id.tv_securityMsg);
        securityImgView = (ImageView) findViewFromLayout(contentView, R.id.iv_securityImg);

        // One listener serves both views and branches on the clicked view's id, so any view added
        // here also needs a case in createUndertakeClickListener.
        View.OnClickListener onClickListener = createUndertakeClickListener();
        undertakePriceView.setOnClickListener(onClickListener);
        annualRateView.setOnClickListener(onClickListener);

        // Every info row is a shared layout whose title and content views carry the same ids, so
        // bindInfoRow searches inside the given row rather than the whole content view.
        projectNameView = bindInfoRow(contentView, R.id.ll_ProjectName, "项目名称");
        projectTypeView = bindInfoRow(contentView, R.id.ll_ProjectType, "项目类型");
        repayTypeView = bindInfoRow(contentView, R.id.ll_ProjectRepayType, "回款方式");
        valueTimeView = bindInfoRow(contentView, R.id.ll_ProjectValueTime, "起息时间");
        nextRepayTimeView = bindInfoRow(contentView, R.id.ll_NextRepayTime, "下次回款");
        transferSelectorView = bindInfoRow(contentView, R.id.ll_ProjectTransferSelector, "转让条件");
        // The raise-time row is looked up twice: once for its content text and once for the row
        // itself, which setRaiseTime shows or hides.
        raiseTimeView = bindInfoRow(contentView, com.renrun.aphone.app.R.id.ll_ProjectRaiseTime, "募集期限");
        raiseTimeLayout = (LinearLayout) findViewFromLayout(contentView, com.renrun.aphone.app.R.id.ll_ProjectRaiseTime);
    }

    /**
     * Precondition: rowId must name a LinearLayout that contains tv_ItemTitle and tv_ItemContent,
     * otherwise the cast fails or a null view is used.
     */
    private TextView bindInfoRow(View contentView, int rowId, String title) {
        LinearLayout layout = (LinearLayout) findViewFromLayout(contentView, rowId);
        ((TextView) layout.findViewById(R.id.tv_ItemTitle)).setText(title);
        return (TextView) layout.findViewById(R.id.tv_ItemContent);
    }

    public void setTransferAmount(double transferAmount) {
        // getColor returns the color value itself, which becomes the span color. The 5-character
        // prefix makes start 5. For a formatted amount of 1,000.00 the text is 15 characters long
        // and the end is 14, so the range covers the amount and the space before the unit, but not
        // 元.
        int mainColorResId = getResources().getColor(R.color.textDefaultWhiteColor);
        StringBuffer sb = new StringBuffer("债转本金 ");
        int start = sb.length();
        sb.append(CommonUtils.formatGroupedAmount(transferAmount)).append(" 元");
        transferAmountView.setText(DisplayUtils.buildColoredText(mContext, sb.toString(), mainColorResId, 16, start, sb.length() - 1));
    }

    public void setUndertakePrice(double undertakePrice) {
        int mainColorResId = getResources().getColor(R.color.textDefaultWhiteColor);
        StringBuffer sb = new StringBuffer("承接价格 ");
        int start = sb.length();
        sb.append(CommonUtils.formatGroupedAmount(undertakePrice)).append(" 元");
        // Same layout as setTransferAmount with a different prefix. The end again stops one
        // character short, so the unit 元 stays outside the range.
        undertakePriceView.setText(DisplayUtils.buildColoredText(mContext, sb.toString(), mainColorResId, 16, start, sb.length() - 1));
    }

    public void setAnnualRate(double annualRate) {
        int mainColorResId = getResources().getColor(R.color.textDefaultWhiteColor);
        StringBuffer sb = new StringBuffer(mContext.getResources().getString(R.string.expect_rate) + " ");
        int start = sb.length();
        sb.append(CommonUtils.formatGroupedAmount(annualRate)).append("%");
        // Unlike the amount setters, the end is the full length, so the appended % sign falls
        // inside the range. The rate also passes through the grouped-amount formatter.
        annualRateView.setText(DisplayUtils.buildColoredText(mContext, sb.toString(), mainColorResId, 16, start, sb.length()));
    }

    public void setRemainingTime(String remainingTime) {
        int mainColorResId = getResources().getColor(R.color.textDefaultWhiteColor);
        String tempInfo;
        String monthInfo = "";
        String dayInfo = "";
        // remainingTime must not be null, since contains is called on it directly.
        boolean hasMonth = remainingTime.contains("月");
        boolean hasDay = remainingTime.contains("天");
        // For 3个月15天 both markers are present: the first find gives 3 as the month and the second
        // gives 15 as the day. For 20天 there is no month marker, so the else branch takes 20 as
        // the day. Text with a marker but no digits leaves both parts empty.
        Matcher matcher = digitPattern.matcher(remainingTime);

        // Pull the month and day numbers out of the remaining-time text
        if (hasMonth && matcher.find()) {
            monthInfo = matcher.group();

            if (hasDay && matcher.find()) {
                dayInfo = matcher.group();
            }
        } else if (matcher.find()) {
            dayInfo = matcher.group();
        }

        // setText resets the view to the bare label before the month and day parts are appended,
        // so repeated calls do not pile up old values.
        remainingTimeView.setText("剩余期限 ");

        if (!TextUtils.isEmpty(monthInfo)) {
            tempInfo = "";
            // tempInfo is empty here, so length is just the digit count. For 3 the text becomes 3
            // 个月 and the range 0..1 covers only the number.
            int length = (tempInfo + monthInfo).length();
            tempInfo += monthInfo + " 个月";
            remainingTimeView.append(DisplayUtils.buildColoredText(mContext, tempInfo, mainColorResId, 17,
                0, length));
        }

        if (!TextUtils.isEmpty(dayInfo)) {
            tempInfo = "";
            // For 15 the range 0..2 covers the two digits of 15 天. If neither part was found, only
            // the label remains.
            int length = (tempInfo + dayInfo).length();
            tempInfo += dayInfo + " 天";
            remainingTimeView.append(DisplayUtils.buildColoredText(mContext, tempInfo, mainColorResId, 17,
                0, length));
        }
    }

    public void setRemainingUndertake(double remainingUndertake) {
        int mainColorResId = getResources().getColor(R.color.textDefaultWhiteColor);
        // The prefix is 8 characters including the space, so start is 8. The end again leaves out
        // the trailing 元.
        StringBuffer sb = new StringBuffer("剩余可承接债权 ");
        int start = sb.length();
        sb.append(CommonUtils.formatGroupedAmount(remainingUndertake)).append(" 元");
        remainingUndertakeView.setText(DisplayUtils.buildColoredText(mContext, sb.toString(), mainColorResId, 16, start, sb.length() - 1));
    }

    public void setProjectName(String projectName) {
        projectNameView.setText(projectName);
    }

    public void setProjectType(String projectType) {
        projectTypeView.setText(projectType);
    }

    public void setRepayType(String repayType) {
        repayTypeView.setText(repayType);
    }

    public void setValueTime(String valueTime) {
        valueTimeView.setText(valueTime);
    }

    public void setNextRepayTime(String nextRepayTime) {
        nextRepayTimeView.setText(nextRepayTime);
    }

    public void setTransferSelector(String transferSelector) {
        transferSelectorView.setText(transferSelector);
    }

    public void setPercent(long nowPrice, long totalPrice) {
        // Both values go straight to the progress bar; no ratio is computed here.
        percentProgressBar.setPrecent(nowPrice, totalPrice);
    }

    public void setTenderMinAmount(double tenderMinAmount) {
        // Plain text with no colored range: the grouped amount followed by 元起.
        tenderMinAmountView.setText(CommonUtils.formatGroupedAmount(tenderMinAmount) + " 元起");
    }

    public void setSecurityRating(String securityRateStr, String securityRateResult) {
        // Starts from the five-star image, so any rating other than 5, 4.5 or 4 also shows five
        // stars. A null rating string makes the string switch throw.
        int imageResId = R.drawable.icon_five_stars;
        securityMsgView.setText(securityRateResult);
        switch (securityRateStr) {
            case "5":
                imageResId = R.drawable.icon_five_stars;
                break;
            case "4.5":
                imageResId = R.drawable.icon_star_4_5;
                break;
            case "4":
                imageResId = R.drawable.icon_star_4;
                break;
        }
        securityImgView.setImageResource(imageResId);
    }

    public void setOriginalRate(String originalRate) {
        // start is the length of the rate text, so the range start..length covers only the
        // appended %. For 8.5 the range is 3..4. A color argument of 0 is passed here rather than
        // a resolved color.
        StringBuffer sb = new StringBuffer(originalRate + "");
        int start = sb.length();
        sb.append("%");
        oriAnnualRateView.setText(DisplayUtils.buildColoredText(mContext, sb.toString(), 0, 17, start, sb.length()));
    }

    public void setRaiseTime(boolean isFundProject, String raiseTime) {
        // Non-fund projects get GONE, which also removes the row's space, and the raise-time text
        // is left as it was.
        if (isFundProject) {
            raiseTimeLayout.setVisibility(View.VISIBLE);
            raiseTimeView.setText(raiseTime);
        } else {
            raiseTimeLayout.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener createUndertakeClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tips;
                // Dispatches on the clicked view's id; any other id shows nothing. The price text
                // is read from the static config under ACCEPT_PRICE_DESC, while the rate text is a
                // string resource.
                switch (v.getId()) {
                    case R.id.tv_UndertakePrice:
                        String undertakePriceDesc = StaticConfigManager.getInstance(getActivity()).getConfigValue(StaticConfigKey.ACCEPT_PRICE_DESC);
                        showInfoDialog(undertakePriceDesc);
                        break;
                    case R.id.tv_AnnualInterestRate:
                        tips = getResources().getString(R.string.expectedRateTips);
                        showInfoDialog(tips);
                        break;
                }
            }
        };
    }

    private void showInfoDialog(String message) {
        // A new dialog is built on each click, and its single right-hand button only dismisses it.
        // It is shown through the child fragment manager and tagged with the dialog's simple class
        // name, so it belongs to this fragment.
        final CustomDialog dialog = new CustomDialog();
        dialog.setMessage(message);
        dialog.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setRightButtonText("我知道了");
        dialog.setMessageGravity(Gravity.LEFT);
        dialog.show(getChildFragmentManager(), dialog.getClass().getSimpleName());
    }

}
