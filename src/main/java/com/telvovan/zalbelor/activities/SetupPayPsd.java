/*
 * Collects a payment password twice and submits it either to set a new one (type 1) or to reset an
 * existing one (type 2), with the type taken from the launching intent. onCreate reads the extras
 * and builds the reply handler before the title bar and form, so callbackHandler already exists
 * when the button can send a request. A reply with code 48 or 49 shows a success toast and
 * finishes the screen.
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
 * 设置支付密码: 输入并重复支付密码
 */

public class SetupPayPsd extends BaseActivity {

    // 1: 设置支付密码, 2: 重置支付密码
    int activityType;
    /**
     * phoneCode is read only by the reset branch.
     */
    String phoneCode;

    EditText setPsdEdit, repeatPsdEdit;

    Handler callbackHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_pay_psd);

        loadIntentData();
        initHandler();
        initTitleBar();
        initViews();
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        activityType = intent.getIntExtra("input_activity_type", 0);
        phoneCode = intent.getStringExtra("input_phone_code");

        // Only a missing type is rejected; phoneCode may be absent and stays null.
        if (activityType == 0) {
            throw new IllegalArgumentException("input data is err!!!");
        }
    }

    private void initTitleBar() {
        TextView title = (TextView) findViewById(R.id.tv_title);

        switch (activityType) {
            case 1:
                title.setText("设置支付密码");
                break;
            case 2:
                title.setText("重置支付密码");
                break;

        }
        ImageView backBtn = (ImageView) findViewById(R.id.ibtn_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initCommon();
    }

    private void initViews() {
        setPsdEdit = (EditText) findViewById(R.id.et_SetPsd);
        repeatPsdEdit = (EditText) findViewById(R.id.et_RepeatPsd);

        Button okButton = (Button) findViewById(R.id.btn_Ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks follow the same order as the login form, but the length must equal
                // pay_psd_length exactly rather than fall within a range.
                String PyPsd = setPsdEdit.getText().toString();
                String repeatPsd = repeatPsdEdit.getText().toString();
                int requirePsdLength = resources.getInteger(R.integer.pay_psd_length);;
                if (PyPsd.length() == 0) {
                    showToast("支付密码不能为空");
                } else if (repeatPsd.length() == 0) {
                    showToast("重复支付密码不能为空");
                } else if (!PyPsd.equals(repeatPsd)) {
                    showToast("密码不一致，请重新输入");
                } else if (PyPsd.length() != requirePsdLength) {
                    showToast("支付密码长度必须为6位");
                } else {
                    // The type picks the presenter call: setting sends only the password, while
                    // resetting also passes phoneCode.
                    showLoading(null);
                    switch (activityType) {
                        case 1:
                            userPresenter.setPayPassword(callbackHandler, PyPsd);
                            break;
                        case 2:
                            userPresenter.resetPayPassword(callbackHandler, PyPsd, phoneCode);
                            break;
                    }
                }
            }
        });
    }

    private void initHandler() {
        callbackHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Every reply first hides the loading indicator; codes other than 48 and 49 leave
                // the form open so the user can try again.
                dismissProgress();
                switch (msg.what){
                    case 48:
                        showToastAndFinish("设置支付密码成功");
                        break;
                    case 49:
                        showToastAndFinish("重置支付密码成功");
                        break;
                }
            }
        };
    }
}
