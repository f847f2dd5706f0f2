/*
 * Renders XplanListBean rows through two overrides of ProjectsListBaseAdapter. getNormalItemView
 * inflates item_list_project_upper with a progress bar and coloured percentage. getSoldItemView
 * inflates item_list_project_lower with the same text fields, no progress, and its main texts
 * disabled. Both reuse the XplanListViewHolder stored in a view's tag, rebuild the tag strip on
 * every bind, and finish with bindStatus. The progress colour and drawable live in fields that
 * setProgressStyle can replace before visible rows are redrawn.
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

import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.XplanListBean;

public class XplanListAdapter extends ProjectsListBaseAdapter<XplanListBean> {

    /**
     * Kept to resolve colours and drawables at bind time and to pass to
     * DisplayUtils.createSpannable.
     */
    private Context context;
    /**
     * Defaults are set in the constructor; completedColor and progressDrawable can be replaced by
     * setProgressStyle, while incompleteColor keeps its constructor value.
     */
    private int progressDrawable;
    private int completedColor;
    private int incompleteColor;


    public XplanListAdapter(Activity activity) {
        super(activity, "");
        this.context = activity;
        progressDrawable = R.drawable.pbstyle_project_invest_progress;
        completedColor = activity.getResources().getColor(R.color.textDefaultBlueColor);
        incompleteColor = activity.getResources().getColor(R.color.textDefaultGrayColor3);
    }

    /**
     * Takes resource ids, not colour values: the colour id is resolved here once, while the
     * drawable id is resolved on each bind. notifyDataSetChanged makes visible rows bind again
     * with the new style, which only normal rows use.
     */
    public void setProgressStyle(int completedColorId, int progressDrawableId) {
        this.completedColor = context.getResources().getColor(completedColorId);
        this.progressDrawable = progressDrawableId;
        notifyDataSetChanged();
    }

    @Override
    protected View getNormalItemView(View convertView, int position) {
        XplanListViewHolder holder;
        // A null convertView means no holder exists yet, so views are looked up once and stored in
        // the tag; recycled views skip the findViewById calls.
        if (null == convertView) {
            holder = new XplanListViewHolder();
            convertView = inflater.inflate(R.layout.item_list_project_upper, null);

            holder.tagLayout = (LinearLayout) convertView.findViewById(R.id.ll_ProjectTag);
            holder.topDivider = (ImageView) convertView.findViewById(R.id.iv_TopDivider);
            holder.rateText = (TextView) convertView.findViewById(R.id.tv_AnnualInterestRate);
            holder.categoryIcon = (ImageView) convertView.findViewById(R.id.tv_ProjectCategory);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_ProjectTitle);
            holder.timeLimitText = (TextView) convertView.findViewById(R.id.tv_ProjectTimeLimit);
            holder.returnTypeText = (TextView) convertView.findViewById(R.id.tv_ReturnType);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_ProjectStatus);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_ProjectProgress);
            holder.progressText = (TextView) convertView.findViewById(R.id.tv_ProjectProgress);

            convertView.setTag(holder);
        } else {
            holder = (XplanListViewHolder) convertView.getTag();
        }

        // When adUrl is non-empty the row at position 1 hides its top divider; every other row
        // shows it, which also restores a divider hidden on a recycled view.
        if (!TextUtils.isEmpty(adUrl) && position == 1) {
            holder.topDivider.setVisibility(View.GONE);
        } else {
            holder.topDivider.setVisibility(View.VISIBLE);
        }

        XplanListBean bean = getItem(position);

        // Tags are cleared first because a recycled row still holds the tag views of its previous
        // item.
        holder.tagLayout.removeAllViews();
        addTags(holder.tagLayout, bean.tags, true);

        addAlternatingTags(holder.tagLayout, bean.activityTags, true);

        loadImage(holder.categoryIcon, bean.iconUrl);
        holder.rateText.setText(formatRate(bean.getOriAnnualizedRate(), 0));
        holder.titleText.setText(bean.goodsName);
        holder.timeLimitText.setText(bean.getDurationDesc());
        holder.returnTypeText.setText(bean.getRepaymentStyleStr());
        // Resolving the drawable on each bind lets a change from setProgressStyle reach recycled
        // rows.
        holder.progressBar.setProgressDrawable(context.getResources().getDrawable(progressDrawable));

        // The sold part of the share as a percentage, cast to int. With double shares, 10000 total
        // and 2500 residual give 75, and 99.9 truncates to 99. Only a fully sold item therefore
        // reaches 100 and the completed colour.
        int progress = (int) ((bean.getGoodsShare() - bean.getResidualShare()) / bean.getGoodsShare() * 100);
        holder.progressBar.setProgress(progress);
        holder.progressBar.setMax(100);
        holder.progressText.setText(progress + "%");
        // Both branches set a colour so a recycled row never keeps the previous item's colour.
        if (progress == 100) {
            holder.progressText.setTextColor(completedColor);
        } else {
            holder.progressText.setTextColor(incompleteColor);
        }

        bindStatus(bean, holder);

        return convertView;
    }

    @Override
    protected View getSoldItemView(View convertView, int position) {
        XplanListViewHolder holder;
        if (null == convertView) {
            holder = new XplanListViewHolder();
            convertView = inflater.inflate(R.layout.item_list_project_lower, null);

            holder.tagLayout = (LinearLayout) convertView.findViewById(R.id.ll_ProjectTag);
            holder.topDivider = (ImageView) convertView.findViewById(R.id.iv_TopDivider);
            holder.rateText = (TextView) convertView.findViewById(R.id.tv_AnnualInterestRate);
            holder.categoryIcon = (ImageView) convertView.findViewById(R.id.tv_ProjectCategory);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_ProjectTitle);
            holder.timeLimitText = (TextView) convertView.findViewById(R.id.tv_ProjectTimeLimit);
            holder.returnTypeText = (TextView) convertView.findViewById(R.id.tv_ReturnType);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_ProjectStatus);

            convertView.setTag(holder);
        } else {
            holder = (XplanListViewHolder) convertView.getTag();
        }

        XplanListBean bean = getItem(position);
        holder.tagLayout.removeAllViews();
        addTags(holder.tagLayout, bean.tags, false);
        addAlternatingTags(holder.tagLayout, bean.activityTags, false);
        loadImage(holder.categoryIcon, bean.iconUrl);
        holder.rateText.setText(formatRate(bean.getOriAnnualizedRate(), 0));
        holder.titleText.setText(bean.goodsName);
        holder.timeLimitText.setText(bean.getDurationDesc());
        holder.returnTypeText.setText(bean.getRepaymentStyleStr());

        bindStatus(bean, holder);
        // The lower layout's rate, title and time texts are put in the disabled state on every
        // bind.
        holder.rateText.setEnabled(false);
        holder.titleText.setEnabled(false);
        holder.timeLimitText.setEnabled(false);
        // The divider is shown first and hidden only when position equals getDataSize() + 1, so
        // recycled rows always get the right state.
        holder.topDivider.setVisibility(View.VISIBLE);
        if (getDataSize() + 1 == position)
            holder.topDivider.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * There are three outcomes. A positive residual share with status OPENED shows the remaining
     * amount. OUT_OF_STOCK shows 已过期. Anything else, including OPENED with nothing left, shows
     * 已转让. status must be non-null, since equals is called on it.
     */
    private void bindStatus(XplanListBean bean, XplanListViewHolder holder) {
        if (bean.getResidualShare() > 0 && bean.status.equals("OPENED")) {
            String statusStr = "剩余债权" + CommonUtils.formatGroupedAmount(bean.getResidualShare()) + "元";
            // Indexes 4 and statusStr.length() - 1 bracket the formatted amount between the
            // four-character prefix and the final 元; the black text colour and 13 are passed with
            // them.
            SpannableStringBuilder builder = DisplayUtils.createSpannable(context, statusStr, context.getResources().getColor(R.color.textDefaultBlackColor), 13, 4, statusStr.length() - 1);
            holder.statusText.setText(builder);
        } else if (bean.status.equals("OUT_OF_STOCK")) {
            holder.statusText.setText("已过期");
        } else {
            holder.statusText.setText("已转让");
        }
    }

    /**
     * One holder class serves both layouts; holders built by getSoldItemView leave progressBar and
     * progressText null because that method never looks them up.
     */
    private class XplanListViewHolder {//upper和lower布局共用一个ViewHolder
        public LinearLayout tagLayout;
        public ImageView topDivider;
        public ImageView categoryIcon;
        public TextView titleText;
        public TextView rateText;
        public TextView timeLimitText;
        public TextView returnTypeText;
        public TextView statusText;
        public ProgressBar progressBar;
        public TextView progressText;
    }

    /**
     * Builds the rate, an optional " + activityRate", and a percent sign. flag marks where the
     * rate text ends, so the last two createSpannable arguments bracket everything after it. Both
     * callers pass 0, so "8.5" becomes "8.5%" with the range 3 to 4. A null rate is written as
     * "null" because of the "" + concatenation.
     */
    private SpannableStringBuilder formatRate(String rate, double activityRate) {
        StringBuffer buffer = new StringBuffer("" + rate);
        int flag = buffer.length();
        if (0 != activityRate) {
            buffer.append(" + ").append(activityRate);
        }
        buffer.append("%");
        return DisplayUtils.createSpannable(context, buffer.toString(), 0, 18, flag, buffer.length());
    }
}
