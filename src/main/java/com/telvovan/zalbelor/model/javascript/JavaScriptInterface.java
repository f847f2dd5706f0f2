/*
 * Exposes native actions to web pages: login state and uid, screen size, share dialogs, jumps to
 * tabs of the main page, and flows that first require login. Methods annotated for JavaScript can
 * be called from page script directly, while uploadRiskReport and openNewWebView take already
 * parsed beans and are reached through WebBridge. Several methods both open the main page and post
 * EventBus events, so the opened tab learns which list or guidance step to show. Sticky posts stay
 * available until a subscriber registers. Share setup and the risk result page act on the held
 * activity as a WebActivity.
 */
package com.telvovan.zalbelor.model.javascript;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.model.bean.FindBean;
import com.telvovan.zalbelor.model.bean.GotoXplanListEvent;
import com.telvovan.zalbelor.model.bean.H5ShowGuidanceEvent;
import com.telvovan.zalbelor.model.bean.UploadRiskReportBean;
import com.telvovan.zalbelor.model.http.IServerApi;
import com.telvovan.zalbelor.model.http.RetrofitUtils;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.activity.MainActivity;
import com.telvovan.zalbelor.ui.activity.WebActivity;
import com.telvovan.zalbelor.utils.AgreementUrls;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 注入JS的接口
 */

public class JavaScriptInterface {

    /**
     * Used as the context for preferences, navigation and toasts, and as the activity that
     * closePage finishes.
     */
    private Activity mContext;

    public JavaScriptInterface(Activity context) {
        mContext = context;
    }

    /**
     * 判断当前用户是否处于登录状态
     *
     * @return true-已登录 false-未登录
     */
    @JavascriptInterface
    public boolean isLogin() {
        return AppPreferences.getInstance(mContext).isLoggedIn();
    }

    /**
     * 获取uid
     *
     * @return uid
     */
    @JavascriptInterface
    public String getUid() {
        return AppPreferences.getInstance(mContext).getUid();
    }

    @JavascriptInterface
    public int getScreenWidth() {
        return CommonUtils.getScreenWidth(mContext);
    }

    @JavascriptInterface
    public int getScreenHeight() {
        return CommonUtils.getScreenHeight(mContext);
    }

    @JavascriptInterface
    public void setShareContent(String title, String content, String url, String iconUrl, String isAccusation) {
        if (mContext instanceof WebActivity) {
            // Only the exact string "1" turns the accusation flag on; null or any other value
            // leaves it off.
            boolean isAccu = "1".equals(isAccusation);
            ((WebActivity) mContext).setShareInfo(title, content, url, iconUrl,isAccu);
        }
    }

    @JavascriptInterface
    public void openShareDialog(String title, String content, String url, String iconUrl) {
        ActivityNavigator.openShareDialog(mContext, title, content, url, iconUrl, false);
    }

    @JavascriptInterface
    public void openShareImageDialog(String imgPath) {
        ActivityNavigator.openShareImageDialog(mContext, imgPath);
    }

    @JavascriptInterface
    public void gotoLoginActivity() {
        ActivityNavigator.openLoginConfirm(mContext, 0);
    }

    /**
     * Opens the same login confirmation as gotoLoginActivity, so there is no separate register
     * path.
     */
    @JavascriptInterface
    public void gotoRegisterActivity() {
        ActivityNavigator.openLoginConfirm(mContext, 0);
    }

    @JavascriptInterface
    public void gotoInviteActivity() {
        ActivityNavigator.openWebPage(mContext, AgreementUrls.getInviteUrl(mContext));
    }

    @JavascriptInterface
    public void gotoItemListController() {
        // The second argument differs per method. gotoItemListController, gotoXplanList and
        // guidanceToItemsList pass 1, gotoHomeController passes 0, and gotoMineController and
        // gotoRecharge pass 3.
        ActivityNavigator.openMainPage((Context) mContext, 1);
    }

    @JavascriptInterface
    public void gotoHomeController() {
        ActivityNavigator.openMainPage((Context) mContext, 0);
    }

    @JavascriptInterface
    public void gotoMineController() {
        ActivityNavigator.openMainPage((Context) mContext, 3);
    }

