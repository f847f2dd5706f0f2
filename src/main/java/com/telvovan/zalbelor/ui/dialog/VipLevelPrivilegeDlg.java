/*
 * Shows a modal dialog with a level badge that scales in after half a second, followed by three
 * stars that flicker in turn. A close icon dismisses the dialog, and a button forwards its click
 * to a listener the caller supplies. newInstance puts the level into the arguments and sets the
 * listener directly on the instance. initVariables reads the level back, setupWindowAttr sets the
 * window animation and blocks dismissal by an outside tap, and initViews finds the views, attaches
 * one shared click handler and starts the animation chain.
 */
package com.telvovan.zalbelor.ui.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseDlgFrag;
import com.telvovan.zalbelor.base.BasePresenter;

public class VipLevelPrivilegeDlg extends AppBaseDlgFrag {

    private ImageView vipLevelImage;
    private ImageView star1Image;
    private ImageView star2Image;
    private ImageView star3Image;
    private Button lookAwardButton;

    /**
     * The caller's handler for the award button, held on the instance rather than in the arguments
     * bundle.
     */
    private View.OnClickListener clickListener;
    /**
     * Read from the arguments in initVariables; a missing entry reads as 0.
     */
    private int vipLevel;

    @Override
    protected Object createPresenter() {
        // Delegates to newPresenter, which a subclass may override; the version here returns null.
        return newPresenter();
    }

    public static VipLevelPrivilegeDlg newInstance(int vipLevel, View.OnClickListener onClickListener) {
        VipLevelPrivilegeDlg dlg = new VipLevelPrivilegeDlg();
        Bundle bundle = new Bundle();
        bundle.putInt("input_vip_level", vipLevel);
        dlg.clickListener = onClickListener;
        dlg.setArguments(bundle);
        return dlg;
    }

    protected BasePresenter newPresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_vip_level_privilege;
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
        // Tapping outside the dialog does not close it.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initViews(View pView, Bundle pSavedInstanceState) {
        // The close icon's id comes from the com.renrun.aphone.app R class, while the other ids
        // come from this module's R.
        ImageView closeImage = findViewFromLayout(pView, com.renrun.aphone.app.R.id.iv_CloseDialog);
        vipLevelImage = findViewFromLayout(pView, R.id.iv_TopVipLevel);
        star1Image = findViewFromLayout(pView, R.id.iv_TopStar1);
        star2Image = findViewFromLayout(pView, R.id.iv_TopStar2);
        star3Image = findViewFromLayout(pView, R.id.iv_TopStar3);

        lookAwardButton = findViewFromLayout(pView, R.id.btn_LookVipAward);
        View.OnClickListener listener = createClickListener();
        lookAwardButton.setOnClickListener(listener);
        closeImage.setOnClickListener(listener);

        // Called at the end of initViews, so every view the animations touch is already found.
        startAnimations();
    }

    private void startAnimations() {
        final Animation scaleAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.vip_level_scale);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Runs once the badge finishes scaling, and starts the three stars flickering with
                // start offsets of 0, 300 and 500 ms so they light one after another.
                Animation star1Animation = AnimationUtils.loadAnimation(getActivity(), R.anim.vip_level_star_flicker);
                star1Image.startAnimation(star1Animation);

                Animation star2Animation = AnimationUtils.loadAnimation(getActivity(), R.anim.vip_level_star_flicker);
                star2Animation.setStartOffset(300);
                star2Image.startAnimation(star2Animation);

                Animation star3Animation = AnimationUtils.loadAnimation(getActivity(), R.anim.vip_level_star_flicker);
                star3Animation.setStartOffset(500);
                star3Image.startAnimation(star3Animation);

                // The stars are switched to VISIBLE at the same moment their flicker is started.
                star1Image.setVisibility(View.VISIBLE);
                star2Image.setVisibility(View.VISIBLE);
                star3Image.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The no-argument Handler posts to the calling thread's looper, which is the main thread
        // here, so the badge scale starts 500 ms after initViews.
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
                        dismiss();
                        break;

                    case R.id.btn_LookVipAward:
                        // With no listener set, the button does nothing and the dialog stays open;
                        // otherwise the dialog closes first and then the clicked view is passed
                        // on.
                        if (clickListener != null) {
                            dismiss();
                            clickListener.onClick(v);
                        }
                        break;

                    default:
                        break;
                }
            }
        };
    }
}
