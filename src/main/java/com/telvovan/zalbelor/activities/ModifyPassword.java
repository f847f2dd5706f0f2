/*
 * Changes either the login password or the pay password, as chosen by an int intent extra; a
 * missing extra throws, and any value other than 1 or 2 leaves the title unset and Save doing
 * nothing. Save validates the three inputs locally, then sends a request through bankDataRequest
 * with the shared handler. A login change takes one request. A pay change first calls
 * resetTradePassword, and when message 52 returns it sends changeTradePassword with the kept old
 * and new passwords plus the returned value.
 */
package com.telvovan.zalbelor.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovan.zalbelor.R;

/**
 * 修改密码
 *
 */
public class ModifyPassword extends BaseActivity implements View.OnClickListener {
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText repeatPasswordInput;

    int activityType;
    Handler handler;
    /**
     * Kept as fields because the pay-password flow needs them again when message 52 arrives, after
     * onClick has already returned.
     */
    String oldPassword, newPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        initHandler();
        readActivityType();
        initTitleBar();
        initPasswordInputs();
    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Every reply hides the loading indicator, including the intermediate message 52
                // that starts the second pay-password request.
                dismissLoading();
                switch (msg.what) {
                    case 16:
                        showSuccessMessage("登录密码修改成功");
                        break;

                    case 61:
                        showSuccessMessage("支付密码修改成功");
                        break;

                    case 52:
                        // Message 52 carries a string under "str_pay_psd_key" that becomes the
                        // fourth argument of changeTradePassword; for a login change the message
                        // is ignored.
                        String strPayPsdMd5 = msg.getData().getString("str_pay_psd_key");
                        if (2 == activityType) {
                            bankDataRequest.changeTradePassword(handler, oldPassword, newPassword, strPayPsdMd5);
                            return;
                        }
                        break;
                }

            }
        };
    }

    private void readActivityType() {
        // 0 is the default when the extra is absent, so a caller that omits it makes this screen
        // throw before the title bar and inputs are set up.
        activityType = getIntent().getIntExtra("input_activity_type", 0);
        if (activityType == 0) {
            throw new IllegalArgumentException("input data can not be empty!!!");
        }
    }

    private void initTitleBar() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        ImageView ivbtnBack = (ImageView) findViewById(R.id.ibtn_back);

        ivbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        switch (activityType) {
            //修改登录密码
            case 1:
                tvTitle.setText(resources.getString(R.string.login_psd_modify));
                break;
            //修改支付密码
            case 2:
                tvTitle.setText(resources.getString(R.string.trade_psd_modify));
                break;
        }

        setupTitleBar();
    }

    private void initPasswordInputs() {
        Button btnSave = (Button) findViewById(R.id.btn_Save);
        this.oldPasswordInput = (EditText) this.findViewById(R.id.et_OldPsd);
        this.newPasswordInput = (EditText) this.findViewById(R.id.et_NewPsd);
        this.repeatPasswordInput = (EditText) this.findViewById(R.id.et_RepeatPsd);

        switch (activityType) {
            case 2:
                // Only the new and repeat fields get a numeric keyboard and a cap of
                // pay_psd_length characters; the old password field keeps its layout settings.
                newPasswordInput.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                newPasswordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(resources.getInteger(R.integer.pay_psd_length))});
                repeatPasswordInput.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                repeatPasswordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(resources.getInteger(R.integer.pay_psd_length))});
                break;
        }
        btnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Save:
                oldPassword = this.oldPasswordInput.getText().toString();
                newPassword = this.newPasswordInput.getText().toString();
                String repeatPwd = this.repeatPasswordInput.getText().toString();
                // Checks run in order and stop at the first failure: each field non-empty, new
                // equals repeat, new length within min to max inclusive, new differs from old.
                // Example: old, new and repeat all "abc123" pass the earlier checks if the length
                // is in range and fail on the last one.
                int min = resources.getInteger(R.integer.min_psd_length);
                int max = resources.getInteger(R.integer.max_psd_length);
                if (oldPassword.length() == 0) {
                    showMessage("原密码不能为空");
                    return;
                } else if (newPassword.length() == 0) {
                    showMessage("新密码不能为空");
                    return;
                } else if (repeatPwd.length() == 0) {
                    showMessage("重复密码不能为空");
                    return;
                } else if (!newPassword.equals(repeatPwd)) {
                    showMessage("新密码与重复密码不一致，请重新输入");
                    return;
                } else if (newPassword.length() < min || newPassword.length() > max) {
                    showMessage("新密码长度不能小于6位");
                    return;
                } else if (newPassword.equals(oldPassword)) {
                    showMessage("新密码不能与原密码相同");
                    return;
                }

                if (1 == activityType) {
                    showLoading(null);
                    bankDataRequest.changeLoginPassword(handler, oldPassword, newPassword);
                } else if (2 == activityType) {
                    showLoading(null);
                    bankDataRequest.resetTradePassword(handler);
                }

                break;
        }
    }
}
