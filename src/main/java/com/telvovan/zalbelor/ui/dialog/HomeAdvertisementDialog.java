/*
 * Shows the home-page promotional popup that presents up to two coupons, a red packet and an
 * interest coupon, taken from a FrontPopVO. newInstance packs the coupon data and a click flag
 * into the arguments, and onAttach unpacks them. initViews then wires one shared click listener,
 * and setupCoupons picks a background and fills the two coupon slots through CouponViewHolder.
 * Tapping a slot always dismisses the dialog, and it opens the treasure box only when the click
 * flag was true. Every visibility change is also reported to the GrowingIO VdsAgent.
 */
package com.telvovan.zalbelor.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseDlgFrag;
import com.telvovan.zalbelor.model.bean.NewHomeAdDialogBean;
import com.telvovan.zalbelor.model.bean.NewHomeAdDialogBean.AdvCouponVO;
import com.telvovan.zalbelor.utils.RouterManager;

/**
 * 文件名：HomeAdvertisementDialog
 * 描    述：首页广告弹窗..
 */
public class HomeAdvertisementDialog extends AppBaseDlgFrag {
    private ImageView closeView;
    private LinearLayout layoutBg, layoutRedPacket1, layoutRedPacket2;
    /**
     * Coupon source read from the arguments in onAttach; when it is null, setupCoupons hides both
     * slots.
     */
    private NewHomeAdDialogBean.FrontPopVO popData;
    /**
     * Whether tapping a coupon slot opens the treasure box; it stays false unless the caller
     * passed true.
     */
    private boolean clickEnabled = false;

    /**
     * Callers should build the dialog through this factory so that the arguments read in onAttach
     * exist. popVO must be Serializable for putSerializable.
     */
    public static HomeAdvertisementDialog newInstance(NewHomeAdDialogBean.FrontPopVO popVO, boolean clickEnable) {
        HomeAdvertisementDialog dialog = new HomeAdvertisementDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("input_packet_bean", popVO);
        // The flag is stored boxed as a Boolean, and onAttach reads it back with getBoolean, which
        // returns that stored value.
        bundle.putSerializable("input_click_enable", clickEnable);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before the view is built, so popData and clickEnabled are ready by the
        // time setupCoupons reads them.
        popData = (NewHomeAdDialogBean.FrontPopVO) getArguments().getSerializable("input_packet_bean");
        clickEnabled = getArguments().getBoolean("input_click_enable", false);
    }

