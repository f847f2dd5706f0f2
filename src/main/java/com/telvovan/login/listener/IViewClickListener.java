package com.telvovan.login.listener;

import android.app.Activity;

/**
 * Callback that receives the Activity shown when a view is clicked.
 */
public interface IViewClickListener {

    /**
     * 点击时回调
     *
     * @param activity 当前Activity
     */
    void onClick(Activity activity);
}
