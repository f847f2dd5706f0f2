/*
 * Shows a modal welcome dialog for a membership level. The badge image and a congratulation title
 * are chosen from the level, the badge scales in after half a second, and three stars then flicker
 * in turn. newInstance keeps the level in the arguments and the button's listener on the instance.
 * initVariables reads the level, setupWindowAttr blocks dismissal by an outside tap, and initViews
 * wires a shared click handler, starts the animations and fills in the level content. The close
 * icon only dismisses, while the award button closes the dialog and forwards its click when a
 * listener is present.
 */
package com.telvovan.zalbelor.ui.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseDlgFrag;
import com.telvovan.zalbelor.base.BasePresenter;

public class VipLevelWelcomeAwardDlg extends AppBaseDlgFrag {

    private ImageView vipLevelImage;
    private TextView titleText;
    private ImageView star1Image;
    private ImageView star2Image;
    private ImageView star3Image;
    private Button lookAwardButton;

    /**
     * The caller's handler for the award button, kept on the instance and not in the arguments
     * bundle.
     */
    private View.OnClickListener clickListener;
    /**
     * Read in initVariables; when absent it is 0, which matches no case in setVipLevelContent.
     */
    private int vipLevel;

    @Override
    protected Object createPresenter() {
        // Delegates to newPresenter, which a subclass may override; the version here returns null.
        return newPresenter();
    }

    public static VipLevelWelcomeAwardDlg newInstance(int vipLevel, View.OnClickListener onClickListener) {
        VipLevelWelcomeAwardDlg dlg = new VipLevelWelcomeAwardDlg();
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
        return R.layout.dialog_vip_level_welcome_award;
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
        // Of the three level dialogs, only this one has a title text, which setVipLevelContent
        // fills per level.
        titleText = findViewFromLayout(pView, R.id.tv_VipLevelUpgrade);
        star1Image = findViewFromLayout(pView, R.id.iv_TopStar1);
        star2Image = findViewFromLayout(pView, R.id.iv_TopStar2);
        star3Image = findViewFromLayout(pView, R.id.iv_TopStar3);

        lookAwardButton = findViewFromLayout(pView, R.id.btn_LookVipAward);
        View.OnClickListener listener = createClickListener();
        lookAwardButton.setOnClickListener(listener);
        closeImage.setOnClickListener(listener);

        startAnimations();
        // The content is set right after the animations are scheduled; the scale runs 500 ms
        // later, so it animates the badge chosen here.
        setVipLevelContent();
    }

    /**
     * Levels 2 through 7 each set the matching badge and a title naming that level; for example, 3
     * gives the v3 badge and a V3 title. Any other value keeps the layout's defaults.
     */
    private void setVipLevelContent() {
        switch (vipLevel) {
            case 7:
                vipLevelImage.setImageResource(R.drawable.img_vip_level_upgrade_v7);
                titleText.setText("恭喜您升级为示例平台 V7 会员");
                break;

            case 6:
                vipLevelImage.setImageResource(R.drawable.img_vip_level_upgrade_v6);
                titleText.setText("恭喜您升级为示例平台 V6 会员");
                break;

            case 5:
                vipLevelImage.setImageResource(R.drawable.img_vip_level_upgrade_v5);
                titleText.setText("恭喜您升级为示例平台 V5 会员");
                break;

            case 4:
                vipLevelImage.setImageResource(R.drawable.img_vip_level_upgrade_v4);
                titleText.setText("恭喜您升级为示例平台 V4 会员");
                break;

            case 3:
                vipLevelImage.setImageResource(R.drawable.img_vip_level_upgrade_v3);
                titleText.setText("恭喜您升级为示例平台 V3 会员");
                break;

            case 2:
                vipLevelImage.setImageResource(R.drawable.img_vip_level_upgrade_v2);
                titleText.setText("恭喜您升级为示例平台 V2 会员");
                break;

            default:
                break;
        }
    }

    private void startAnimations() {
        final Animation scaleAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.vip_level_scale);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Triggered when the badge scale ends; the stars start at offsets of 0, 300 and
                // 500 ms and are made VISIBLE together.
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

        // The Handler is bound to the calling thread's looper, which is the main thread in
        // initViews, and delays the scale by 500 ms.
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
                        // Without a listener, the button does nothing and the dialog stays open;
                        // with one, the dialog closes before the click is forwarded with the
                        // button as the view.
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
