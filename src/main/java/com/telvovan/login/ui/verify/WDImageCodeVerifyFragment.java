/*
 * Dialog that shows a server-generated image code, lets the user type it, and hands the typed text
 * to a registered listener. The identifier arrives in the arguments under PARAM_UUID, and initData
 * asks the presenter for the image. The presenter later calls onReceiveImageCode with the bytes,
 * which Glide draws into the image view. Tapping the image requests a new one with the same
 * identifier. Confirming requires non-empty input, then notifies the listener and dismisses.
 * Callers build the fragment, optionally set the listener, then call show with a live activity.
 */
package com.telvovan.login.ui.verify;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.jakewharton.rxbinding.view.RxView;
import com.telvovan.base.architecture.base.WDBaseDialogFragment;
import com.telvovan.base.architecture.utils.AppUtils;
import com.telvovan.login.CommonInfo;
import com.telvovan.login.R;
import com.telvovan.login.databinding.WdFragmentImagecodeVerifyBinding;
import com.telvovan.login.utils.LUtils;

import java.util.concurrent.TimeUnit;

public class WDImageCodeVerifyFragment extends WDBaseDialogFragment implements IWDImageCodeVerifyContract.WDImageCodeVerifyView {
    public static final String PARAM_UUID = "uuid";
    /**
     * Created with the fragment, so the presenter holds this view from construction and can call
     * back into it.
     */
    private WDImageCodeVerifyPresenter mPresenter = new WDImageCodeVerifyPresenter(this);

    private String uuid;

    private ImageCodeListener listener;

    private WdFragmentImagecodeVerifyBinding mBinding;

    @Override
    public int getLayoutId() {
        return R.layout.wd_fragment_imagecode_verify;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the dialog theme here, before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.WDDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog can't be dismissed by touching outside it; only the close icon or a confirmed
        // code closes it.
        getDialog().setCanceledOnTouchOutside(false);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams wl = window.getAttributes();
            // The width is five sixths of the screen width in pixels, e.g. 1080 gives 1080 * 5 / 6
            // = 900.
            wl.width = (LUtils.getScreenWidthPixels(getActivity()) * 5) / 6;
        }
        // Inflates without a parent and without attaching; the fragment framework adds the
        // returned root itself.
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext())
                , getLayoutId()
                , null
                , false);
        return mBinding.getRoot();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initView();

        // Without arguments, uuid stays null and no image is requested, but a later tap on the
        // image still calls the presenter with that null value.
        if (getArguments() != null) {
            uuid = getArguments().getString(PARAM_UUID);
            mPresenter.getImageCode(uuid);
        }
    }

    private void initView() {
        mBinding.tvConfirm.setTextColor(CommonInfo.UICONFIG.getMainTextColor());
    }

    @Override
    public void setEventListener() {
        // Each click stream uses throttleFirst(500 ms), so repeated taps within half a second
        // count once.
        RxView.clicks(mBinding.ivClose)
                .compose(this.<Void>bindDefault())
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> close());

        RxView.clicks(mBinding.ivImageCode)
                .compose(this.<Void>bindDefault())
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> mPresenter.getImageCode(uuid));

        RxView.clicks(mBinding.tvConfirm)
                .compose(this.<Void>bindDefault())
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    // Empty input only shows a toast; the dialog stays open and the listener is
                    // not called.
                    if (LUtils.isInputEmpty(mBinding.etImageCode)) {
                        showToast("请输入图形验证码");
                    } else {
                        // The listener is optional; without one, confirming just closes the
                        // dialog.
                        if (listener != null) listener.onImageCode(LUtils.getInputText(mBinding.etImageCode));
                        close();
                    }
                });
    }

    public void setImageCodeListener(ImageCodeListener listener) {
        this.listener = listener;
    }

    /**
     * Runs on the main thread because the presenter observes on it before calling back; a Glide
     * failure is reported with the same toast the presenter uses.
     */
    @Override public void onReceiveImageCode(byte[] bytes) {
        try {
            Glide.with(getActivity())
                    .load(bytes)
                    .dontAnimate()
                    .into(mBinding.ivImageCode);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("验证码刷新失败，请重试");
        }
    }

    public void show(Activity activity) {
        // Returns silently for a null or no-longer-alive activity; the cast below also requires a
        // FragmentActivity.
        if (activity == null || !AppUtils.isActivityAlive(activity)) return;

        FragmentTransaction ft = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        String tag = getClass().getSimpleName();
        // Adds the fragment under its simple class name as tag; the VdsAgent call wraps the add so
        // the analytics SDK sees the transaction.
        VdsAgent.onFragmentTransactionAdd(ft, this, tag, ft.add(this, tag));
        // Committing with state loss allowed avoids an exception when the activity has already
        // saved its state.
        ft.commitAllowingStateLoss();
    }

    public void close() {
        dismissAllowingStateLoss();
    }

    public interface ImageCodeListener {
        void onImageCode(String imageCode);
    }
}
