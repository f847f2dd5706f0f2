/*
 * Feeds a ListView of interest coupons from an internal list: addPackets appends to it,
 * clearPackets empties it, and both refresh the list. getView picks the row by view type. A coupon
 * row is bound by fillView through a holder cached in the view's tag. A single empty-state row is
 * shown while showEmpty is set. The available flag, set by setAvailable, decides whether rows draw
 * enabled and whether the remaining-days text replaces the status label. It is read only at bind
 * time and setAvailable does not notify, so it affects rows drawn after the next refresh.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.telvovan.zalbelor.model.bean.InterestPacketBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 加息券列表适配器
 */
public class InterestPacketAdapter extends BaseAdapter {

    /**
     * Two view types let ListView recycle coupon rows and empty rows separately; the type values 0
     * and 1 must stay below this count.
     */
    private final int viewTypeCount = 2;
    private final int typeItem = 0;
    private final int typeEmpty = 1;
    private LayoutInflater inflater;
    private ArrayList<InterestPacketBean> packets;
    private boolean showEmpty;
    private boolean showArrow;//是否显示向右箭头
    private Drawable arrowDrawable;//向右箭头资源
    /**
     * Starts as true in the constructor, so rows draw enabled until setAvailable(false) is called.
     */
    private boolean available;
    private View firstItemView;

    /**
     * With showArrow true, the arrow drawable is loaded and its bounds are set to its minimum
     * size, since a Drawable with empty bounds draws nothing.
     */
    public InterestPacketAdapter(Context context, boolean showArrow) {
        inflater = LayoutInflater.from(context);
        available = true;
        packets = new ArrayList<>();
        this.showArrow = showArrow;
        if (this.showArrow) {
            arrowDrawable = context.getResources().getDrawable(R.drawable.ic_project_detail_blue_right_arrow);
            arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
        }
    }

    /**
     * A null list appends nothing but still triggers a refresh.
     */
    public void addPackets(List<InterestPacketBean> packets) {
        if (packets != null) {
            this.packets.addAll(packets);
        }
        notifyDataSetChanged();
    }

    public void clearPackets() {
        packets.clear();
        notifyDataSetChanged();
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    @Override
    public int getCount() {
        // While showEmpty is set there is exactly one row whatever the list holds; otherwise there
        // is one row per coupon, and zero for an empty list.
        return showEmpty ? 1 : packets.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null past the end of the list, for example for position 0 of the empty-state row
        // when the list is empty.
        return position >= packets.size() ? null : packets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type; the showEmpty flag, not the position, chooses between
        // coupon and empty row.
        return showEmpty ? typeEmpty : typeItem;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case typeItem:
                // The coupon type is returned only while showEmpty is false, and getCount is then
                // the list size, so position is a valid list index here.
                convertView = fillView(convertView, packets.get(position));
                if (position == 0) {
                    // Holds the view most recently bound at position 0.
                    firstItemView = convertView;
                }
                break;
            case typeEmpty:
                // The empty row is inflated fresh on every call; convertView is not reused for it.
                convertView = createEmptyView();
                break;
        }
        return convertView;
    }

    private View fillView(View convertView, InterestPacketBean packet) {
        InterestPacketHolder holder;
        // Inflating with a null parent means the root's XML layout params are not applied; every
        // child view is looked up once and kept in the holder.
        if (convertView == null) {
            holder = new InterestPacketHolder();
            convertView = inflater.inflate(R.layout.item_list_interest_packet, null);
            holder.leftLayout = (LinearLayout) convertView.findViewById(R.id.ll_RedPacketLeft);
            holder.rightLayout = (LinearLayout) convertView.findViewById(R.id.ll_RedPacketRight);
            holder.dottedLine = (ImageView) convertView.findViewById(R.id.iv_DottedLine);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_RedPacketName);
            holder.rateText = (TextView) convertView.findViewById(R.id.tv_InterestRate);
            holder.timeLimitText = (TextView) convertView.findViewById(R.id.tv_TimeLimit);
            holder.moneyLimitText = (TextView) convertView.findViewById(R.id.tv_MoneyLimit);
            holder.remainTimeText = (TextView) convertView.findViewById(R.id.tv_RemainTime);
            holder.useCategoryText = (TextView) convertView.findViewById(R.id.tv_UseCategory);
            holder.vipLabel = (TextView) convertView.findViewById(R.id.tv_VipLabel);
            holder.validDate1 = (TextView) convertView.findViewById(R.id.tv_ValidDate1);
            holder.validDate2 = (TextView) convertView.findViewById(R.id.tv_ValidDate2);
            holder.appreciationLayout = (LinearLayout) convertView.findViewById(R.id.ll_appreciation);
            holder.appreciationText = (TextView) convertView.findViewById(R.id.tv_appreciation_text);
            holder.appreciationIcon = (ImageView) convertView.findViewById(R.id.iv_appreciation);
            convertView.setTag(holder);
        } else {
            holder = (InterestPacketHolder) convertView.getTag();
        }

