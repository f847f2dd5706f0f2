/*
 * Lists the receivable repayments on a calendar screen, built on BaseListAdapter, and can switch
 * to a single placeholder row when the caller marks the list empty. The goods type given to
 * setEmptyString picks both the placeholder text and the tag drawn on each record row. getView
 * chooses the layout by view type and stores the current position in the inherited mPosotion
 * field. It then binds the row through convert, which reads that field to hide the divider under
 * the last row.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.ReceivableListBean;
import com.telvovan.zalbelor.utils.ComplianceConfigManager;

public class ReceivableListAdapter extends BaseListAdapter<ReceivableListBean.RepaymentItemVO> {
    private final int VIEW_TYPE_COUNT = 2;
    private final int VIEW_TYPE_NORMAL = 0;
    private final int VIEW_TYPE_EMPTY = 1;
    /**
     * When true, getCount reports one row and every position uses the empty layout, whatever
     * mDatas holds.
     */
    private boolean mIsEmptyList;
    private String mGoodsType;
    private String emptyString; // 空列表取值
    private static final String EMPTY_STRING_CYCLE = "当日无智投-循环出借回款明细";
    private static final String EMPTY_STRING_SINGLE = "当日无智投-单次出借回款明细";
    private static final String EMPTY_STRING_BID = "当日无散标回款明细";

    public ReceivableListAdapter(Context mContext) {
        super(mContext, R.layout.item_calendar);
    }

    public void setEmptyList(boolean emptyList) {
        mIsEmptyList = emptyList;
        notifyDataSetChanged();
    }

    /**
     * 更改空数据的文字
     */
    public void setEmptyString(String type) {
        // Any type other than PACKAGE or XPLAN, null included, falls back to the bid text; the
        // type is also kept for convert, so this needs calling before rows are bound.
        mGoodsType = type;
        if ("PACKAGE".equals(mGoodsType))
            emptyString = EMPTY_STRING_SINGLE;
        else if ("XPLAN".equals(mGoodsType))
            emptyString = EMPTY_STRING_CYCLE;
        else
            emptyString = EMPTY_STRING_BID;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type depends only on the empty flag, not on the position.
        return mIsEmptyList ? VIEW_TYPE_EMPTY : VIEW_TYPE_NORMAL;
    }

    @Override
    public int getCount() {
        return mIsEmptyList ? 1 : mDatas.size();
    }

    @Override
    public View getView(int mPosotion, View convertView, ViewGroup parent) {
        // Stored before convert runs, because convert takes no position and needs one for the
        // divider check.
        this.mPosotion = mPosotion;
        ViewHolder holder = null;
        switch (getItemViewType(mPosotion)){
            case VIEW_TYPE_NORMAL:
                holder = ViewHolder.get(mContext, convertView, parent,
                        R.layout.item_calendar, mPosotion);
                convert(holder, getItem(mPosotion));
                break;
            case VIEW_TYPE_EMPTY:
                holder = ViewHolder.get(mContext, convertView, parent,
                        R.layout.item_calendar_list_empty, mPosotion);
                // Shows the text picked by setEmptyString; if that was never called, the field is
                // still null.
                holder.setText2(R.id.tv_empty, emptyString);
                break;
        }
        return holder.getItemView();
    }

    @Override
    protected void convert(ViewHolder holder, ReceivableListBean.RepaymentItemVO item) {
        holder.setText2(com.renrun.aphone.app.R.id.tv_goods_name, item.title)
                .setText2(com.renrun.aphone.app.R.id.tv_principal, CommonUtils.formatGroupedTwoDecimals(item.amount))
                .setText2(R.id.tv_p_title, item.recoverTypeDesc)
                .setText2(com.renrun.aphone.app.R.id.tv_status, " " + item.holdStatusDesc);
        TextView tagView = (TextView) holder.getView(R.id.tv_bid_tag);
        // A tag appears only when the goods type matches and its compliance switch is on; every
        // other case hides it, so a recycled row does not keep an old tag.
        if ("PACKAGE".equals(mGoodsType) && ComplianceConfigManager.getInstance(mContext).isEnabled("package_tag_show")) {
            tagView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tagView, View.VISIBLE);
            tagView.setText("优先");
            tagView.setBackgroundResource(R.drawable.bg_package_border);
            tagView.setTextColor(mContext.getResources().getColor(R.color.color_package));
        } else if ("XPLAN".equals(mGoodsType) && ComplianceConfigManager.getInstance(mContext).isEnabled("xplan_tag_show")) {
            tagView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tagView, View.VISIBLE);
            tagView.setText("X智投");
            tagView.setBackgroundResource(R.drawable.bg_xplan_border);
            tagView.setTextColor(mContext.getResources().getColor(R.color.color_xplan));
        } else {
            tagView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tagView, View.GONE);
        }

        TextView pStatus = ((TextView)holder.getView(com.renrun.aphone.app.R.id.tv_status));
        ImageView iv_logo = ((ImageView) holder.getView(R.id.iv_logo));
        // Hold status "0" means still to be received: pending icon and enabled status text; any
        // other value, null included, shows the received icon and disabled text.
        if("0".equals(item.holdStatus)){
            iv_logo.setImageResource(R.drawable.icon_to_be_received);
            pStatus.setEnabled(true);
        }else {
            iv_logo.setImageResource(R.drawable.icon_received);
            pStatus.setEnabled(false);
        }
        // The last row, index getCount() - 1, hides its divider; other rows show it again in case
        // the view was recycled from the last position.
        if(mPosotion==getCount()-1){
            holder.setVisibility(R.id.divider,View.INVISIBLE);
        }else {
            holder.setVisibility(R.id.divider,View.VISIBLE);
        }
    }
}