    @JavascriptInterface
    public void gotoAutoBidController() {
        ActivityNavigator.openAutoTender(mContext);
    }

    @JavascriptInterface
    public void gotoCouponController() {
        ActivityNavigator.openRedPacketList((Context) mContext);
    }

    @JavascriptInterface
    public void gotoXplanList() {
        ActivityNavigator.openMainPage((Context) mContext, 1);
        // This event is posted non-sticky right after the navigation request, so only subscribers
        // already registered receive it.
        EventBus.getDefault().post(new GotoXplanListEvent(0));
    }

    @JavascriptInterface
    public void guidanceToItemsList() {
        ActivityNavigator.openMainPage((Context) mContext, 1);
        EventBus.getDefault().post(new GotoXplanListEvent(0));
        // Unlike the list event, the guidance event is sticky, so the page that opens can still
        // pick it up after it registers.
        EventBus.getDefault().postSticky(new H5ShowGuidanceEvent(3));
    }

    //提交风险测评
    public void uploadRiskReport(UploadRiskReportBean uploadRiskReportBean) {
        uploadToServer(uploadRiskReportBean);
    }

    /**
     * Sends the report for the stored uid on an IO thread and handles the result on the main
     * thread. A failure shows a retry toast; a result goes to showRiskEvaluation as a score
     * string.
     */
    private void uploadToServer(UploadRiskReportBean uploadRiskReportBean) {
        IServerApi apis = RetrofitUtils.newInstance(IServerApi.class);
        apis.uploadRiskReport(AppPreferences.getInstance(mContext).getUid(), uploadRiskReportBean)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(mContext, "提交失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(Object object) {
                // The result is cast to String, so the response is taken to be the score text.
                showRiskEvaluation((String) object);
            }

            /**
             * 风险测评
             */
            public void showRiskEvaluation(String resultScore) {
                // The evaluation page address ends with the current uid, and WebActivity loads it
                // together with the returned score.
                String telvoVanH5Url = "https://mobile.example/api/v2/h5/risk/evaluation/" + AppPreferences.getInstance(mContext).getUid();
                ((WebActivity) mContext).loadHtmlData(telvoVanH5Url, resultScore);
            }

        });
    }

    /**
     * 关闭当前h5页面 仅对独立的h5页面有效
     */
    @JavascriptInterface
    public void closePage() {
        // Closing is skipped when the held activity is MainActivity. Any other activity reports
        // RESULT_OK to its caller before finishing.
        if (!(mContext instanceof MainActivity)) {
            mContext.setResult(Activity.RESULT_OK);
            mContext.finish();
        }
    }

    /**
     * 开启一个H5页面
     */
    public void openNewWebView(FindBean bean) {
        // A null bean does nothing. A bean that needs login opens its url only when the user is
        // logged in; otherwise the login confirmation is shown instead.
        if (bean != null) {
            if (bean.needLogin) {
                if (checkLoginState()) {
                    ActivityNavigator.openWebPage(mContext, bean.url);
                }
            } else {
                ActivityNavigator.openWebPage(mContext, bean.url);
            }
        }
    }

    /**
     * Returns the stored login state and also opens the login confirmation when the user is logged
     * out, so callers only need to check the result.
     */
    private boolean checkLoginState() {
        boolean isLoggedIn = AppPreferences.getInstance(mContext).isLoggedIn();
        if (!isLoggedIn) {
            ActivityNavigator.openLoginConfirm(mContext, 0);
        }
        return isLoggedIn;
    }

    /**
     * 去充值
     */
    @JavascriptInterface
    public void gotoRecharge() {
        if (checkLoginState()) {
            // The sticky guidance event is posted before navigating, so the main page finds it
            // when it registers.
            EventBus.getDefault().postSticky(new H5ShowGuidanceEvent(2));
            ActivityNavigator.openMainPage((Context) mContext, 3);
        }
    }

    /**
     * 开户
     */
    @JavascriptInterface
    public void gotoBankDeposit() {
        if (checkLoginState()) {
            EventBus.getDefault().postSticky(new H5ShowGuidanceEvent(1));
            ActivityNavigator.openIdAuthBankDeposit(mContext, true, "", "", "");
        }
    }

}
