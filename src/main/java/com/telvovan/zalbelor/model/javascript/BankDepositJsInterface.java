/*
 * Receives result callbacks from bank-deposit web pages through the JavaScript bridge and sends
 * each one to a native result screen. The page reports only a request code, a result code and a
 * message, so the constructor keeps the order context: product code, amount, card number and card
 * type. callback picks the result screen from the request code and passes on whichever kept values
 * that flow needs. purchaseOrderNoCallback instead wraps a JSON payload in a bean and posts it as
 * a sticky event, so a subscriber that registers later still receives it.
 */
package com.telvovan.zalbelor.model.javascript;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.telvovan.zalbelor.model.bean.LendCallBackBean;
import com.telvovan.zalbelor.model.dictionary.BankDepositCallbackCode;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 注入js对象：银行存管
 */

public class BankDepositJsInterface {

    /**
     * Serves as the context for every navigation call, and is the screen that gets closed when
     * account opening returns the exception code.
     */
    private Activity activity;
    private String productCode;
    private double amount;
    private String bankCardNo;
    private int bankType;

    public BankDepositJsInterface(Activity activity, String productCode, double amount, String bankCardNo, int bankType) {
        this.activity = activity;
        this.productCode = productCode;
        this.amount = amount;
        this.bankCardNo = bankCardNo;
        this.bankType = bankType;
    }

    @JavascriptInterface
    public boolean callback(String reqCode, String code, String msg) {
        LogUtils.logError("BankDepositJS", "reqCode:" + reqCode + ", code:" + code + ", msg:" + msg);
        // Each request code selects one result screen. An unrecognised code matches no case, so
        // nothing opens, and the method returns false here as it does on every path.
        switch (reqCode) {
            //充值回调
            case "recharge":
                ActivityNavigator.openRechargeCallbackResult(activity, code, msg, amount);
                break;
            //提现
            case "withdrawal":
                ActivityNavigator.openWithdrawCallbackResult(activity, code, msg, amount, bankCardNo, bankType);
                break;
            //投资提交
            case "purchase":
                ActivityNavigator.openInvestCallbackResult(activity, code, msg, productCode, amount);
                break;
            //借贷开户 企业开户 华侨
            case "openAccount":
            case "enterpriseOpenAccount":
            case "compatriotOpenAccount":
                // The three account-opening flows share this handling. Only a result code that
                // maps to EXCEPTION closes the page and shows msg as a short toast; every other
                // code opens the registration result screen.
                BankDepositCallbackCode bankDepositCallbackCode = BankDepositCallbackCode.getEnumByKey(code);
                switch (bankDepositCallbackCode) {
                    case EXCEPTION:
                        activity.finish();
                        Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                        break;
                    default:
                        ActivityNavigator.openRegBankDepositCallbackResult(activity, code, msg);
                }
                break;
            case "activeAccount":
                ActivityNavigator.openActionBankDepositCallbackResult(activity, code, msg);
                break;
            //绑卡回调
            case "bindCard":
                ActivityNavigator.openBindBankCardCallbackResult(activity, code, msg);
                break;
            case "pwdTransferBidding":
                //设置缴费交易密码
                ActivityNavigator.openTransferOutCallbackResult(activity, code, msg, "", "");
                break;
            //重置交易密码回调
            case "resetPwd":
                ActivityNavigator.openResetPsdCallbackResult(activity, code, msg);
                break;
            //银行划转充值:
            case "openTransferRecharge":
                ActivityNavigator.openTransferRechargeResult(activity, code, msg);
        }
        return false;
    }

    @JavascriptInterface
    public boolean purchaseOrderNoCallback(String jsonParam) {
        LogUtils.logError("BankDepositJS", "jsonParam:" + jsonParam);
        if (!TextUtils.isEmpty(jsonParam)) {
            LendCallBackBean lendCallBackBean = new LendCallBackBean(jsonParam);
            // The bean is posted sticky so that a subscriber registering after this call still
            // gets the latest one. A null or empty payload posts nothing.
            EventBus.getDefault().postSticky(lendCallBackBean);
        }
        return false;
    }
}
