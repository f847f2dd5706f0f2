/*
 * Collects a new login password twice and submits it either as a registration or as a password
 * reset. The choice comes from the activity type passed in the intent, along with the phone number
 * and auth code. onCreate reads and checks those extras first, so the title, the button text and
 * the submit branch can all switch on activityType. The done button validates the input locally,
 * then sends the request through userPresenter with callbackHandler as the reply target. The
 * handler dismisses the progress indicator and reacts to the reply code; codes 9 and 15 start a
 * login with the same phone number and the password kept in loginPsd.
 */
package com.telvovan.zalbelor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovan.zalbelor.R;

/**
 * 设置登陆密码: 输入并重复输入登陆密码
 */

public class SetupLoginPsd extends BaseActivity {

    // 1: 注册, 2: 重置登陆密码
    int activityType;

    EditText inputPsdEdit, repeatPsdEdit;
    private TextView inputPsdHint, repeatPsdHint;
    private Button doneButton;
    /**
     * loginPsd is filled on each done click and kept in a field so the handler can log in with it
     * after the server replies.
     */
    String phoneNum, loginPsd;
    String authCode;

    Handler callbackHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_login_psd);

        // loadIntentData must run first because it fills activityType, phoneNum and authCode, and
        // the title, the views and the submit branch all read them.
        loadIntentData();
        initTitleBar();
        initViews();
        initHandler();
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        activityType = intent.getIntExtra("input_activity_type", 0);
        phoneNum = intent.getStringExtra("input_phone_num");
        authCode = intent.getStringExtra("input_auth_code");
        // A missing type (read as the default 0), phone number or auth code aborts creation with
        // an exception rather than showing a form that could not be submitted.
        if (activityType == 0
                || phoneNum == null
                || authCode == null) {
            throw new RuntimeException("The incoming activity data is incorrect!!!");
        }
    }

    private void initTitleBar() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        ImageView backBtn = (ImageView) findViewById(R.id.ibtn_back);

        // Only 0 is rejected on load, so any nonzero type other than 1 or 2 leaves the title text
        // as the layout set it.
        switch (activityType) {
            case 1:
                title.setText(resources.getString(R.string.set_login_psd));
                break;
            case 2:
                title.setText(resources.getString(R.string.reset_login_psd));
                break;
        }

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initCommon();
    }

    private void initViews() {
        inputPsdEdit = (EditText) findViewById(R.id.et_InputPsd);
        repeatPsdEdit = (EditText) findViewById(R.id.et_RepeatPsd);
        inputPsdHint = (TextView) findViewById(R.id.tv_InputPsd);
        repeatPsdHint = (TextView) findViewById(R.id.tv_RepeatPsd);
        doneButton = (Button) findViewById(R.id.btn_Done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure, so one toast at most is
                // shown: empty first field, then empty repeat, then mismatch, then length.
                loginPsd = inputPsdEdit.getText().toString();
                String repeatPsd = repeatPsdEdit.getText().toString();
                int minLength = resources.getInteger(R.integer.min_psd_length);
                int maxLength = resources.getInteger(R.integer.max_psd_length);
                if (loginPsd.length() == 0) {
                    showToast("登陆密码不能为空");
                } else if (repeatPsd.length() == 0) {
                    showToast("重复登陆密码不能为空");
                } else if (!loginPsd.equals(repeatPsd)) {
                    showToast("密码不一致，请重新输入");
                } else if (loginPsd.length() < minLength || loginPsd.length() > maxLength) {
                    showToast("密码长度不能小于6位");
                } else {
                    // The loading indicator stays up until callbackHandler handles a reply,
                    // because that is where dismissProgress is called.
                    showLoading(null);
                    switch (activityType) {
                        case 1:
                            // Registration also sends the TD_CHANNEL_ID value from getConfig() and
                            // an empty string as the last argument, which the reset call does not
                            // take.
                            userPresenter.register(callbackHandler, phoneNum, loginPsd, authCode,
                                    getConfig().get("TD_CHANNEL_ID"), "");
                            break;
                        case 2:
                            userPresenter.resetLoginPassword(callbackHandler, phoneNum, loginPsd, authCode);
                            break;
                    }
                }
            }
        });
        // Both types get the same button label.
        switch (activityType) {
            case 1:
            case 2:
                doneButton.setText(resources.getString(R.string.set_up_successfully));
                break;
        }
    }

    private void initHandler() {
        // The no-argument Handler binds to the looper of the thread running onCreate, the main
        // thread, so handleMessage can touch views directly.
        callbackHandler =new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Called before the switch so that every reply, including codes not handled below,
                // clears the progress shown at submit.
                dismissProgress();
                switch (msg.what){
                    case 8:
                        // Code 8 carries the server's text under str_server_message, and nothing
                        // is shown when that key is absent.
                        String serverMsg = msg.getData().getString("str_server_message");
                        if(serverMsg != null){
                            showToast(serverMsg);
                        }
                        break;
                    case 11:
                        // Code 11 closes this screen after a toast whose text depends on
                        // activityType.
                        switch (activityType){
                            case 1:
                                showToastAndFinish("注册成功");
                                break;
                            case 2:
                                showToastAndFinish("重置密码成功");
                                break;
                        }
                        break;
                    case 10:
                        showToast("注册失败，请重试");
                        break;
                    case 9:
                        // Codes 9 and 15 both chain a login with the password just entered,
                        // showing the loading indicator again; the login's reply comes back to
                        // this same handler.
                        showLoading(null);
                        userPresenter.login(callbackHandler, phoneNum, loginPsd);
                        break;
                    case 15:
                        showLoading(null);
                        userPresenter.login(callbackHandler, phoneNum, loginPsd);
                        break;
                }
            }
        };
    }
}
