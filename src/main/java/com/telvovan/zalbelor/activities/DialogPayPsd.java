/*
 * Asks for a payment password and, on confirm, requests a key before returning. Empty input only
 * shows a toast; otherwise loading is shown and requestPayPsdKey gets the handler. On message 52
 * the handler returns the typed password, the bank-card flag and the key from the message bundle
 * as an OK result and closes.
 */
package com.telvovan.zalbelor.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovan.zalbelor.R;

public class DialogPayPsd extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Read from the intent with a default of false, and only passed back in the result as
	 * output_is_bank_pay.
	 */
	boolean showBankCard;
	private String bankName;
	private String bankCardNo;
	
	EditText passwordInput;
	private Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCommon();
		setContentView(R.layout.dialog_pay_password);
		initHandler();
		readIntentExtras();
		initViews();
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		showBankCard = intent.getBooleanExtra(
				"input_show_bank_card", false);
		bankName = intent.getStringExtra(
				"output_bank_name") ;
		bankCardNo = intent.getStringExtra(
				"output_bank_card_no");
	}

	/**
	 * The bank card row is hidden. The phone number has characters 3 to 6 replaced by four
	 * asterisks, so 12345678901 becomes 123****8901; a number shorter than three characters makes
	 * StringBuffer.replace throw.
	 */
	private void initViews() {
		TextView tvBankInfo = ((TextView)findViewById(R.id.tv_BankInfo));
		ImageView ivBankIcon = (ImageView) findViewById(R.id.iv_BankIcon);
		
		LinearLayout llBankCard = ((LinearLayout)findViewById(R.id.ll_BankCard));
		llBankCard.setVisibility(View.GONE);
		
		passwordInput = ((EditText)findViewById(R.id.et_InputPsd));
		((Button)findViewById(R.id.btn_Cannel)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_PayConfirm)).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_ForgetPsd)).setOnClickListener(this);
		// 手机号中间四位用 * 遮住
		((TextView)findViewById(R.id.tv_PhoneNum)).setText(
				new StringBuffer(getTelvovanApplication().getPhoneNum())
				.replace(3, 7, "****"));
	}

	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Progress is hidden for every message, not just 52, so any reply ends the loading
				// state started in onClick.
				hideProgress();
				switch (msg.what) {
					case 52:
						Intent intent = new Intent();
						intent.putExtra("output_pay_psd", passwordInput.getText().toString());
						intent.putExtra("output_is_bank_pay", showBankCard);
						intent.putExtra("output_pay_psd_key", msg.getData().getString("str_pay_psd_key"));
						setResult(Activity.RESULT_OK, intent);
						finish();
						break;
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ForgetPsd:
			goToVerifyPhone();
			break;
		case R.id.btn_Cannel:
			finish();
			break;
		case R.id.btn_PayConfirm:
			if(passwordInput.getText().toString().length() == 0) {
				showToast("请输入支付密码");
				return;
			}
			showLoading((Handler) null);
			dataRequest.requestPayPsdKey(handler);
			break;
		}
	}
	
	private void goToVerifyPhone() {
		Intent intent = new Intent(context, VerifyPhoneCode.class);
		// Keeps onUserLeaveHint from firing on this dialog while the phone verification screen
		// opens over it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		intent.putExtra("input_activity_type", 
				4);
		intent.putExtra("input_phone_num", 
				getTelvovanApplication().getUserInfo().getPhoneNum());
		startActivity(intent);
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after every finish, whether from cancel, back or a successful result, so the dialog
		// slides down each time.
		overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out); 
	}
}
