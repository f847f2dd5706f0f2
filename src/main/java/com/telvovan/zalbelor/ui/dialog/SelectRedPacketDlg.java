/*
 * Bottom-anchored dialog where the user picks a red packet for a purchase, either from a page of
 * interest packets or a page of deduction packets, and the final pick goes back to the buy screen.
 * Arguments read in onCreate seed the current selection. onViewCreated hands that selection and
 * the presenter to the two page fragments. The pages do not talk to this dialog directly: each
 * selection change arrives as a SelectedRedPacketInfo event on the EventBus and overwrites the
 * stored fields and the hint. Pressing finish passes the stored fields to the buy view and
 * dismisses. setPresenter must be called before the view is created, because the presenter is only
 * handed to the pages there.
 */
package com.telvovan.zalbelor.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.contract.IProjectBuyContract;
import com.telvovan.zalbelor.model.bean.SelectedRedPacketInfo;
import com.telvovan.zalbelor.ui.adapter.FragmentListPagerAdapter;
import com.telvovan.zalbelor.ui.fragment.DeductionPacketSelectorFrag;
import com.telvovan.zalbelor.ui.fragment.InterestPacketSelectorFrag;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *选择出借红包Frag（最合适的红包推荐）
 */

public class SelectRedPacketDlg extends DialogFragment {

    private TextView hintView;//顶部hint
    private ViewPager viewPager;//fragment容器
    private XTabLayout tabLayout;//顶部导航

    private boolean redPacketOfInterest;//true下面的红包交互是利息类红包，false代表抵扣金类
    /**
     * Currently chosen red packet id. It starts from the argument, or an empty id when the key is
     * absent, and each selection event replaces it.
     */
    private String redPacketId;
    /**
     * giftType, rate and amount are filled only by selection events. If none arrives before
     * finish, they go out as null, 0.0 and 0.0.
     */
    private String giftType;
    private double rate;
    private double amount;
    private String msgHint;//页面提示信息
    private String goodsId;//商品Id
    private double buyAmount;//购买金额

    private IProjectBuyContract.ProjectBuyPresenter buyPresenter;//购买presenter
    /**
     * Receives the final choice on finish. When it is null, finish only dismisses.
     */
    private IProjectBuyContract.IProjectBuyView buyView;


    public SelectRedPacketDlg() {
    }

    public void setPresenter(IProjectBuyContract.ProjectBuyPresenter buyPresenter) {
        this.buyPresenter = buyPresenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so the dialog needs an arguments Bundle before it is
        // created. A missing amount falls back to 0.0, and a missing goods id or hint becomes
        // null.
        this.redPacketId = getArguments().getString("input_selected_red_packet_id","");
        this.buyAmount = getArguments().getDouble("input_buy_amount", 0.0);
        this.goodsId = getArguments().getString("input_goods_id");
        this.msgHint = getArguments().getString("input_msg_hint");
        // Stays registered for the whole fragment lifetime until onDestroy, so selection events
        // posted by the child pages reach this dialog while it exists.
        EventBus.getDefault().register(this);
    }

    public void setBuyView(IProjectBuyContract.IProjectBuyView buyView) {
        this.buyView = buyView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void showMsgHint(){
        hintView.setText(this.msgHint);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedSelectedChangeEvent(SelectedRedPacketInfo info){
        if(info!=null) {
            hintView.setText(info.getMsgHint());
            redPacketOfInterest = info.isRedPacketOfInterest();
            redPacketId = info.getRedPacketId();
            this.giftType=info.getGiftType();
            this.rate=info.getRate();
            this.amount=info.getAmount();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() is only non-null while the fragment is shown as a dialog. The title feature
        // is requested here because it must come before the dialog attaches the returned view.
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // The content frame is passed only to get layout params. attachToRoot is false because the
        // dialog fragment attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_dialog_red_packet, (ViewGroup) window.findViewById(android.R.id.content), false);
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Full width and a fixed 400dp height, anchored at the bottom over a transparent
        // background so only the layout's own shape shows.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(getActivity(), 400.0F));
        window.getAttributes().windowAnimations = R.style.AppDialogAnimationStyle;
        window.setGravity(Gravity.BOTTOM);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hintView = (TextView) view.findViewById(R.id.tv_SelectedRedPacket);
        TextView  finishView= (TextView) view.findViewById(R.id.tv_Finish);
        finishView.setOnClickListener(createConfirmListener());
        viewPager = (ViewPager) view.findViewById(com.renrun.aphone.app.R.id.vp_FragmentContainer);
        tabLayout= (XTabLayout) view.findViewById(com.renrun.aphone.app.R.id.tl_FragmentsGuide);

        // Shows the hint from the arguments until the first selection event replaces it.
        showMsgHint();

        Bundle interestBundle = new Bundle();
        // Both pages start from the same selected id and buy amount. Only the interest page also
        // receives the goods id.
        interestBundle.putString("input_selected_red_packet_id", redPacketId);
        interestBundle.putDouble("input_buy_amount", buyAmount);
        interestBundle.putString("input_goods_id", goodsId);

        List<Fragment> mFragmentList = new ArrayList<>();
        InterestPacketSelectorFrag mInterestPacketSelectorFrag = new InterestPacketSelectorFrag();
        mInterestPacketSelectorFrag.setProjectBuyPresenter(buyPresenter);
        mInterestPacketSelectorFrag.setArguments(interestBundle);
        mFragmentList.add(mInterestPacketSelectorFrag);

        Bundle deductionBundle = new Bundle();
        deductionBundle.putString("input_selected_red_packet_id", redPacketId);
        deductionBundle.putDouble("input_buy_amount", buyAmount);
        DeductionPacketSelectorFrag mDeductionPacketSelectorFrag
                = new DeductionPacketSelectorFrag();
        mDeductionPacketSelectorFrag.setPresenter(buyPresenter);
        mDeductionPacketSelectorFrag.setArguments(deductionBundle);
        mFragmentList.add(mDeductionPacketSelectorFrag);

        // The child fragment manager ties the pages' lifetime to this dialog rather than to the
        // host activity.
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getChildFragmentManager(),mFragmentList);
        viewPager.setAdapter(adapter);
        // Tab setup is posted to run after the current view setup, by which time the pager already
        // has its adapter.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
        // The limit equals the page count, so with two pages both stay created while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(adapter.getCount());
    }

    private View.OnClickListener createConfirmListener(){
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // Reports the click to the GrowingIO tracking SDK before handling it.
                VdsAgent.onClick(this, view);
                if(buyView!=null) {
                    // Sends the last selection received. If no event came, that is the argument id
                    // with a null gift type, zero rate and zero amount.
                    buyView.setupMostSuitableRedPacket(giftType,redPacketId,rate,amount,redPacketOfInterest);
                }
                dismiss();
            }
        };
    }

}
