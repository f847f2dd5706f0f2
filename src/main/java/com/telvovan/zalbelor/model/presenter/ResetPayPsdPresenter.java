/*
 * Runs the find/reset pay-password flow through steps that share two fields. getPhoneCode stores
 * the server's SMS token, verifyPhoneCode or bindPhoneNum store the code the user typed once the
 * server accepts it, and resetPayPassword needs both before it sends the encrypted new password.
 * Every request carries the same purpose string, PHONE_CODE_TYPE. When the SMS request fails with
 * bit 0 of its result code set, a captcha image is fetched and shown in a dialog. A failed guard
 * shows a toast, hides the loading dialog and returns null instead of a Subscription, so callers
 * must allow for null.
 */
package com.telvovan.zalbelor.model.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IResetPayPsdFlowContract;
import com.telvovan.zalbelor.model.bean.GetPhoneCodeBean;
import com.telvovan.zalbelor.model.bean.ResetPayPsdBean;
import com.telvovan.zalbelor.model.bean.VerifyCodeBean;
import com.telvovan.zalbelor.model.http.ResponseHelper;
import com.telvovan.zalbelor.model.http.RetrofitUtils;
import com.telvovan.zalbelor.preferences.AppPreferences;

import rx.Subscription;

public class ResetPayPsdPresenter extends BasePresenter<IResetPayPsdFlowContract.IFindPayPsdFlowView>
        implements IResetPayPsdFlowContract.FindPayPsdFlowPresenter {

    /**
     * Purpose value sent with every code, captcha, verify, bind and reset request in this class.
     */
    private final String PHONE_CODE_TYPE = "find_pay_password";
    private AppPreferences mSpfUtils;
    /**
     * Set only after the server accepts a code in verifyPhoneCode or bindPhoneNum, so
     * resetPayPassword never sends a code the server has not accepted.
     */
    private String mPhoneCode;

    /**
     * Token from the last successful getPhoneCode; each new success overwrites it, and verify,
     * bind and reset refuse to run while it is empty.
     */
    private String mPhoneCodeToken;

    public ResetPayPsdPresenter(IResetPayPsdFlowContract.IFindPayPsdFlowView view) {
        attachView(view);
        mSpfUtils = AppPreferences.getInstance(view.getContext());
    }

    @Override
    public Subscription resetPayPassword(final String payPassword) {
        // Both values are empty on a new presenter, so the SMS step and the code check must both
        // succeed on this same instance before a reset can be sent.
        if (TextUtils.isEmpty(mPhoneCodeToken) || TextUtils.isEmpty(mPhoneCode)) {
            getView().showToast("条件错误，请退出界面重试");
            getView().hideLoadingDialog();
            return null;
        } else {
            // The plain password is placed in the request first and replaced by its encrypted form
            // only when it is non-empty; an empty password skips encryption and stays as it is.
            final ResetPayPsdBean.Request request = new ResetPayPsdBean.Request(null, null, payPassword);
            try {
                if (!TextUtils.isEmpty(payPassword)) {
                    // The stored crypt value is the encryption key, while getCryptKey is sent
                    // alongside the request as a separate argument.
                    request.password = RetrofitUtils.encryptByPublicKey(payPassword, mSpfUtils.getCryptValue());
                }
            } catch (Exception e) {
                getView().showToast("加密支付密码失败");
                getView().hideLoadingDialog();
                return null;
            }
            return mServerApi.resetPayPassword(mSpfUtils.getCryptKey(), mSpfUtils.getUid(),
                    mPhoneCodeToken, PHONE_CODE_TYPE, mPhoneCode, request)
                    .subscribe(new BaseObjectObserver<ResetPayPsdBean.Response>(getView()) {
                        @Override
                        public void onWrong(int resultCode, String msg) {
                            super.onWrong(resultCode, msg);
                            // On any failure the view returns to the first pay-password entry, so
                            // the user types the new password again.
                            getView().returnFirstInputPayPsd();
                        }

                        @Override
                        public void onSuccess(ResetPayPsdBean.Response response) {
                            super.onSuccess(response);
                            getView().replaceResetPayPsdResult();
                        }
                    });
        }
    }

    @Override
    public String getPhoneNum() {
        Context context = getView().getContext();
        return AppPreferences.getInstance(context).getPhoneNum();
    }

    @Override
    public Subscription getPhoneCode(final String phoneNum, String imgVerifyCode) {
        return mServerApi.getPhoneCode(phoneNum, PHONE_CODE_TYPE, imgVerifyCode)
                .subscribe(new BaseObjectObserver<GetPhoneCodeBean>(getView()) {
                    @Override
                    public void onWrong(int resultCode, String msg) {
                        // The base handler first gets an empty message; the server's message is
                        // shown only by one of the branches below.
                        super.onWrong(resultCode, "");
                        // Bit 0 asks for a captcha, so a new image is fetched; the bit checks
                        // below still run for the same code.
                        if (ResponseHelper.ResponseCodes.isBit0Set(resultCode)) { //显示图片验证码
                            getImageVerifyCode();
                        }
                        // With bit 1 or bit 2 set, only the server message is toasted; any other
                        // code sets a retry hint and passes the real message to the base handler a
                        // second time.
                        if (ResponseHelper.ResponseCodes.isBit1Set(resultCode)
                                || ResponseHelper.ResponseCodes.isBit2Set(resultCode)) {
                            getView().showToast(msg);
                        } else {
                            getView().setPhoneVerifyOptionHing("短信验证码发送失败，请重试");
                            super.onWrong(resultCode, msg);
                        }
                    }

                    @Override
                    public void onSuccess(GetPhoneCodeBean response) {
                        super.onSuccess(response);
                        getView().showToast("验证码已发送，请注意查收");
                        getView().setPhoneVerifyOptionHing("验证码短信已发送至您的手机"
                                + CommonUtils.maskString(phoneNum, 3, 7));
                        getView().countdownToSendAgain(0);
                        // The token is saved last; until the first success, verify and bind refuse
                        // to run.
                        mPhoneCodeToken = response.token;
                    }
                });
    }

    @Override
    public Subscription getImageVerifyCode() {
        return mServerApi.getImageVerifyCode(PHONE_CODE_TYPE, null)
                .subscribe(new BaseObjectObserver<VerifyCodeBean>(getView()) {
                    @Override
                    public void onSuccess(VerifyCodeBean response) {
                        super.onSuccess(response);

                        // The response carries the image as Base64 text, which is decoded to bytes
                        // and then to a Bitmap for the dialog.
                        byte[] bytes = Base64.decode(response.img, Base64.DEFAULT);
                        Bitmap codeBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

                        getView().showInputImageCodeDialog(codeBitmap);
                    }
                });
    }

    @Override
    public Subscription verifyPhoneCode(final String phoneCode) {
        if (TextUtils.isEmpty(mPhoneCodeToken)) {
            getView().showToast("请先获取手机验证码");
            getView().hideLoadingDialog();
            return null;
        } else {
            return mServerApi.verifyPhoneCode(mPhoneCodeToken, PHONE_CODE_TYPE, phoneCode)
                    .subscribe(new BaseObjectObserver<Object>(getView()) {
                        @Override
                        public void onSuccess(Object s) {
                            super.onSuccess(s);
                            // The code is stored only after the server accepts it, and then the
                            // flow moves on to entering the pay password.
                            mPhoneCode = phoneCode;
                            getView().replaceInputPayPsdFragment();
                        }
                    });
        }
    }

    @Override
    public Subscription bindPhoneNum(final String phoneNum, final String phoneCode) {
        if (TextUtils.isEmpty(mPhoneCodeToken)) {
            getView().showToast("请先获取手机验证码");
            getView().hideLoadingDialog();
            return null;
        } else {
            // Binding uses the same token and purpose as verification; on success it also stores
            // the new number, then opens the same next fragment as verifyPhoneCode.
            return mServerApi.bindPhoneNum(mSpfUtils.getUid(), phoneNum, mPhoneCodeToken,
                    PHONE_CODE_TYPE, phoneCode)
                    .subscribe(new BaseObjectObserver<Object>(getView()) {
                        @Override
                        public void onSuccess(Object o) {
                            super.onSuccess(o);
                            mPhoneCode = phoneCode;
                            mSpfUtils.setPhoneNum(phoneNum);
                            getView().replaceInputPayPsdFragment();
                        }
                    });
        }
    }
}
