/*
 * Binds GoodsPositionBean rows into the item_mark layout for a recycler list. mode, default 0 and
 * changed through setMode, picks the tag colours from two resource arrays and the tag texts.
 * listType, fixed in the constructor, picks which binder fills the row and what a tap opens. A
 * TRANSFER goods type overrides the tags after the mode branch. Taps for listType 0 and 1 go
 * through navigateToDetail, which casts the context to Activity, so the adapter must be built with
 * an Activity.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.GoodsPositionBean;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.adapter.CommonAdapter.CommonRecyclerAdapter;
import com.telvovan.zalbelor.ui.adapter.CommonAdapter.CommonViewHolder;
import com.telvovan.zalbelor.ui.adapter.CommonAdapter.ListenerWithPosition;
import com.telvovan.zalbelor.utils.ComplianceConfigManager;
import com.telvovan.zalbelor.utils.RadioButtonUtils;

public class GoodsPositionAdapter extends CommonRecyclerAdapter<GoodsPositionBean>
implements ListenerWithPosition.OnClickWithPositionListener {
    /**
     * Used as an index into position_bg_color and position_text_color, so any mode set must be
     * valid in both arrays. Values other than 0 and 1 take the else branch for tags, while
     * navigateToDetail also handles 2.
     */
    private int mode = 0; //mode : 0 标包 1 xplan
    /**
     * Kept for resource lookups, the ComplianceConfigManager flags and the Activity casts done
     * when navigating.
     */
    private Context context2;
    /**
     * 0, 1 or 2 selects the binder and the tap target. Any other value binds only the common
     * fields, and a tap then does nothing.
     */
    private int listType;

    /**
     * Forwards position clicks to onItemClick. The third argument must be a CommonViewHolder,
     * otherwise the cast throws ClassCastException.
     */
    @Override
    public void onClick(View view, int position, Object o) {
        onItemClick(view,position,(CommonViewHolder) o);
    }

    public GoodsPositionAdapter(Context context, int listType) {
        // The base adapter is given null as the initial data and item_mark as the row layout.
        super(context, null, R.layout.item_mark);
        this.context2=context;
        this.listType = listType;
        notifyDataSetChanged();
    }

    @Override
    public void convert(CommonViewHolder holder, final GoodsPositionBean bean) {
        if (bean != null) {
            holder.setText(com.renrun.aphone.app.R.id.tv_goods_name,bean.getGoodsName());

            // Both colours use the same mode index; for example, mode 1 takes the second entry of
            // each array. The else branch below replaces them with the package border and colour.
            int backgroundColor = RadioButtonUtils.getResourceIds(context2, R.array.position_bg_color)[mode];
            int textColor = RadioButtonUtils.getResourceIds(context2, R.array.position_text_color)[mode];
            TextView textView1 = (TextView) holder.findView(R.id.tv_type1);
            TextView textView2 = (TextView) holder.findView(R.id.tv_type2);


            textView1.setBackground(context2.getResources().getDrawable(backgroundColor));
            textView1.setTextColor(context2.getResources().getColor(textColor));
            textView2.setBackground(context2.getResources().getDrawable(backgroundColor));
            textView2.setTextColor(context2.getResources().getColor(textColor));

            TextView  tv_rates_tips= (TextView) holder.findView(R.id.tv_rates_tips);

            //mode : 0 标包 1 xplan
            if(mode == 0){
                // textView1 is hidden in every mode branch and only becomes visible for TRANSFER
                // rows below.
                textView1.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(textView1, View.GONE);
                textView1.setText("单次出借");
                textView2.setText("优选");
                // The second tag is shown only while the package_tag_show compliance flag is
                // enabled. Otherwise it is hidden explicitly, so a recycled row does not keep an
                // earlier visibility.
                if(ComplianceConfigManager.getInstance(context2).isEnabled("package_tag_show")){
                    textView2.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(textView2, View.VISIBLE);
                } else {
                    textView2.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(textView2, View.GONE);
                }
            } else  if(mode == 1){
                textView1.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(textView1, View.GONE);
                textView1.setText("循环出借");
                textView2.setText("X智投");
                // Same rule as mode 0, keyed on xplan_tag_show.
                if(ComplianceConfigManager.getInstance(context2).isEnabled("xplan_tag_show")){
                    textView2.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(textView2, View.VISIBLE);
                } else {
                    textView2.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(textView2, View.GONE);
                }
            } else {
                // Any other mode hides both tags and resets textView2 to the package border and
                // colour.
                textView1.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(textView1, View.GONE);
                textView2.setText("优选");
                textView2.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(textView2, View.GONE);
                textView2.setBackground(context2.getResources().getDrawable(R.drawable.bg_package_border));
                textView2.setTextColor(context2.getResources().getColor(R.color.color_package));
            }

            // Checked after the mode branch so it overrides that branch's visibility. For example,
            // mode 1 with goodsType TRANSFER shows only textView1 with the undertake style. The
            // rates label is set in both cases so a recycled row never keeps the other text.
            if("TRANSFER".equals(bean.getGoodsType())){
                textView1.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(textView1, View.VISIBLE);
                textView2.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(textView2, View.GONE);
                textView1.setText("承接标");
                textView1.setTextColor(context2.getResources().getColor(R.color.color_undertake));
                textView1.setBackgroundResource(R.drawable.bg_undertake_border);
                tv_rates_tips.setText("原标利率");
            }else {
                tv_rates_tips.setText("综合出借利率");
            }

            // listType is fixed per adapter, so every row hides the same groups, and no binder has
            // to make a group visible again.
            if (listType == 0) {
                //0 代垫处理中列表
                bindPrincipalFields(holder, bean);
            } else if (listType == 1) {
                //1 已经结束列表
                bindEndedFields(holder, bean);
            } else if (listType == 2) {
                //2 投标记录详情
                bindSimpleFields(holder, bean);
            }

            // Replaced on every bind so the listener captures the current bean, not the one a
            // recycled holder showed before.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);

                    // listType 0 and 1 both open the detail screen chosen by mode. listType 2
                    // opens the bid history detail by order and goods number, with -1 as the
                    // middle argument.
                    if(listType == 0) {
                        //0 代垫处理中列表
                        navigateToDetail(bean);
                    } else  if(listType == 1) {
                        //1 已经结束列表
                        navigateToDetail(bean);
                    } else  if(listType == 2) {
                        //2 投标记录详情
                        ActivityNavigator.openInvestHistoryDetail(context2,bean.getTransOrderNo(),-1,bean.getGoodsNo());
                    }
                }
            });
        }
    }

    /**
     * Picks the detail screen by mode. Modes 0 and 2 open the same to-be-received detail, with
     * PACKAGE or BIDDING as the type. Mode 1 opens the xplan holding detail by goods number. Any
     * other mode opens nothing.
     */
    private void navigateToDetail(GoodsPositionBean bean) {
        //mode : 0 标包 1 xplan
        if (mode == 0) {
            ActivityNavigator.openNewToBeReceivedDetail((Activity) context2, bean.getAssetsNo(), bean.getBizOrderNo(), bean.getGoodsNo(), "PACKAGE");
        } else if (mode == 1) {
            ActivityNavigator.openNewXplanAccountHoldingListDetail(((Activity) context2), bean.getGoodsNo());
        } else if (mode == 2) {
            ActivityNavigator.openNewToBeReceivedDetail((Activity) context2, bean.getAssetsNo(), bean.getBizOrderNo(), bean.getGoodsNo(), "BIDDING");
        }
    }

    /**
     * For the in-progress list: hides the value time, end time, ended amount and recovered amount
     * groups. Fills principal, period, rate and next repayment date. getPrincipal must parse as a
     * double, for example "12345.6". Null throws NullPointerException and non-numeric text throws
     * NumberFormatException.
     */
    private void bindPrincipalFields(CommonViewHolder holder, GoodsPositionBean bean) {
        View  fl_valueTime= holder.findView(R.id.ll_valueTime);
        fl_valueTime.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(fl_valueTime, View.GONE);
        View  flEndTime= holder.findView(R.id.ll_endTime);
        flEndTime.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(flEndTime, View.GONE);
        View  flTradeAmountEnd= holder.findView(R.id.ll_tradeAmount_end);
        flTradeAmountEnd.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(flTradeAmountEnd, View.GONE);
        View  flRecoveredAmount= holder.findView(R.id.ll_recoveredAmount);
        flRecoveredAmount.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(flRecoveredAmount, View.GONE);

        holder.setText(R.id.tv_lend_money,"待收本金(元)");
        holder.setText(R.id.tv_tradeAmount,CommonUtils.formatGroupedTwoDecimals(Double.parseDouble(bean.getPrincipal())));
        holder.setText(R.id.tv_duration,bean.getPeriodDesc());
        holder.setText(R.id.tv_rates,bean.getTotalRateIntervalDesc());
        holder.setText(R.id.tv_nextRepayDate,bean.getNextRepayDate());
    }

    /**
     * For the ended list: hides the amount, duration, rate and next repayment groups. Shows value
     * time, end time, the principal as its raw string, and the recovered amount.
     */
    private void bindEndedFields(CommonViewHolder holder, GoodsPositionBean bean) {
        View flTradeAmount = holder.findView(R.id.ll_tradeAmount);
        flTradeAmount.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(flTradeAmount, View.GONE);
        View flDuration = holder.findView(R.id.ll_duration);
        flDuration.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(flDuration, View.GONE);
        View  flRates= holder.findView(R.id.ll_rates);
        flRates.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(flRates, View.GONE);
        View  flNextRepayDate= holder.findView(R.id.ll_nextRepayDate);
        flNextRepayDate.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(flNextRepayDate, View.GONE);

        holder.setText(R.id.tv_lend_money,"出借本金(元)");
        holder.setText(R.id.tv_valueTime,bean.getValueTime());
        holder.setText(R.id.tv_endTime,bean.getEndTime());
        holder.setText(R.id.tv_tradeAmount_end,bean.getPrincipal());
        holder.setText(R.id.tv_recoveredAmount,bean.getRecoveredAmount());
    }

    /**
     * For bid record details: hides the same four groups as bindPrincipalFields plus next
     * repayment date. Shows trade amount, period and rate.
     */
    private void bindSimpleFields(CommonViewHolder holder, GoodsPositionBean bean) {

            View fl_valueTime = holder.findView(R.id.ll_valueTime);
            fl_valueTime.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(fl_valueTime, View.GONE);
            View flEndTime = holder.findView(R.id.ll_endTime);
            flEndTime.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(flEndTime, View.GONE);
            View flTradeAmountEnd = holder.findView(R.id.ll_tradeAmount_end);
            flTradeAmountEnd.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(flTradeAmountEnd, View.GONE);
            View flRecoveredAmount = holder.findView(R.id.ll_recoveredAmount);
            flRecoveredAmount.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(flRecoveredAmount, View.GONE);
            View flNextRepayDate = holder.findView(R.id.ll_nextRepayDate);
            flNextRepayDate.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(flNextRepayDate, View.GONE);

            holder.setText(R.id.tv_lend_money, "出借本金(元)");
            holder.setText(R.id.tv_tradeAmount, bean.getTradeAmount());
            holder.setText(R.id.tv_duration, bean.getPeriodDesc());
            holder.setText(R.id.tv_rates, bean.getTotalRateIntervalDesc());

    }

    /**
     * Empty hook reached through the position-click forwarding above; subclasses override it to
     * react to those clicks.
     */
    public void onItemClick(View v, int position, CommonViewHolder holder) {
    }

    /**
     * A new mode changes tag colours and tap targets for rows already on screen, so the whole list
     * is refreshed.
     */
    public void setMode(int mode){
        this.mode = mode;
        notifyDataSetChanged();
    }
}
