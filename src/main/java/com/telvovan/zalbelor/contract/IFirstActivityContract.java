/*
 * Splash-screen contract: the view shows a countdown button, swaps in a second image as a Bitmap
 * and moves to the next activity. The presenter drives the image switch, cancels the countdown and
 * requests bid-list ad and user info.
 */
package com.telvovan.zalbelor.contract;

import android.graphics.Bitmap;

import com.telvovan.zalbelor.base.IBaseView;

import rx.Subscription;

public interface IFirstActivityContract {

    interface IFirstActivityView extends IBaseView{
        void setupCountdownBtn(int second);
        void gotoNextActivity();
        void switchSecondImage(Bitmap bitmap);
    }

    interface FirstActivityPresenter {
        String getSecondImageUrl();
        void startSwitchTask();
        /**
         * Returns an rx Subscription so the caller can unsubscribe from the image request.
         */
        Subscription getSecondImageInfo();
        boolean hasGesturePsd();
        void cannelCountdown();
        String getTargetUrl();

        void getBidListAdInfo();

        void getUserInfo();
    }
}
