/*
 * Base activity for the older screens. onCreate fetches the application's shared NetRequest and
 * AppData once and stores them under every field name subclasses use, so all aliases point to the
 * same two objects. Loading, toast and title-bar calls are thin aliases over one BaseCommon or
 * setupTitleBar. handlePayStep runs the shared card-payment message flow. Subclasses must call
 * super.onCreate before using any of these fields.
 */
package com.telvovan.zalbelor.activities;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.TelvovanApplication;
import com.telvovan.zalbelor.helper.MoneyFormat;
import com.telvovan.zalbelor.models.AppData;
import com.telvovan.zalbelor.models.LianLianPayBean;
import com.telvovan.zalbelor.models.PayRequest;
import com.telvovan.zalbelor.services.NetRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the older screens: gives them the shared NetRequest (under the names the screens use),
 * the stored user state, the loading dialog, toasts and the title bar's status-bar colour.
 */
public class BaseActivity extends FragmentActivity {

    public static final String TAG = "BaseActivity";
    /**
     * Holds the runtime subclass name, unlike the fixed TAG constant.
     */
    protected final String tag = getClass().getSimpleName();

    protected Context context;
    protected Context activityContext;
    protected Context appContext;
    protected Resources resources;

    /**
     * appService, dataRequest, bankDataRequest, userPresenter and BankDataRequest are all set to
     * the one NetRequest from the application in onCreate.
     */
    protected NetRequest appService;
    protected NetRequest dataRequest;
    protected NetRequest bankDataRequest;
    protected NetRequest userPresenter;
    /** The same NetRequest under the capitalised name some screens call it by. */
    protected NetRequest BankDataRequest;

    /**
     * All five AppData fields refer to the one object from getAppData, so state changed through
     * one name is seen through the others.
     */
    protected AppData appData;
    protected AppData userManager;
    protected AppData userInfo;
    protected AppData session;
    protected AppData userSession;

    /** The card-pay order in progress: message 36 sets it, 39 records its result. */
    private String payOrderNo;

