/*
 * Bottom dialog that offers a phone call to a number, an online customer service page, or cancel.
 * onAttach takes the number from the arguments under input_phone_num. onCreateView configures the
 * window and inflates the layout, and onViewCreated shows the number and wires one listener that
 * dispatches by view id. Each choice dismisses the dialog after acting.
 */
package com.telvovan.zalbelor.ui.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.ui.ActivityNavigator;

/**
 * 文件名：MakePhoneCallDialog
 * 描    述：打电话弹窗..
 */
public class MakePhoneCallDialog extends DialogFragment {
    private TextView callView, onlineView, cancelView;
    private LinearLayout callLayout;
    private Window window;
    private String phoneNum;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Callers must put the number in the arguments under this key before the dialog attaches.
        phoneNum = getArguments().getString("input_phone_num");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        callView = (TextView) view.findViewById(R.id.tv_Call);
        onlineView = (TextView) view.findViewById(R.id.tv_Online);
        callLayout = (LinearLayout) view.findViewById(R.id.ll_Call);
        cancelView = (TextView) view.findViewById(R.id.tv_Cancel);

        View.OnClickListener onClickListener = createClickListener();
        callLayout.setOnClickListener(onClickListener);
        onlineView.setOnClickListener(onClickListener);
        cancelView.setOnClickListener(onClickListener);

        callView.setText(phoneNum);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature must come before the dialog's content is set, so the window is configured
        // here before the view is returned.
        window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // Inflating against the window's content frame with attachToRoot false keeps the root
        // layout parameters from the XML without attaching the view.
        View view = inflater.inflate(R.layout.dialog_make_phone_call, (ViewGroup) window.findViewById(android.R.id.content), false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog spans the full screen width, fits its height to the content, and is pinned to
        // the bottom with its own enter and exit animation.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.getAttributes().windowAnimations = R.style.AppDialogAnimationStyle;
        window.getAttributes().gravity = Gravity.BOTTOM;

        return view;
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                switch (v.getId()) {
                    // The whole call row is clickable, not just the number text.
                    case R.id.ll_Call:
                        dialPhone(phoneNum);
                        dismiss();
                        break;
                    case R.id.tv_Online:
                        ActivityNavigator.openWebPage(getActivity(), "native://customer");
                        dismiss();
                        break;
                    case R.id.tv_Cancel:
                        dismiss();
                        break;
                }
            }
        };
    }

    private void dialPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // Dashes are stripped before dialing, so 400-123-4567 becomes tel:4001234567. ACTION_DIAL
        // only opens the dialer with the number filled in; it places no call.
        Uri data = Uri.parse("tel:" + phoneNum.replaceAll("-", ""));
        intent.setData(data);
        startActivity(intent);
    }


}
