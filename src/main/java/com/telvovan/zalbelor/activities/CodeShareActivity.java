/*
 * Shows an invitation-sharing screen. On creation it requests an invitation through
 * bankDataRequest, and the reply arrives on shareHandler as message code 65. The handler stores
 * that InvitationUrlBean and draws its link as a QR code bitmap. Both share controls pass the
 * stored invitation's title, description, image URL and link to ShareHelper, and they do nothing
 * until that reply has been received. Results of started activities are passed to ShareHelper.
 */
package com.telvovan.zalbelor.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.helper.CommonHelper;
import com.telvovan.zalbelor.helper.QrCodeUtils;
import com.telvovan.zalbelor.helper.ShareHelper;
import com.telvovan.zalbelor.models.InvitationUrlBean;
import com.telvovan.zalbelor.views.FButton;

public class CodeShareActivity extends BaseActivity implements View.OnClickListener {
    InvitationUrlBean invitation;
    ImageView qrCodeView;
    private Handler shareHandler;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_share);
        // This must run before loadInvitation, because the request is given shareHandler, which
        // would otherwise still be null.
        createHandler();
        initTitleBar();
        bindViews();
        // The handler dismisses this dialog when it receives a message.
        showLoadingDialog((Handler)null);
        loadInvitation();
    }

    private void createHandler() {
        shareHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The dialog is dismissed for every message, whatever its code; only code 65
                // carries data that is used here.
                dismissLoadingDialog();
                switch (msg.what) {
                    case 65:
                        invitation = (InvitationUrlBean) msg.getData().getSerializable(InvitationUrlBean.class.getSimpleName());
                        try {
                            // The QR side length is 200 dp converted to this device's pixels. If
                            // encoding fails, the trace is printed and the image view stays empty,
                            // but invitation is already set, so sharing still works.
                            final Bitmap qrCode = QrCodeUtils.createQrCode(invitation.link, CommonHelper.dpToPx(context, 200F));
                            qrCodeView.setImageBitmap(qrCode);
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };
    }

    private void bindViews() {
        final TextView shareNowView = (TextView) findViewById(R.id.tv_shareNow);
        final FButton shareView = (FButton) findViewById(R.id.bt_share);

        qrCodeView = (ImageView) findViewById(R.id.iv_QRCode);
        shareNowView.setText(Html.fromHtml("<u>立即分享，拿现金红包></u>"));

        shareView.setOnClickListener(this);
        shareNowView.setOnClickListener(this);
    }


    private void initTitleBar() {
        ImageView backImageView;
        TextView tv;

        tv = (TextView) findViewById(R.id.tv_title);
        backImageView = (ImageView) findViewById(R.id.ibtn_back);

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv.setText("邀请好友送现金");
        initTitleBarStyle();
    }

    private void loadInvitation(){
        bankDataRequest.requestInvitationUrl(shareHandler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_share:
            case R.id.tv_shareNow:

                    // invitation stays null until the code-65 reply arrives, so clicks before then
                    // are ignored.
                    if(invitation!=null) {
                        ShareHelper.getInstance(context)
                                .share(this, invitation.title, invitation.desc, invitation.imgUrl, invitation.link);
                    }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to ShareHelper, whatever its request code.
        ShareHelper.getInstance(context).onActivityResult(requestCode, resultCode, data);
    }
}
