/*
 * Fills the about screen with the installed app version and, when an amount extra is present, the
 * formatted total invested, then colours the status bar.
 */
package com.telvovan.zalbelor.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.helper.MoneyFormat;

/**
 * About the platform: the app's version and, when "My account" passes it, the user's total
 * amount invested.
 */
public class AboutTelvovan extends BaseActivity {

    /**
     * Intent extra key for a double amount; when it is absent, the amount view keeps its layout
     * text.
     */
    public static final String EXTRA_AMOUNT = "input_amount";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_activity_about);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.old_about);
        findViewById(R.id.ibtn_back).setOnClickListener(v -> finish());
        try {
            // versionName comes from the package manager and is shown with a V prefix, so "1.2.0"
            // displays as "V1.2.0".
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tv_Version)).setText("V" + version);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the version view keeps its layout text and the screen
            // still opens.
            e.printStackTrace();
        }
        // The default 0 is never shown, because the text is only set when the extra is present.
        if (getIntent().hasExtra(EXTRA_AMOUNT)) {
            ((TextView) findViewById(R.id.tv_Amount)).setText(
                    MoneyFormat.format(getIntent().getDoubleExtra(EXTRA_AMOUNT, 0)) + "元");
        }
        // Called after setContentView, so the window already exists when the status bar colour is
        // set.
        setupTitleBar();
    }
}
