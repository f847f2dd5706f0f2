/*
 * Asks the user to rate the app while a top image alternates between two drawables every 500 ms.
 * Each of the three buttons first records in AppPreferences that the prompt was shown. The
 * positive button then opens a market page for the stored market id, the negative one opens
 * feedback, and the close icon only records. Every path then calls the optional OnDismissListener
 * and dismisses. The image timer is an Rx subscription started in initViews and cancelled in
 * onDestroyView.
 */
package com.telvovan.zalbelor.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovan.androidlib.utils.AppUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseDlgFrag;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 引导用户评价应用
 */
public class EvaluateDialog extends AppBaseDlgFrag {

    /**
     * Read from arguments in initVariables, so it survives recreation. dismissListener, by
     * contrast, lives only in a field.
     */
    private String marketId;
    private OnDismissListener dismissListener;
    /**
     * Held so onDestroyView can stop the interval; otherwise ticks would keep setting images on a
     * view that is gone.
     */
    private Subscription timerSubscription;

    public static EvaluateDialog newInstance(String marketId, OnDismissListener listener) {

        EvaluateDialog fragment = new EvaluateDialog();
        fragment.dismissListener = listener;

        Bundle args = new Bundle();
        args.putString("input_market_id", marketId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        marketId = getArguments().getString("input_market_id");
    }

    @Override
    protected Object createPresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_evaluate;
    }

    @Override
    protected void setupWindowAttr(View view) {
        super.setupWindowAttr(view);
        // Taps outside the dialog do not close it. The user leaves through one of the three
        // buttons, and each of them records the prompt as shown.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        ImageView topImageView = findViewFromLayout(view, R.id.iv_TopImage);
        Button confirmButton = findViewFromLayout(view, R.id.btn_GoodReputation);
        TextView cannelTv = findViewFromLayout(view, R.id.tv_NegativeReputation);
        ImageView closeDialogImageView = findViewFromLayout(view, com.renrun.aphone.app.R.id.iv_CloseDialog);

        View.OnClickListener clickListener = createButtonListener();
        confirmButton.setOnClickListener(clickListener);
        cannelTv.setOnClickListener(clickListener);
        closeDialogImageView.setOnClickListener(clickListener);

        startImageToggle(topImageView);
    }

    private View.OnClickListener createButtonListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_GoodReputation:
                        AppPreferences.getInstance(getActivity()).saveEvaluateDialogShown();
                        AppUtils.openAppMarket(getActivity(), "com.renrun.aphone.app", marketId);
                        break;
                    case com.renrun.aphone.app.R.id.iv_CloseDialog:
                        AppPreferences.getInstance(getActivity()).saveEvaluateDialogShown();
                        break;
                    case R.id.tv_NegativeReputation:
                        AppPreferences.getInstance(getActivity()).saveEvaluateDialogShown();
                        ActivityNavigator.openFeedback(getActivity());
                        break;
                }
                // Runs after whichever case matched and before dismiss, so the caller hears about
                // the closing even when the case opened another screen.
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                dismiss();
            }
        };
    }

    /**
     * 图片交替显示
     */
    private void startImageToggle(final ImageView imageView) {
        // interval emits 0, 1, 2, ... on the main thread, the first value after 500 ms, so the
        // image can be set directly. Until that first tick the layout's own image shows.
        timerSubscription = Observable.interval(500, TimeUnit.MILLISECONDS,
                AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                onTick(aLong);
            }

            public void onTick(Long i) {

                // Even ticks show top2 and odd ticks show top1. Tick 0 at 500 ms shows top2, tick
                // 1 at 1000 ms shows top1, and so on.
                if (i % 2 != 0) {
                    imageView.setImageResource(R.drawable.evaluate_dialog_top1);
                } else {
                    imageView.setImageResource(R.drawable.evaluate_dialog_top2);
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing here ends the ticks together with the ImageView they update. The null
        // check covers the case where no timer was started.
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