        // A null packet leaves the row's views as they were.
        if (packet != null) {
            holder.nameText.setText(packet.giftName);
            holder.rateText.setText(CommonUtils.formatGroupedTwoDecimals(packet.rate));
            holder.moneyLimitText.setText(packet.amountLimitDesc);
            holder.timeLimitText.setText(packet.daysLimitDesc);
            holder.useCategoryText.setText(packet.productType);
            // 有效期
            List<String> dateList = Arrays.asList(packet.expiredTime.split(" "));
            if (dateList.size() == 2) {
                holder.validDate1.setText(dateList.get(0));
                holder.validDate2.setText(dateList.get(1));
            }
            // 剩余天数
            String remainTimeText = null;
            // Status -1, 0, 1 and 2 map to the expired, unused, used and merged labels; any other
            // value leaves the text null, which clears the field.
            switch (packet.status) {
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
            // When available, the day count overrides the status label: expireDays 3 gives
            // "剩余3天过期", 0 gives "今日过期", and a negative value keeps the status label.
            if (available) {
                if (packet.expireDays > 0) {
                    remainTimeText = "剩余" + packet.expireDays + "天过期";
                } else if (packet.expireDays == 0) {
                    remainTimeText = "今日过期";
                }
            }
            holder.remainTimeText.setText(remainTimeText);
            // VIP标签
            if (packet.memberLevelLimitVO.memberLevel >= 0) {
                StringBuffer vipLabelTextBuffer = new StringBuffer();
                vipLabelTextBuffer.append("V").append(packet.memberLevelLimitVO.memberLevel);
                if (packet.memberLevelLimitVO.memberLevelLimit == 0) {
                    vipLabelTextBuffer.append("会员专享");
                } else if (packet.memberLevelLimitVO.memberLevelLimit > 0) {
                    vipLabelTextBuffer.append("及以上可用");
                } else {
                    vipLabelTextBuffer.append("及以下可用");
                }
                holder.vipLabel.setVisibility(View.VISIBLE);
                // Reports the same visibility change to VdsAgent right after setting it on the
                // view.
                VdsAgent.onSetViewVisibility(holder.vipLabel, View.VISIBLE);
                holder.vipLabel.setText(vipLabelTextBuffer.toString());
                holder.leftLayout.setBackgroundResource(R.drawable.selector_red_packet_vip_left);
                holder.rightLayout.setBackgroundResource(R.drawable.selector_red_packet_vip_right);
                holder.dottedLine.setImageResource(R.drawable.selector_red_packet_vip_divider);
            } else {
                // INVISIBLE rather than GONE keeps the label's space, so the row layout does not
                // shift between VIP and plain coupons.
                holder.vipLabel.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(holder.vipLabel, View.INVISIBLE);
                holder.leftLayout.setBackgroundResource(R.drawable.selector_interest_packet_left);
                holder.rightLayout.setBackgroundResource(R.drawable.selector_interest_packet_right);
                holder.dottedLine.setImageResource(R.drawable.selector_interest_packet_divider);
            }

            // Every styled part except rateText and useCategoryText follows the available flag.
            holder.nameText.setEnabled(available);
            holder.leftLayout.setEnabled(available);
            holder.rightLayout.setEnabled(available);
            holder.timeLimitText.setEnabled(available);
            holder.moneyLimitText.setEnabled(available);
            holder.remainTimeText.setEnabled(available);
            holder.vipLabel.setEnabled(available);
            holder.dottedLine.setEnabled(available);
        }
        return convertView;
    }

    private View createEmptyView() {
        // The empty layout is inflated without a parent, so its layout params can be null. They
        // are forced to AbsListView.LayoutParams with MATCH_PARENT width and WRAP_CONTENT height,
        // the kind ListView uses for its children.
        View view = inflater.inflate(R.layout.component_empty_list_no_red_packet, null);
        View hintView = view.findViewById(R.id.tv_RedPacketHint);
        hintView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(hintView, View.GONE);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * Caches the row's child views so a recycled row skips findViewById; one instance is stored in
     * each coupon row's tag.
     */
    private class InterestPacketHolder {
        LinearLayout leftLayout;        //左边提供学哟弹出效果的布局
        LinearLayout rightLayout;       //右边提供学哟弹出效果的布局
        ImageView dottedLine;           //中间的虚线
        TextView nameText;          //加息券名称
        TextView rateText;          //加息券提供的加息费率
        TextView timeLimitText;       //时间要求
        TextView moneyLimitText;    //金额要求
        TextView remainTimeText;          //剩余天数
        TextView useCategoryText;       //适用类别
        TextView vipLabel;          //VIP级别要求
        TextView validDate1;        //有效期日期
        TextView validDate2;        //有效期时间
        LinearLayout appreciationLayout;//增值服務區域
        TextView appreciationText;
        ImageView appreciationIcon;
    }

}
