/*
 * Shows the dialog_pay_psd_error layout as a plain activity with no further behaviour.
 */
package com.telvovan.zalbelor.activities;

import android.app.Activity;
import android.os.Bundle;

import com.telvovan.zalbelor.R;

public class DialogPayPsdError extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_pay_psd_error);
	}
}
