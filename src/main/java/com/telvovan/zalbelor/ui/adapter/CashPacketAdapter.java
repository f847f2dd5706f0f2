/*
 * Fills a cash red-packet row with its name, expiry, usage category and amount, along with a state
 * label. The state label comes from the status code, or from the days left while the list is in
 * the available mode. The same flag switches the enabled state of the row's panels and text.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.CashPacketBean;

public class CashPacketAdapter extends BaseListAdapter {

    /**
     * Defaults to false, so rows show the status text and disabled panels until setAvailable(true)
     * is called; it should be set before the list binds.
     */
    private boolean available;

    public CashPacketAdapter(Context context) {
        super(context, R.layout.item_list_cash_packet);
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        CashPacketBean packet = (CashPacketBean) item;
        bindCashPacket(holder, packet);
    }

    /**
     * The layout must contain every id used here, because getView results are cast or used without
     * null checks.
     */
    protected void bindCashPacket(ViewHolder holder, CashPacketBean packet) {
        holder.setText2(R.id.tv_red_packet_name, packet.giftName)
                .setText2(R.id.tv_TimeLimit, packet.expiredTime)
                .setText2(R.id.tv_UseCategory, packet.tips);
        TextView amountView = ((TextView) holder.getView(R.id.tv_amount));
        amountView.setText(packet.amountString);
        String stateText = null;
        // Status values -1, 0, 1 and 2 map to expired, unused, used and merged; any other value
        // leaves the label null, so the view shows empty text.
        switch (packet.status) {
            case -1:
                stateText = "已过期";
                break;
            case 0:
                stateText = "未使用";
                break;
            case 1:
                stateText = "已使用";
                break;
            case 2:
                stateText = "已合成";
                break;
        }
        // In the available mode the day count replaces the status text: 5 days gives "剩余5天过期", 0
        // gives "今日过期", and a negative count keeps the status text.
        if (available) {
            if (packet.expireDays > 0) {
                stateText = "剩余" + packet.expireDays + "天过期";

            } else if (packet.expireDays == 0) {
                stateText = "今日过期";
            }
        }
        ((TextView) holder.getView(R.id.tv_RemainTime)).setText(stateText);
        /*不可用态*/
        holder.getView(R.id.ll_RedPacketLeft).setEnabled(available);
        holder.getView(R.id.iv_DottedLine).setEnabled(available);
        holder.getView(R.id.tv_cash_msg).setEnabled(available);
        holder.getView(R.id.tv_amount).setEnabled(available);
        holder.getView(R.id.tv_RemainTime).setEnabled(available);
        holder.getView(R.id.ll_RedPacketRight).setEnabled(available);
    }
}
