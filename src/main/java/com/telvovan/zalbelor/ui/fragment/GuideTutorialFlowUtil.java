/*
 * Runs the new-user guide. A headless fragment is attached to the activity and starts
 * GuidanceOpenBankDepositActivity for a result, then calls the stored callback's onComplete when
 * that activity ends with RESULT_OK. The callback, activity reference and fragment are static, so
 * only one flow is tracked at a time and each launch replaces the previous callback. The callback
 * is cleared after any result.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.ui.activity.GuidanceOpenBankDepositActivity;

import java.lang.ref.WeakReference;

/**
 * 新手引导流程:挂载一个无界面的Fragment启动引导界面,结束后回调
 */
@Instrumented
public class GuideTutorialFlowUtil extends Fragment {

    private static GuideTutorialFlowCallback callback;

    private static WeakReference<Activity> activityRef;

    private static GuideTutorialFlowUtil instance;

    /**
     * 启动引导界面,结果为成功时通过回调通知
     * @param activity
     * @param callback
     */
    public static void launchGuidance(final Activity activity, GuideTutorialFlowCallback callback) {
        // Overwrites any callback still waiting from an earlier launch.
        GuideTutorialFlowUtil.callback=callback;
        activityRef=new WeakReference<Activity>(activity);

        instance = getOrAttachUtil(activity);
        Intent intent = new Intent(activity, GuidanceOpenBankDepositActivity.class);
        // Starting from the fragment routes the result to its onActivityResult with request code
        // 142.
        instance.startActivityForResult(intent, 142);

    }


    private static GuideTutorialFlowUtil getOrAttachUtil(Activity activity){
        GuideTutorialFlowUtil util = findAttachedUtil(activity);
        // True when no fragment with the tag is attached yet, which is the case where a new one is
        // added.
        boolean isAttached = util == null;
        if (isAttached){
            util = new GuideTutorialFlowUtil();
            FragmentManager fm = activity.getFragmentManager();
            FragmentTransaction trans = fm.beginTransaction();
            // trans.add is evaluated as an argument, so the fragment is added in this call; the
            // outer call only reports that add to the GrowingIO agent.
            VdsAgent.onFragmentTransactionAdd(trans, util, "GuideTutorialFlowUtil",trans.add(util, "GuideTutorialFlowUtil"));
            trans.commitAllowingStateLoss();
            // Runs the commit now, so the fragment is attached before startActivityForResult is
            // called on it; commitAllowingStateLoss avoids an exception if the activity state was
            // already saved.
            fm.executePendingTransactions();
        }
        return util;
    }

    private static GuideTutorialFlowUtil findAttachedUtil(Activity activity) {
        FragmentManager fm = activity.getFragmentManager();
        return (GuideTutorialFlowUtil) fm.findFragmentByTag("GuideTutorialFlowUtil");
    }



    /**
     *一个回调方法,目前只返回 是否已完成/不返回信息,建议使用Eventbus等 进行信息的传递
     */
    public static interface GuideTutorialFlowCallback {
        public void onComplete();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 142://引导流程
                if (resultCode==Activity.RESULT_OK && callback!=null){
                    callback.onComplete();
                }
                break;
        }
        // Cleared for every result, so a cancelled guide drops the callback and a later result
        // cannot call it.
        callback=null;
    }
}
