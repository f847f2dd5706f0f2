/*
 * Takes a phone number and runs one of two flows chosen by the "input_activity_type" extra: 1 for
 * login or registration, 2 for binding a phone. submitPhone sends checkPhone with the handler, and
 * the reply code decides whether VerifyPhoneCode or InputLoginPsd opens next. Their results come
 * back through onActivityResult, which either binds the phone or opens GesturePsd and finally sets
 * this screen's result. phoneNum is kept in a field because the verify, password and bind steps
 * all reuse the number entered earlier.
 */
package com.telvovan.zalbelor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.helper.CommonHelper;
import com.telvovan.zalbelor.helper.MoneyFormat;
import com.telvovan.zalbelor.views.CleanableEditText;

public class LoginOrRegActivity extends BaseActivity implements View.OnClickListener {
    private CleanableEditText phoneEdit;
    private Button nextButton;
    private TextView agreementView, phoneShowView;
    private FrameLayout phoneLayout;
    private ImageView awardImage;
    int activityType;
    private String phoneNum;
    private Handler handler;
    /**
     * Value of activityType for the login or registration flow; it is also passed on as the
     * verification type.
     */
    private final int loginType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_reg);
        readActivityType();
        initTitle();
        initViews();
        initHandler();
    }

    private void readActivityType() {
        activityType = getIntent().getIntExtra("input_activity_type", 0);
        // A missing extra reads as 0 and stops onCreate with an IllegalArgumentException, so
        // callers must pass 1 or 2.
        if (activityType == 0) {
            throw new IllegalArgumentException("input data is err!!!");
        }
    }

    private void initTitle() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        ImageView back = (ImageView) findViewById(R.id.ibtn_back);
        switch (activityType) {
            case loginType:
                title.setText(resources.getString(R.string.title_LoginOrReg));
                break;
            case 2:
                title.setText("手机绑定");
                break;
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setupTitleBar();
    }

    private void initViews() {
        phoneEdit = (CleanableEditText) findViewById(R.id.et_phonenum);
        phoneLayout = (FrameLayout) findViewById(R.id.fl_phonenum);
        nextButton = (Button) findViewById(R.id.btn_next);
        agreementView = (TextView) findViewById(R.id.tv_agreement);
        phoneShowView = (TextView) findViewById(R.id.tv_PhoneNumShow);
        awardImage = (ImageView) findViewById(R.id.iv_RegAward);
        // In bind mode the reward image and agreement link are hidden but keep their space, since
        // INVISIBLE views still take up layout room.
        switch (activityType) {
            case 2:
                awardImage.setVisibility(View.INVISIBLE);
                agreementView.setVisibility(View.INVISIBLE);
                phoneEdit.setHint("手机号码");
                break;
        }
        nextButton.setOnClickListener(this);
        phoneEdit.setInputStringShow(phoneShowView);
        phoneLayout.bringToFront();
        agreementView.setOnClickListener(this);
    }

    private void initHandler() {
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                dismissLoading();
                // Code 3 opens code verification (type 1 for login, 6 for binding); code 4 opens
                // the password screen when logging in but only warns when binding; code 13 reports
                // a successful bind.
                switch (msg.what) {
                    case 3:
                        switch (activityType) {
                            case loginType:
                                openVerify(loginType);
                                break;
                            case 2:
                                openVerify(6);
                                break;
                        }
                        break;
                    case 4:
                        switch (activityType) {
                            case loginType:
                                openLoginPsd();
                                break;
                            case 2:
                                showWarning("该手机号码已被注册，请更换手机号码");
                                break;
                        }
                        break;
                    case 13:
                        showSuccess("绑定手机号码成功");
                        break;
                }
            }
        };
    }

    private void submitPhone() {
        // Login accepts any non-empty text, so a user name passes, while binding also requires
        // MoneyFormat.isPhoneNumber to accept the number.
        switch (activityType) {
            case loginType:
                phoneNum = phoneEdit.getText().toString();
                if (phoneNum.length() == 0) {
                    showToast("请输入用户名或手机号码");
                    return;
                }
                super.showLoading((Handler) null);
                BankDataRequest.checkPhone(handler, phoneNum);
                break;
            case 2:
                phoneNum = phoneEdit.getText().toString();
                if (phoneNum.length() == 0) {
                    showToast("请输入用户名或手机号码");
                    return;
                }
                if (!MoneyFormat.isPhoneNumber(phoneNum)) {
                    showToast("请输入合法的电话号码");
                    return;
                }
                super.showLoading((Handler) null);
                BankDataRequest.checkPhone(handler, phoneNum);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String type;
        switch (requestCode) {
            case 1:
                if (RESULT_OK == resultCode) {
                    // The verification screen supplies the bind type string, which is sent
                    // together with the stored phoneNum and the session token.
                    type = data.getStringExtra("input_activity_type");
                    super.showLoading((Handler) null);
                    BankDataRequest.bindPhone(handler, type, phoneNum, session.getToken());
                }
                break;
            // 101 and 102 belong to the password and verification screens; a successful return
            // from either opens the gesture screen with request 104 or 105 respectively.
            case 101:
                if (RESULT_OK == resultCode) {
                    openGesture(104);
                }
                break;
            case 102:
                if (RESULT_OK == resultCode) {
                    openGesture(105);
                }
                break;
            // These finish whatever the gesture screen returned, giving the caller 1 for the
            // password path and 2 for the verification path.
            case 104:
                setResult(1);
                finish();
                break;
            case 105:
                setResult(2);
                finish();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                submitPhone();
                break;
            case R.id.tv_agreement:
                CommonHelper.openUrl(context, "http://agreement.example/register");
                break;
        }
    }

    /**
     * Type 1 is started with request 102 and type 6 with request 1; any other type builds the
     * intent but starts nothing.
     */
    private void openVerify(int type) {
        Intent intent = new Intent(context, VerifyPhoneCode.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("input_activity_type", type);
        switch (type) {
            case loginType:
                intent.putExtra("input_phone_num", phoneNum);
                startActivityForResult(intent, 102);
                break;
            case 6:
                intent.putExtra("input_phone_num", phoneNum);
                startActivityForResult(intent, 1);
                break;
        }
    }

    final void openLoginPsd() {
        Intent intent = new Intent(context, InputLoginPsd.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("input_phone_num", phoneNum);
        startActivityForResult(intent, 101);
    }

    /**
     * Always asks GesturePsd for type 1; requestCode is what later tells onActivityResult which
     * path led here.
     */
    private void openGesture(int requestCode) {
        Intent intent = new Intent(context, GesturePsd.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("input_activity_type", 1);
        startActivityForResult(intent, requestCode);
    }
}
