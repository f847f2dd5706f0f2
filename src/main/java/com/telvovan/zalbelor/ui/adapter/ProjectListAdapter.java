/*
 * Renders the product list through two row builders supplied to ProjectsListBaseAdapter: one for
 * items still open, with a progress bar, and one for sold items with disabled text views and no
 * bar. Each builder inflates its layout once and caches the children in a ProjectViewHolder kept
 * as the view's tag. On every call it rebinds tags, icon, combined rate, badge, title, term,
 * repayment style and status from the XplanListBean at that position. The bindStatus and
 * formatRate helpers are shared by both builders.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.androidlib.utils.DecimalCalculator;
import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.XplanListBean;

/**
 * 理财列表adapter
 *
 */
public class ProjectListAdapter extends ProjectsListBaseAdapter<XplanListBean> {
    private Context context;
    /**
     * This drawable is reapplied to every bar on bind, so a change made through setProgressStyle
     * also reaches recycled rows.
     */
    private int progressDrawableRes;
    /**
     * Colour of the percentage text once progress reaches exactly 100; setProgressStyle can
     * replace it, while grayColor stays fixed from construction.
     */
    private int blueColor;
    private int grayColor;

    public ProjectListAdapter(Activity context, String adUrl) {
        super(context, adUrl);
        this.context = context;
        this.progressDrawableRes = R.drawable.pbstyle_project_invest_progress;
        blueColor = context.getResources().getColor(R.color.textDefaultBlueColor);
        grayColor = context.getResources().getColor(R.color.textDefaultGrayColor3);
    }

    /**
     * Takes resource ids, not colour values: the colour is resolved here. notifyDataSetChanged
     * then makes the list rebind so existing rows pick up the new colour and drawable.
     */
    public void setProgressStyle(int blueColorRes, int progressDrawableRes) {
        this.blueColor = context.getResources().getColor(blueColorRes);
        this.progressDrawableRes = progressDrawableRes;
        this.notifyDataSetChanged();
    }

    @Override
    protected View getNormalItemView(View view, int currentItem) {
        ProjectViewHolder holder;

        // A null view means there is nothing to recycle, so the open-item layout is inflated and
        // each child is looked up once. A recycled view already carries its holder in its tag.
        if (view == null) {
            holder = new ProjectViewHolder();

            //可投标
            view = inflater.inflate(R.layout.item_list_project_upper, null);
            holder.recommendText = (TextView) view.findViewById(R.id.tv_recommend);
            holder.tagLayout = (LinearLayout) view.findViewById(R.id.ll_ProjectTag);
            holder.topDivider = (ImageView) view.findViewById(R.id.iv_TopDivider);
            holder.rateText = (TextView) view.findViewById(R.id.tv_AnnualInterestRate);
            holder.addRateText = (TextView) view.findViewById(R.id.tv_add_rate);
            holder.categoryIcon = (ImageView) view.findViewById(R.id.tv_ProjectCategory);
            holder.titleText = (TextView) view.findViewById(R.id.tv_ProjectTitle);
            holder.timeLimitText = (TextView) view.findViewById(R.id.tv_ProjectTimeLimit);
            holder.returnTypeText = (TextView) view.findViewById(R.id.tv_ReturnType);

            holder.statusText = (TextView) view.findViewById(R.id.tv_ProjectStatus);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.pb_ProjectProgress);
            holder.progressText = (TextView) view.findViewById(R.id.tv_ProjectProgress);
            holder.timingIcon = (ImageView) view.findViewById(R.id.iv_timing);

            view.setTag(holder);
        } else {
            holder = (ProjectViewHolder) view.getTag();
        }
        // When an ad URL is set, the divider above position 1 is hidden, and every other row shows
        // it. The else branch is needed because a recycled view may arrive with the divider
        // already hidden.
        if (!TextUtils.isEmpty(adUrl) && currentItem == 1) {
            holder.topDivider.setVisibility(View.GONE);
        } else {
            holder.topDivider.setVisibility(View.VISIBLE);
        }
        XplanListBean bean = getItem(currentItem);

