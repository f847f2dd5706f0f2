/*
 * Displays fields of a DetailBid.BidInfo as labelled rows. onCreate reads the bean from the
 * intent, sets up the title bar and then fills eight rows. Each row is a LinearLayout holding the
 * same two child ids, so its label and value views are looked up inside that row.
 */
package com.telvovan.zalbelor.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovan.zalbelor.R;

public class BidDesc extends BaseActivity {

    /**
     * Set only by readIntent. If the sender left out the extra it is null, and fillBidInfo then
     * throws NullPointerException on the first getter.
     */
    private DetailBid.BidInfo bidInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bid_desc);
        // readIntent must run before fillBidInfo, which reads bidInfo straight away.
        readIntent();
        initTitleBar();
        fillBidInfo();
    }

    private void fillBidInfo() {
        LinearLayout ll_sex = (LinearLayout) findViewById(R.id.ll_sex);
        // Searching inside ll_sex is needed because every row reuses tv_bidDescTitle and
        // tv_bidDesc. A lookup on the whole activity would always return the first row's views.
        TextView tv_bidDescTitle = (TextView) ll_sex.findViewById(R.id.tv_bidDescTitle);
        TextView tv_bidDesc = (TextView) ll_sex.findViewById(R.id.tv_bidDesc);
        tv_bidDescTitle.setText("性别：");
        // The first four rows pass the getter results straight to setText, so a null value shows
        // as empty text.
        tv_bidDesc.setText(bidInfo.getSex());

        LinearLayout ll_marriage = (LinearLayout) findViewById(R.id.ll_marriage);
        TextView tv_marriage = (TextView) ll_marriage.findViewById(R.id.tv_bidDescTitle);
        TextView tv_marriage_next = (TextView) ll_marriage.findViewById(R.id.tv_bidDesc);
        tv_marriage.setText("婚姻状况：");
        tv_marriage_next.setText(bidInfo.getMarriage());

        LinearLayout ll_varea = (LinearLayout) findViewById(R.id.ll_varea);
        TextView tv_varea = (TextView) ll_varea.findViewById(R.id.tv_bidDescTitle);
        TextView tv_varea_next = (TextView) ll_varea.findViewById(R.id.tv_bidDesc);
        tv_varea.setText("籍贯：");
        tv_varea_next.setText(bidInfo.getVarea());

        LinearLayout ll_ishaveCar = (LinearLayout) findViewById(R.id.ll_ishaveCar);
        TextView tv_ishaveCar = (TextView) ll_ishaveCar.findViewById(R.id.tv_bidDescTitle);
        TextView tv_ishaveCar_next = (TextView) ll_ishaveCar.findViewById(R.id.tv_bidDesc);
        tv_ishaveCar.setText("是否有房购车：");
        tv_ishaveCar_next.setText(bidInfo.getIshave());

        LinearLayout ll_card_info_name = (LinearLayout) findViewById(R.id.ll_carname);
        TextView tv_card_info_name = (TextView) ll_card_info_name.findViewById(R.id.tv_bidDescTitle);
        TextView tv_card_info_name_next = (TextView) ll_card_info_name.findViewById(R.id.tv_bidDesc);
        tv_card_info_name.setText("车辆品牌：");
        // The four vehicle rows show "无记录" when the field is null or empty. Example: plateNumber
        // "" shows "无记录", and "12345" shows as it is.
        tv_card_info_name_next.setText(TextUtils.isEmpty(bidInfo.name) ? "无记录" : bidInfo.name);

        LinearLayout ll_plateNumber = (LinearLayout) findViewById(R.id.ll_plateNumber);
        TextView tv_plateNumber = (TextView) ll_plateNumber.findViewById(R.id.tv_bidDescTitle);
        TextView tv_plateNumber_next = (TextView) ll_plateNumber.findViewById(R.id.tv_bidDesc);
        tv_plateNumber.setText("车牌号：");
        tv_plateNumber_next.setText((TextUtils.isEmpty(bidInfo.plateNumber)) ? "无记录" : bidInfo.plateNumber);

        LinearLayout ll_mileage = (LinearLayout) findViewById(R.id.ll_mileage);
        TextView tv_mileage = (TextView) ll_mileage.findViewById(R.id.tv_bidDescTitle);
        TextView tv_mileage_next = (TextView) ll_mileage.findViewById(R.id.tv_bidDesc);
        tv_mileage.setText("公里数：");
        tv_mileage_next.setText((TextUtils.isEmpty(bidInfo.mileage)) ? "无记录" : bidInfo.mileage);

        LinearLayout ll_appraisement = (LinearLayout) findViewById(R.id.ll_appraisement);
        TextView tv_appraisement = (TextView) ll_appraisement.findViewById(R.id.tv_bidDescTitle);
        TextView tv_appraisement_next = (TextView) ll_appraisement.findViewById(R.id.tv_bidDesc);
        tv_appraisement.setText("估价：");
        tv_appraisement_next.setText((TextUtils.isEmpty(bidInfo.appraisement)) ? "无记录" : bidInfo.appraisement);
    }

    private void readIntent() {
        // The key "input_bid_desc" must match the one the starting activity used.
        bidInfo = (DetailBid.BidInfo) (getIntent().getSerializableExtra("input_bid_desc"));
    }

    private void initTitleBar() {
        TextView titleBar = (TextView) (findViewById(R.id.tv_title));
        ImageView ibtn_back = (ImageView) findViewById(R.id.ibtn_back);
        ibtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setText("项目详请");
        // Called after the title text and back handler are set.
        setupTitleBar();
    }

}
