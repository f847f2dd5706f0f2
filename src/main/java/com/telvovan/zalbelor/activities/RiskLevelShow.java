/*
 * Shows a static project-safety page from its layout, with a fixed title and a back button that
 * closes the activity.
 */
package com.telvovan.zalbelor.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovan.zalbelor.R;

public class RiskLevelShow extends BaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_risk_levle_show);
        initTitleBar();
    }

    private void initTitleBar()
    {
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        ImageView ibtn_back = (ImageView) findViewById(R.id.ibtn_back);
        ibtn_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        // The title is a fixed string rather than a resource, and applyTitleBarStyle runs after
        // the title and back button are set up.
        titleText.setText("项目安全保障");
        applyTitleBarStyle();
    }
}
