/*
 * Renders each holding of the plan account as a history row: title, apply date, principal,
 * expected interest, platform extra, duration or exit time, a top-right status tinted by
 * sub-status, and an auto-continue switch. Sub-status "0" puts the service term in the third slot.
 * Any other sub-status shows the exit time with a help icon. When the append status is "1" or "3",
 * the auto-continue block appears, and its texts and colors depend on whether the switch may be
 * changed and whether it is on. Other holdings show only the sub-status text. Clicks go out
 * through an optional listener that receives row indexes or message text.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.XplanHoldingBean;
import com.telvovan.zalbelor.ui.views.switchbutton.SwitchButton;

public class XplanAccountHoldingListAdapter extends BaseListAdapter {

    /**
     * Optional. While it is null, taps on the help icon and the switch layer do nothing.
     */
    private IItemQuestionClickListener questionClickListener;
    private int holdingType = 0;

    @Override
    protected void convert(ViewHolder holder, Object item) {
        // Every item must be an XplanHoldingBean, or this cast throws ClassCastException.
        bindHolding(holder, (XplanHoldingBean) item);
    }

    public XplanAccountHoldingListAdapter(Context context, int datasType,int holdingType) {
        super(context, R.layout.item_list_invest_history);
        this.holdingType = holdingType;
    }

    /**
     * Can be set at any time, because both click handlers read the field only when clicked.
     */
    public void setQuestionClickListener(IItemQuestionClickListener questionClickListener) {
        this.questionClickListener = questionClickListener;
    }

    /**
     * Hands straight to renderHolding, whose parameters are final so that the click listeners it
     * creates can capture them.
     */
    protected void bindHolding(ViewHolder holder, XplanHoldingBean item) {
        renderHolding(holder, item);
    }

    private void renderHolding(final ViewHolder holder, final XplanHoldingBean info) {
        holder.setText2(R.id.tv_InvestTitle, info.getGoodsName())
                .setText2(R.id.tv_InvestTime, info.getApplyDate());
        // The sub-status must be non-null, because equals is called on it. "-1" gives red, "2"
        // gives green and any other value gives blue. The in-progress branches below can overwrite
        // these colors.
        if (info.getSubStatus().equals("-1")) {
            holder.setTextColor2(R.id.tv_TopRight, mContext.getResources().getColor(R.color.textDefaultRedColor));
            holder.setTextColor2(R.id.tv_TopRightLabel, mContext.getResources().getColor(R.color.textDefaultRedColor));
        } else if (info.getSubStatus().equals("2")) {
            holder.setTextColor2(R.id.tv_TopRight, mContext.getResources().getColor(R.color.color_48c500));
            holder.setTextColor2(R.id.tv_TopRightLabel, mContext.getResources().getColor(R.color.color_48c500));
        } else {
            holder.setTextColor2(R.id.tv_TopRight, mContext.getResources().getColor(R.color.textDefaultBlueColor));
            holder.setTextColor2(R.id.tv_TopRightLabel, mContext.getResources().getColor(R.color.textDefaultBlueColor));
        }

        // Labels are written on every bind along with their values. Money values get a 元 suffix.
        holder.setText2(R.id.tv_FirstItemLabel, "出借本金");
        // The principal is formatted with two grouped decimals. The two interest strings are shown
        // exactly as the bean returns them.
        holder.setText2(R.id.tv_FirstItem, CommonUtils.formatGroupedTwoDecimals(info.getHoldingShare()) + "元");

        holder.setText2(R.id.tv_SecondItemLabel, "预期利息");
        holder.setText2(R.id.tv_SecondItem, info.getEarningsWithOutAddStr() + "元");

        holder.setText2(R.id.tv_to_received_platform_profits_label, "平台让利");
        holder.setText2(R.id.tv_to_received_platform_profits, info.getAddEarningsStr() + "元");

        holder.setText2(R.id.tv_ServerTimeLabel, "服务期限");
        holder.setText2(R.id.tv_ServerTime, info.getDurationStr());

        // Sub-status "0" puts the service term into the third slot and hides both the help icon
        // and the separate term row. Any other value shows the exit time there and makes the icon
        // and the term row visible. Both branches set every view they touch, so a reused row ends
        // up consistent.
        if (info.getSubStatus().equals("0")) {
            holder.setText2(R.id.tv_ThirdItemLabel, "服务期限");
            holder.setText2(R.id.tv_ThirdItem, info.getDurationStr());
            View thirdQuestion = holder.getView(R.id.iv_thirdQuestion);
            thirdQuestion.setVisibility(View.GONE);
            // VdsAgent is notified after each direct visibility change on a fetched view. Changes
            // made through holder.setVisibility are not reported to it here.
            VdsAgent.onSetViewVisibility(thirdQuestion, View.GONE);
            holder.setVisibility(R.id.ll_ServerTime, View.GONE);
        } else {
            View thirdQuestion = holder.getView(R.id.iv_thirdQuestion);
            thirdQuestion.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(thirdQuestion, View.VISIBLE);
            holder.setText2(R.id.tv_ThirdItemLabel, "退出时间");
            holder.setText2(R.id.tv_ThirdItem, info.getSettleTime());
            holder.setVisibility(R.id.ll_ServerTime, View.VISIBLE);
        }

        /**
         *  获取当前开关状态
         */
        if (info.getOpenContinue()) {
            ((SwitchButton) (holder.getView(R.id.sb_Switch))).setChecked(true);
        } else {
            ((SwitchButton) (holder.getView(R.id.sb_Switch))).setChecked(false);
        }


        // Only append status "1" or "3" counts as in progress. equals is called on the constant,
        // so a null status simply falls to the else branch.
        if ("1".equals(info.getHoldingStatusAppend()) || "3".equals(info.getHoldingStatusAppend())) {//判断是否持有中
            //持有中，显示自动出借item
            holder.setVisibility(R.id.ll_autoTender, View.VISIBLE);
            // These views are set visible again because the not-in-progress branch and the
            // locked-off branch hide tv_TopRightLabel. A row bound earlier by one of those
            // branches would otherwise stay hidden.
            holder.setVisibility(R.id.tv_TopRight, View.VISIBLE);
            holder.setVisibility(R.id.tv_TopRightLabel, View.VISIBLE);
            ((TextView) (holder.getView(R.id.tv_TopRightLabel))).setTextSize(14);

            // The continued-rate description is split on newlines into the two top-right lines.
            // "A\nB" gives A and B. "A" gives A and an empty second line. Three or more parts
            // leave both lines empty, and so does an empty or null description.
            String contentOfTwoLine0 = "";
            String contentOfTwoLine1 = "";
            if(!TextUtils.isEmpty(info.getXplanContinuedRateDesc())) {
                String[] xplanContinuedRateDesc = info.getXplanContinuedRateDesc().split("\n");
                if (xplanContinuedRateDesc.length == 2) {
                    contentOfTwoLine0 = xplanContinuedRateDesc[0];
                    contentOfTwoLine1 = xplanContinuedRateDesc[1];
                } else if (xplanContinuedRateDesc.length == 1) {
                    contentOfTwoLine0 = xplanContinuedRateDesc[0];
                }
            }

            // When the switch may be changed, the top right always shows the rate lines. The
            // on/off state then decides only the colors and whether the continue rows appear.
            if (info.isCanUpdateContinueSwitch()) {//可以更改开关状态
                //设置右上角状态- 文本
                holder.setText2(R.id.tv_TopRight, contentOfTwoLine0);
                holder.setText2(R.id.tv_TopRightLabel, contentOfTwoLine1);
                //根据开关状态显示
                if (info.getOpenContinue()) {//开
                    //设置右上角状态 -  颜色
                    holder.setTextColor2(R.id.tv_TopRight,
                            mContext.getResources().getColor(R.color.color_48c500));
                    holder.setTextColor2(R.id.tv_TopRightLabel,
                            mContext.getResources().getColor(R.color.color_48c500));

                    //显示是否有复购
                    holder.setVisibility(R.id.ll_continueRedPacket, View.VISIBLE);
                    // The three continue rows are always shown together and hidden together, in
                    // every branch.
                    holder.setVisibility(R.id.ll_continue_profits, View.VISIBLE);
                    holder.setVisibility(com.renrun.aphone.app.R.id.ll_continue_active, View.VISIBLE);

                    //设置续购期限
                    holder.setText2(R.id.tv_continueRedPacket, "续购期限");
                    // The continue term is shown with one grouped decimal, followed by 个月.
                    holder.setText2(R.id.tv_redPacket, CommonUtils.formatGroupedOneDecimalDown(info.getContinuedMonth()) + "个月");

                    //设置续购收益
                    holder.setTextColor2(R.id.tv_continue_profits,
                            mContext.getResources().getColor(R.color.textDefaultRedColor));
                    // The add rate gets a leading plus sign and a trailing percent sign, so a rate
                    // formatted as 1.50 shows as +1.50%.
                    holder.setText2(R.id.tv_continue_profits, "+" + CommonUtils.formatGroupedTwoDecimals(info.getOpenContinueAddRate()) + "%");

                    //设置续购活动
                    if ("".equals(info.getContinueActiveRateStr())) {
                        holder.setTextColor2(com.renrun.aphone.app.R.id.tv_continue_active,
                                mContext.getResources().getColor(R.color.textDefaultBlackColor));
                        holder.setText2(com.renrun.aphone.app.R.id.tv_continue_active, "未参加");
                    } else {
                        holder.setTextColor2(com.renrun.aphone.app.R.id.tv_continue_active,
                                mContext.getResources().getColor(R.color.textDefaultRedColor));
                        holder.setText2(com.renrun.aphone.app.R.id.tv_continue_active, "+" + info.getContinueActiveRateStr());
                    }

                } else {//关
                    holder.setTextColor2(R.id.tv_TopRightLabel,
                            mContext.getResources().getColor(R.color.textDefaultBlueColor));
                    holder.setTextColor2(R.id.tv_TopRightLabel,
                            mContext.getResources().getColor(R.color.textDefaultBlueColor));

                    //不显示是否有复购
                    holder.setVisibility(R.id.ll_continueRedPacket, View.GONE);
                    // When the switch is off, the three continue rows are hidden, so their earlier
                    // contents do not need resetting.
                    holder.setVisibility(R.id.ll_continue_profits, View.GONE);
                    holder.setVisibility(com.renrun.aphone.app.R.id.ll_continue_active, View.GONE);
                }

                //设置可以点开关
                holder.getView(R.id.sb_Switch).setAlpha(1f);

            } else {//不可以更改开关，即锁定状态
                // Locked and on shows the same content as the changeable-and-on case. Only the
                // switch alpha differs: it is dimmed to 0.5 below, instead of the full alpha used
                // when changeable.
                if (info.getOpenContinue()) {
                    //设置右上角状态- 文本
                    holder.setText2(R.id.tv_TopRight, contentOfTwoLine0);
                    holder.setText2(R.id.tv_TopRightLabel, contentOfTwoLine1);

                    //设置右上角状态 -  颜色
                    holder.setTextColor2(R.id.tv_TopRight,
                            mContext.getResources().getColor(R.color.color_48c500));
                    holder.setTextColor2(R.id.tv_TopRightLabel,
                            mContext.getResources().getColor(R.color.color_48c500));

                    //显示是否有复购
                    holder.setVisibility(R.id.ll_continueRedPacket, View.VISIBLE);
                    holder.setVisibility(R.id.ll_continue_profits, View.VISIBLE);
                    holder.setVisibility(com.renrun.aphone.app.R.id.ll_continue_active, View.VISIBLE);

                    //设置续购期限
                    holder.setText2(R.id.tv_continueRedPacket, "续购期限");
                    holder.setText2(R.id.tv_redPacket, CommonUtils.formatGroupedOneDecimalDown(info.getContinuedMonth()) + "个月");

                    //设置续购收益
                    holder.setTextColor2(R.id.tv_continue_profits,
                            mContext.getResources().getColor(R.color.textDefaultRedColor));
                    holder.setText2(R.id.tv_continue_profits, "+" + CommonUtils.formatGroupedTwoDecimals(info.getOpenContinueAddRate()) + "%");

                    //设置续购活动
                    if ("".equals(info.getContinueActiveRateStr())) {
                        holder.setTextColor2(com.renrun.aphone.app.R.id.tv_continue_active,
                                mContext.getResources().getColor(R.color.textDefaultBlackColor));
                        holder.setText2(com.renrun.aphone.app.R.id.tv_continue_active, "未参加");
                    } else {
                        holder.setTextColor2(com.renrun.aphone.app.R.id.tv_continue_active,
                                mContext.getResources().getColor(R.color.textDefaultRedColor));
                        holder.setText2(com.renrun.aphone.app.R.id.tv_continue_active, "+" + info.getContinueActiveRateStr());
                    }

                } else {
                    // Locked and off hides the second status line and shows the plain sub-status
                    // text in place of the rate lines.
                    holder.setVisibility(R.id.tv_TopRightLabel, View.GONE);
                    holder.setText2(R.id.tv_TopRight, info.getSubStatusStr());
                    //不显示是否有复购
                    holder.setVisibility(R.id.ll_continueRedPacket, View.GONE);
                    holder.setVisibility(R.id.ll_continue_profits, View.GONE);
                    holder.setVisibility(com.renrun.aphone.app.R.id.ll_continue_active, View.GONE);
                }

                //设置开关不可点
                holder.getView(R.id.sb_Switch).setAlpha(0.5f);
            }

        } else {
           //不是持有中，不显示自动出借
            holder.setVisibility(R.id.ll_autoTender, View.GONE);
            // A holding that is not in progress hides the whole auto-continue area and all three
            // continue rows. The top right then shows only the sub-status text.
            holder.setVisibility(R.id.ll_continueRedPacket, View.GONE);
            holder.setVisibility(R.id.ll_continue_profits, View.GONE);
            holder.setVisibility(com.renrun.aphone.app.R.id.ll_continue_active, View.GONE);
            //状态设置
            holder.setVisibility(R.id.tv_TopRightLabel, View.GONE);
            holder.setText2(R.id.tv_TopRight, info.getSubStatusStr());

        }

        /**
         * 退出时间
         */
        holder.getView(R.id.iv_thirdQuestion)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The listener is read at click time, so one set after binding still takes
                        // effect.
                        if (questionClickListener != null) {
                            questionClickListener.showMessageDialog(
                                    mContext.getResources().getString(R.string.xplanExitTips));
                        }
                    }
                });

        /**
         * 点击开关按钮层touch事件
         */
        holder.getView(R.id.btn_SwitchLayer).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (questionClickListener != null) {
                    // The switch's current checked state picks the dialog: checked asks to close,
                    // unchecked asks to open. The switch is not toggled here.
                    if (info.isCanUpdateContinueSwitch()) {
                        if (((SwitchButton) (holder.getView(R.id.sb_Switch))).isChecked()) {
                            // The row index comes from indexOf on the data list, so it reflects
                            // the item's position at click time, or -1 if the item is no longer in
                            // the list.
                            questionClickListener.showSwitchCloseDialog(mDatas.indexOf(info));
                        } else {
                            questionClickListener.showSwitchOpenDialog(mDatas.indexOf(info));
                        }
                    } else {
                        // A locked switch only brings up the cantOperate message.
                        questionClickListener.showMessageDialog(mContext.getResources().getString(R.string.cantOperate));
                    }
                }
            }
        });

    }

    /**
     * The open and close callbacks get the holding's index in the data list. showMessageDialog
     * gets text already read from resources.
     */
    public interface IItemQuestionClickListener {
        /**
         * 自动出借打开
         */
        void showSwitchOpenDialog(int holdingPosition);

        /**
         * 自动出借关闭
         */
        void showSwitchCloseDialog(int holdingPosition);

        /**
         * 普通提示框
         */
        void showMessageDialog(String message);
    }
}