    @Override
    protected Object createPresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_home_advertisement;
    }

    @Override
    protected void setupWindowAttr(View view) {
        super.setupWindowAttr(view);
        // Taps outside the card do not dismiss it.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        layoutBg = (LinearLayout) view.findViewById(R.id.ll_bg);
        layoutRedPacket1 = (LinearLayout) view.findViewById(R.id.ll_red_packet_1);
        layoutRedPacket2 = (LinearLayout) view.findViewById(R.id.ll_red_packet_2);
        closeView = (ImageView) view.findViewById(com.renrun.aphone.app.R.id.iv_CloseDialog);

        // One listener serves all three views and tells them apart by view id in
        // createClickListener.
        View.OnClickListener onClickListener = createClickListener();
        closeView.setOnClickListener(onClickListener);
        layoutRedPacket1.setOnClickListener(onClickListener);
        layoutRedPacket2.setOnClickListener(onClickListener);

        // Must run after the slot layouts are looked up above, since it binds and hides them.
        setupCoupons();
    }

    /**
     * The layout depends on which coupons pass isCouponValid. When both pass, the background is
     * bg_home_adv_2, slot 1 shows the interest coupon and slot 2 the red packet. When exactly one
     * passes, the background is bg_home_adv_1, slot 2 is hidden and slot 1 shows that coupon. When
     * none pass, or popData is null, both slots are hidden and the background stays as the layout
     * defines it.
     */
    private void setupCoupons() {
        if (popData != null) {
            AdvCouponVO couponRedPacket = popData.getRedPacket();
            AdvCouponVO couponApr = popData.getInterestCoupon();
            if (isCouponValid(couponRedPacket) && isCouponValid(couponApr)) { // 两张券都有
                layoutBg.setBackground(mContext.getResources().getDrawable(R.drawable.bg_home_adv_2));

                CouponViewHolder holder1 = new CouponViewHolder(layoutRedPacket1);
                CouponViewHolder holder2 = new CouponViewHolder(layoutRedPacket2);
                holder1.bindInterestCoupon(popData.getInterestCoupon());
                holder2.bindRedPacket(popData.getRedPacket());

            } else if (isCouponValid(couponRedPacket) && !isCouponValid(couponApr)) { // 只有红包
                layoutBg.setBackground(mContext.getResources().getDrawable(R.drawable.bg_home_adv_1));

                CouponViewHolder holder1 = new CouponViewHolder(layoutRedPacket1);
                layoutRedPacket2.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layoutRedPacket2, View.GONE);
                holder1.bindRedPacket(popData.getRedPacket());
            } else if (!isCouponValid(couponRedPacket) && isCouponValid(couponApr)) { // 只有息券
                layoutBg.setBackground(mContext.getResources().getDrawable(R.drawable.bg_home_adv_1));

                CouponViewHolder holder1 = new CouponViewHolder(layoutRedPacket1);
                layoutRedPacket2.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layoutRedPacket2, View.GONE);
                holder1.bindInterestCoupon(popData.getInterestCoupon());
            } else {
                layoutRedPacket1.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layoutRedPacket1, View.GONE);
                layoutRedPacket2.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layoutRedPacket2, View.GONE);
            }
        } else {
            layoutRedPacket1.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(layoutRedPacket1, View.GONE);
            layoutRedPacket2.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(layoutRedPacket2, View.GONE);
        }
    }

    /**
     * A coupon counts as present only if it exists and has a non-empty gift id. For example, a red
     * packet with giftId "" is treated as absent, so the one-coupon layout is chosen.
     */
    private boolean isCouponValid(AdvCouponVO couponVO) {
        return couponVO != null && !TextUtils.isEmpty(couponVO.getGiftId());
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                switch (v.getId()) {
                    case com.renrun.aphone.app.R.id.iv_CloseDialog:
                        // dismissAllowingStateLoss lets the dismissal go through even after the
                        // activity has saved its state, instead of throwing.
                        dismissAllowingStateLoss();
                        break;
                    case R.id.ll_red_packet_1:
                    case R.id.ll_red_packet_2:
                        // With clickEnabled false, a slot tap only closes the dialog, just as the
                        // close icon does.
                        dismissAllowingStateLoss();
                        if (clickEnabled) {
                            RouterManager.openUri(mContext, "telvovan://treasureBox", false);
                        }
                        break;
                }
            }
        };
    }

    /**
     * Looks up the coupon views inside one slot layout, so the same ids in slot 1 and slot 2
     * resolve to that slot's own views. Both bind methods set the visibility of every toggled view
     * explicitly, so the right parts show whichever bind is called.
     */
    private static class CouponViewHolder {
        private TextView rmbView, numberView, percentView, moneyLimitView, timeLimitView, timeEffectiveView, deductionView, applyConditionsView, vipLimitView;

        public CouponViewHolder(LinearLayout layoutContent) {
            rmbView = (TextView) layoutContent.findViewById(R.id.tv_rmb);
            numberView = (TextView) layoutContent.findViewById(R.id.tv_number);
            percentView = (TextView) layoutContent.findViewById(R.id.tv_percent);
            moneyLimitView = (TextView) layoutContent.findViewById(R.id.tv_money_limit);
            timeLimitView = (TextView) layoutContent.findViewById(com.renrun.aphone.app.R.id.tv_time_limit);
            timeEffectiveView = (TextView) layoutContent.findViewById(R.id.tv_time_effective);
            deductionView = (TextView) layoutContent.findViewById(R.id.tv_deduction);
            applyConditionsView = (TextView) layoutContent.findViewById(R.id.tv_apply_conditions);
            vipLimitView = (TextView) layoutContent.findViewById(R.id.tv_vip_limit);
        }

        /**
         * Interest coupon form: the percent sign is shown, the currency sign and deduction line
         * are hidden, and the big number shows the rate. vo must be non-null; setupCoupons passes
         * only coupons that passed isCouponValid.
         */
        public void bindInterestCoupon(AdvCouponVO vo) {
            rmbView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rmbView, View.GONE);
            percentView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(percentView, View.VISIBLE);
            numberView.setText(vo.getRate());
            moneyLimitView.setText(vo.getAmountIntervalDesc());
            timeLimitView.setText(vo.getDurationIntervalDesc());
            timeEffectiveView.setText(vo.getExpiredTime());
            deductionView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(deductionView, View.GONE);
            applyConditionsView.setText(vo.getProductTypeDesc());

            // The VIP limit line appears only when its text is non-empty; otherwise it is removed
            // from the layout with GONE.
            if (!TextUtils.isEmpty(vo.getVipLimitDesc())) {
                vipLimitView.setText(vo.getVipLimitDesc());
                vipLimitView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(vipLimitView, View.VISIBLE);
            } else {
                vipLimitView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(vipLimitView, View.GONE);
            }
        }

        /**
         * Red packet form: the currency sign and deduction line are shown, the percent sign is
         * hidden, the big number shows the amount, and the deduction line carries the max ratio
         * text.
         */
        public void bindRedPacket(AdvCouponVO vo) {
            rmbView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(rmbView, View.VISIBLE);
            percentView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(percentView, View.GONE);
            numberView.setText(vo.getAmount());
            moneyLimitView.setText(vo.getAmountIntervalDesc());
            timeLimitView.setText(vo.getDurationIntervalDesc());
            timeEffectiveView.setText(vo.getExpiredTime());
            deductionView.setText(vo.getMaxRatioDesc());
            deductionView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(deductionView, View.VISIBLE);
            applyConditionsView.setText(vo.getProductTypeDesc());
            if (!TextUtils.isEmpty(vo.getVipLimitDesc())) {
                vipLimitView.setText(vo.getVipLimitDesc());
                vipLimitView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(vipLimitView, View.VISIBLE);
            } else {
                vipLimitView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(vipLimitView, View.GONE);
            }
        }
    }

}
