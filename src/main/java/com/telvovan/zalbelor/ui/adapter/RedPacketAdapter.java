/*
 * Adapts a list of interest-packet beans to ListView rows, or, when flagged as empty, to a single
 * placeholder row. Data is appended with addDatas and emptied with clearData; the separate empty
 * flag, not the list size, decides which mode is shown. Each normal row is bound through a cached
 * ViewHolder: text fields come from the bean, a VIP or standard colour scheme is chosen from the
 * member level, and the adapter-wide validity flag then greys out and disables the row. Two view
 * types keep recycled rows of one layout from being handed to the other.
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

public class RedPacketAdapter extends BaseAdapter {

    /**
     * The ListView recycles normal rows and the placeholder row separately by these types, so
     * getViewTypeCount must stay in step with these values.
     */
    private final int VIEW_TYPE_COUNT = 2;
    private final int VIEW_TYPE_NORMAL = 0;
    private final int VIEW_TYPE_EMPTY = 1;

    private LayoutInflater mInflater;
    private ArrayList<InterestPacketBean> mDataList;
    /**
     * Applies to every row at once, not per bean: it drives the remaining-days text, the grey
     * colour override and the enabled state.
     */
    private boolean mIsValid;//物品是否可用
    /**
     * When true, the adapter reports exactly one row, the placeholder, whatever mDataList holds.
     */
    private boolean mIsEmptyList;
    /**
     * Context used to read colour resources when picking text colours.
     */
    private Context mContent;

    public RedPacketAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mIsValid = true;
        mDataList = new ArrayList<>();
        mContent = context;
    }

    /**
     * Appends rather than replaces; a null list adds nothing but still refreshes.
     */
    public void addDatas(List<InterestPacketBean> list) {
        if (null != list) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the data but leaves the empty flag unchanged, so setEmptyList decides separately
     * whether the placeholder shows.
     */
    public void clearData() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    /**
     * 设置可用状态
     *
     * @param isValid 是否可用
     */
    public void setItemValid(boolean isValid) {
        // No refresh is triggered here, so the new state appears only after the next
        // notifyDataSetChanged, for example from addDatas or clearData.
        mIsValid = isValid;
    }

    /**
     * 是否是空视图
     */
    public void setEmptyList(boolean isEmptyList) {
        // Refreshes immediately, unlike setItemValid.
        mIsEmptyList = isEmptyList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Count and view type both read mIsEmptyList, so all rows share one type and placeholder
        // and data rows never mix.
        return mIsEmptyList ? 1 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the data, such as position 0 of the placeholder row, return null instead
        // of throwing.
        if (position >= mDataList.size()) {
            return null;
        }

        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return mIsEmptyList ? VIEW_TYPE_EMPTY : VIEW_TYPE_NORMAL;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View retView = null;
        switch (getItemViewType(position)) {
            case VIEW_TYPE_NORMAL:
                // Normal rows read mDataList directly by position, so getCount and the data list
                // must agree while the empty flag is off.
                retView = createNormalRedPacketItem(convertView, mDataList.get(position));
                break;
            case VIEW_TYPE_EMPTY:
                // The placeholder ignores convertView and is inflated anew each time it is
                // requested.
                retView = createEmptyViewItem();
                break;
            default:
                break;
        }
        return retView;
    }

    /**
     * 生成前台红包显示视图
     */
    private View createNormalRedPacketItem(View convertView, InterestPacketBean data) {
        ViewHolder holder;
        // First use inflates the packet layout and looks up every child once; the holder is stored
        // as the view's tag so recycled views skip the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_list_interest_packet, null);

            holder.llRedPacketLeft = (LinearLayout) convertView.findViewById(R.id.ll_RedPacketLeft);
            holder.llRedPacketRight = (LinearLayout) convertView.findViewById(R.id.ll_RedPacketRight);
            holder.ivDottedLine = (ImageView) convertView.findViewById(R.id.iv_DottedLine);

            holder.tvRedPacketName = (TextView) convertView.findViewById(R.id.tv_RedPacketName);
            holder.tvInterestRate = (TextView) convertView.findViewById(R.id.tv_InterestRate);
            holder.tvTimeLimit = (TextView) convertView.findViewById(R.id.tv_TimeLimit);
            holder.tvMoneyLimit = (TextView) convertView.findViewById(R.id.tv_MoneyLimit);
            holder.tvRemainTime = (TextView) convertView.findViewById(R.id.tv_RemainTime);
            holder.tvUseCategory = (TextView) convertView.findViewById(R.id.tv_UseCategory);
            holder.tvVipLabel = (TextView) convertView.findViewById(R.id.tv_VipLabel);
            holder.tvValidDate1 = (TextView) convertView.findViewById(R.id.tv_ValidDate1);
            holder.tvValidDate2 = (TextView) convertView.findViewById(R.id.tv_ValidDate2);
            holder.llAppreciation = (LinearLayout) convertView.findViewById(R.id.ll_appreciation);
            holder.tvAppreciation = (TextView) convertView.findViewById(R.id.tv_appreciation_text);
            holder.ivAppreciation = (ImageView) convertView.findViewById(R.id.iv_appreciation);
            holder.tvPrecent = (TextView) convertView.findViewById(R.id.tv_percent);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null bean leaves the recycled view showing whatever it last bound.
        if (null != data) {
            holder.tvRedPacketName.setText(data.giftName);
            holder.tvInterestRate.setText(CommonUtils.formatGroupedTwoDecimals(data.rate));

            // Coupon types 0, 1 and 2 have fixed labels; any other type falls back to the bean's
            // amountLimitDesc.
            if (data.couponType == 0) {
                holder.tvMoneyLimit.setText("普通");
            } else if (data.couponType == 1) {
                holder.tvMoneyLimit.setText("单张叠加");
            } else if (data.couponType == 2) {
                holder.tvMoneyLimit.setText("多张叠加");
            } else {
                holder.tvMoneyLimit.setText(data.amountLimitDesc);
            }

            holder.tvTimeLimit.setText(data.daysLimitDesc);

            holder.tvUseCategory.setText(data.productType);
            // expiredTime must be non-null; it is split on a single space and used only when it
            // yields exactly two parts, the first going to tvValidDate1 and the second to
            // tvValidDate2, while other shapes leave both fields as they were.
            List<String> dateList = Arrays.asList(data.expiredTime.split(" "));
            if (dateList.size() == 2) {
                holder.tvValidDate1.setText(dateList.get(0));
                holder.tvValidDate2.setText(dateList.get(1));
            }

            String remainDateStr = null;
            // Status picks the base text: -1, 0, 1 and 2 map to the expired, unused, used and
            // combined labels, and any other status leaves the text null.
            switch (data.status) {
                case -1:
                    remainDateStr = "已过期";
                    break;
                case 0:
                    remainDateStr = "未使用";
                    break;
                case 1:
                    remainDateStr = "已使用";
                    break;
                case 2:
                    remainDateStr = "已合成";
                    break;
            }
            // For valid items the day count replaces the status text: expireDays 3 gives 剩余3天过期, 0
            // gives 今日过期, and a negative count keeps the status label.
            if (mIsValid) {
                if (data.expireDays > 0) {
                    remainDateStr = "剩余" + data.expireDays + "天过期";
                } else if (data.expireDays == 0) {
                    remainDateStr = "今日过期";
                }
            }

            holder.tvRemainTime.setText(remainDateStr);


            // A member level of 0 or more marks a VIP packet; memberLevelLimitVO must be non-null
            // since its fields are read unguarded.
            if (data.memberLevelLimitVO.memberLevel >= 0) {
                //vip标签
                StringBuffer sbVipLabel = new StringBuffer("V");
                sbVipLabel.append(data.memberLevelLimitVO.memberLevel);

                // The limit's sign picks the suffix: level 2 with limit 0 reads V2会员专享, with limit
                // 1 V2及以上可用, and with limit -1 V2及以下可用.
                if (data.memberLevelLimitVO.memberLevelLimit == 0) {
                    sbVipLabel.append("会员专享");
                } else if (data.memberLevelLimitVO.memberLevelLimit > 0) {
                    sbVipLabel.append("及以上可用");
                } else {
                    sbVipLabel.append("及以下可用");
                }
                holder.tvVipLabel.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility((View) holder.tvVipLabel, View.VISIBLE);
                holder.tvVipLabel.setText(sbVipLabel.toString());

                // Each branch sets the same backgrounds, icons and text colours, so a recycled row
                // never keeps the other scheme.
                holder.llRedPacketLeft.setBackgroundResource(R.drawable.selector_red_packet_vip_appreciation_left);
                holder.llRedPacketRight.setBackgroundResource(R.drawable.selector_red_packet_vip_right);
                holder.ivDottedLine.setImageResource(R.drawable.selector_interest_packet_divider_vip_appreciation);
                holder.ivAppreciation.setImageResource(R.drawable.selector_red_packet_vip_appreciation_icon);

                holder.tvInterestRate.setTextColor(mContent.getResources().getColor(R.color.color_c2953e));
                holder.tvPrecent.setTextColor(mContent.getResources().getColor(R.color.color_c2953e));
                holder.tvMoneyLimit.setTextColor(mContent.getResources().getColor(R.color.color_c2953e));
                holder.tvTimeLimit.setTextColor(mContent.getResources().getColor(R.color.color_c2953e));
                holder.tvUseCategory.setTextColor(mContent.getResources().getColor(R.color.color_c2953e));
                holder.tvAppreciation.setTextColor(mContent.getResources().getColor(R.color.color_c2953e));

            } else {
                // INVISIBLE rather than GONE keeps the label's space in the layout.
                holder.tvVipLabel.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility((View) holder.tvVipLabel, View.INVISIBLE);

                holder.llRedPacketLeft.setBackgroundResource(R.drawable.selector_red_packet_appreciation_left);
                holder.llRedPacketRight.setBackgroundResource(R.drawable.selector_interest_packet_right);
                holder.ivDottedLine.setImageResource(R.drawable.selector_interest_packet_divider_appreciation);
                holder.ivAppreciation.setImageResource(R.drawable.selector_red_packet_appreciation_icon);

                holder.tvInterestRate.setTextColor(mContent.getResources().getColor(R.color.color_ff9247));
                holder.tvPrecent.setTextColor(mContent.getResources().getColor(R.color.color_ff9247));
                holder.tvMoneyLimit.setTextColor(mContent.getResources().getColor(R.color.color_ff9247));
                holder.tvTimeLimit.setTextColor(mContent.getResources().getColor(R.color.color_ff9247));
                holder.tvUseCategory.setTextColor(mContent.getResources().getColor(R.color.color_ff9247));
                holder.tvAppreciation.setTextColor(mContent.getResources().getColor(R.color.color_ff9247));
            }


            // Must run after the scheme choice: for invalid items this grey overwrites the VIP or
            // standard colour just set, and moving it above would lose the grey.
            if (!mIsValid) {
                holder.tvInterestRate.setTextColor(mContent.getResources().getColor(R.color.textDefaultGrayColor1));
                holder.tvPrecent.setTextColor(mContent.getResources().getColor(R.color.textDefaultGrayColor1));
                holder.tvMoneyLimit.setTextColor(mContent.getResources().getColor(R.color.textDefaultGrayColor1));
                holder.tvTimeLimit.setTextColor(mContent.getResources().getColor(R.color.textDefaultGrayColor1));
                holder.tvUseCategory.setTextColor(mContent.getResources().getColor(R.color.textDefaultGrayColor1));
                holder.tvAppreciation.setTextColor(mContent.getResources().getColor(R.color.textDefaultGrayColor1));
            }

            // The appreciation block is made visible on every bind, for valid and invalid items
            // alike.
            holder.llAppreciation.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) holder.llAppreciation, View.VISIBLE);


            //处理状态
            holder.tvAppreciation.setEnabled(mIsValid);
            // Enabled flags are refreshed on every bind, so recycled rows pick up the current
            // validity.
            holder.ivAppreciation.setEnabled(mIsValid);


            holder.tvRedPacketName.setEnabled(mIsValid);
            holder.llRedPacketLeft.setEnabled(mIsValid);
            holder.llRedPacketRight.setEnabled(mIsValid);
            holder.tvTimeLimit.setEnabled(mIsValid);
            holder.tvMoneyLimit.setEnabled(mIsValid);
            holder.tvRemainTime.setEnabled(mIsValid);
            holder.tvVipLabel.setEnabled(mIsValid);
            holder.ivDottedLine.setEnabled(mIsValid);
        }

        return convertView;
    }

    /**
     * 生成空视图
     */
    private View createEmptyViewItem() {
        // Inflated without a parent, so the view starts with no layout params; the hint text
        // inside the empty layout is hidden.
        View convertView = mInflater.inflate(R.layout.component_empty_list_no_red_packet, null);
        View hint = convertView.findViewById(R.id.tv_RedPacketHint);
        hint.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(hint, View.GONE);

        // ListView rows need AbsListView.LayoutParams, so those are created when none exist;
        // either way width is forced to fill the list and height to wrap the content.
        ViewGroup.LayoutParams lp = convertView.getLayoutParams();
        if (null == lp) {
            lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        convertView.setLayoutParams(lp);
        return convertView;
    }


    //红包内部类
    private class ViewHolder {
        /**
         * Child views of one packet row, looked up once when the row is inflated and reused on
         * every later bind of that row.
         */
        LinearLayout llRedPacketLeft;
        LinearLayout llRedPacketRight;
        LinearLayout llAppreciation;
        ImageView ivDottedLine;

        ImageView ivAppreciation;

        TextView tvRedPacketName;
        TextView tvInterestRate;
        TextView tvTimeLimit;
        TextView tvMoneyLimit;
        TextView tvRemainTime;
        TextView tvUseCategory;
        TextView tvVipLabel;
        TextView tvValidDate1;
        TextView tvValidDate2;
        TextView tvAppreciation;
        TextView tvPrecent;
    }
}
