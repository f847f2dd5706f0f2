/*
 * Shows a modal level-up dialog whose badge and award images depend on the level, animates the
 * badge and three stars, and reports the state of its checkbox to one of two callbacks.
 * newInstance stores the level in the arguments and the two listeners on the instance.
 * initVariables restores the level, setupWindowAttr disables dismissal by an outside tap, and
 * initViews wires the controls, starts the animation chain and then picks the level images. Both
 * the close icon and the award button dismiss the dialog before they invoke their callback.
 */
package com.telvovan.zalbelor.ui.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseDlgFrag;
import com.telvovan.zalbelor.base.BasePresenter;

public class VipLevelUpgradeDlg extends AppBaseDlgFrag {

    private ImageView vipLevelImage;
    private ImageView awardImage;
    private ImageView star1Image;
    private ImageView star2Image;
    private ImageView star3Image;
    private Button lookAwardButton;

    private CheckBox noShowCheckBox;
    /**
     * Called by the award button with the checkbox state; it may be null.
     */
    private OnConfirmListener confirmListener;
    /**
     * Called by the close icon with the checkbox state; it may be null.
     */
    private OnConfirmListener closeListener;
    /**
     * Read from the arguments; a missing entry reads as 0, which matches no case in
     * setVipLevelImages.
     */
    private int vipLevel;

    @Override
    protected Object createPresenter() {
        return newPresenter();
    }

    public static VipLevelUpgradeDlg newInstance(int vipLevel, OnConfirmListener confirmListener, OnConfirmListener closeListener) {
        VipLevelUpgradeDlg dlg = new VipLevelUpgradeDlg();
        Bundle bundle = new Bundle();
        bundle.putInt("input_vip_level", vipLevel);
        dlg.confirmListener = confirmListener;
        dlg.closeListener = closeListener;
        dlg.setArguments(bundle);
        return dlg;
    }

    protected BasePresenter newPresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_vip_level_upgrade;
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        vipLevel = getArguments().getInt("input_vip_level");
    }

    @Override
    protected void setupWindowAttr(View pView) {
        super.setupWindowAttr(pView);
        getDialog().getWindow().setWindowAnimations(R.style.DialogAnimDefault);
        // Tapping outside the dialog does not dismiss it.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initViews(View pView, Bundle pSavedInstanceState) {
        ImageView closeImage = findViewFromLayout(pView, com.renrun.aphone.app.R.id.iv_CloseDialog);
        vipLevelImage = findViewFromLayout(pView, R.id.iv_TopVipLevel);
        awardImage = findViewFromLayout(pView, R.id.iv_VipLevelAward);
        star1Image = findViewFromLayout(pView, R.id.iv_TopStar1);
        star2Image = findViewFromLayout(pView, R.id.iv_TopStar2);
        star3Image = findViewFromLayout(pView, R.id.iv_TopStar3);

        lookAwardButton = findViewFromLayout(pView, R.id.btn_LookVipAward);
        noShowCheckBox = findViewFromLayout(pView, R.id.cb_NoShowDialog);
        View.OnClickListener listener = createClickListener();
        lookAwardButton.setOnClickListener(listener);
        closeImage.setOnClickListener(listener);

        // The scale is posted to run 500 ms later, so the level image chosen on the next line is
        // already in place when it animates.
        startAnimations();
        setVipLevelImages();
    }

    /**
     * Maps levels 2 to 7 to their badge and award drawables; for example, vipLevel 5 selects the
     * v5 pair. Any other value, including 0, 1 or 8, leaves whatever images the layout defines.
     */
    private void setVipLevelImages() {
        switch (vipLevel) {
            case 7:
                vipLevelImage.setImageResource(R.drawable.img_vip_level_upgrade_v7);
                awardImage.setImageResource(R.drawable.img_vip_level_upgrade_award_v7);
                break;

            case 6:
                vipLevelImage.setImageResource(R.drawable.img_vip_level_upgrade_v6);
                awardImage.setImageResource(R.drawable.img_vip_level_upgrade_award_v6);
                break;

            case 5:
                vipLevelImage.setImageResource(R.drawable.img_vip_level_upgrade_v5);
                awardImage.setImageResource(R.drawable.img_vip_level_upgrade_award_v5);
                break;

            case 4:
                vipLevelImage.setImageResource(R.drawable.img_vip_level_upgrade_v4);
                awardImage.setImageResource(R.drawable.img_vip_level_upgrade_award_v4);
                break;

            case 3:
                vipLevelImage.setImageResource(R.drawable.img_vip_level_upgrade_v3);
                awardImage.setImageResource(R.drawable.img_vip_level_upgrade_award_v3);
                break;

            case 2:
                vipLevelImage.setImageResource(R.drawable.img_vip_level_upgrade_v2);
                awardImage.setImageResource(R.drawable.img_vip_level_upgrade_award_v2);
                break;

            default:
                break;
        }
    }

    private void startAnimations() {
        // The badge scales first; when it ends, the three stars flicker with offsets of 0, 300 and
        // 500 ms and become VISIBLE.
        final Animation scaleAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.vip_level_scale);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation star1Animation = AnimationUtils.loadAnimation(getActivity(), R.anim.vip_level_star_flicker);
                star1Image.startAnimation(star1Animation);

                Animation star2Animation = AnimationUtils.loadAnimation(getActivity(), R.anim.vip_level_star_flicker);
                star2Animation.setStartOffset(300);
                star2Image.startAnimation(star2Animation);

                Animation star3Animation = AnimationUtils.loadAnimation(getActivity(), R.anim.vip_level_star_flicker);
                star3Animation.setStartOffset(500);
                star3Image.startAnimation(star3Animation);

                star1Image.setVisibility(View.VISIBLE);
                star2Image.setVisibility(View.VISIBLE);
                star3Image.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Posted through the no-argument Handler to the main thread's looper, 500 ms after
        // initViews.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                vipLevelImage.startAnimation(scaleAnimation);
            }
        }, 500);
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                switch (v.getId()) {
                    case com.renrun.aphone.app.R.id.iv_CloseDialog:
                        // The callback runs after the dialog starts closing; the checkbox is still
                        // readable through the reference held in the field.
                        dismiss();
                        if (closeListener != null) {
                            closeListener.onConfirm(noShowCheckBox.isChecked());
                        }
                        break;

                    case R.id.btn_LookVipAward:
                        // Unlike the other level dialogs, this button dismisses even when no
                        // confirm listener is set.
                        dismiss();
                        if (confirmListener != null) {
                            confirmListener.onConfirm(noShowCheckBox.isChecked());
                        }
                        break;

                    default:
                        break;
                }
            }
        };
    }

    /**
     * Receives whether the checkbox was ticked at the moment the dialog was closed by either
     * control.
     */
    public interface OnConfirmListener {
        boolean onConfirm(boolean noShowChecked);
    }
}
