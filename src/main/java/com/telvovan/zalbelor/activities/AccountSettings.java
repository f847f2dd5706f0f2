/*
 * Account settings screen that shows account, phone and identity status rows and sends taps to the
 * password, pay-password and gesture-password screens or to logout. onCreate builds the views and
 * the handler, then asks bankDataRequest for bank-card info. Its reply (message 26) stores
 * bankCardInfo, and refreshUserInfo fills the phone, identity and pay-password row text from it.
 * Until that reply arrives, the pay-password row ignores taps. The gesture switch and pay-password
 * setup start child screens for a result, and onActivityResult applies or reverts their outcome by
 * request code.
 */
package com.telvovan.zalbelor.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.igexin.sdk.PushManager;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.models.MyBankCardInfoBean;
import com.telvovan.zalbelor.ui.views.switchbutton.SwitchButton;

import java.io.Serializable;

public class AccountSettings extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private LinearLayout layoutAccount;
    private TextView accountContentText;
    private LinearLayout layoutModifyLoginPsd;
    private LinearLayout layoutModifyBidPsd;
    private LinearLayout layoutPhoneAuth;
    private TextView phoneContentText;
    private LinearLayout layoutIdentityAuth;
    private TextView identityContentText;
    private Button exitButton;
    private Handler handler;
    /**
     * Null until the bank-card reply is handled; onClick checks it before reading pay, and
     * refreshUserInfo reads it only after the handler has set it.
     */
    MyBankCardInfoBean bankCardInfo;
    private SwitchButton gestureSwitch;
    /**
     * State the user last asked for on the gesture switch; onActivityResult either stores it in
     * userManager or restores the opposite state when the gesture screen does not return
     * RESULT_OK.
     */
    private boolean gestureChecked;
    /**
     * Request codes given to startActivityForResult; onActivityResult switches on them to tell
     * which child screen returned.
     */
    private final int resultCodePayPsd = 1;
    private final int resultCodeGesture = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_set);
        initTitleBar();
        initViews();
        initHandler();

        // Runs after initHandler because the request is given the handler that receives its reply.
        loadBankCardInfo();
    }

    private void initTitleBar() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        ImageView leftIcon = (ImageView) findViewById(R.id.ibtn_back);

        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title.setText(resources.getString(R.string.action_settings));

        initStatusBar();
    }

    private void initViews() {

        layoutAccount = (LinearLayout) findViewById(R.id.ll_Account);
        layoutModifyLoginPsd = (LinearLayout) findViewById(R.id.ll_ModifyLoginPsd);
        layoutModifyBidPsd = (LinearLayout)findViewById(R.id.ll_ModifyBidPsd);
        LinearLayout layoutGesture = (LinearLayout)findViewById(R.id.ll_GesturePsdEnable);
        layoutPhoneAuth = (LinearLayout) findViewById(R.id.ll_PhoneAuth);
        layoutIdentityAuth = (LinearLayout) findViewById(R.id.ll_IdentityAuth);

        TextView accountTitleText = (TextView) layoutAccount.findViewById(R.id.tv_Title);
        ImageView accountIcon = (ImageView) layoutAccount.findViewById(R.id.iv_LeftIcon);
        accountTitleText.setText(resources.getString(R.string.account));
        accountIcon.setImageResource(R.mipmap.blue_icon_little_people);

        TextView modifyLoginPsdTitleText = (TextView) layoutModifyLoginPsd.findViewById(R.id.tv_Title);
        ImageView modifyLoginPsdIcon = (ImageView) layoutModifyLoginPsd.findViewById(R.id.iv_LeftIcon);
        modifyLoginPsdTitleText.setText(resources.getString(R.string.modify_login_psd));
        modifyLoginPsdIcon.setImageResource(R.mipmap.blue_icon_lock);

        TextView modifyBidPsdTitleText = (TextView) layoutModifyBidPsd.findViewById(R.id.tv_Title);
        ImageView modifyBidPsdIcon = (ImageView) layoutModifyBidPsd.findViewById(R.id.iv_LeftIcon);
        modifyBidPsdTitleText.setText(resources.getString(R.string.modify_bid_psd));
        modifyBidPsdIcon.setImageResource(R.mipmap.blue_icon_key);

        TextView gestureTitleText = (TextView)layoutGesture.findViewById(R.id.tv_Title);
        ImageView gestureIcon = (ImageView)layoutGesture.findViewById(R.id.iv_LeftIcon);
        gestureTitleText.setText("手势密码");
        gestureIcon.setImageResource(R.mipmap.blue_icon_gesture_psd);
        ImageView rightIcon = (ImageView)layoutGesture.findViewById(R.id.iv_RightIcon);
        rightIcon.setVisibility(View.GONE);

        gestureSwitch = (SwitchButton)layoutGesture.findViewById(R.id.sb_GesturesPsdSetting);
        gestureSwitch.setVisibility(View.VISIBLE);
        // The switch starts on only when the gesture flag is enabled and a gesture password is
        // stored, so an enabled flag with an empty password shows as off.
        gestureSwitch.setChecked((userManager.isGestureEnabled() && !TextUtils.isEmpty(userManager.getGesturePsd())) ? true : false , false);


        TextView phoneTitleText = (TextView) layoutPhoneAuth.findViewById(R.id.tv_Title);
        ImageView phoneIcon = (ImageView) layoutPhoneAuth.findViewById(R.id.iv_LeftIcon);
        phoneTitleText.setText(resources.getString(R.string.phone_auth));
        phoneIcon.setImageResource(R.mipmap.blue_icon_phone);

        TextView identityTitleText = (TextView) layoutIdentityAuth.findViewById(R.id.tv_Title);
        ImageView identityIcon = (ImageView) layoutIdentityAuth.findViewById(R.id.iv_LeftIcon);
        identityTitleText.setText(resources.getString(R.string.identify_auth));
        identityIcon.setImageResource(R.mipmap.blue_icon_id_auth);

        // The status rows reuse the same item layout as the tappable rows; hiding the right arrow
        // and showing the second content text turns them into read-only value rows.
        final ImageView mAccountRightIcon = (ImageView) layoutAccount.findViewById(R.id.iv_RightIcon);
        mAccountRightIcon.setVisibility(View.GONE);
        accountContentText = (TextView)layoutAccount.findViewById(R.id.tv_Content2);
        accountContentText.setVisibility(View.VISIBLE);


        final ImageView mIvRightIcon = (ImageView) layoutPhoneAuth.findViewById(R.id.iv_RightIcon);
        mIvRightIcon.setVisibility(View.GONE);
        phoneContentText = (TextView)layoutPhoneAuth.findViewById(R.id.tv_Content2);
        phoneContentText.setVisibility(View.VISIBLE);
        // Placeholder until refreshUserInfo replaces it with the masked number or the not-verified
        // text.
        phoneContentText.setText("未知");


        final ImageView mIvRightIcon1 = (ImageView) layoutIdentityAuth.findViewById(R.id.iv_RightIcon);
        mIvRightIcon1.setVisibility(View.GONE);
        identityContentText = (TextView)layoutIdentityAuth.findViewById(R.id.tv_Content2);
        identityContentText.setVisibility(View.VISIBLE);

        identityContentText.setText("未知");

        exitButton = (Button)findViewById(R.id.btn_Exit);

        // The account, phone and identity rows get no listener, so only these two rows and the
        // exit button reach onClick; the gesture switch goes through onCheckedChanged instead.
        layoutModifyLoginPsd.setOnClickListener(this);
        layoutModifyBidPsd.setOnClickListener(this);
        exitButton.setOnClickListener(this);

        gestureSwitch.setOnCheckedChangeListener(this);
    }

    private void initHandler() {
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Every message hides the progress indicator, whatever its what code.
                dismissProgress();
                switch (msg.what){
                    case 26:{
                        // The bean is read from the bundle under its class's simple name.
                        bankCardInfo = (MyBankCardInfoBean)msg.getData().getSerializable(MyBankCardInfoBean.class.getSimpleName());
                        refreshUserInfo();
                    }
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Fills the phone, identity and pay-password rows from the user info and bankCardInfo; it is
     * called only from the message 26 handler.
     */
    final void refreshUserInfo(){
        String phone = getUserInfo().getMobile();
        // An 11-character number is masked by replacing indices 3 to length-3 with five stars,
        // e.g. 12345678901 becomes 123*****901; any other length shows as not verified.
        if (phone.length() == 11){
            // mask the middle digits of the phone number
            phone = new StringBuffer(phone).replace(3, phone.length() - 3, "*****").toString();
            phoneContentText.setText(phone);
        }else{
           phoneContentText.setText("未认证");
        }
        // The hidden ID number appears only when it is non-empty and realStatus is exactly 0; a
        // null status or any other value shows as not verified.
        if (bankCardInfo.idNumberHidden != null && bankCardInfo.idNumberHidden.length() > 0 && bankCardInfo.realStatus != null && bankCardInfo.realStatus == 0){
            identityContentText.setText(bankCardInfo.idNumberHidden);
        }else{
            identityContentText.setText("未认证");
        }

        TextView textView = (TextView)layoutModifyBidPsd.findViewById(R.id.tv_Title);
        // A pay value of 1 means a pay password exists, so the row offers to change it; any other
        // value offers to set one up, matching the branch in onClick.
        if (1 != bankCardInfo.pay){
            textView.setText("设置支付密码");
        }else{
            textView.setText("修改支付密码");
        }
    }

    private void loadBankCardInfo(){
        setRequestHandler(null);
        bankDataRequest.requestBankCardInfo(handler);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Records the requested state before launching the gesture screen, so the result can be
        // matched to it.
        gestureChecked = isChecked;
        startGesturePsd(isChecked);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_ModifyLoginPsd:
                startModifyPassword(1);
                break;
            case R.id.ll_ModifyBidPsd:
                // Taps before the bank-card reply arrives are dropped, because the choice between
                // setup and modify depends on pay.
                if (bankCardInfo == null){
                    break;
                }
                if (1 != bankCardInfo.pay){
                    startSetupPayPsd();
                }else{
                    startModifyPassword(2);
                }
                break;
            case R.id.btn_Exit:
                showLogoutDialog();
                break;
            default:
                break;
        }
    }
    private void startSetupPayPsd() {
        Intent intent = new Intent(context, SetupPayPsd.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("input_activity_type", 1);
        startActivityForResult(intent, resultCodePayPsd);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // After a successful pay-password setup, the bank-card info is reloaded so pay and the
            // row title reflect the new password.
            case resultCodePayPsd:
                if (resultCode == RESULT_OK) {
                    loadBankCardInfo();
                }
                break;
            case resultCodeGesture:
                if (resultCode == RESULT_OK) {
                    // On success the stored flag follows the switch; only turning it off shows a
                    // confirmation toast.
                    userManager.setGestureEnabled(gestureChecked);
                    if (!gestureChecked) {
                        showToast("手势密码已关闭");
                    }
                } else {
                    // On cancel or failure, the switch goes back to the state it had before the
                    // tap, so it keeps matching the stored setting.
                    gestureSwitch.setChecked(!gestureChecked, false);
                }
                break;
            default:
                break;
        }
    }

    private void showLogoutDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(context, AlertDialog.THEME_TRADITIONAL).create();
        Window window = dialog.getWindow();
        // The custom layout is set after show() because AlertDialog installs its own content when
        // first shown, and the views below can only be found once the custom layout is in place.
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        window.setContentView(R.layout.dialog_custom);

        TextView contentText = (TextView) dialog.findViewById(R.id.tv_Content);
        contentText.setText("确认退出当前账号？");

        Button leftButton = (Button) dialog.findViewById(R.id.btn_Left);
        leftButton.setText("取消");
        Button rightButton = (Button) dialog.findViewById(R.id.btn_Right);
        rightButton.setText("确认");
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout unbinds the push alias before clearing user data, since the alias is read
                // from userManager; then cached bank requests are cleared, the chat client logs
                // out, and RESULT_OK tells the caller the account was left.
                PushManager.getInstance().unBindAlias(context, userManager.getAlias(), false);
                userManager.clearUserData();
                bankDataRequest.clear();
                EMClient.getInstance().logout(true);
                setResult(RESULT_OK);
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Mode 1 opens ModifyPassword for the login password and mode 2 for the pay password; no
     * result is awaited.
     */
    private void startModifyPassword(int mode) {
        Intent intent = new Intent(context, ModifyPassword.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("input_activity_type",mode);
        startActivity(intent);
    }
    private void startGesturePsd(boolean isSet) {
        Intent gestureIntent = new Intent(context, GesturePsd.class);
        gestureIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        // Turning the switch off launches GesturePsd with type 3, and turning it on launches it
        // with type 1.
        if (!isSet) {
            gestureIntent.putExtra("input_activity_type", 3);
        } else {
            gestureIntent.putExtra("input_activity_type", 1);
        }
        startActivityForResult(gestureIntent, resultCodeGesture);
    }

   /**
    * Serializable holder of account profile fields; the static DEFAULT_PAY_PSD is shared by all
    * instances rather than stored per object.
    */
   public static class MyInfo implements Serializable{
        public static int DEFAULT_PAY_PSD = 1;
        public String cusLoginName;
        public int emailStatus;
        public int isDefaultPaypass;
        public String loginName;
        public String mobileHidden;
        public int moblieStatus;
        public int realStatus;
        public int scoreAll;
        public int scoreSeq;
        public int ucId;
        public String userName;
        public String userNameHidden;
        public String vipEndDate;
        public int vipStatus;
        public int score;

    }
}
