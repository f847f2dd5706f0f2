/*
 * Shows a remote promotional image in a dialog and opens the image's target when the image is
 * tapped, then closes. newInstance packs both URLs into the arguments, and onAttach reads them
 * back into fields. initViews then loads the image and wires one shared click handler to the image
 * and to the close icon.
 */
package com.telvovan.zalbelor.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrun.aphone.app.R;
import com.telvovan.androidlib.utils.GlideWrapper;
import com.telvovan.zalbelor.base.AppBaseDlgFrag;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.utils.RouterManager;

public class TelvovanActivityDialog extends AppBaseDlgFrag {

    private ImageView activityImage;
    private ImageView closeImage;

    private String imageUrl;
    private String targetUrl;

    public static TelvovanActivityDialog newInstance(String imageUrl, String targetUrl) {
        TelvovanActivityDialog dialog = new TelvovanActivityDialog();
        Bundle bundle = new Bundle();
        bundle.putString("input_image_url", imageUrl);
        bundle.putString("input_target_url", targetUrl);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reads the values that newInstance stored, so the dialog must be built through
        // newInstance, or getArguments() returns null here.
        imageUrl = getArguments().getString("input_image_url");
        targetUrl = getArguments().getString("input_target_url");
    }

    @Override
    protected Object createPresenter() {
        // Returns no presenter, so all of the dialog's behaviour lives in the click handler.
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return com.telvovan.zalbelor.R.layout.dialog_telvovan_activity;
    }

    @Override
    protected void initViews(View pView, Bundle pSavedInstanceState) {
        activityImage = pView.findViewById(R.id.iv_ActivityImage);
        closeImage = pView.findViewById(R.id.iv_CloseDialog);
        // imageUrl is already set because onAttach runs before the fragment builds its view.
        GlideWrapper.loadImage(getActivity(), imageUrl, activityImage, 0);
        View.OnClickListener clickListener = createClickListener();
        activityImage.setOnClickListener(clickListener);
        closeImage.setOnClickListener(clickListener);
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                switch (v.getId()) {
                    case R.id.iv_ActivityImage:
                        // With a null or empty target, tapping the image does nothing and the
                        // dialog stays open.
                        if (!TextUtils.isEmpty(targetUrl)) {
                            if (targetUrl.contains("telvovan://")) {
                                RouterManager.openUri(getContext(), targetUrl, false);
                            } else {
                                ActivityNavigator.openWebPage(getActivity(), targetUrl);
                            }
                            // Dismisses even after the host has saved its state, where a plain
                            // dismiss() would throw.
                            dismissAllowingStateLoss();
                        }
                        break;

                    case R.id.iv_CloseDialog:
                        dismissAllowingStateLoss();
                        break;

                    default:
                        break;
                }
            }
        };
    }
}
