/*
 * Shows one interest packet from the "input_bean" argument and, below it, either the packets it
 * can be combined with or, when it is already combined, the packets it was made from. On first
 * visibility the presenter is asked for the matching list by the base giftId and fills the
 * adapter. In combine mode, tapping a row flips its isSelected flag, and updateTotalDenomination
 * recomputes the total, the selected id list and the count of type-1 coupons. The confirm button
 * checks those three fields and passes the total and ids to
 * CombineRedPacketActivity.showConfirmFragment. The adapter's list is saved under "red_list" and
 * restored with its selections.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.androidlib.utils.DecimalCalculator;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.contract.ICombineRedPacketContract;
import com.telvovan.zalbelor.model.bean.InterestPacketBean;
import com.telvovan.zalbelor.model.presenter.CombineRedPacketPresenter;
import com.telvovan.zalbelor.ui.activity.CombineRedPacketActivity;
import com.telvovan.zalbelor.ui.adapter.InterestPacketAdapter2;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.telvovan.zalbelor.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 合并增值加息券Fragment
 */
public class CombineRedPacketFragment extends AppBaseFragment implements ICombineRedPacketContract.ICombineRedPacketView {

    private ListView redPacketList;
    private TextView addPercent;
    private TextView confirmCombine;

    private InterestPacketAdapter2 adapter;

    private InterestPacketBean packetBean;

    /**
     * Combined rate in percent: the base packet's rate plus every selected row's rate, rebuilt
     * from scratch by calculateTotalDenomination.
     */
    private double totalDenomination;
    /**
     * Gift ids of the selected rows only; the base packet's own id is never added here.
     */
    private List<String> selectedGiftIds = new ArrayList<>();
    /**
     * Number of selected rows whose couponType is 1, used to block mixing that type with other
     * packets.
     */
    private int couponCount = 0;

    private ImageView divider;
    private LinearLayout confirmLayout;

    /**
     * Created on the first showMessageDialog call and kept for later calls.
     */
    private CustomDialog dialog;

    @Override
    protected Object createPresenter() {
        return createCombinePresenter();
    }