    /**
     * Created in onCreate and owns this screen's loading dialog; onDestroy dismisses it so the
     * dialog does not outlive the activity.
     */
    private BaseCommon common;
    /**
     * Fallback used by showLoading when the caller passes no handler; stays null until
     * setRequestHandler is called.
     */
    private Handler loadingHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activityContext = this;
        appContext = getApplicationContext();
        resources = getResources();
        common = new BaseCommon(this);
        TelvovanApplication application = getTelvovanApplication();
        // Reads the application's lazily created NetRequest, so every screen shares one request
        // queue, the same one the loading dialog's cancel clears.
        appService = application.getAppService();
        dataRequest = appService;
        bankDataRequest = appService;
        userPresenter = appService;
        BankDataRequest = appService;
        appData = application.getAppData();
        userManager = appData;
        userInfo = appData;
        session = appData;
        userSession = appData;
    }

    @Override
    protected void onDestroy() {
        common.dismissLoading();
        super.onDestroy();
    }

    protected TelvovanApplication getTelvovanApplication() {
        return (TelvovanApplication) getApplication();
    }

    protected AppData getUserInfo() {
        return appData;
    }

    protected AppData getAccountState() {
        return appData;
    }

    protected AppData getUserManager() {
        return appData;
    }

    /** The application's meta-data (channel ids and the like) as text. */
    protected Map<String, String> getConfig() {
        // A fresh map on every call; when the lookup fails or the app has no meta-data, it is
        // returned empty.
        Map<String, String> config = new HashMap<>();
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                for (String key : info.metaData.keySet()) {
                    // String.valueOf turns non-string meta-data, such as an integer channel id,
                    // into its text form.
                    config.put(key, String.valueOf(info.metaData.get(key)));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return config;
    }

    // ---- loading dialog ----

    public void showLoading(Handler handler) {
        // A given handler wins over the stored one; if both are null, BaseCommon runs the dialog
        // on the UI thread.
        common.showLoading(handler != null ? handler : loadingHandler);
    }

    public void showProgressDialog(Handler handler) {
        showLoading(handler);
    }

    public void showLoadingDialog(Handler handler) {
        showLoading(handler);
    }

    public void dismissLoading() {
        common.dismissLoading();
    }

    public void hideLoading() {
        dismissLoading();
    }

    public void hideProgress() {
        dismissLoading();
    }

    public void dismissProgress() {
        dismissLoading();
    }

    public void dismissProgressDialog() {
        dismissLoading();
    }

    public void dismissLoadingDialog() {
        dismissLoading();
    }

    /** The handler later loading dialogs are posted on when none is given (null: the UI thread). */
    public void setRequestHandler(Handler handler) {
        loadingHandler = handler;
    }

    // ---- toasts ----

    public void showToast(String text) {
        // Every toast alias below ends here as a short Toast with the activity as context.
        common.showToast(text);
    }

    public void showMessage(String text) {
        showToast(text);
    }

    public void showError(String text) {
        showToast(text);
    }

    public void showErrorMessage(String text) {
        showToast(text);
    }

    public void showSuccess(String text) {
        showToast(text);
    }

    public void showSuccessMessage(String text) {
        showToast(text);
    }

    public void showWarning(String text) {
        showToast(text);
    }

    public void showToastAndFinish(String text) {
        showToast(text);
        finish();
    }

    /** Shows the login's message and closes the login screen with RESULT_OK. */
    public void onLoginSuccess(String message) {
        showToast(message);
        setResult(RESULT_OK);
        finish();
    }

    // ---- pull to refresh (PullRefreshListener.PullRefreshCallback) ----

    /** Pull-down: reloads the page (the screens name this step reloadData or reloadBid). */
    public void onRefresh() {
        // Pull-down runs reloadData and then reloadBid; a subclass can override any step in that
        // chain, and the defaults end in an empty reloadBid.
        reloadData();
    }

    /** Pull-up: loads the next page (the screens name this step loadMore or onRefreshMore). */
    public void onLoadMore() {
        // Pull-up runs loadMore and then onRefreshMore, which is empty unless a subclass overrides
        // it.
        loadMore();
    }

    public void reloadData() {
        reloadBid();
    }

    public void reloadBid() {
    }

    public void loadMore() {
        onRefreshMore();
    }

    public void onRefreshMore() {
    }

    // ---- title bar ----

    /** Colours the status bar like the title bar. */
    public void setupTitleBar() {
        // Below Lollipop nothing changes, because the status bar colour cannot be set there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.old_title_bar));
        }
    }

    public void applyTitleBarStyle() {
        setupTitleBar();
    }

    public void initTitleBarStyle() {
        setupTitleBar();
    }

    public void initActionBar() {
        setupTitleBar();
    }

    public void onTitleBarReady() {
        setupTitleBar();
    }

    public void initStatusBar() {
        setupTitleBar();
    }

    public void initCommon() {
        setupTitleBar();
    }

    /**
     * The card-pay steps the pay screens share: 36 hands the server's pay order to the pay page,
     * 39 records its result (a paid order closes the screen with RESULT_OK), 8 shows a server
     * error. Other messages are left alone.
     */
    protected void handlePayStep(Message msg, Handler handler) {
        switch (msg.what) {
            case 36:
                // The server's pay order arrives in the message data under the bean's simple class
                // name.
                LianLianPayBean order = (LianLianPayBean) msg.getData().getSerializable(LianLianPayBean.class.getSimpleName());
                // The order number is kept so that the later message 39 can report the result
                // against it.
                payOrderNo = order.no_order;
                // The order is converted to JSON and handed to PayRequest, with 39 as the message
                // code this method handles as the payment result on the same handler.
                new PayRequest().pay(MoneyFormat.toJson(order.constructGesturePayOrder()), handler, 39, this, false);
                break;
            case 39:
                JSONObject result = MoneyFormat.parseJson((String) msg.obj);
                // A missing ret_code counts as -1, so it is treated as a failure.
                int code = Integer.parseInt(result.optString("ret_code", "-1"));
                // The result is reported to the server whether the payment succeeded or not.
                appService.syncPayResult(code, result.optString("ret_msg"), payOrderNo);
                // Success needs both ret_code 0 and result_pay equal to SUCCESS in any letter
                // case; anything else shows ret_msg as an error and keeps the screen open.
                if (code == 0 && "SUCCESS".equalsIgnoreCase(result.optString("result_pay"))) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showError(result.optString("ret_msg"));
                }
                break;
            case 8:
                showError(msg.getData().getString("str_server_message"));
                break;
            default:
                break;
        }
    }
}
