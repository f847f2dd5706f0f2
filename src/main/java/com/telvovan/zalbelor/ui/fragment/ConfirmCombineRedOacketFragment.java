/*
 * Confirmation screen for merging several interest coupons into one. The arguments carry the
 * merged rate, a coupon bean whose fields fill the card, and the list of coupon ids. These are
 * read in onAttach, so they are ready before initViews binds them. Confirm asks the presenter to
 * combine the coupons, using the bean's giftId and the id list. On success the presenter calls
 * onCombineSuccess, which shows a toast, finishes the activity and posts a ReaPacketCombineEvent
 * on the default EventBus for any subscribers. Cancel only triggers the activity's back press.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.contract.ICombineRedPacketContract;
import com.telvovan.zalbelor.model.bean.InterestPacketBean;
import com.telvovan.zalbelor.model.bean.ReaPacketCombineEvent;
import com.telvovan.zalbelor.model.presenter.CombineRedPacketPresenterImpl;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ConfirmCombineRedOacketFragment extends AppBaseFragment implements ICombineRedPacketContract.IConfirmCombineRedPacketView {

    private TextView cancelView;
    private TextView confirmView;
    /**
     * Coupon ids sent unchanged with the combine request.
     */
    private List<String> packetIds;
    /**
     * Merged rate shown on the card in place of any rate from the bean.
     */
    private double interestRate;
    private InterestPacketBean packetBean;

    /**
     * Delegates to createCombinePresenter, which returns the typed presenter. The confirm click
     * casts getPresenter() back to that interface.
     */
    @Override
    protected Object createPresenter() {
        return createCombinePresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The keys "input_rate", "input_bean" and "input_ids" must match what the caller put in
        // the bundle. If the rate is missing, getDouble returns 0.0.
        interestRate = getArguments().getDouble("input_rate");
        packetBean = (InterestPacketBean) getArguments().getSerializable("input_bean");
        packetIds = (List<String>) getArguments().getSerializable("input_ids");
        if (packetBean == null) {
        }
    }

    protected ICombineRedPacketContract.IConfirmCombineRedPacketPresenter createCombinePresenter() {
        return new CombineRedPacketPresenterImpl(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_confirm_combine_red_packet;
    }

    @Override
    protected void initViews(View parentView, Bundle savedInstanceState) {
        cancelView = (TextView) parentView.findViewById(R.id.tv_cancle);
        confirmView = (TextView) parentView.findViewById(R.id.tv_ConfirmCombine);
        bindPacketViews(parentView, packetBean);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                getActivity().onBackPressed();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Shows the loading dialog before the request. packetBean must be non-null here,
                // because its giftId is read.
                showLoadingDialog(null);
                ((ICombineRedPacketContract.IConfirmCombineRedPacketPresenter) getPresenter()).combineRedPacket(packetBean.giftId, packetIds);
            }
        });
    }


    /**
     * The local TextView named interestRate hides the field of the same name, which is why the
     * rate value is read as this.interestRate.
     */
    private void bindPacketViews(View parentView, InterestPacketBean packetBean) {
        LinearLayout leftLayout = (LinearLayout) parentView.findViewById(R.id.ll_RedPacketLeft);
        LinearLayout rightLayout = (LinearLayout) parentView.findViewById(R.id.ll_RedPacketRight);
        ImageView dividerImg = (ImageView) parentView.findViewById(R.id.iv_DottedLine);
        TextView packetName = (TextView) parentView.findViewById(R.id.tv_RedPacketName);
        TextView interestRate = (TextView) parentView.findViewById(R.id.tv_InterestRate);
        TextView timeLimit = (TextView) parentView.findViewById(R.id.tv_TimeLimit);
        TextView moneyLimit = (TextView) parentView.findViewById(R.id.tv_MoneyLimit);
        TextView remainTime = (TextView) parentView.findViewById(R.id.tv_RemainTime);
        TextView useScope = (TextView) parentView.findViewById(R.id.tv_UseCategory);
        TextView vipLabel = (TextView) parentView.findViewById(R.id.tv_VipLabel);
        TextView dateTime1 = (TextView) parentView.findViewById(R.id.tv_ValidDate1);
        TextView dateTime2 = (TextView) parentView.findViewById(R.id.tv_ValidDate2);
        packetName.setText("合并加息券");
        interestRate.setText(CommonUtils.formatGroupedTwoDecimals(this.interestRate));       //加息利率
        moneyLimit.setText(packetBean.amountLimitDesc);
        timeLimit.setText(packetBean.daysLimitDesc);
        useScope.setText(packetBean.productType);
        // Splits on single spaces. Only a result of exactly two parts, such as a date and a time,
        // fills the two labels. With no space, or with more spaces, both labels keep their layout
        // text.
        List<String> dates = Arrays.asList(packetBean.expiredTime.split(" "));
        if (dates.size() == 2) {
            dateTime1.setText(dates.get(0));
            dateTime2.setText(dates.get(1));
        }
        //根据状态刷新当前的页面效果
        String state = null;
        // Maps status -1, 0, 1 and 2 to text. Any other value leaves state null unless the expiry
        // check below sets it.
        switch (packetBean.status) {
            case -1:
                state = "已过期";
                break;
            case 0:
                state = "未使用";
                break;
            case 1:
                state = "已使用";
                break;
            case 2:
                state = "已合成";
                break;
        }
        // A non-negative expireDays overrides the status text. For example, 3 gives "剩余3天过期" and 0
        // gives "今日过期", while a negative value keeps the status text.
        if (packetBean.expireDays > 0) {
            state = "剩余" + packetBean.expireDays + "天过期";
        } else if (packetBean.expireDays == 0) {
            state = "今日过期";
        }
        remainTime.setText(state);
        // A non-negative memberLevel marks a VIP coupon. The label is "V" plus the level, with a
        // suffix chosen by the sign of memberLevelLimit. For example, level 2 with limit 1 gives
        // "V2及以上可用". memberLevelLimitVO must be non-null.
        if (packetBean.memberLevelLimitVO.memberLevel >= 0) {
            StringBuffer buffer = new StringBuffer("V");
            buffer.append(packetBean.memberLevelLimitVO.memberLevel);
            if(packetBean.memberLevelLimitVO.memberLevelLimit == 0){
                buffer.append("会员专享");
            }else if (packetBean.memberLevelLimitVO.memberLevelLimit > 0 ){
                buffer.append("及以上可用");
            }else {
                buffer.append("及以下可用");
            }
            vipLabel.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) vipLabel, View.VISIBLE);
            vipLabel.setText(buffer.toString());
            leftLayout.setBackgroundResource(R.drawable.selector_red_packet_vip_left);
            rightLayout.setBackgroundResource(R.drawable.selector_red_packet_vip_right);
            dividerImg.setImageResource(R.drawable.selector_red_packet_vip_divider);
        } else {
            // INVISIBLE rather than GONE, so the label still takes its space and the card layout
            // does not shift.
            vipLabel.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility((View) vipLabel, View.INVISIBLE);
            leftLayout.setBackgroundResource(R.drawable.selector_interest_packet_left);
            rightLayout.setBackgroundResource(R.drawable.selector_interest_packet_right);
            dividerImg.setImageResource(R.drawable.selector_interest_packet_divider);
        }
    }

    @Override
    public void onCombineSuccess() {
        showToast("合并成功");
        // The activity is finished before the event is posted. Posting still works, because the
        // default EventBus does not depend on this fragment.
        getActivity().finish();
        //发送event
        EventBus.getDefault().post(new ReaPacketCombineEvent());
    }
}
