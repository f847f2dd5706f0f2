package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.DeductionPacketBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 用于显示红包列表
 */
public class DeductionPacketAdapter extends BaseAdapter {

    /**
     * List adapter for deduction packets that can switch to a single empty-state row; the same
     * enabled flag greys out every packet row.
     */
    private LayoutInflater inflater;

    /*Types*/
    private final int viewTypeCount = 2;
    private final int typePacket = 0;
    private final int typeEmpty = 1;

    /**
     * Nothing in this class sets showEmpty, so it stays false and the packet type is always used.
     */
    private boolean showEmpty;
    private boolean enabled;
    private ArrayList<DeductionPacketBean> packets;


    public DeductionPacketAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        enabled = true;
        packets = new ArrayList<>();
    }

    /**
     * Appends to the existing packets rather than replacing them; call clear first to replace the
     * list. A null list only triggers a refresh.
     */
    public void addPackets(List<DeductionPacketBean> ps) {
        if (null != ps) {
            packets.addAll(ps);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        packets.clear();
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so the new state shows only after the next rebind.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * How many items are in the data set represented by this Adapter.
     *
     * @return Count of items.
     */
    @Override
    public int getCount() {
        // In the empty state exactly one row is reported, whatever the packet count.
        return showEmpty ? 1 : packets.size();
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     * @return The data at the specified position.
     */
    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null instead of throwing, which covers the empty row at
        // position 0.
        return position >= packets.size() ? null : packets.get(position);
    }

    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set whose row id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they are not stable across data changes.
        return position;
    }


    /**
     * Returns an integer representing the type of view. Two views should share the same type if one
     * can be converted to the other in {@link #getView(int, View, ViewGroup)}. Note: Integers must be in the
     * range 0 to {@link #getViewTypeCount()} - 1. {@link #IGNORE_ITEM_VIEW_TYPE} can
     * also be returned.
     *
     * @param position The position of the item within the adapter's data set whose type we want.
     * @return An integer representing the type of View. Two views should share the same type if one
     * can be converted to the other in {@link #getView(int, View, ViewGroup)}.
     */
    @Override
    public int getItemViewType(int position) {
        // Every row has the same type in a given state; two types let ListView keep empty and
        // packet views in separate recycle pools.
        return showEmpty ? typeEmpty : typePacket;
    }

    /**
     * <p>
     * Returns the number of types of Views that will be created by
     * {@link #getView(int, View, ViewGroup)}. Each type represents a set of views that can be
     * converted in {@link #getView(int, View, ViewGroup)}. If the adapter always returns
     * the same type of View for all items, this method should return 1.
     * </p>
     * <p>
     * This method will only be called when the adapter is set on the
     * {@link AdapterView}.
     * </p>
     *
     * @return The number of types of Views that will be created by this adapter
     */
    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    /**
     * Get a View that displays the data at the specified position in the data set. You can either
     * create a View manually or inflate it from an XML layout file. When the View is inflated, the
     * parent View (GridView, ListView...) will apply layout parameters defined in the cell's
     * layout file.<br>
     * You can make use of the ConvertView to have better performance. By check whether this
     * ConvertView is null. If not, you can reuse it directly by resetting the content inside the
     * View.<br>
     * If you're working with ListView or GridView, remember that the recycler will reuse content for
     * you so you probably don't need to inflate new views for existing content.
     *
     * @param position    The position of the item within the adapter's data set of the item whose view
     *                    we want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view
     *                    is non-null and of an appropriate type before using. If it is not possible
     *                    to convert this view to display the correct data, this method can create a
     *                    new view.
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case typePacket:
                convertView = bindPacket(convertView, packets.get(position));
                break;
            case typeEmpty:
                convertView = createEmptyView();
                break;
        }
        return convertView;
    }

    private View bindPacket(View root, DeductionPacketBean redPacket) {
        PacketViewHolder holder;
        // Recycled views come from the same type pool, so their tag is always a PacketViewHolder.
        if (null == root) {
            holder = new PacketViewHolder();
            root = inflater.inflate(R.layout.item_list_deduction_packet, null);
            holder.leftLayout = (LinearLayout) root.findViewById(R.id.ll_RedPacketLeft);
            holder.rightLayout = (LinearLayout) root.findViewById(R.id.ll_RedPacketRight);
            holder.dividerView = (ImageView) root.findViewById(R.id.iv_DottedLine);
            holder.nameView = (TextView) root.findViewById(R.id.tv_RedPacketName);
            holder.amountView = (TextView) root.findViewById(R.id.tv_RedpacketAmount);
            holder.timeLimitView = (TextView) root.findViewById(R.id.tv_TimeLimit);
            holder.moneyLimitView = (TextView) root.findViewById(R.id.tv_MoneyLimit);
            holder.remainTimeView = (TextView) root.findViewById(R.id.tv_RemainTime);
            holder.deductionView = (TextView) root.findViewById(R.id.tv_DeductionRate);
            holder.categoryView = (TextView) root.findViewById(R.id.tv_UseCategory);
            holder.vipLabelView = (TextView) root.findViewById(R.id.tv_VipLabel);
            holder.validDate1View = (TextView) root.findViewById(R.id.tv_ValidDate1);
            holder.validDate2View = (TextView) root.findViewById(R.id.tv_ValidDate2);
            root.setTag(holder);
        } else {
            holder = (PacketViewHolder) root.getTag();
        }
        if (null != redPacket) {
            holder.nameView.setText(redPacket.giftName);
            holder.amountView.setText(CommonUtils.formatGroupedAmount(redPacket.amount));
            holder.moneyLimitView.setText(redPacket.amountLimitDesc);
            holder.timeLimitView.setText(redPacket.durationLimitDesc);
            holder.deductionView.setText(redPacket.maxRatio + "%抵扣");
            holder.categoryView.setText(redPacket.productType);
            // expiredTime is split on a space into a date part and a time part; any other shape
            // leaves both views unchanged, and a null value throws.
            List<String> strings = Arrays.asList(redPacket.expiredTime.split(" "));
            if (strings.size() == 2) {
                holder.validDate1View.setText(strings.get(0));
                holder.validDate2View.setText(strings.get(1));
            }
            String remainTimeText = null;
            // Same status mapping as the cash packets: -1 expired, 0 unused, 1 used, 2 merged;
            // unknown codes give null text.
            switch (redPacket.status) {
                case -1:
                    remainTimeText = "已过期";
                    break;
                case 0:
                    remainTimeText = "未使用";
                    break;
                case 1:
                    remainTimeText = "已使用";
                    break;
                case 2:
                    remainTimeText = "已合成";
                    break;
            }
            if (enabled) {
                if (redPacket.expireDays > 0) {
                    remainTimeText = "剩余" + redPacket.expireDays + "天过期";

                } else if (redPacket.expireDays == 0) {
                    remainTimeText = "今日过期";
                }
            }
            holder.remainTimeView.setText(remainTimeText);
            // A non-negative member level switches the row to the VIP backgrounds. The limit sign
            // picks the label wording: 0 means this level only, positive means this level and
            // above, negative means this level and below. memberLevelLimitVO must not be null.
            if (redPacket.memberLevelLimitVO.memberLevel >= 0) {
                StringBuffer vipText = new StringBuffer("V");
                vipText.append(redPacket.memberLevelLimitVO.memberLevel);
                if (redPacket.memberLevelLimitVO.memberLevelLimit == 0) {
                    vipText.append("会员专享");
                } else if (redPacket.memberLevelLimitVO.memberLevelLimit > 0) {
                    vipText.append("及以上可用");
                } else {
                    vipText.append("及以下可用");
                }
                holder.vipLabelView.setVisibility(View.VISIBLE);
                // Reports the visibility change to the GrowingIO agent alongside the real call;
                // keep the two calls paired.
                VdsAgent.onSetViewVisibility(holder.vipLabelView, View.VISIBLE);
                holder.vipLabelView.setText(vipText.toString());
                holder.leftLayout.setBackgroundResource(R.drawable.selector_red_packet_vip_left);
                holder.rightLayout.setBackgroundResource(R.drawable.selector_red_packet_vip_right);
                holder.deductionView.setBackgroundResource(R.drawable.selector_red_packet_deduction_label);
                holder.dividerView.setImageResource(R.drawable.selector_red_packet_vip_divider);
            } else {
                // INVISIBLE rather than GONE keeps the label's space, so rows have the same layout
                // with or without VIP.
                holder.vipLabelView.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(holder.vipLabelView, View.INVISIBLE);
                holder.leftLayout.setBackgroundResource(R.drawable.selector_deduction_packet_left);
                holder.rightLayout.setBackgroundResource(R.drawable.selector_deduction_packet_right);
                holder.deductionView.setBackgroundResource(R.drawable.selector_deduction_packet_deduction_label);
                holder.dividerView.setImageResource(R.drawable.selector_deduction_packet_divider);
            }
            // The amount and category views are not toggled and keep their default state.
            holder.nameView.setEnabled(enabled);
            holder.leftLayout.setEnabled(enabled);
            holder.rightLayout.setEnabled(enabled);
            holder.timeLimitView.setEnabled(enabled);
            holder.moneyLimitView.setEnabled(enabled);
            holder.remainTimeView.setEnabled(enabled);
            holder.vipLabelView.setEnabled(enabled);
            holder.dividerView.setEnabled(enabled);
            holder.deductionView.setEnabled(enabled);
        }
        return root;
    }

    private View createEmptyView() {
        // Inflated again on every call with no recycling; the hint text is hidden each time.
        View view = inflater.inflate(R.layout.component_empty_list_no_red_packet, null);
        View v = view.findViewById(R.id.tv_RedPacketHint);
        v.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(v, View.GONE);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // Inflating with a null parent leaves no layout params, so they are created here;
            // ListView needs MATCH_PARENT width and WRAP_CONTENT height for its children.
            params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(params);
        return view;
    }

    private class PacketViewHolder {
        LinearLayout leftLayout, rightLayout;
        ImageView dividerView;
        TextView nameView, amountView, timeLimitView, moneyLimitView, remainTimeView, deductionView, categoryView, vipLabelView, validDate1View, validDate2View;
    }
}
