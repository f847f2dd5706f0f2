/*
 * Shows a user's verified name and ID number in masked form, under a title bar whose back icon
 * returns to the previous screen. Both values come from intent extras that initVariables reads
 * before initViews uses them, and no presenter is created.
 */
package com.telvovan.zalbelor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.base.BasePresenter;

/**
 * @class describe 实名认证信息
 */
public class IdentificationInfoActivity extends AppBaseActivity {
    /**
     * Set from the input_user_name and input_user_id extras.
     */
    private String userName;
    private String userId;

    @Override
    protected Object createPresenter() {
        return newPresenter();
    }

    protected BasePresenter newPresenter() {
        return null;
    }

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        userName = intent.getStringExtra("input_user_name");
        userId = intent.getStringExtra("input_user_id");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_identification_info;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitleBar();

        TextView nameText = (TextView) findViewFromLayout(R.id.tv_UserName);
        TextView idText = (TextView) findViewFromLayout(R.id.tv_UserId);

        // Both extras must be present, since their lengths are read here. The name is masked with
        // arguments 1 and its length, and an 18-character ID gets 3 and 14.
        nameText.setText(CommonUtils.maskString(userName,1, userName.length()));
        idText.setText(CommonUtils.maskString(userId,3, userId.length() - 4));

    }

    private void initTitleBar() {
        LinearLayout titleLayout = (LinearLayout) findViewFromLayout(R.id.rl_Title);
        TextView titleName = (TextView) titleLayout.findViewById(com.renrun.aphone.app.R.id.tv_TitleName);
        ImageView back = (ImageView) titleLayout.findViewById(com.renrun.aphone.app.R.id.iv_Left);

        titleName.setText("实名认证");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
