package com.telvovan.zalbelor.activities;

import android.app.AlertDialog;
import android.view.View;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.helper.ShareHelper;

/**
 * Click handler for a share dialog. OK shares the stored title, content and links, and any click
 * closes the dialog.
 */
class AppliedSuccess$4 implements View.OnClickListener{
    final AppliedSuccess activity;
    final String title;
    final String content;
    final String imageLink;
    final String contentLink;
    final AlertDialog dialog;

    AppliedSuccess$4(AppliedSuccess thiz, String title, String content, String imageLink
            , String contentLink, AlertDialog dialog){
        this.activity = thiz;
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
                ShareHelper.getInstance(activity.context).share(activity, title, content, imageLink, contentLink);
                break;
            default:
                break;
        }
        // This runs for every button, so cancel and OK both close the dialog.
        dialog.dismiss();
    }
}
