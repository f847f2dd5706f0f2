/*
 * Renders a flat list of ReceivableItem rows for a PinnedSectionListView in four view types. Type
 * 0 is a pinned section header with a date and total, type 1 is a repayment detail, type 3 is a
 * continuation prompt row, and type 2 is the single empty placeholder shown while showEmpty is
 * set. Callers build the rows and pass them in through setItems. lendType and the compliance flags
 * decide which extra fields and tags appear in detail rows, and the received flag picks the
 * header's amount label.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.ReceivableListBean;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.views.PinnedSectionListView;
import com.telvovan.zalbelor.utils.ComplianceConfigManager;

import java.util.ArrayList;
import java.util.List;

public class ReceivableListAdapter2 extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Covers view types 0 to 3, which getItemViewType returns from itemType or from the empty
     * placeholder.
     */
    private final int typeCount = 4;
    private LayoutInflater inflater = null;
    private List<ReceivableItem> items = new ArrayList<>();

    private Context context;

    private boolean received;//true已收，false待收
    private boolean showEmpty;
    /**
     * Only read when rows are bound, and setLendType does not notify. Set it before setItems, or
     * refresh afterwards.
     */
    private String lendType;
    private ComplianceConfigManager complianceConfig;

    public ReceivableListAdapter2(Context ctx, boolean received) {
        super();
        this.context = ctx;
        this.received = received;
        inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Supplies the "xplan_tag_show" and "package_tag_show" switches that decide whether the
        // origin tag is shown on detail rows.
        complianceConfig = ComplianceConfigManager.getInstance(ctx);
    }

    /**
     * itemType selects the view type. Header rows read dateText and amountText, while detail and
     * prompt rows read detail.
     */
    public static class ReceivableItem {
        public int itemType;
        public String dateText;
        public String amountText;
        public ReceivableListBean.RepaymentItemVO detail;
    }


    /**
     * Keeps the caller's list itself rather than a copy, so clearItems later empties that same
     * list.
     */
    public void setItems(List<ReceivableItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void clearItems(){
        items.clear();
        notifyDataSetChanged();
    }

    public void setLendType(String lendType) {
        this.lendType = lendType;
    }

    public void setShowEmpty(boolean showEmpty){
        this.showEmpty = showEmpty;
        notifyDataSetChanged();
    }

    public ReceivableItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // In empty mode the single row is always type 2, whatever items holds.
        return showEmpty ? 2 : getItemAt(position).itemType;
    }

    @Override
    public int getViewTypeCount() {
        return typeCount;
    }

    @Override
    public boolean isEmpty() {
        // Reports on items alone, independent of showEmpty.
        return items.isEmpty();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return showEmpty ? 1 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int itemType = getItemViewType(position);
        if (itemType == 0) {
            ViewHolder viewHolder = ViewHolder.get(context, convertView, parent, R.layout.item_receive_list_title, position);
            // Header dates are split on the year character. "X年Y" puts "X年" in the year field and
            // "Y" in the date field, and text without that character leaves both fields as bound
            // before.
            if (!TextUtils.isEmpty(getItemAt(position).dateText) && getItemAt(position).dateText.contains("年")) {
                String date[] = getItemAt(position).dateText.split("年");
                viewHolder.setText2(R.id.tv_item_date_year, date[0] + "年")
                        .setText2(R.id.tv_item_date, date[1]);
            }
            // The label depends on received. Prefixing "" turns a null amountText into the text
            // "null".
            viewHolder.setText2(R.id.tv_item_money_title, received ? "已收 " : "待收 ")
                    .setText2(R.id.tv_item_money, "" + getItemAt(position).amountText);
            convertView = viewHolder.getItemView();
        }

        if (itemType == 1) {
            ViewHolder viewHolder = ViewHolder.get(context, convertView, parent, R.layout.item_receive_list, position);
            viewHolder.setText2(com.renrun.aphone.app.R.id.tv_title, getItemAt(position).detail.title);
            if ("XPLAN".equals(lendType)) {
                viewHolder.setText2(R.id.tv_amount, CommonUtils.formatGroupedAmount(getItemAt(position).detail.amount))
                        .setText2(R.id.tv_repayStyle, getItemAt(position).detail.repaymentStyleDesc)
                        .setText2(R.id.tv_type, getItemAt(position).detail.recoverTypeDesc);
            } else {
                viewHolder.setText2(R.id.tv_amount, CommonUtils.formatGroupedAmount(getItemAt(position).detail.amount))
                        .setText2(R.id.tv_type, getItemAt(position).detail.recoverTypeDesc);
                // For non-XPLAN rows, the repayment style gets a period suffix when both counts
                // are non-zero; for example, period 3 of 12 shows "desc(3/12)".
                if (getItemAt(position).detail.period != 0 && getItemAt(position).detail.totalPeriod != 0) {
                    viewHolder.setText2(R.id.tv_repayStyle, getItemAt(position).detail.repaymentStyleDesc + "(" + getItemAt(position).detail.period + "/" + getItemAt(position).detail.totalPeriod + ")");
                } else {
                    viewHolder.setText2(R.id.tv_repayStyle, getItemAt(position).detail.repaymentStyleDesc);
                }
            }
            TextView tvBidType = (TextView) viewHolder.getView(R.id.tv_bidType);
            TextView tvBidOriginType = (TextView) viewHolder.getView(R.id.tv_bidOriginType);
            // In every branch the lend-type tag ends up GONE. The origin tag takes the colour and
            // border of its lend type and is shown only when the matching compliance flag is on.
            if ("XPLAN".equals(lendType)) {
                tvBidType.setText("循环出借");
                tvBidType.setTextColor(context.getResources().getColor(R.color.color_xplan));
                tvBidType.setBackgroundResource(R.drawable.bg_xplan_border);
                tvBidType.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvBidType, View.GONE);
                tvBidOriginType.setText("X智投");
                tvBidOriginType.setTextColor(context.getResources().getColor(R.color.color_xplan));
                tvBidOriginType.setBackgroundResource(R.drawable.bg_xplan_border);
                if (complianceConfig.isEnabled("xplan_tag_show")) {
                    tvBidOriginType.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(tvBidOriginType, View.VISIBLE);
                } else {
                    tvBidOriginType.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(tvBidOriginType, View.GONE);
                }
            } else if ("PACKAGE".equals(lendType)) {
                tvBidType.setText("单次出借");
                tvBidType.setTextColor(context.getResources().getColor(R.color.color_package));
                tvBidType.setBackgroundResource(R.drawable.bg_package_border);
                tvBidType.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvBidType, View.GONE);
                tvBidOriginType.setText("优选");
                tvBidOriginType.setTextColor(context.getResources().getColor(R.color.color_package));
                tvBidOriginType.setBackgroundResource(R.drawable.bg_package_border);
                if (complianceConfig.isEnabled("package_tag_show")) {
                    tvBidOriginType.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(tvBidOriginType, View.VISIBLE);
                } else {
                    tvBidOriginType.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(tvBidOriginType, View.GONE);
                }
            } else {
                tvBidType.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvBidType, View.GONE);
                tvBidOriginType.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvBidOriginType, View.GONE);
            }
            convertView = viewHolder.getItemView();
        }

        if (itemType == 3) {
            ViewHolder viewHolder = ViewHolder.get(context, convertView, parent, R.layout.item_receive_list_ad, position);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("现在开启智投工具续购，享");
            // The two lengths bracket the rate text for colouring. The fixed prefix is 12
            // characters, so extendRateStr "1.5" adds "1.5%" and gives the bounds 12 and 16.
            int beforeLength = stringBuilder.length();
            stringBuilder.append(getItemAt(position).detail.extendRateStr + "%");
            int afterLength = stringBuilder.length();
            stringBuilder.append("让利");
            int color = context.getResources().getColor(R.color.textDefaultRedColor);
            ((TextView) viewHolder.getView(R.id.tv_xplan_continue_tips)).setText(DisplayUtils.getTxtColorFromString(context, stringBuilder.toString(), color, 0, beforeLength, afterLength));
            LinearLayout llContinue = viewHolder.getLinearLayout(R.id.ll_xplan_continue_tips);
            // The listener reads position when clicked, so it opens the detail for whatever row
            // sits at that position in the current items.
            llContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    ActivityNavigator.openNewXplanAccountHoldingListDetail(context, getItemAt(position).detail.goodsNo);
                }
            });
            convertView = viewHolder.getItemView();
        }

        if (itemType == 2) {
            ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.component_view_error_msg, position);
            holder.setImageResource2(R.id.error_image, R.drawable.icon_receive_empty)
                    .setText2(R.id.error_text, "暂无回款")
                    .setText2(R.id.retry_button, "前往查看");
            ImageView errorImage = (ImageView) holder.getView(R.id.error_image);
            // Fresh params replace the image's own, so the 40dp top margin applies on every bind.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, DisplayUtils.dpToPx(context, 40.0F), 0, 0);
            errorImage.setLayoutParams(layoutParams);
            TextView retry = (TextView) holder.getView(R.id.retry_button);
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    //前往查看
                    ActivityNavigator.openMainPage(context, 1);
                }
            });
            convertView = holder.getItemView();
        }
        return convertView;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only header rows stay pinned at the top while scrolling.
        return viewType == 0;
    }
}
