/*
 * Backs a ListView of interest coupons that accumulate through addPackets and render either as
 * coupon rows or as a single empty placeholder row. For each coupon row, fillItemView fills a
 * recycled PacketHolder from the bean. It picks one of four background and text-colour schemes
 * from whether the bean has a member level of 0 or more and whether valueAdded is set. The enabled
 * flag then greys the text and is pushed to each view's enabled state, and hideChoose both hides
 * the choose image and keeps the status text in place of the expiry countdown.
 */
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
import com.telvovan.zalbelor.model.bean.InterestPacketBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InterestPacketAdapter2 extends BaseAdapter {

    /**
     * typeItem and typeEmpty must both stay below typeCount, because the ListView recycles
     * convertViews per view type and expects type ids in the range 0 to getViewTypeCount() - 1.
     */
    private final int typeCount = 2;
    private final int typeItem = 0;
    private final int typeEmpty = 1;
    /**
     * When true, getCount reports exactly one row and getItemViewType reports typeEmpty for it,
     * whatever packets holds.
     */
    private boolean showEmptyView;
    private LayoutInflater inflater;
    private ArrayList<InterestPacketBean> packets;
    private Context context;
    private boolean hideChoose = false;
    /**
     * Set to true in the constructor. When false, the fixed text colours are replaced with grey,
     * every holder view is set disabled, and the expiry countdown is not applied to the status
     * text.
     */
    private boolean enabled;//不可用,屏蔽红包选择，同时屏蔽掉文字

    public InterestPacketAdapter2(Context context, boolean hideChoose) {
        inflater = LayoutInflater.from(context);
        enabled = true;
        packets = new ArrayList<>();
        this.context = context;
        this.hideChoose = hideChoose;
    }

    /**
     * Appends rather than replaces, so callers that reload must clear the list from getPackets
     * first. A null list adds nothing but still triggers a refresh.
     */
    public void addPackets(List<InterestPacketBean> ls) {
        if (ls != null)
            packets.addAll(ls);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so changes made through it only show after the adapter is
     * notified.
     */
    public ArrayList<InterestPacketBean> getPackets() {
        return packets;
    }

    @Override
    public int getCount() {
        return showEmptyView ? 1 : packets.size();
    }

    @Override
    public Object getItem(int i) {
        // Out-of-range indexes return null instead of throwing; for example, in empty mode with no
        // packets, getItem(0) is null.
        if (i >= packets.size())
            return null;
        return packets.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        return showEmptyView ? typeEmpty : typeItem;
    }

    @Override
    public int getViewTypeCount() {
        return typeCount;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        switch (getItemViewType(i)) {
            case typeItem:
                convertView = fillItemView(convertView, packets.get(i));
                break;
            case typeEmpty:
                // The placeholder is inflated anew on every call and ignores convertView, which
                // only matters while there is just the one empty row.
                convertView = createEmptyView();
                break;
        }
        return convertView;
    }

    /**
     * Caches the row's child views on the row through setTag, so findViewById runs only once per
     * inflated row.
     */
    private class PacketHolder {
        LinearLayout leftLayout;
        LinearLayout rightLayout;
        TextView nameText;// 加息券名称
        TextView percentText;// 加息券名称添加%
        TextView rateText;// 加息比率
        TextView timeLimitText;// 时间限制
        TextView moneyLimitText;// 加息限额
        TextView remainTimeText;// 剩余时间
        TextView categoryText;// 优选团新手专享
        TextView vipLabel;// vip标签
        TextView validDate1;// 有效期日期
        TextView validDate2;// 有效期时间
        ImageView dividerImage;// 分割线
        ImageView chooseImage;// 是否选中
        LinearLayout appreciationLayout;
        TextView appreciationText;
        ImageView appreciationImage;
    }

    private View createEmptyView() {
        // Inflated without a parent, so the root's XML layout params are not applied; this is why
        // lp may be null and is replaced with AbsListView params, which list children need.
        View emptyView = inflater.inflate(R.layout.component_empty_list_no_red_packet, null);
        View emptyMsg = emptyView.findViewById(R.id.tv_RedPacketHint);
        // Each visibility change is also reported to the GrowingIO VdsAgent; the two calls are
        // kept together throughout this adapter.
        emptyMsg.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(emptyMsg, View.GONE);
        ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
        if (lp == null)
            lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        lp.width = AbsListView.LayoutParams.MATCH_PARENT;
        lp.height = AbsListView.LayoutParams.WRAP_CONTENT;
        emptyView.setLayoutParams(lp);
        return emptyView;
    }

    private View fillItemView(View convertView, InterestPacketBean bean) {
        PacketHolder holder;
        if (convertView == null) {
            holder = new PacketHolder();
            // A new row and holder are built only when there is no recycled view. Every field the
            // bind steps below set must be set on each call, or a reused row keeps the previous
            // coupon's values.
            convertView = inflater.inflate(R.layout.item_list_interest_packet, null);
            holder.leftLayout = (LinearLayout) convertView.findViewById(R.id.ll_RedPacketLeft);
            holder.rightLayout = (LinearLayout) convertView.findViewById(R.id.ll_RedPacketRight);
            holder.dividerImage = (ImageView) convertView.findViewById(R.id.iv_DottedLine);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_RedPacketName);
            holder.rateText = (TextView) convertView.findViewById(R.id.tv_InterestRate);
            holder.timeLimitText = (TextView) convertView.findViewById(R.id.tv_TimeLimit);
            holder.moneyLimitText = (TextView) convertView.findViewById(R.id.tv_MoneyLimit);
            holder.remainTimeText = (TextView) convertView.findViewById(R.id.tv_RemainTime);
            holder.categoryText = (TextView) convertView.findViewById(R.id.tv_UseCategory);
            holder.vipLabel = (TextView) convertView.findViewById(R.id.tv_VipLabel);
            holder.validDate1 = (TextView) convertView.findViewById(R.id.tv_ValidDate1);
            holder.validDate2 = (TextView) convertView.findViewById(R.id.tv_ValidDate2);
            holder.appreciationLayout = (LinearLayout) convertView.findViewById(R.id.ll_appreciation);
            holder.appreciationText = (TextView) convertView.findViewById(R.id.tv_appreciation_text);
            holder.appreciationImage = (ImageView) convertView.findViewById(R.id.iv_appreciation);
            holder.chooseImage = (ImageView) convertView.findViewById(R.id.iv_RedPacketChoose);
            holder.percentText = (TextView) convertView.findViewById(R.id.tv_percent);
            convertView.setTag(holder);
        } else {
            holder = (PacketHolder) convertView.getTag();
        }

        // A null bean returns the row with whatever its recycled holder last showed.
        if (bean == null)
            return convertView;
        holder.nameText.setText(bean.giftName);
        holder.rateText.setText(CommonUtils.formatGroupedTwoDecimals(bean.rate));
        // 加息限额描述（“单张叠加”，”多张叠加”，”普通”，具体金额限制描述，例如1,000.00）;
        if (bean.valueAdded) {
            if (bean.couponType == 0) {
                holder.moneyLimitText.setText("普通");
            } else if (bean.couponType == 1) {
                holder.moneyLimitText.setText("单张叠加");
            } else if (bean.couponType == 2) {
                holder.moneyLimitText.setText("多张叠加");
            } else {
                holder.moneyLimitText.setText(bean.amountLimitDesc);
            }
        } else {
            holder.moneyLimitText.setText(bean.amountLimitDesc);
        }
        holder.timeLimitText.setText(bean.daysLimitDesc);
        holder.categoryText.setText(bean.productType);
        // The expiry text is split on single spaces and shown only when it has exactly two parts,
        // the first in validDate1 and the second in validDate2. Any other count leaves both fields
        // untouched.
        List<String> dateAndTime = Arrays.asList(bean.expiredTime.split(" "));
        if (dateAndTime.size() == 2) {
            holder.validDate1.setText(dateAndTime.get(0));
            holder.validDate2.setText(dateAndTime.get(1));
        }
        if (hideChoose) {
            holder.chooseImage.setVisibility(View.GONE);
        } else {
            holder.chooseImage.setVisibility(View.VISIBLE);
        }
        // Selection is drawn through the choose image's enabled state rather than its selected
        // state.
        if (bean.isSelected) {
            holder.chooseImage.setEnabled(true);
        } else {
            holder.chooseImage.setEnabled(false);
        }
        // 卡券状态（0：未使用，1：已使用，2：已合成，-1：已过期）;
        String remainTime = null;
        // Status -1, 0, 1 and 2 map to the labels listed above. Any other value leaves remainTime
        // null, which TextView shows as empty text.
        switch (bean.status) {
            case -1:
                remainTime = "已过期";
                break;
            case 0:
                remainTime = "未使用";
                break;
            case 1:
                remainTime = "已使用";
                break;
            case 2:
                remainTime = "已合成";
                break;
        }
        // The countdown replaces the status label only when the row is enabled and the choose
        // image is shown. For example, expireDays 3 gives the three-day remaining text, 0 gives
        // the expires-today text, and a negative value keeps the status label.
        if (enabled && !hideChoose) {
            if (bean.expireDays > 0) {
                remainTime = "剩余" + bean.expireDays + "天过期";
            } else if (bean.expireDays == 0) {
                remainTime = "今日过期";
            }
        }

        holder.remainTimeText.setText(remainTime);
        // A member level of 0 or more builds the VIP label from "V", the level, and a suffix
        // chosen by the sign of memberLevelLimit. For example, level 2 with limit 1 gives "V2"
        // plus the "and above" suffix, limit 0 gives the members-only suffix, and a negative limit
        // gives the "and below" suffix.
        if (bean.memberLevelLimitVO.memberLevel >= 0) {
            StringBuffer content = new StringBuffer("V");
            content.append(bean.memberLevelLimitVO.memberLevel);
            if (bean.memberLevelLimitVO.memberLevelLimit == 0) {
                content.append("会员专享");
            } else if (bean.memberLevelLimitVO.memberLevelLimit > 0) {
                content.append("及以上可用");
            } else {
                content.append("及以下可用");
            }
            holder.vipLabel.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.vipLabel, View.VISIBLE);
            // The VIP value-added scheme also shows the appreciation block with its VIP icon. All
            // six coloured text views share one colour, so that no recycled row keeps another
            // scheme's colours.
            if (bean.valueAdded) {
                holder.appreciationLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holder.appreciationLayout, View.VISIBLE);
                holder.vipLabel.setText(content.toString());
                holder.leftLayout.setBackgroundResource(R.drawable.selector_red_packet_vip_appreciation_left);
                holder.rightLayout.setBackgroundResource(R.drawable.selector_red_packet_vip_right);
                holder.dividerImage.setImageResource(R.drawable.selector_interest_packet_divider_vip_appreciation);
                holder.appreciationImage.setImageResource(R.drawable.selector_red_packet_vip_appreciation_icon);
                holder.rateText.setTextColor(context.getResources().getColor(R.color.color_c2953e));
                holder.percentText.setTextColor(context.getResources().getColor(R.color.color_c2953e));
                holder.moneyLimitText.setTextColor(context.getResources().getColor(R.color.color_c2953e));
                holder.timeLimitText.setTextColor(context.getResources().getColor(R.color.color_c2953e));
                holder.categoryText.setTextColor(context.getResources().getColor(R.color.color_c2953e));
                holder.appreciationText.setTextColor(context.getResources().getColor(R.color.color_c2953e));
            } else {
                // The VIP scheme without value-added hides the appreciation block, but still sets
                // its text colour so the state stays consistent on reuse.
                holder.appreciationLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(holder.appreciationLayout, View.GONE);
                holder.vipLabel.setText(content.toString());
                holder.leftLayout.setBackgroundResource(R.drawable.selector_red_packet_vip_left);
                holder.rightLayout.setBackgroundResource(R.drawable.selector_red_packet_vip_right);
                holder.dividerImage.setImageResource(R.drawable.selector_red_packet_vip_divider);
                holder.rateText.setTextColor(context.getResources().getColor(R.color.bgGlobalDefaultWhite));
                holder.percentText.setTextColor(context.getResources().getColor(R.color.bgGlobalDefaultWhite));
                holder.moneyLimitText.setTextColor(context.getResources().getColor(R.color.bgGlobalDefaultWhite));
                holder.timeLimitText.setTextColor(context.getResources().getColor(R.color.bgGlobalDefaultWhite));
                holder.categoryText.setTextColor(context.getResources().getColor(R.color.bgGlobalDefaultWhite));
                holder.appreciationText.setTextColor(context.getResources().getColor(R.color.bgGlobalDefaultWhite));
            }
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so non-VIP rows keep the same
            // layout as VIP rows.
            holder.vipLabel.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(holder.vipLabel, View.INVISIBLE);
            // The non-VIP value-added scheme uses its own backgrounds, divider and icon. Its right
            // background matches the plain non-VIP one.
            if (bean.valueAdded) {
                holder.appreciationLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holder.appreciationLayout, View.VISIBLE);
                holder.leftLayout.setBackgroundResource(R.drawable.selector_red_packet_appreciation_left);
                holder.rightLayout.setBackgroundResource(R.drawable.selector_interest_packet_right);
                holder.dividerImage.setImageResource(R.drawable.selector_interest_packet_divider_appreciation);
                holder.appreciationImage.setImageResource(R.drawable.selector_red_packet_appreciation_icon);
                holder.rateText.setTextColor(context.getResources().getColor(R.color.color_ff9247));
                holder.percentText.setTextColor(context.getResources().getColor(R.color.color_ff9247));
                holder.moneyLimitText.setTextColor(context.getResources().getColor(R.color.color_ff9247));
                holder.timeLimitText.setTextColor(context.getResources().getColor(R.color.color_ff9247));
                holder.categoryText.setTextColor(context.getResources().getColor(R.color.color_ff9247));
                holder.appreciationText.setTextColor(context.getResources().getColor(R.color.color_ff9247));
            } else {
                holder.appreciationLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(holder.appreciationLayout, View.GONE);
                holder.leftLayout.setBackgroundResource(R.drawable.selector_interest_packet_left);
                holder.rightLayout.setBackgroundResource(R.drawable.selector_interest_packet_right);
                holder.dividerImage.setImageResource(R.drawable.selector_interest_packet_divider);
                holder.rateText.setTextColor(context.getResources().getColor(R.color.bgGlobalDefaultWhite));
                holder.percentText.setTextColor(context.getResources().getColor(R.color.bgGlobalDefaultWhite));
                holder.moneyLimitText.setTextColor(context.getResources().getColor(R.color.bgGlobalDefaultWhite));
                holder.timeLimitText.setTextColor(context.getResources().getColor(R.color.bgGlobalDefaultWhite));
                holder.categoryText.setTextColor(context.getResources().getColor(R.color.bgGlobalDefaultWhite));
                holder.appreciationText.setTextColor(context.getResources().getColor(R.color.bgGlobalDefaultWhite));
            }
        }

        // This has to run after the scheme branches above, because it overwrites the colours they
        // just set.
        if (!enabled) {
            holder.rateText.setTextColor(context.getResources().getColor(R.color.textDefaultGrayColor1));
            holder.percentText.setTextColor(context.getResources().getColor(R.color.textDefaultGrayColor1));
            holder.moneyLimitText.setTextColor(context.getResources().getColor(R.color.textDefaultGrayColor1));
            holder.timeLimitText.setTextColor(context.getResources().getColor(R.color.textDefaultGrayColor1));
            holder.categoryText.setTextColor(context.getResources().getColor(R.color.textDefaultGrayColor1));
            holder.appreciationText.setTextColor(context.getResources().getColor(R.color.textDefaultGrayColor1));
        }
        // The enabled flag is pushed to each view so that state-based drawables and text colours
        // switch together. The choose image is left out here because its enabled state carries the
        // selection.
        holder.appreciationText.setEnabled(enabled);
        holder.appreciationImage.setEnabled(enabled);
        holder.nameText.setEnabled(enabled);
        holder.leftLayout.setEnabled(enabled);
        holder.rightLayout.setEnabled(enabled);
        holder.timeLimitText.setEnabled(enabled);
        holder.moneyLimitText.setEnabled(enabled);
        holder.remainTimeText.setEnabled(enabled);
        holder.vipLabel.setEnabled(enabled);
        holder.dividerImage.setEnabled(enabled);
        return convertView;
    }
}
