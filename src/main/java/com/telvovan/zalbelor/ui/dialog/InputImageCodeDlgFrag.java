/*
 * Dialog that shows an image verification code and collects the user's typed answer. The host sets
 * the bitmap and an image tap listener through setters that store the value and apply it at once
 * if the view exists. onViewCreated applies whatever was stored earlier, so the setters work
 * whether they are called before or after the dialog is shown. Confirm checks that the field is
 * not empty and then passes the text to the OnConfirmClickListener; the dialog itself stays open.
 */
package com.telvovan.zalbelor.ui.dialog;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.zalbelor.R;

public class InputImageCodeDlgFrag extends DialogFragment {
    private EditText inputCode;
    private Button confirmButton;
    private OnConfirmClickListener confirmListener;
    private ImageView codeImage;
    private Bitmap codeBitmap;
    private View.OnClickListener imageClickListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window is set up here, before the layout is inflated, because requestFeature must be
        // called before the dialog's content is set.
        setupWindow();
        initDefaults();
        return inflater.inflate(R.layout.dialog_input_image_code, null);
    }

    private void initDefaults() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        codeImage = (ImageView) view.findViewById(R.id.iv_ImageCode);
        confirmButton = (Button) view.findViewById(com.renrun.aphone.app.R.id.btn_Confirm);
        inputCode = (EditText) view.findViewById(R.id.et_ImageCode);
        DisplayUtils.applyTextSize(inputCode, 20F);
        confirmButton.setOnClickListener(createConfirmListener());
        codeImage.setOnClickListener(imageClickListener);
        codeImage.setImageBitmap(codeBitmap);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener l) {
        this.confirmListener = l;
    }

    public void setImageClickListener(View.OnClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
        if (codeImage != null) {
            codeImage.setOnClickListener(imageClickListener);
        }
    }

    public void setCodeBitmap(Bitmap codeBitmap) {
        this.codeBitmap = codeBitmap;
        if (codeImage != null) {
            codeImage.setImageBitmap(codeBitmap);
        }
    }

    private void setupWindow() {
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 30 dp of side padding on the decor view keeps the card, on its transparent background,
        // inset from the screen edges.
        window.getDecorView().setPadding(DisplayUtils.dp2px(getActivity(), 30F), 0, DisplayUtils.dp2px(getActivity(), 30F), 0);
        getDialog().setCanceledOnTouchOutside(false);
    }

    private View.OnClickListener createConfirmListener() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Nothing is sent when the field is empty, and without a listener the code is
                // silently dropped.
                if (validateInput()) {
                    if (confirmListener != null)
                        confirmListener.onClick(inputCode.getText().toString());
                }
            }
        };
    }

    private boolean validateInput() {
        // Only an empty string fails; input made of spaces, such as " ", passes and is sent as is.
        if (TextUtils.isEmpty(inputCode.getText().toString())) {
            Toast toast = Toast.makeText(getContext(), "请先输入图形验证码", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            return false;
        }
        return true;
    }

    /**
     * Receives the entered code as the raw string from the input field.
     */
    public interface OnConfirmClickListener {
        void onClick(String code);
    }

}