        // Each visibility change is reported to VdsAgent alongside the real setVisibility call.
        if(bean.isRecommended()){
            holder.recommendText.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.recommendText, View.VISIBLE);
        }else{
            holder.recommendText.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.recommendText, View.GONE);
        }

        // Recycled views still hold the previous item's tags, so the layout is cleared before this
        // bean's tags and activity tags are added.
        holder.tagLayout.removeAllViews();
        addTags(holder.tagLayout, bean.tags, true);
        addAlternatingTags(holder.tagLayout, bean.activityTags, true);
        //项目分类图标
        loadImage(holder.categoryIcon, bean.iconUrl);
        //利率
        double rateDouble = DecimalCalculator.add(bean.getBaseRate(), bean.getAdditionRate()).toDouble();
        // Base and addition rates are summed with DecimalCalculator and formatted with zero
        // increase, so only the sum and "%" appear; for example, 7.5 plus 1.0 shows "8.5%".
        holder.rateText.setText(formatRate(rateDouble, 0));
        //加息角标
        if (!TextUtils.isEmpty(bean.markRuleValue)) {
            holder.addRateText.setText(bean.markRuleValue);
            holder.addRateText.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.addRateText, View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so rows with and without a badge
            // lay out alike.
            holder.addRateText.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(holder.addRateText, View.INVISIBLE);
        }
        //描述
        holder.titleText.setText(bean.goodsName);
        //时限
        holder.timeLimitText.setText(bean.getDurationDesc());
        //还款方式
        holder.returnTypeText.setText(bean.getRepaymentStyleStr());

        //进度
        holder.progressBar.setProgressDrawable(context.getResources().getDrawable(progressDrawableRes));

        // The maximum is fixed at 100 so the computed percentage can be passed straight to
        // setProgress.
        holder.progressBar.setMax(100);
        // Share already taken as a percentage: the total minus the residual, divided by the total,
        // times 100, then cast to int.
        int progress = (int) ((bean.getGoodsShare() - bean.getResidualShare()) / bean.getGoodsShare() * 100);
        holder.progressBar.setProgress(progress);
        holder.progressText.setText(progress + "%");
        // Only exactly 100 switches to blueColor. Both colours are set explicitly because a
        // recycled view keeps its old colour.
        if (progress == 100) {
            holder.progressText.setTextColor(blueColor);
        } else {
            holder.progressText.setTextColor(grayColor);
        }

        bindStatus(bean, holder);

        return view;
    }

    @Override
    protected View getSoldItemView(View view, int currentItem) {
        ProjectViewHolder holder;

        // The sold layout has no progress bar or progress text, so those holder fields stay null
        // for views built here.
        if (view == null) {
            holder = new ProjectViewHolder();
            view = inflater.inflate(R.layout.item_list_project_lower, null);
            holder.recommendText = (TextView) view.findViewById(R.id.tv_recommend);
            holder.tagLayout = (LinearLayout) view.findViewById(R.id.ll_ProjectTag);
            holder.topDivider = (ImageView) view.findViewById(R.id.iv_TopDivider);
            holder.rateText = (TextView) view.findViewById(R.id.tv_AnnualInterestRate);
            holder.addRateText = (TextView) view.findViewById(R.id.tv_add_rate);
            holder.categoryIcon = (ImageView) view.findViewById(R.id.tv_ProjectCategory);
            holder.titleText = (TextView) view.findViewById(R.id.tv_ProjectTitle);
            holder.timeLimitText = (TextView) view.findViewById(R.id.tv_ProjectTimeLimit);
            holder.returnTypeText = (TextView) view.findViewById(R.id.tv_ReturnType);
            holder.statusText = (TextView) view.findViewById(R.id.tv_ProjectStatus);
            holder.timingIcon = (ImageView) view.findViewById(R.id.iv_timing);

            view.setTag(holder);
        } else {
            holder = (ProjectViewHolder) view.getTag();
        }
        XplanListBean bean = getItem(currentItem);
        // Cleared for the same recycling reason as the open rows; here both tag helpers receive
        // false instead of true.
        holder.tagLayout.removeAllViews();
        //标签
        addTags(holder.tagLayout, bean.tags, false);
        addAlternatingTags(holder.tagLayout, bean.activityTags, false);

        //项目分类图标
        loadImage(holder.categoryIcon, bean.iconUrl);

        //利率
        double rateDouble = DecimalCalculator.add(bean.getBaseRate(), bean.getAdditionRate()).toDouble();
        holder.rateText.setText(formatRate(rateDouble, 0));
        //加息角标
        if (!TextUtils.isEmpty(bean.markRuleValue)) {
            holder.addRateText.setText(bean.markRuleValue);
            holder.addRateText.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.addRateText, View.VISIBLE);
        } else {
            holder.addRateText.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(holder.addRateText, View.INVISIBLE);
        }

        //描述
        holder.titleText.setText(bean.goodsName);
        //时限
        holder.timeLimitText.setText(bean.getDurationDesc());
        //还款方式
        holder.returnTypeText.setText(bean.getRepaymentStyleStr());

        bindStatus(bean, holder);
        // The text views of sold rows are put into the disabled state; the badge is included even
        // when it is invisible.
        holder.rateText.setEnabled(false);
        holder.addRateText.setEnabled(false);
        holder.titleText.setEnabled(false);
        holder.timeLimitText.setEnabled(false);
        holder.returnTypeText.setEnabled(false);
        // The divider is first reset to visible so a recycled view does not keep a hidden state.
        // It is hidden only when currentItem equals getDataSize().
        holder.topDivider.setVisibility(View.VISIBLE);
        if (getDataSize() == currentItem) {
            holder.topDivider.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Picks one status in priority order. A timer description wins when needShowTimerGoods is set;
     * otherwise the remaining amount shows while the residual share is above zero; otherwise the
     * plain "已结束" text shows. The timing icon is visible only in the first case.
     */
    private void bindStatus(XplanListBean bean, ProjectViewHolder holder) {
        if (bean.needShowTimerGoods) {
            holder.timingIcon.setVisibility(View.VISIBLE);
            // The whole showTimerGoodsDesc, from 0 to its length, is styled in the red colour, so
            // the description must be non-null on this path.
            holder.statusText.setText(DisplayUtils.getStyledText(context, bean.showTimerGoodsDesc, context.getResources().getColor(R.color.textDefaultRedColor), 0, 0, bean.showTimerGoodsDesc.length()));
        } else if (bean.getResidualShare() > 0) {
            holder.timingIcon.setVisibility(View.GONE);
            // "剩余" is two characters and "元" is one, so styling from index 2 to length minus 1
            // covers just the formatted amount.
            StringBuilder surplusCurBuilder = new StringBuilder("剩余" + CommonUtils.formatGroupedAmount(bean.getResidualShare()) + "元");
            holder.statusText.setText(DisplayUtils.getStyledText(context, surplusCurBuilder.toString(), context.getResources().getColor(R.color.textDefaultBlackColor), 0, 2, surplusCurBuilder.length() - 1));
            // Compound drawables on the status text are cleared only in this branch.
            holder.statusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            holder.timingIcon.setVisibility(View.GONE);
            holder.statusText.setText("已结束");
        }
    }

    /**
     * Caches one row's children so binding skips findViewById; fields the sold layout lacks remain
     * null.
     */
    private static class ProjectViewHolder {
        public TextView recommendText;
        public LinearLayout tagLayout;
        public ImageView topDivider;
        public ImageView categoryIcon;
        public TextView titleText;
        public TextView rateText;//利率
        public TextView addRateText;//加息角标
        public TextView timeLimitText;
        public TextView returnTypeText;
        public TextView statusText;
        public ProgressBar progressBar;
        public TextView progressText;
        public ImageView timingIcon;
    }

    /**
     * Builds the rate text and passes a range to DisplayUtils.getStyledText. start is the length
     * of the rate's own digits, so the range covers only what follows them. For 8.5 with zero
     * increase the string is "8.5%", with start 3 and end 4, so only "%" lies in the range. A
     * nonzero increase would place " + " and its value inside the range as well.
     */
    private SpannableStringBuilder formatRate(double rate, double increase) {

        // Concatenating with "" uses Java's double-to-string conversion, so a whole rate such as 8
        // prints as "8.0".
        StringBuffer sb = new StringBuffer(rate + "");
        int start = sb.length();
        if (0 != increase) {
            sb.append(" + ").append(increase);
        }
        sb.append("%");
        int end = sb.length();

        return DisplayUtils.getStyledText(context, sb.toString(), 0, 18, start, end);
    }
}
