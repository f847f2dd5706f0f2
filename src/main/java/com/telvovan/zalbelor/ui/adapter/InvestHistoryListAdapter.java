/*
 * Binds lending-history records into rows: title, time, two badge views, a colored status and
 * three label/value pairs for term, rate and amount. The badges are set in two passes. The first
 * pass works by goods type. The second is the "103" origin check, which runs later and so
 * overrides the first by showing the auto-tender badge and hiding the other one. XPLAN and PACKAGE
 * badges show only when their compliance switches are on. Any status that is neither the success
 * key nor the failed key gets the processing label.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.NewInvestHistoryListBean;
import com.telvovan.zalbelor.model.dictionary.InvestHistoryStatus;
import com.telvovan.zalbelor.utils.ComplianceConfigManager;

/**
 * 出借记录适配器（新）
 * 手机出借记录列表
 */
public class InvestHistoryListAdapter extends BaseListAdapter {
    /**
     * Set once in the constructor; a value of 1 hides both badges for goods types that none of the
     * earlier branches matched.
     */
    private int listMode = 0;
    private IItemQuestionClickListener questionClickListener;
    /**
     * Fetched once in the constructor and read on each bind for the XPLAN and PACKAGE badge
     * switches.
     */
    private ComplianceConfigManager complianceConfig;

    public InvestHistoryListAdapter(Context context, int layoutId, int listMode) {
        super(context, R.layout.item_list_invest_history_new);
        this.listMode = listMode;
        complianceConfig = ComplianceConfigManager.getInstance(context);
    }

    public void setQuestionClickListener(IItemQuestionClickListener questionClickListener) {
        this.questionClickListener = questionClickListener;
    }

    public interface IItemQuestionClickListener {
        void showAnswerDialog(String answerContent);
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        bindItem(holder, (NewInvestHistoryListBean) item);
    }

    protected void bindItem(ViewHolder holder, NewInvestHistoryListBean item) {
        holder.setText2(R.id.tv_InvestTitle, item.title);
        holder.setText2(R.id.tv_InvestTime, item.tradeTime);

        TextView type = (TextView) holder.getView(R.id.tv_bidType);
        TextView originType = (TextView) holder.getView(R.id.tv_bidOriginType);

        // For XPLAN the type badge is filled in but hidden, and only the origin badge may show;
        // PACKAGE below follows the same pattern.
        if ("XPLAN".equals(item.goodsType)) {
            // X计划
            type.setText("循环出借");
            type.setTextColor(mContext.getResources().getColor(R.color.color_xplan));
            type.setBackgroundResource(R.drawable.bg_xplan_border);
            type.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(type, View.GONE);

            originType.setText("X智投");
            originType.setTextColor(mContext.getResources().getColor(R.color.color_xplan));
            originType.setBackgroundResource(R.drawable.bg_xplan_border);
            if (complianceConfig.isEnabled("xplan_tag_show")) {
                originType.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(originType, View.VISIBLE);
            } else {
                originType.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(originType, View.GONE);
            }
        } else if ("TRANSFER".equals(item.goodsType)) {
            // 债权转让
            type.setText("承接标");
            // Transfer records show only the type badge; the origin badge is hidden.
            type.setTextColor(mContext.getResources().getColor(R.color.color_undertake));
            type.setBackgroundResource(R.drawable.bg_undertake_border);
            type.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(type, View.VISIBLE);
            originType.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(originType, View.GONE);
        } else if ("PACKAGE".equals(item.goodsType)) {
            type.setText("单次出借");
            type.setTextColor(mContext.getResources().getColor(R.color.color_package));
            type.setBackgroundResource(R.drawable.bg_package_border);
            type.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(type, View.GONE);

            originType.setText("优选");
            originType.setTextColor(mContext.getResources().getColor(R.color.color_package));
            originType.setBackgroundResource(R.drawable.bg_package_border);
            if (complianceConfig.isEnabled("package_tag_show")) {
                originType.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(originType, View.VISIBLE);
            } else {
                originType.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(originType, View.GONE);
            }
        } else if ("BIDDING".equals(item.goodsType) || listMode == 1) {
            // Bidding records show neither badge, and so does any other type not matched above
            // when the list mode is 1. A TRANSFER record still shows its badge in mode 1, because
            // its branch is taken first.
            type.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(type, View.GONE);
            originType.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(originType, View.GONE);
        }

        // 投标类型标识（自动投标）
        if ("103".equals(item.origin)) {
            // This runs after the goods-type branches, so an auto-tender origin wins over all of
            // them. For example, a PACKAGE record with origin "103" ends with the type badge
            // visible showing the auto-tender text, and the origin badge hidden.
            type.setText("自动投标");
            type.setTextColor(mContext.getResources().getColor(R.color.textDefaultBlueColor));
            type.setBackgroundResource(R.drawable.bg_auto_tender_border);
            type.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(type, View.VISIBLE);
            originType.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(originType, View.GONE);
        }

        // Only an exact match with the success or failed key picks that status's text and color;
        // anything else shows the processing text in the default blue.
        if (item.lendStatus.equals(InvestHistoryStatus.GOODS_STATUS_SUCESS.getKey())) {
            holder.setTextColor2(R.id.tv_TopRight, mContext.getResources().getColor(R.color.color_48c500));
            holder.setText2(R.id.tv_TopRight, InvestHistoryStatus.GOODS_STATUS_SUCESS.getDesc());
        } else if (item.lendStatus.equals(InvestHistoryStatus.GOODS_STATUS_FAILED.getKey())) {
            holder.setTextColor2(R.id.tv_TopRight, mContext.getResources().getColor(R.color.textDefaultRedColor));
            holder.setText2(R.id.tv_TopRight, InvestHistoryStatus.GOODS_STATUS_FAILED.getDesc());
        } else {
            holder.setTextColor2(R.id.tv_TopRight, mContext.getResources().getColor(R.color.textDefaultBlueColor));
            holder.setText2(R.id.tv_TopRight, InvestHistoryStatus.GOODS_STATUS_PROCESSING.getDesc());
        }
        holder.setText2(R.id.tv_FirstItemLabel, "服务期限");
        holder.setText2(R.id.tv_FirstItem, item.periodDesc);
        holder.setText2(R.id.tv_SecondItemLabel, "综合出借利率");
        // The rate is shown as stored with a percent sign appended, so a value of 9.5 shows as
        // 9.5%.
        holder.setText2(R.id.tv_SecondItem, item.totalRate + "%");
        holder.setText2(R.id.tv_ThirdItemLabel, "出借金额(元)");
        // The amount goes through the shared grouping two-decimal formatter before the unit text
        // is appended.
        holder.setText2(R.id.tv_ThirdItem, CommonUtils.formatGroupedTwoDecimals(item.purchaseShare) + "元");
    }
}