    /**
     * Subclasses can override this to supply another presenter implementation.
     */
    protected ICombineRedPacketContract.ICombineRedPacketPresenter createCombinePresenter() {
        return new CombineRedPacketPresenter(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_combine_red_packet;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read here, before initViews and onFirstUserVisible, which both dereference packetBean;
        // the fragment must be created with an arguments bundle holding this key.
        packetBean = (InterestPacketBean) getArguments().getSerializable("input_bean");
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        redPacketList = (ListView) view.findViewById(R.id.lv_RedPacketList);
        addPercent = (TextView) view.findViewById(R.id.tv_add_precent);
        confirmCombine = (TextView) view.findViewById(R.id.tv_ConfirmCombine);
        divider = (ImageView) view.findViewById(R.id.iv_divider);
        confirmLayout = (LinearLayout) view.findViewById(R.id.ll_confirm);

        // A packet that is already combined is read-only, so the divider and confirm row are
        // hidden.
        if (packetBean.composited) {
            divider.setVisibility(View.GONE);
            confirmLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(confirmLayout, View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
            confirmLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(confirmLayout, View.VISIBLE);
        }

        setupAdapter();

        confirmCombine.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Checks run in this order and the first failure wins. Example: base 0.5 with two
                // selected rows of 1.0 and 0.8 passes the first three checks when neither row is
                // type 1, but the total of 2.3 exceeds 2 and opens the dialog.
                if (selectedGiftIds.isEmpty()) {
                    showToast("您还没有选择增值活动券");
                } else if (selectedGiftIds.size() > 10) {
                    showToast("最多可叠加10张增值活动券");
                } else if (selectedGiftIds.size() > 1 && couponCount > 0) {
                    showToast("单张限制增值加息券不可和其他增值活动券累加使用");
                } else if (totalDenomination > 2d) {
                    showMessageDialog("活动券合成面额最大值为2%，请合理选择合并~");
                } else {
                    ((CombineRedPacketActivity) getActivity()).showConfirmFragment(
                            totalDenomination, selectedGiftIds);
                }
            }
        });
    }

    public void showMessageDialog(String msg) {
        // The message, gravity, button text and listener are set only when the dialog is built;
        // later calls show the same instance.
        if (dialog == null) {
            dialog = new CustomDialog();
            dialog.setMessage(msg);
            dialog.setMessageGravity(Gravity.LEFT);
            dialog.setLeftButtonListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    dialog.dismiss();
                }
            });
            dialog.setLeftButtonText("确定");
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        // The dialog is shown in the child fragment manager under its class's simple name, and the
        // same show is then reported to the GrowingIO agent.
        String tag = dialog.getClass().getSimpleName();
        dialog.show(fragmentManager, tag);
        VdsAgent.showDialogFragment(dialog, fragmentManager, tag);
    }

    @Override protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Shown before the request is started; both branches request by the base packet's giftId.
        showLoadingDialog(null);
        if (packetBean.composited) { // 已合成
            ((ICombineRedPacketContract.ICombineRedPacketPresenter) getPresenter()).getRedPacketComponent(packetBean.giftId);
        } else {
            ((ICombineRedPacketContract.ICombineRedPacketPresenter) getPresenter()).getCombineList(packetBean.giftId);
        }
    }

    private void setupAdapter() {
        // The adapter receives the composited flag, so combine mode and read-only mode can render
        // rows differently.
        adapter = new InterestPacketAdapter2(getActivity(), packetBean.composited);
        if (!packetBean.composited) {
            // In combine mode the base packet is shown as a non-selectable header, so the first
            // adapter row sits at list position 1.
            View header = LayoutInflater.from(mContext).inflate(R.layout.item_list_interest_packet, null);
            bindPacketView(header, packetBean);
            redPacketList.addHeaderView(header, null, false);
        }
        // 点击事件处理
        redPacketList.setAdapter(adapter);
        // The header is added before setAdapter, the order ListView has required for header views
        // on older platform versions.
        redPacketList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                if (packetBean.composited) { // 已合成
                    // intentional empty
                } else {
                    // getItemAtPosition goes through the list's header-aware wrapper, so the
                    // position maps to the right packet despite the header row.
                    InterestPacketBean data = (InterestPacketBean) parent.getItemAtPosition(position);
                    // The flag lives on the bean itself, so both the adapter's drawing and the
                    // saved "red_list" state see the change.
                    data.isSelected = !data.isSelected;
                    adapter.notifyDataSetChanged();
                    updateTotalDenomination();
                }
            }
        });
    }

    /**
     * Fills one packet row layout from a bean; used here only for the header.
     */
    private void bindPacketView(View root, InterestPacketBean bean) {

        LinearLayout leftLayout = (LinearLayout) root.findViewById(R.id.ll_RedPacketLeft);
        LinearLayout rightLayout = (LinearLayout) root.findViewById(R.id.ll_RedPacketRight);
        ImageView dottedLine = (ImageView) root.findViewById(R.id.iv_DottedLine);

        TextView packetName = (TextView) root.findViewById(R.id.tv_RedPacketName);
        TextView rate = (TextView) root.findViewById(R.id.tv_InterestRate);
        TextView timeLimit = (TextView) root.findViewById(R.id.tv_TimeLimit);
        TextView moneyLimit = (TextView) root.findViewById(R.id.tv_MoneyLimit);
        TextView validTimeLeft = (TextView) root.findViewById(R.id.tv_RemainTime);
        TextView useCategory = (TextView) root.findViewById(R.id.tv_UseCategory);
        TextView vipLabel = (TextView) root.findViewById(R.id.tv_VipLabel);

        TextView validStart = (TextView) root.findViewById(R.id.tv_ValidDate1);
        TextView validEnd = (TextView) root.findViewById(R.id.tv_ValidDate2);

        packetName.setText(bean.giftName);
        rate.setText(CommonUtils.formatGroupedTwoDecimals(bean.rate));
        moneyLimit.setText(bean.amountLimitDesc);
        timeLimit.setText(bean.daysLimitDesc);
        useCategory.setText(bean.productType);

        // Only a value that splits into exactly two parts on single spaces fills the start and end
        // dates; any other shape leaves both views unchanged.
        String[] split = bean.expiredTime.split(" ");
        List<String> dates = Arrays.asList(split);
        if (dates.size() == 2) {
            validStart.setText(dates.get(0));
            validEnd.setText(dates.get(1));
        }

        // The text from the status code is replaced by a countdown when expireDays is zero or
        // more. Example: status 0 with expireDays 3 shows "剩余3天过期". A negative expireDays keeps
        // the status text, and with an unlisted code the text is null.
        String status = null;
        switch (bean.status) {
            case -1:
                status = "已过期";
                break;
            case 0:
                status = "未使用";
                break;
            case 1:
                status = "已使用";
                break;
            case 2:
                status = "已合成";
                break;
            default:
                break;
        }
        if (bean.expireDays > 0) {
            status = "剩余" + bean.expireDays + "天过期";
        } else if (bean.expireDays == 0) {
            status = "今日过期";
        }
        validTimeLeft.setText(status);

        // A memberLevel of 0 or more marks a member-tier packet. The sign of memberLevelLimit
        // picks the suffix: 0 means this tier only, positive means this tier and above, negative
        // means this tier and below. Example: level 3 with limit 1 gives "V3及以上可用".
        // memberLevelLimitVO must be non-null.
        if (bean.memberLevelLimitVO.memberLevel >= 0) { // vip类型
            StringBuffer VStr = new StringBuffer("V");
            VStr.append(bean.memberLevelLimitVO.memberLevel);
            if (bean.memberLevelLimitVO.memberLevelLimit == 0) {
                VStr.append("会员专享");
            } else if (bean.memberLevelLimitVO.memberLevelLimit > 0) {
                VStr.append("及以上可用");
            } else {
                VStr.append("及以下可用");
            }
            vipLabel.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(vipLabel, View.VISIBLE);
            vipLabel.setText(VStr.toString());
            leftLayout.setBackgroundResource(R.drawable.selector_red_packet_vip_left);
            rightLayout.setBackgroundResource(R.drawable.selector_red_packet_vip_right);
            dottedLine.setImageResource(R.drawable.selector_red_packet_vip_divider);
        } else {
            vipLabel.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(vipLabel, View.INVISIBLE);
            leftLayout.setBackgroundResource(R.drawable.selector_interest_packet_left);
            rightLayout.setBackgroundResource(R.drawable.selector_interest_packet_right);
            dottedLine.setImageResource(R.drawable.selector_interest_packet_divider);
        }
    }

    /**
     * The three shared fields are reset and rebuilt together on each call, so they always agree
     * with the adapter's current isSelected flags. Example: base 0.5 plus selected rows of 0.8 and
     * 1.2 gives 2.5.
     */
    private double calculateTotalDenomination() {
        couponCount = 0;
        totalDenomination = packetBean.rate;

        selectedGiftIds.clear();
        ArrayList<InterestPacketBean> items = adapter.getPackets();
        // A null or empty list leaves the total equal to the base rate, the id list empty and the
        // count at zero.
        if (items != null && !items.isEmpty()) {
            for (InterestPacketBean bean : items) {
                if (bean.isSelected) {
                    totalDenomination =
                            DecimalCalculator.add(totalDenomination, bean.rate).doubleValue();
                    LogUtils.logError("=====>", bean.rate + " is selected");

                    selectedGiftIds.add(bean.giftId);
                    if (bean.couponType == 1) couponCount++;
                } else {
                    selectedGiftIds.remove(bean.giftId);
                }
            }
        }
        LogUtils.logError("=====>", "all is " + totalDenomination);
        return totalDenomination;
    }

    @Override public InterestPacketAdapter2 getAdapter() {
        return adapter;
    }

    @Override public void updateTotalDenomination() {
        double total = calculateTotalDenomination();
        // The double is printed with its default string form, so a total of 1.5 shows as "1.5%".
        addPercent.setText(total + "%");
    }

    @Override protected void onRestoreState(Bundle savedInstanceState) {
        // The restored beans still carry their isSelected flags, so recomputing right after the
        // add brings back the previous total and selection.
        ArrayList<InterestPacketBean> list =
                (ArrayList<InterestPacketBean>) savedInstanceState.getSerializable("red_list");
        adapter.addPackets(list);
        updateTotalDenomination();
    }

    @Override protected void onSaveState(Bundle outState) {
        outState.putSerializable("red_list", adapter.getPackets());
    }
}
