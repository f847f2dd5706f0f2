/*
 * Lets the user request an SMS code for the phone number passed in, then checks the typed code and
 * moves on according to the caller's activity type. Button clicks start network calls through
 * BankDataRequest with the shared handler. Every reply comes back to that handler as a Message
 * whose what code picks the next step. The same handler also drives the resend countdown on the
 * send button. A successful check either opens a password screen for a result or returns straight
 * to the caller, and results from those screens are passed back to this activity's caller.
 */
package com.telvovan.zalbelor.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.R;

/**
 * @params input_activity_type：1 注册, 2 重置登录密码, 3 设置支付密码,
 *              4 重置支付密码, 5 绑定银行卡, 6 绑定手机号码
 * @params input_phone_num：手机号
 */
public class VerifyPhoneCode extends BaseActivity
		implements View.OnClickListener{
	/**
	 * Caller-supplied mode from 1 to 6, as listed in the class comment; read in loadArgs and used
	 * both for the title and for choosing the step after a successful check.
	 */
	int activityType;
	private String phoneNum;
	private TextView tvPhoneNum, tvCantGetAuthMsg;
	private EditText etAuthMsg;
	Button btnSendAuthMsg;
	private Button btnConfirm;

	/**
	 * Receives the replies of the BankDataRequest calls and also runs the countdown runnable, so
	 * both run on the main thread.
	 */
	Handler handler;

	/**
	 * Last code read from the input on confirm; forwarded to the next screen or returned to the
	 * caller once the check succeeds.
	 */
	String authCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg_get_psd);

		loadArgs();
		initTitleBar();
		initViews();

		initHandler();
	}

	/**
	 * Must run before initTitleBar and initViews, which read activityType and phoneNum.
	 */
	private void loadArgs() {
		Intent intent = getIntent();
		activityType = intent.getIntExtra("input_activity_type", 0);
		phoneNum = intent.getStringExtra("input_phone_num");

		AppLogger.debug(TAG, "mActivityType:" + activityType);
		AppLogger.debug(TAG, "mPhoneNum:" + phoneNum);
		// A missing type extra reads as the default 0, so an intent without it or without the
		// phone number fails here at once instead of later on null.
		if (activityType == 0 || phoneNum == null) {
			throw new RuntimeException("The incoming activity data is incorrect!!!");
		}
	}

	private void initTitleBar() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		ImageView ibtnBack = (ImageView) findViewById(R.id.ibtn_back);

		switch (activityType) {
			case 1:
				tvTitle.setText(resources.getString(R.string.title_Reg));
				break;
			case 2:
				tvTitle.setText(resources.getString(R.string.title_ResetLoginPsd));
				break;
			case 3:
				tvTitle.setText("设置支付密码");
				break;
			case 4:
				tvTitle.setText(resources.getString(R.string.title_ResetPayPsd));
				break;
			case 5:
				tvTitle.setText("绑定银行卡");
				break;
			case 6:
				tvTitle.setText("绑定手机号码");
				break;
		}
		ibtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		initStatusBar();
	}

	private void initViews() {
		tvPhoneNum = (TextView) findViewById(R.id.tv_PhoneNum);
		etAuthMsg = (EditText) findViewById(R.id.et_AuthMsg);
		btnSendAuthMsg = (Button) findViewById(R.id.btn_SendAuthMsg);
		btnConfirm = (Button) findViewById(R.id.btn_Confirm);
		tvCantGetAuthMsg = (TextView) findViewById(R.id.tv_CantGetAuthMsg);

		// The number is shown with a fixed +86 prefix; phoneNum itself is sent to the server
		// without it.
		tvPhoneNum.setText("+86 " + phoneNum);

		btnSendAuthMsg.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		tvCantGetAuthMsg.setOnClickListener(this);
	}

	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Every reply, success or failure, clears the loading indicator shown in onClick
				// before the message is handled.
				dismissLoading();
				switch (msg.what) {
					case 5:
						showToast("验证码已发送");
						break;
					case 6:
						// Types 1 and 2 open the login password screen with request codes 102 and
						// 103, types 3 and 4 open the pay password screen, and types 5 and 6
						// return straight to the caller with RESULT_OK.
						switch (activityType) {
							case 1:
								startSetupLoginPsd();
								break;
							case 2:
								startResetLoginPsd();
								break;
							case 3:
							case 4:
								startSetupPayPsd();
								break;
							case 5:
							case 6:
								Intent intent = new Intent();
								intent.putExtra("input_activity_type", authCode);
								setResult(RESULT_OK, intent);
								finish();
								break;
						}
						break;
					case 7:
						showToast("验证码错误，请重新输入！");
						break;
					case 8:
						// A reply carrying a server message shows that text; without one nothing
						// is shown.
						String message = msg.getData().getString("str_server_message");
						if (message != null) {
							showToast(message);
						}
						break;
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_SendAuthMsg:
				// The countdown starts right after the request is sent, without waiting for the
				// reply, so the button is locked even if sending fails.
				showLoading((Handler) null);
				BankDataRequest.sendAuthCode(handler, phoneNum);
				startCountdown();
				break;
			case R.id.btn_Confirm:
				authCode = etAuthMsg.getText().toString();
				// An empty input is rejected locally and no request is made.
				if (authCode.length() == 0) {
					showToast("验证码不能为空");
					return;
				}
				showLoading((Handler) null);
				BankDataRequest.verifyAuthCode(handler, phoneNum, authCode);
				break;
			case R.id.tv_CantGetAuthMsg:
				showCantGetAuthMsgDialog();
				break;
		}
	}

	/**
	 * 显示收不到验证码对话框
	 */
	private void showCantGetAuthMsgDialog() {
		// The dialog is shown before its content is set, so the custom layout replaces what
		// AlertDialog installs when shown and the lookups below find the custom views.
		final AlertDialog dialog = new AlertDialog.Builder(context, 1).create();
		Window window = dialog.getWindow();
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);

		window.setContentView(R.layout.dialog_custom);
		TextView tvContent = (TextView) dialog.findViewById(R.id.tv_Content);
		Button btnLeft = (Button) dialog.findViewById(R.id.btn_Left);
		ImageView ivDivider = (ImageView) dialog.findViewById(R.id.iv_ButtonDivider);
		Button btnRight = (Button) dialog.findViewById(R.id.btn_Right);

		tvContent.setText("请检查手机号码是否正确，和手机是否欠费");

		// Only the right button is kept, acting as a single confirm button.
		btnLeft.setVisibility(View.GONE);
		ivDivider.setVisibility(View.GONE);

		btnRight.setBackgroundDrawable(null);
		btnRight.setText("确认");
		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private Runnable countdownRunnable;
	/**
	 * Seconds counted since the last send; reset to 0 by each startCountdown.
	 */
	int elapsedSeconds;

	/**
	 * 开始验证码发送倒计时
	 */
	private void startCountdown() {
		// The runnable is built once and reused, so later sends restart the same object instead of
		// creating new ones.
		if (countdownRunnable == null) {
			countdownRunnable = new Runnable() {

				private final int WAIT_TIME = 60;

				@Override
				public void run() {
					// Each run adds one second and reposts itself a second later: after the first
					// run the button reads 59, after the sixtieth it reads 0, and the next run
					// re-enables it with the normal label, about 60 seconds after sending.
					if (elapsedSeconds < WAIT_TIME) {
						elapsedSeconds++;
						btnSendAuthMsg.setText((WAIT_TIME - elapsedSeconds) + "秒后重新发送");
						btnSendAuthMsg.setEnabled(false);
						handler.postDelayed(this, 1000);
					} else {
						btnSendAuthMsg.setText(resources.getString(R.string.send_auth_msg));
						btnSendAuthMsg.setEnabled(true);
					}
				}
			};
		}

		elapsedSeconds = 0;
		handler.post(countdownRunnable);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 102 and 103 belong to the screens opened after a successful check; on
		// RESULT_OK their data is passed on to this activity's caller and this screen closes, and
		// 101 does the same without data. Any other outcome leaves the screen open.
		switch (requestCode) {
			case 101:
				if (RESULT_OK == resultCode) {
					setResult(RESULT_OK);
					finish();
				}
				break;
			case 102:
				if (RESULT_OK == resultCode) {
					setResult(RESULT_OK, data);
					finish();
				}
				break;
			case 103:
				if (RESULT_OK == resultCode) {
					setResult(RESULT_OK, data);
					finish();
				}
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the pending countdown post so the runnable no longer touches the button after the
		// activity is destroyed.
		handler.removeCallbacks(countdownRunnable);
	}

	final void startSetupLoginPsd() {
		Intent intent = new Intent(this, SetupLoginPsd.class);
		// FLAG_ACTIVITY_NO_USER_ACTION keeps this activity's onUserLeaveHint from being called for
		// this switch.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		intent.putExtra("input_activity_type", 1);
		intent.putExtra("input_phone_num", phoneNum);
		intent.putExtra("input_auth_code", authCode);
		startActivityForResult(intent, 102);
	}

	final void startResetLoginPsd() {
		Intent intent = new Intent(this, SetupLoginPsd.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		intent.putExtra("input_activity_type", 2);
		intent.putExtra("input_phone_num", phoneNum);
		intent.putExtra("input_auth_code", authCode);
		startActivityForResult(intent, 103);
	}

	/**
	 * Both pay password types use request code 103, so their result takes the same path in
	 * onActivityResult as a login password reset.
	 */
	final void startSetupPayPsd() {
		Intent intent = new Intent(context, SetupPayPsd.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		intent.putExtra("input_activity_type", 2);
		intent.putExtra("input_phone_code", authCode);
		startActivityForResult(intent, 103);
	}
}
