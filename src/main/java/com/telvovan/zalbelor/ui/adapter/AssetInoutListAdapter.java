/*
 * Feeds a ListView with the loaded cash flow records of one list type and adds summary rows around
 * them. The list type sets the layout. For withdraw and deposit lists, a summary row sits at
 * position 0, and a flow summary row follows the last record once every record counted by
 * totalCount is loaded. The all type shows only records. Any other type gets just the summary row
 * at position 0. getCount, getItem and getItemViewType must agree on this offset, and getView
 * picks one of three builders by view type, each reusing recycled rows through tagged holders.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.AssetInoutListBean;
import com.telvovan.zalbelor.model.dictionary.AssetInoutListType;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.telvovan.zalbelor.utils.AgreementUrls;

import java.util.ArrayList;
import java.util.List;

public class AssetInoutListAdapter extends BaseAdapter {
    /**
     * Row kinds returned by getItemViewType; they must stay between 0 and VIEW_TYPE_COUNT - 1,
     * because the list view keeps one recycle pool per view type.
     */
    private final int VIEW_TYPE_SUMMARY = 0;
    private final int VIEW_TYPE_DATA = 1;
    private final int VIEW_TYPE_FLOW_SUMMARY = 2;
    private final int VIEW_TYPE_COUNT = 3;

    private LayoutInflater inflater;
    private ArrayList<AssetInoutListBean.ListItem> items;
    /**
     * Starts as the all type, so until setListType is called the list has no summary rows.
     */
    private AssetInoutListType listType = AssetInoutListType.TRANS_CODE_ALL;
    private double summaryAmount;
    /**
     * Number of records reported in total; when it equals the loaded count, the flow summary row
     * is appended.
     */
    private int totalCount;
    private double flowAmount;
    private FragmentManager fragmentManager;

    public AssetInoutListAdapter(Context context, FragmentManager fragmentManager) {
        inflater = LayoutInflater.from(context);
        this.fragmentManager = fragmentManager;
        items = new ArrayList<>();
    }


    /**
     * Only stores the amounts; they appear the next time a summary row is bound, since nothing
     * here calls notifyDataSetChanged.
     */
    public void setSummary(double flowAmount, double summaryAmount) {
        this.flowAmount = flowAmount;
        this.summaryAmount = summaryAmount;
    }

    public void setListType(AssetInoutListType listType) {
        this.listType = listType;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Appends, so records from earlier pages are kept; the new rows are drawn after
     * notifyDataSetChanged.
     */
    public void addItems(List<AssetInoutListBean.ListItem> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * With no records, every list type reports a count of 0, so the summary rows go away as well.
     */
    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example for a withdraw list: 10 loaded records with totalCount 10 give 12 rows (summary,
        // 10 records, flow summary); with totalCount 25 the same 10 records give 11 rows, as the
        // flow summary waits until everything is loaded.
        int dataCount = items.size();
        int count = 0;
        switch (listType) {
            case TRANS_CODE_WITHDRAW:
            case TRANS_CODE_DEPOSIT:
                // No summary rows are shown while no record is loaded.
                if (dataCount == 0) {
                    count = 0;
                } else {
                    if (totalCount == dataCount) {
                        count = dataCount + 2;
                    } else {
                        count = dataCount + 1;
                    }
                }
                break;
            case TRANS_CODE_ALL:
                count = dataCount;
                break;
            default:
                if (dataCount == 0) {
                    count = 0;
                } else {
                    count = dataCount + 1;
                }
                break;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        Object data = null;
        switch (listType) {
            case TRANS_CODE_WITHDRAW:
            case TRANS_CODE_DEPOSIT:
                // Positions are shifted by the summary row at 0, so position 3 maps to
                // items.get(2); position 0 and the trailing flow summary position return null.
                if (position <= 0 || position > items.size()) {
                    data = null;
                } else {
                    data = items.get(position - 1);
                }
                break;
            case TRANS_CODE_ALL:
                // The all type has no header, so positions map straight onto records.
                data = items.get(position);
                break;
            default:
                // Only position 0 is a header here; every later position maps to the record before
                // it.
                if (position <= 0) {
                    data = null;
                } else {
                    data = items.get(position - 1);
                }
                break;
        }
        return data;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        switch (listType) {
            case TRANS_CODE_WITHDRAW:
            case TRANS_CODE_DEPOSIT:
                // With 10 records all loaded, position 0 is the summary, positions 1 to 10 are
                // records and position 11 is the flow summary.
                if (position == 0) {
                    type = VIEW_TYPE_SUMMARY;
                } else {
                    if (position == items.size() + 1 &&
                            totalCount == items.size()) {
                        type = VIEW_TYPE_FLOW_SUMMARY;
                    } else {
                        type = VIEW_TYPE_DATA;
                    }
                }
                break;
            case TRANS_CODE_ALL:
                type = VIEW_TYPE_DATA;
                break;
            default:
                if (position == 0) {
                    type = VIEW_TYPE_SUMMARY;
                } else {
                    type = VIEW_TYPE_DATA;
                }
                break;
        }
        return type;
    }

    /**
     * Fixed at three for every list type, because the list view sizes its recycle pools from this
     * value.
     */
    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // The list view only passes a recycled view whose type matches this position, so the tag
        // cast inside each builder gets the expected holder class.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_SUMMARY:
                view = createSummaryView(view);
                break;
            case VIEW_TYPE_DATA:
                view = createDataView(view, position);
                break;
            case VIEW_TYPE_FLOW_SUMMARY:
                view = createFlowSummaryView(view);
                break;
        }
        return view;
    }

    /*
    * 统计view
     */
    private View createSummaryView(View view) {
        // A new row is inflated and its views cached in a tag holder only when nothing is
        // recycled; a recycled row reuses the cached views.
        SummaryViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new SummaryViewHolder();
            view = inflater.inflate(R.layout.item_list_asset_inout_summary, null);
            viewHolder.label = (TextView) view.findViewById(R.id.tv_SummaryLabel);
            viewHolder.value = (TextView) view.findViewById(R.id.tv_Summary);
            viewHolder.hintIcon = (ImageView) view.findViewById(R.id.iv_Hint);
            view.setTag(viewHolder);
        } else {
            viewHolder = (SummaryViewHolder) view.getTag();
        }
        // Reset on each bind because a recycled summary row may have had the icon hidden by the
        // default case below.
        viewHolder.hintIcon.setVisibility(View.VISIBLE);
        switch (listType) {
            case TRANS_CODE_WITHDRAW:
                viewHolder.label.setText("提现总计：");
                break;
            case TRANS_CODE_DEPOSIT:
                viewHolder.label.setText("充值总计：");
                break;
            // Types other than withdraw and deposit get a plain total label and no hint icon.
            default:
                viewHolder.label.setText("总计：");
                viewHolder.hintIcon.setVisibility(View.GONE);
                break;
        }
        viewHolder.value.setText(CommonUtils.formatGroupedTwoDecimals(summaryAmount));
        // The listener is replaced on each bind and reads listType at click time, so the dialog
        // text follows the current type.
        viewHolder.hintIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                final CustomDialog dialog = new CustomDialog();
                // The message uses the type's description twice within one sentence.
                dialog.setMessage(listType.getDesc() + "总计包括用户历史所有" + listType.getDesc() + "金额。");
                dialog.setLeftButtonListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        dialog.dismiss();
                    }
                });
                dialog.setLeftButtonText("我知道了");
                String tag = dialog.getClass().getSimpleName();
                // The dialog is shown through the fragment manager passed to the constructor,
                // tagged with its class name, and VdsAgent is given the same dialog, manager and
                // tag.
                dialog.show(fragmentManager, tag);
                VdsAgent.showDialogFragment(dialog, fragmentManager, tag);
            }
        });
        return view;
    }

    /*
     * 数据view
     */
    private View createDataView(View view, int position) {
        DataViewHolder viewholder = null;
        if (view == null) {
            viewholder = new DataViewHolder();
            view = inflater.inflate(R.layout.item_list_asset_inout_data, null);
            viewholder.title = (TextView) view.findViewById(R.id.tv_ItemTitle);
            viewholder.digest = (TextView) view.findViewById(R.id.tv_Digest);
            viewholder.amount = (TextView) view.findViewById(R.id.tv_ItemAmount);
            viewholder.finishTime = (TextView) view.findViewById(R.id.tv_FinishTime);
            view.setTag(viewholder);
        } else {
            viewholder = (DataViewHolder) view.getTag();
        }
        // getItem already removes the summary offset, so the record matches this position for
        // every list type.
        AssetInoutListBean.ListItem item = (AssetInoutListBean.ListItem) getItem(position);
        viewholder.title.setText(item.getTransTypeDesc());
        viewholder.digest.setText(item.digest);
        // Positive amounts get a leading plus sign, and the text color is chosen from the same
        // amount.
        viewholder.amount.setText(formatSign(item.amount) + CommonUtils.formatGroupedTwoDecimals(item.amount));
        viewholder.amount.setTextColor(AgreementUrls.getAmountColor(item.amount));
        // Keeps only the text before the first space of the finish time, and shows an empty string
        // when it is null.
        viewholder.finishTime.setText(null == item.finishedTime ? "" : item.finishedTime.split(" ")[0]);
        return view;
    }

    /*
    * 流水统计view
     */
    private View createFlowSummaryView(View view) {
        // Uses the same holder reuse and the same layout as the summary row; the label is fixed
        // and the value is flowAmount.
        SummaryViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new SummaryViewHolder();
            view = inflater.inflate(R.layout.item_list_asset_inout_summary, null);
            viewHolder.label = (TextView) view.findViewById(R.id.tv_SummaryLabel);
            viewHolder.value = (TextView) view.findViewById(R.id.tv_Summary);
            viewHolder.hintIcon = (ImageView) view.findViewById(R.id.iv_Hint);
            view.setTag(viewHolder);
        } else {
            viewHolder = (SummaryViewHolder) view.getTag();
        }
        viewHolder.label.setText("流水金额：");
        viewHolder.value.setText(CommonUtils.formatGroupedTwoDecimals(flowAmount));
        viewHolder.hintIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                final CustomDialog dialog = new CustomDialog();
                dialog.setMessage(listType.getDesc() + "流水金额为2015年11月份起的" + listType.getDesc() + "资金流水记录统计所得");
                dialog.setLeftButtonListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        dialog.dismiss();
                    }
                });
                dialog.setLeftButtonText("我知道了");
                String tag = dialog.getClass().getSimpleName();
                dialog.show(fragmentManager, tag);
                VdsAgent.showDialogFragment(dialog, fragmentManager, tag);
            }
        });
        return view;
    }

    /**
     * Zero and negative values get no prefix from here.
     */
    private String formatSign(double value) {
        return value > 0 ? "+" : "";
    }


    /**
     * Shared by the summary and flow summary rows, which inflate the same layout.
     */
    private class SummaryViewHolder {
        TextView label;
        TextView value;
        ImageView hintIcon;
    }

    private class DataViewHolder {
        TextView title;
        TextView digest;
        TextView amount;
        TextView finishTime;
    }
}
