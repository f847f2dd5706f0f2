/*
 * Binds withdrawal-record rows through BaseListAdapter's convert hook: status, time, masked order
 * number, an optional withdrawal type, the amount, and an expandable progress track built from
 * progressVOList. Each bind clears and rebuilds the two progress layouts, with one weighted column
 * per step. Expansion state lives in the bean's isShowProgress field; a tap on the brief area
 * toggles it and refreshes the list. Revocation taps go to IRevocationListener with the item's
 * index in mDatas.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.RecordWithdrawListBean;

public class RecordWithdrawListAdapter extends BaseListAdapter<RecordWithdrawListBean> {

    private IRevocationListener mListener;
    private LayoutInflater mInflater;
    /**
     * Resolved once and used as the name color for a step in progress (flag 2).
     */
    private int mTextColor;

    public RecordWithdrawListAdapter(Context context) {
        super(context, R.layout.item_list_record_withdraw);
        mInflater = LayoutInflater.from(context);
        mTextColor = context.getResources().getColor(R.color.textDefaultBlueColor);
    }

    public void setRevocationListener(IRevocationListener listener) {
        this.mListener=listener;
    }

    @Override
    protected void convert(final ViewHolder helper, final RecordWithdrawListBean item) {
        helper.setText(R.id.tv_HandleStatus, item.subStatusDesc);
        helper.setText(R.id.tv_FinishTime, item.submitTime);
        helper.setText(R.id.tv_OrderId, "订单号：" + CommonUtils.maskStringRange(item.orderId,4,item.orderId.length() - 6,6));
        // Both branches set visibility explicitly, because a recycled row may still carry the
        // other state.
        if (!TextUtils.isEmpty(item.withdrawTypeDesc)) {
            helper.setText(R.id.tv_withdraw_type, item.withdrawTypeDesc);
            View withdrawTypeView = helper.getView(R.id.tv_withdraw_type);
            withdrawTypeView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(withdrawTypeView, View.VISIBLE);
        } else {
            View withdrawTypeView = helper.getView(R.id.tv_withdraw_type);
            withdrawTypeView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(withdrawTypeView, View.GONE);
        }
        helper.setText(R.id.tv_ItemAmount, item.amount);
        // 扩展状态
        helper.setImageResource(R.id.iv_ExtendFlag,item.isShowProgress ? R.drawable.ic_common_up_arrow : R.drawable.ic_common_down_arrow);
        helper.setVisibility(R.id.ll_withdrawStatus, item.isShowProgress ? View.VISIBLE : View.GONE);
        LinearLayout briefLayout = (LinearLayout) helper.getView(R.id.ll_BriefItem);
        LinearLayout progressBarLayout = (LinearLayout) helper.getView(com.renrun.aphone.app.R.id.ll_ProgressBar);
        LinearLayout progressStatusLayout = (LinearLayout) helper.getView(com.renrun.aphone.app.R.id.ll_ProgressStatus);
        // The row may be recycled, so the previous item's step views are removed first; otherwise
        // steps would pile up.
        progressBarLayout.removeAllViews();
        progressStatusLayout.removeAllViews();
        for (int i = 0; i < item.progressVOList.size(); i++) {
            RecordWithdrawListBean.ProgressVOListBean progressBean = item.progressVOList.get(i);
            // Inner steps get weight 2 and the two end steps weight 1. Example: 4 steps get
            // weights 1, 2, 2, 1, so each end column is half as wide as an inner one.
            LinearLayout.LayoutParams progressLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            progressLayoutParams.weight = 2; // 状态条宽度比例为2

            //动态创建状态进度条ItemView节点
            View progressView = mInflater.inflate(R.layout.component_progress_bar_node_small, null);
            LinearLayout progressStatusView = (LinearLayout) mInflater.inflate(R.layout.component_progress_node_desc_small, null);
            ImageView topProgressImageView = (ImageView) progressView.findViewById(R.id.iv_ProgressNode);
            ImageView bottomProgressImageView = (ImageView) progressView.findViewById(R.id.iv_ProgressPath);
            TextView statusNameText = (TextView) progressStatusView.findViewById(R.id.tv_StatusName);
            TextView statusTimeText = (TextView) progressStatusView.findViewById(R.id.tv_StatusTime);

            // The first node is pinned to the left edge and the last to the right, so the track
            // spans the whole row. A single step takes only the first branch.
            if (i == 0) { // 第一项节点需要靠左对齐
                FrameLayout.LayoutParams topNodeLayoutParams = (FrameLayout.LayoutParams) topProgressImageView.getLayoutParams();
                topNodeLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                topProgressImageView.setLayoutParams(topNodeLayoutParams);

                progressLayoutParams.weight = 1; //状态条第一个条目占1分

                progressStatusView.setGravity(Gravity.LEFT);
            } else if (i == item.progressVOList.size() - 1) { // 最后一项需要靠右对齐

                FrameLayout.LayoutParams topNodeLayoutParams = (FrameLayout.LayoutParams) topProgressImageView.getLayoutParams();
                topNodeLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                topProgressImageView.setLayoutParams(topNodeLayoutParams);

                progressLayoutParams.weight = 1; //状态条最后一个条目占1分

                progressStatusView.setGravity(Gravity.RIGHT);
            }

            //根据状态值设置状态进度条样式
            switch (progressBean.flag) {
                case 0:  //未完成
                    topProgressImageView.setImageResource(R.drawable.img_progress_node_unpass_small);
                    bottomProgressImageView.setImageResource(R.drawable.img_progress_path_unpass_small);
                    statusNameText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    break;
                case 1:  //已完成
                    topProgressImageView.setImageResource(R.drawable.img_progress_node_passed_small);
                    statusNameText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    break;
                case 2:  //进行中
                    statusNameText.setTextColor(mTextColor);
                    statusNameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    break;
                case 3: //退回
                    topProgressImageView.setImageResource(R.drawable.img_progress_node_failed_small);
                    bottomProgressImageView.setImageResource(R.drawable.img_progress_path_failed_small);
                    statusNameText.setTextColor(mContext.getResources().getColor(R.color.textDefaultRedColor));
                    statusNameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    break;
            }

            statusNameText.setText(progressBean.title);
            statusTimeText.setText(progressBean.operateTime);

            //依权重添加进度条节点到布局
            progressView.setLayoutParams(progressLayoutParams);
            progressStatusView.setLayoutParams(progressLayoutParams);

            progressBarLayout.addView(progressView);
            progressStatusLayout.addView(progressStatusView);
        }

        //点击展开事件
        briefLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                item.isShowProgress = !item.isShowProgress;
                notifyDataSetChanged();
            }
        });

        // Hidden on every bind, whatever the item's state.
        View revocationView = helper.getView(R.id.tv_Revocation);
        revocationView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(revocationView, View.GONE);
        helper.getView(R.id.tv_Revocation).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // indexOf finds the first element equal to item, which identifies the position the
                // listener receives.
                if (mListener != null)
                    mListener.showRevocationDialog(mDatas.indexOf(item));
            }
        });
    }


    /**
     * 用来处理撤销取现申请的接口
     */
    public interface IRevocationListener {
        /**
         * The position is the item's index in the adapter's data list.
         */
        void showRevocationDialog(int position);
    }
}
