/*
 * Logs in the account whose phone number arrives in the intent with a password, or starts a reset
 * through phone verification. readPhoneNum must succeed first, because both paths use the number.
 * Login sends the number and password through bankDataRequest, which reports back through the
 * handler. Both child screens are started for result, and an OK from either is passed on to this
 * screen's caller before this screen finishes.
 */
package com.telvovan.zalbelor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.helper.MoneyFormat;

/**
 * 使用登录密码代替手势密码的登录界面
 */
public class InputLoginPsd extends BaseActivity implements View.OnClickListener {

    private EditText passwordInput; // 登录密码输入框
    private TextView forgetPasswordView; // 忘记密码的View
    private Button loginButton; // 登录btn

    /**
     * initHandler creates this in onCreate, and it is passed to bankDataRequest.login as the
     * callback; onClick relies on it already being set.
     */
    private Handler handler;
    private String phoneNum;

    /**
     * These codes tell onActivityResult which child screen replied, so the two must differ.
     */
    private final int REQUEST_VERIFY = 1; // 验证码跳转
    private final int REQUEST_LOGIN = 2; // 登录或注册跳转


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_login_psd);

        readPhoneNum();
        initHandler();
        initTitleBar();
        initViews();
    }

    private void readPhoneNum(){
        phoneNum = getIntent().getStringExtra("input_phone_num");
        // Failing here stops a null number from reaching the phone check and the login request
        // later.
        if(phoneNum == null){
            throw new RuntimeException("The incoming activity data is incorrect!!!");
        }
    }

    /**
     * 初始化处理返回登录数据的Handler
     */
    private void initHandler(){
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The dialog closes before the switch, so every message code, including ones not
                // handled below, ends the dialog opened in onClick.
                dismissProgressDialog();  //关闭对话框
                switch (msg.what) {
                    case 11:  //登录成功
                        // 申请该登录帐号下的推送消息
                        PushManager.getInstance().bindAlias(context, appData.getAlias());
                        onLoginSuccess("登录成功");
                        break;
                    case 12: //打开登录注册界面
                        openLoginOrReg();
                        break;

                }
            }
        };
    }

    private void initTitleBar(){
        TextView titleTextView = (TextView) findViewById(R.id.tv_title);
        ImageView backBtn = (ImageView) findViewById(R.id.ibtn_back);
        titleTextView.setText(resources.getString(R.string.login));
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setupTitleBar();
    }

    private void initViews(){
        passwordInput = (EditText) findViewById(R.id.tv_InputPsd);
        forgetPasswordView = (TextView) findViewById(R.id.tv_ForgetPsd);
        loginButton = (Button) findViewById(R.id.btn_Login);
        loginButton.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
    }

    /**
     * The empty body skips the superclass onUserLeaveHint, so pressing Home triggers nothing on
     * this screen.
     */
    @Override
    protected void onUserLeaveHint() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ForgetPsd:
                // 忘记密码, 进行密码重置
                // 此处能到达的Intent必须是账户名为手机号; 由于进行密码重置, 需要提供原始账号
                // 启动一个密码重置模块 ...
                if(MoneyFormat.isPhoneNumber(phoneNum)) {
                    openVerifyPhone();
                }else{
                    showErrorMessage("用户名不是有效的电话号码");
                }
                break;

            case R.id.btn_Login:
                String pwd = passwordInput.getText().toString();
                // An empty password stops here, before any dialog or request, so a blank login is
                // never sent.
                if (TextUtils.isEmpty(pwd)) {
                    showMessage("请输入登录密码");
                    break;
                }

                // The cast selects the Handler overload; the dialog stays open until the handler
                // receives a reply.
                showProgressDialog((Handler) null);
                bankDataRequest.login(handler, phoneNum, pwd);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_VERIFY:
                // Only RESULT_OK closes this screen; a cancelled verification leaves the user here
                // to try again.
                switch (resultCode) {
                    case RESULT_OK:  // 验证成功, 关闭该Activity ...
                        setResult(RESULT_OK);
                        finish();
                        break;
                }
                break;

            case REQUEST_LOGIN:   //登录成功,关闭该Activity
                switch (resultCode) {
                    case RESULT_OK:
                        setResult(RESULT_OK);
                        finish();
                        break;
                }
                break;

        }
    }

    //验证手机界面
    private void openVerifyPhone(){
        Intent intent = new Intent(context, VerifyPhoneCode.class);
        intent.putExtra("input_activity_type", 2);
        // The reset needs the account number; the reply comes back to onActivityResult under
        // REQUEST_VERIFY.
        intent.putExtra("input_phone_num", phoneNum);
        startActivityForResult(intent, REQUEST_VERIFY);
    }

    //跳转登录注册界面
    final void openLoginOrReg() {
        Intent intent = new Intent(context, LoginOrRegActivity.class);
        // FLAG_ACTIVITY_NO_USER_ACTION stops onUserLeaveHint from being called on this screen when
        // the login screen opens over it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("input_activity_type", 2);
        startActivityForResult(intent, REQUEST_LOGIN);
    }
}
