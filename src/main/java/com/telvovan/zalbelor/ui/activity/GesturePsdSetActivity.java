/*
 * Lets the user set a gesture pattern by drawing it twice on a Lock9View pad, while a smaller
 * disabled Lock9View mirrors it. Every finished pattern goes to one finish callback. The callback
 * checks the pattern's length against a resource minimum and keeps the first valid entry in
 * savedPsd. On a matching second entry it hands the pattern to the presenter's saveGesturePsd and
 * closes. Short or mismatched entries are drawn as error nodes through showErrorHint, and
 * showActiveHint prepares the pad for the confirmation pass. Both the system back key and the
 * title close icon lead through onBackPressed to a confirmation dialog instead of leaving at once.
 */
package com.telvovan.zalbelor.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gesturepsd.Lock9View;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.IGesturePsdSetContract;
import com.telvovan.zalbelor.model.presenter.GesturePsdSetPresenter;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;

/**
 * 手势密码设置
 */
public class GesturePsdSetActivity extends AppBaseActivity implements IGesturePsdSetContract.IGesturePsdView {
    /**
     * Main pattern pad; its finish callback drives the two-pass set flow held in savedPsd.
     */
    private Lock9View lockView;//手势密码锁
    /**
     * Preview of the pattern; disabled in initViews so it only mirrors input and never takes
     * touches.
     */
    private Lock9View thumbLockView;//手势密码缩略图
    /**
     * One text line serves both the prompt and the error messages; showErrorHint and
     * showActiveHint each set its color together with the text.
     */
    private TextView hintView;//提示标签
    /**
     * Holds the first accepted pattern; empty means the next finished pattern is treated as the
     * first entry.
     */
    private String savedPsd;

    /**
     * Delegates to createGesturePsdPresenter so a subclass can supply another presenter; the
     * result is later cast to the GesturePsdPresenter contract when the pattern is saved.
     */
    @Override
    protected Object createPresenter() {
        return createGesturePsdPresenter();
    }

    protected IGesturePsdSetContract.GesturePsdPresenter createGesturePsdPresenter() {
        return new GesturePsdSetPresenter(this);
    }

    @Override
    protected void initVariables() {
        // Called so this screen is not itself guarded by the gesture lock while the user is
        // setting one.
        ignoreGesturePsd();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_gesture_psd_set;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitleBar();

        // The layout must supply all three ids, since a missing view leaves null and fails on the
        // listener or setEnabled call below.
        thumbLockView = (Lock9View) findViewFromLayout(R.id.lock_GesturePsdThumb);
        lockView = (Lock9View) findViewFromLayout(R.id.lock_GesturePsd);
        hintView = (TextView) findViewFromLayout(R.id.tv_SetHint);

        lockView.setOnFinishListener(createFinishCallback());

        thumbLockView.setEnabled(false);
    }

    private void initTitleBar() {
        LinearLayout rootView = (LinearLayout) findViewFromLayout(R.id.rl_Title);
        rootView.setBackgroundColor(Color.TRANSPARENT);

        // The title text and close icon ids come from another package's R class rather than this
        // app's R, and the icon is found with findViewById instead of findViewFromLayout.
        TextView titleView = (TextView) findViewFromLayout(com.renrun.aphone.app.R.id.tv_TitleName);
        titleView.setText("设置手势密码");
        titleView.setTextColor(getResources().getColor(R.color.textDefaultGrayColor1));

        ImageView leftView = (ImageView) findViewById(com.renrun.aphone.app.R.id.iv_Left);
        leftView.setImageResource(R.drawable.ic_common_black_close);
        // The close icon calls onBackPressed, so it shows the same exit dialog as the system back
        // key.
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    // 提示是否退出设置
    private void showExitDialog() {
        // Two buttons: the right one dismisses and calls finish, leaving without a saved pattern,
        // while the left one only dismisses so the user stays on the pad.
        final CustomDialog dialog = new CustomDialog();
        dialog.setTitle("温馨提示");
        dialog.setMessage("设置手势密码可以使您的账户更加安全");
        dialog.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismissAllowingStateLoss();
                finish();
            }
        });
        dialog.setRightButtonText("立刻离开");
        dialog.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismissAllowingStateLoss();
            }
        });
        dialog.setLeftButtonText("设置");
        dialog.setMessageGravity(Gravity.LEFT);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The dialog's class simple name serves as the fragment tag.
        String tag = dialog.getClass().getSimpleName();
        transaction.add(dialog, tag);
        // State-loss commit lets the dialog be shown even if back arrives after state has been
        // saved.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Lock9View passes each finished pattern as a string, and its length is what is compared with
     * the minimum. Example: first entry "1235" is kept, a second "1235" saves and closes, while a
     * second "1253" shows the mismatch error and starts over.
     */
    private Lock9View.OnFinishCallBack createFinishCallback() {
        return new Lock9View.OnFinishCallBack() {
            @Override
            public void onFinish(String psd) {
                // Patterns shorter than this resource value are rejected before either entry is
                // recorded, so savedPsd stays as it was.
                int minPsdLength = getResources().getInteger(R.integer.MIN_GESTURE_PSD_LENGTH);
                //密码是否达到最小长度
                if (psd.length() < minPsdLength) {
                    // 长度小于最小长度
                    showErrorHint(psd, "手势密码长度不能小于" + minPsdLength + "位");
                } else {
                    // First valid entry: remember it and ask for a confirmation pass.
                    if (TextUtils.isEmpty(savedPsd)) {
                        savedPsd = psd;
                        showActiveHint(psd, "请再次输入手势密码");
                    } else {
                        // Plain string equality, so the confirmation must be the identical string
                        // to the first entry.
                        if (!savedPsd.equals(psd)) {
                            // 两次输入的密码不匹配
                            showErrorHint(psd, "两次输入的手势密码不一致，请重新输入");
                            // On mismatch the first entry is cleared, so the user restarts from
                            // the first pass rather than retrying only the confirmation.
                            savedPsd = "";
                        } else {
                            // 两次输入的密码匹配
                            // 保存手势密码
                            ((IGesturePsdSetContract.GesturePsdPresenter) getPresenter()).saveGesturePsd(psd);

                            // Only a matching second entry saves and closes; the back path goes
                            // through the exit dialog instead.
                            finish();
                        }
                    }
                }
            }
        };
    }

    /**
     * Shows the rejected pattern as error nodes on both the thumbnail and the pad; the thumbnail
     * is cleared first so no earlier pattern remains.
     */
    private void showErrorHint(String psd, String message) {
        // The error color is a raw ARGB int rather than a color resource, unlike the gray read
        // from resources in showActiveHint.
        hintView.setTextColor(-239568);
        hintView.setText(message);
        thumbLockView.reset();
        // Both pads receive the same pattern string, so the thumbnail shows exactly what was drawn
        // on the main pad.
        thumbLockView.setErrorNodes(psd, 0);
        lockView.setErrorNodes(psd, 0);
    }

    /**
     * The pad is cleared for the next entry while the thumbnail keeps showing the first pattern as
     * a reference.
     */
    private void showActiveHint(String psd, String message) {
        hintView.setTextColor(getResources().getColor(R.color.textDefaultGrayColor2));
        hintView.setText(message);
        thumbLockView.reset();
        lockView.reset();
        thumbLockView.setActiveNodes(psd);
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; only the dialog's leave button calls finish.
        showExitDialog();
    }

    @Override
    public void finish() {
        // super.finish runs first, and overridePendingTransition is called right after it so the
        // exit animation applies to this close.
        super.finish();
        // Applied after every finish, including the dialog's leave button and a successful save.
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_to_bottom);
    }
}
