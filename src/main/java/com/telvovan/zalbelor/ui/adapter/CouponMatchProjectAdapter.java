/*
 * Binds a product row that matches a coupon. The row shows a category icon from a URL, the title,
 * and a row of tag chips built from two lists. It also shows a status line that is either a
 * countdown, the remaining amount or "已结束", along with the rate, the term, the percent sold and
 * the repayment style. Chips are inflated fresh into a cleared LinearLayout on every bind. Base
 * tags map code strings to fixed texts and icons, while activity labels alternate between orange
 * and purple styles by position.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.CouponMatchProjectBean;

import java.util.List;

/**
 * 优惠券匹配单行项目列表适配器
 */
public class CouponMatchProjectAdapter extends BaseListAdapter {

    /**
     * The given layout must contain every view id that bindProject looks up.
     */
    public CouponMatchProjectAdapter(Context context, @LayoutRes int res) {
        super(context, res);
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        CouponMatchProjectBean listBean = (CouponMatchProjectBean) item;
        bindProject(holder, listBean);
    }

    /**
     * The category icon is hidden with GONE when no URL is given, so rows without an icon take up
     * no space for it.
     */
    protected void bindProject(ViewHolder holder, CouponMatchProjectBean project) {
        ImageView projectCategory = (ImageView) holder.getView(R.id.tv_ProjectCategory);
        //设置项目类型icon
        String iconUrl = project.getIconUrl();
        if (!TextUtils.isEmpty(iconUrl)) {
            projectCategory.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(iconUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(projectCategory);
        } else {
            projectCategory.setVisibility(View.GONE);
        }
        ((TextView) holder.getView(R.id.tv_ProjectTitle)).setText(project.getGoodsName());
        //添加项目标签
        LinearLayout tagLayout = (LinearLayout) holder.getView(R.id.ll_ProjectTag);
        // Rows are recycled, so chips left from an earlier item must be removed before new ones
        // are added.
        tagLayout.removeAllViews();
        //添加基础标签
        List<String> tagList = project.getTags();
        addTags(tagLayout, tagList, true);
        //添加活动标签
        List<String> activitylabelList = project.getActivityLabel();
        addActivityLabels(tagLayout, activitylabelList, true);
        ImageView timer = (ImageView) holder.getView(R.id.iv_timing);
        TextView status = (TextView) holder.getView(R.id.tv_ProjectStatus);
        bindTimer(timer, status, project.getNeedShowTimerGoods(), project.getShowTimerGoodsDesc(), project.getRemainAmount());
        ((TextView) holder.getView(R.id.tv_AnnualInterestRate)).setText(buildRateText(
                project.getTotalRate(),
                0
        ));
        ((TextView) holder.getView(R.id.tv_ProjectTimeLimit)).setText(project.getDurationDesc());
        ProgressBar progressBar = (ProgressBar) holder.getView(R.id.pb_ProjectProgress);
        // The cast truncates, e.g. a sold rate of 0.456 gives 45 for both the bar and the "45%"
        // text.
        int progress = (int) (project.getSoldRate() * 100);
        progressBar.setProgress(progress);
        ((TextView) holder.getView(R.id.tv_ProjectProgress)).setText(progress + "%");
        ((TextView) holder.getView(R.id.tv_ReturnType)).setText(project.getRepaymentStyleStr());
    }

    /**
     * Codes "1" to "3" each pick a text, plus a colored or gray icon depending on isEnabled; all
     * base tags use the blue chip layout.
     */
    protected void addTags(LinearLayout parent, List<String> tags, boolean isEnabled) {
        String text = null;
        if (tags != null && !tags.isEmpty()) {
            // Declared outside the loop, so both text and iconResId keep their last values from
            // one tag to the next.
            @DrawableRes int iconResId = 0;
            for (String tag : tags) {
                switch (tag) {
                    case "1":
                        text = "新手专享";
                        if (isEnabled) {
                            iconResId = R.drawable.ic_project_item_tag_label;
                        } else {
                            iconResId = R.drawable.ic_project_item_tag_gray_label;
                        }
                        break;
                    case "2":
                        text = "大客户专享";
                        if (isEnabled) {
                            iconResId = R.drawable.ic_project_item_tag_crown;
                        } else {
                            iconResId = R.drawable.ic_project_item_tag_gray_crown;
                        }
                        break;
                    case "3":
                        text = "手机专享";
                        if (isEnabled) {
                            iconResId = R.drawable.icon_xplan_star;
                        } else {
                            iconResId = R.drawable.ic_project_item_tag_gray_star;
                        }
                        break;
                    case "4":
                        // Code "4" sets empty text, so createTagView returns null and no chip is
                        // added for it.
                        text = "";
                        break;
                }
                @LayoutRes int layoutResId = R.layout.component_project_item_tag_blue;
                View view = createTagView(layoutResId, iconResId, text, isEnabled);
                if (view != null) parent.addView(view);
            }
        }
    }

    /**
     * Even positions get the orange layout and star, and odd positions get the purple ones; e.g.
     * three labels come out orange, purple, orange.
     */
    protected void addActivityLabels(LinearLayout parent, List<String> activityLabels, boolean isEnabled) {
        if (activityLabels != null && !activityLabels.isEmpty()) {
            int n = activityLabels.size();
            for (int i = 0; i < n; i++) {
                String activityLabel = activityLabels.get(i);
                @DrawableRes int iconResId;
                @LayoutRes int layoutResId;
                switch (i % 2){
                    case 0:
                    default:
                        iconResId = isEnabled? R.drawable.ic_project_item_tag_orange_star:R.drawable.ic_project_item_tag_gray_star;
                        layoutResId = R.layout.component_project_item_tag_orange;
                        break;
                    case 1:
                        iconResId = isEnabled? R.drawable.ic_project_item_tag_purple_star:R.drawable.ic_project_item_tag_gray_star;
                        layoutResId = R.layout.component_project_item_tag_purple;
                        break;
                }
                View view = createTagView(layoutResId, iconResId, activityLabel, isEnabled);
                // An empty label makes createTagView return null, so only real labels are added.
                if (view != null) parent.addView(view);
            }
        }
    }

    /**
     * Returns null unless the layout and icon ids are nonzero and the text is non-empty, and
     * callers rely on this to skip chips.
     */
    private View createTagView(@LayoutRes int layoutResId, @DrawableRes int iconResId, String text, boolean isEnabled) {
        View view = null;
        if (layoutResId != 0 && iconResId != 0 && !TextUtils.isEmpty(text)) {
            // Inflating with a null parent adds the chip with no layout params from the XML root;
            // the caller attaches it with addView.
            view = mInflater.inflate(layoutResId, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_ProjectTag);
            ImageView iconView = (ImageView) view.findViewById(R.id.iv_ProjectTag);
            textView.setText(text);
            textView.setEnabled(isEnabled);
            iconView.setImageResource(iconResId);
        }
        return view;
    }

    /**
     * Countdown rows need a non-null description, because its length is read to color the whole
     * text red.
     */
    private void bindTimer(ImageView timer, TextView status, boolean isCountdownEnabled, String showTimerGoodsDesc, double remainAmount) {
        if (isCountdownEnabled) {
            timer.setVisibility(View.VISIBLE);
            status.setText(DisplayUtils.buildSpannableText(mContext,
                    showTimerGoodsDesc,
                    mContext.getResources().getColor(R.color.textDefaultRedColor),
                    0,
                    0,
                    showTimerGoodsDesc.length()));
        } else if (remainAmount > 0) {
            timer.setVisibility(View.GONE);
            // Only the number is spanned, from index 2 to one before the end, which skips the two
            // leading characters and the trailing "元".
            StringBuilder amountText = new StringBuilder("剩余" + CommonUtils.formatGroupedAmount(remainAmount) + "元");
            status.setText(DisplayUtils.buildSpannableText(mContext,
                    amountText.toString(),
                    mContext.getResources().getColor(R.color.textDefaultBlackColor),
                    0,
                    2,
                    amountText.length() - 1));
            // Clears any compound drawables on the status view in the remaining-amount case.
            status.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            timer.setVisibility(View.GONE);
            status.setText("已结束");
        }
    }

    /**
     * The span starts at the end of the rate string, so for "8.5" the text becomes "8.5%" and only
     * the "%" at index 3 is spanned; bindProject passes 0, so the " + " part is never added there.
     */
    private SpannableStringBuilder buildRateText(String totalRateString, double activityRate) {
        StringBuffer rateText = new StringBuffer(totalRateString);
        int startIndex = rateText.length();
        if (0d != activityRate) {
            rateText.append(" + ").append(activityRate);
        }
        rateText.append("%");
        return DisplayUtils.buildSpannableText(mContext,
                rateText.toString(),
                0,
                18,
                startIndex,
                rateText.length()
        );
    }
}
