/*
 * Result screen shown after an assignment, bid, recharge or withdrawal request has been submitted.
 * onCreate reads the type, amount and optional name and bank fields from the launching intent,
 * rejecting a zero type or amount, then sets the title and body text for that type. For types 1
 * and 2 it also asks bankDataRequest for a recommendation, and the handler turns the reply into a
 * dialog whose image opens a web page. The confirm button returns RESULT_OK to the caller, and
 * activity results are passed on to ShareHelper for sharing flows.
 */
package com.telvovan.zalbelor.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.helper.MoneyFormat;
import com.telvovan.zalbelor.helper.ShareHelper;
import com.telvovan.zalbelor.models.InvestFinishRecommendBean;


public class AppliedSuccess extends BaseActivity {
    private Handler handler;
    private int activityType;
    private double amount;
    private String userName;
    private String bankName;
    private String bankCardNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_apply_success);

        // initHandler comes first because loadRecommendInfo passes the handler, and readIntentData
        // must run before initTitleBar and initViews, which both branch on activityType.
        initHandler();
        readIntentData();
        initTitleBar();
        initViews();

        // activity types: 1 assignment, 2 invest, 3 recharge, 4 withdrawal
        switch (activityType){
            case 2:
            case 1:
                loadRecommendInfo();
                break;
            default:
                break;

        }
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

        // A type outside 1 to 4 keeps the layout's own title text.
        switch (activityType){
            case 1:
                title.setText("承接");
                break;
            case 2:
                title.setText("投标申请");
                break;
            case 3:
                title.setText("充值");
                break;
            case 4:
                title.setText("提现");
                break;
            default:
                break;
        }

        initStatusBar();
    }

    private void readIntentData(){
        Intent intent = this.getIntent();
        // Missing extras fall back to 0, 0.0 or null; the null string fields are handled by hiding
        // their rows in initViews.
        activityType = intent.getIntExtra("input_activity_type", 0);
        amount = intent.getDoubleExtra("input_amount", 0.0);
        userName = intent.getStringExtra("input_user_name");
        bankName = intent.getStringExtra("input_bank_name");
        bankCardNo = intent.getStringExtra("input_bank_card_no");

        // A missing type or a zero amount throws from onCreate, so callers must always pass both;
        // a negative amount such as -1 passes this check.
        if (activityType == 0 || 0.0 == amount){
            throw new IllegalArgumentException("input data is err!!!");
        }

    }

    private void initViews(){
        TextView tvOption = (TextView) findViewById(R.id.tv_Option);
        TextView tvAmountTip = (TextView) findViewById(R.id.tv_AmountTip);
        TextView tvAmount = (TextView) findViewById(R.id.tv_Amount);
        TextView tvAuditHint = (TextView) findViewById(R.id.tv_AuditHint);
        TextView tvDoing = (TextView) findViewById(R.id.tv_Doing);
        TextView tvDone = (TextView) findViewById(R.id.tv_Done);

        LinearLayout llAmount = (LinearLayout) findViewById(R.id.ll_Amount);
        LinearLayout llUserName = (LinearLayout) findViewById(R.id.ll_UserName);
        TextView tvNameTip = (TextView) findViewById(R.id.tv_NameTip);
        TextView tvName = (TextView) findViewById(R.id.tv_Name);

        LinearLayout llBankInfo = (LinearLayout) findViewById(R.id.ll_BankInfo);
        TextView tvBankName = (TextView) findViewById(R.id.tv_BankName);
        TextView tvBankCardNo = (TextView) findViewById(R.id.tv_BankCardNo);
        Button btnKnown = (Button) findViewById(R.id.btn_Known);

        btnKnown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        // Each optional field hides its row when absent; a null bank name hides the whole bank
        // block, while a null card number hides only the number view.
        if (userName == null){
            llUserName.setVisibility(View.GONE);
        }else {
            tvName.setText(userName);
        }
        if (bankName == null){
            llBankInfo.setVisibility(View.GONE);
        }else {
            tvBankName.setText(bankName);
        }
        if (bankCardNo == null){
            tvBankCardNo.setVisibility(View.GONE);
        }else {
            tvBankCardNo.setText(bankCardNo);
        }
        // The formatted amount is always written, even when the type 1 case below then hides its
        // row.
        tvAmount.setText(MoneyFormat.format(amount) + "元");

        switch (activityType){
            case 1:
                tvOption.setText("承接申请成功，正在审核中");
                tvAmountTip.setText("承接价格");
                // For assignments, an amount of -1 hides the price row entirely, as no real price
                // is known.
                if (amount == -1) {
                    llAmount.setVisibility(View.GONE);
                }
                tvAuditHint.setText("实际承接金额可能与预期承接金额不符，请以实际承接金额为最终承接结果。");
                break;
            // Bids keep the layout's default audit hint and step labels; only recharge and
            // withdrawal relabel the steps to bank transfer and arrival.
            case 2:
                tvOption.setText("投标申请成功，正在审核中");
                tvAmountTip.setText("投标金额");
                break;
            case 3:
                tvOption.setText("充值申请已提交银行处理...");
                tvAuditHint.setText("由于银行系统的客观时间，到账会在3分钟内完成！");
                tvAmountTip.setText("充值金额");
                tvDoing.setText("银行划账");
                tvDone.setText("到达账户");
                break;
            case 4:
                tvOption.setText("提现申请已提交银行处理...");
                tvAuditHint.setText("由于银行系统的客观时间，到账时间会有延迟！");
                tvAmountTip.setText("提现金额");
                tvDoing.setText("银行划账");
                tvDone.setText("到达账户");
                break;
            default:
                break;
        }
    }

    private void initHandler() {
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dismissProgress();
                switch (msg.what) {
                    // Message 79 carries the recommendation bean. A null bean, or a reply that
                    // comes once the screen is closing, shows no dialog.
                    case 79:
                        InvestFinishRecommendBean recommendInfo = (InvestFinishRecommendBean) msg.getData().getSerializable(InvestFinishRecommendBean.class.getSimpleName());
                        if (recommendInfo != null && !isFinishing()) {
                            showRecommendDialog(recommendInfo.imgUrl, recommendInfo.url);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void loadRecommendInfo() {
        // The reply comes back to the handler as message 79.
        bankDataRequest.requestRecommendInfo(handler);
    }

    /**
     * url is the image address shown in the dialog, while activityUrl is the page opened when the
     * image is tapped.
     */
    final void showRecommendDialog(String url, final String activityUrl) {
        final AlertDialog dialog = new AlertDialog.Builder(context, AlertDialog.THEME_TRADITIONAL).create();
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_invest_finish_recommend, null);

        ImageView ivActivityImg = (ImageView) layout.findViewById(R.id.iv_ActivityImg);
        ImageView ivClose = (ImageView) layout.findViewById(R.id.iv_Close);

        ivActivityImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the page also closes this result screen, so returning from the web page
                // does not land back here.
                openActivityUrl(activityUrl);
                dialog.dismiss();
                finish();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The image is loaded asynchronously with every variant cached on disk, so the dialog can
        // be shown before the download finishes.
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivActivityImg);

        // The dialog is shown before its content and animation are set, because AlertDialog builds
        // its default content when first shown and would otherwise replace the custom layout.
        dialog.show();
        dialog.setContentView(layout);
        dialog.getWindow().setWindowAnimations(R.style.DialogZoomAnimation);
        dialog.setCanceledOnTouchOutside(false);
    }

    final void openActivityUrl(String url) {
        Intent intent = new Intent(context, WebShareActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("input_load_url", url);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the ShareHelper singleton so that a share started from this
        // screen receives its completion callback.
        ShareHelper.getInstance(context).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Click handler for a share dialog that holds the activity, the share text and links, and the
     * dialog to close.
     */
    static class ShareDialogClickListener implements View.OnClickListener{
        final AppliedSuccess activity;
        final String title;
        final String content;
        final String imageLink;
        final String contentLink;
        final AlertDialog dialog;

        ShareDialogClickListener(AppliedSuccess activity, String title, String content, String imageLink
                , String contentLink, AlertDialog dialog){
            this.activity = activity;
            this.title = title;
            this.content = content;
            this.imageLink = imageLink;
            this.contentLink = contentLink;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_OK:
                    // Only the OK button triggers the share, using this activity as the host.
                    ShareHelper.getInstance(activity.context).share(activity, title, content, imageLink, contentLink);
                    break;
                default:
                    break;
            }
            // Any click, including buttons other than OK, closes the dialog.
            dialog.dismiss();
        }
    }
}
