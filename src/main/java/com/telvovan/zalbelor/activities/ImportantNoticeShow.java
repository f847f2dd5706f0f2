/*
 * Shows a notice whose title and content arrive as the input_title and input_content intent
 * extras, with a close icon that leaves the screen. readIntentData fills the fields before
 * initViews copies them into the text views; a missing extra leaves its field null.
 */
package com.telvovan.zalbelor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovan.zalbelor.R;

public class ImportantNoticeShow extends BaseActivity {

    private String title;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_important_notice);

        readIntentData();
        initViews();
    }

    private void readIntentData(){
        Intent intent = getIntent();
        title = intent.getStringExtra("input_title");
        content = intent.getStringExtra("input_content");
    }

    private void initViews(){
        TextView titleTv = (TextView) findViewById(R.id.tv_Title);
        TextView contentTv = (TextView) findViewById(R.id.tv_Content);
        ImageView closeIv = (ImageView) findViewById(R.id.iv_Close);
        titleTv.setText(title);
        contentTv.setText(content);
        // The close icon goes through onBackPressed, so it gets the same fade exit as the Back
        // key.
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This must run right after the call that leaves the screen, so the fade pair replaces the
        // default exit animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
