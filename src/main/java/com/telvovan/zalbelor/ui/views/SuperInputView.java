/*
 * A compound input row built from one inflated layout: an EditText with a floating top hint, plus
 * accessory views (photo area, send-code text, show-password checkbox, dropdown arrow) whose
 * visibility setEditType picks from an integer mode. Callers configure it through setters. The
 * photo setters store a Uri, two request codes and a FragmentManager, which showSelectPhotoDialog
 * later hands to SelectPhotoSourceDialog, so they must be set before the photo view is tapped. A
 * focus listener and a text watcher both drive the top hint's visibility; the focus listener also
 * swaps backgrounds and, in mode 3, shows the upload hint.
 */
package com.telvovan.zalbelor.ui.views;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.GlideWrapper;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.ui.dialog.SelectPhotoSourceDialog;

/**
 * 编辑框控件
 */

public class SuperInputView extends LinearLayout {

    private LinearLayout contentLayout; // 控件的最外层的布局
    private LinearLayout leftEditLayout; // 编辑框外层包裹布局
    private EditText contentInput; // 编辑框
    private TextView uploadHint; // 上传提示文字
    private TextView topHint; // 上浮提示文字
    private ImageView takePhotoView; // 拍摄触发控件
    private ImageView rightBottomLine; // 编辑框右侧的下滑线
    private ImageView moreSelectView; // 更多选择时的三角形图标
    private RelativeLayout takePhotoLayout; // 拍摄布局
    private TextView sendPhoneCodeText; // 发送手机验证码
    private ProgressBar uploadProgressBar; // 上传进度条
    private CheckBox showPasswordBox; // 显示密码的复选框

    private int editType; // 编辑框的类型
    /**
     * Kept as well as shown, so the focus listener can put the placeholder back after blanking it
     * while focused.
     */
    private String contentHint;
    /**
     * While this is null, tapping the photo view shows a toast instead of the photo dialog.
     */
    private Uri takePhotoUri;
    /**
     * Passed unchanged to SelectPhotoSourceDialog; stays 0 until a caller sets it.
     */
    private int takePhotoRequestCode;
    private int selPhotoRequestCode;
    /**
     * Needed to show the photo dialog, so it must be set before a tap in mode 3 with a non-null
     * Uri.
     */
    private FragmentManager fragmentManager;

    public SuperInputView(Context context) {
        super(context);
        initViews(null);
    }

    public SuperInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public SuperInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    protected void initViews(AttributeSet attrs) {
        // Passing this as the root attaches the layout's children to this LinearLayout, so the
        // lookups below search those children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.component_super_input, this);
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_ContentLayout);
        leftEditLayout = (LinearLayout) view.findViewById(R.id.ll_LeftEditLayout);
        contentInput = (EditText) view.findViewById(R.id.et_ContentInput);
        takePhotoView = (ImageView) view.findViewById(R.id.iv_TakePhoto);
        moreSelectView = (ImageView) view.findViewById(R.id.iv_MoreSelect);
        topHint = (TextView) view.findViewById(R.id.tv_TopHint);
        sendPhoneCodeText = (TextView) view.findViewById(R.id.tv_SendPhoneCode);
        showPasswordBox = (CheckBox) view.findViewById(R.id.cb_ShowPassword);
        rightBottomLine = (ImageView) view.findViewById(R.id.iv_RightBottomLine);
        uploadHint = (TextView) view.findViewById(R.id.tv_UploadHint);
        uploadProgressBar = (ProgressBar) view.findViewById(R.id.pb_UploadProgress);
        takePhotoLayout = (RelativeLayout) view.findViewById(R.id.rl_TakePhotoLayout);
        // The upload hint starts hidden; only the focus listener shows it, and only while the
        // input is focused in mode 3.
        uploadHint.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(uploadHint, View.GONE);
        View.OnClickListener takePhotoClickListener = createTakePhotoClickListener();
        takePhotoView.setOnClickListener(takePhotoClickListener);
        View.OnFocusChangeListener focusChangeListener = createFocusChangeListener();
        contentInput.setOnFocusChangeListener(focusChangeListener);
        TextWatcher textWatcher = createContentTextWatcher();
        contentInput.addTextChangedListener(textWatcher);
        // Called last, because setEditType changes the visibility of views that are only found
        // above.
        setEditType(1); // 默认普通编辑模式
    }

    /**
     * Modes: 1 plain text, 2 password with show toggle, 3 photo capture with upload hint, 4
     * numeric code entry with send-code button, 5 read-only picker with dropdown arrow. Each case
     * sets visibility of every accessory, but input type, transformation and focusable state are
     * only ever set, never reset, so switching from 5 back to 1 leaves the input unfocusable and
     * from 2 to 1 leaves it masked.
     */
    public void setEditType(int editType) {
        // Stored so the focus listener can read the current mode on later focus changes.
        this.editType = editType;
        switch (this.editType) {
            case 1:
                takePhotoLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(takePhotoLayout, View.GONE);
                sendPhoneCodeText.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(sendPhoneCodeText, View.GONE);
                showPasswordBox.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(showPasswordBox, View.GONE);
                moreSelectView.setVisibility(View.GONE);
                break;
            case 2:
                takePhotoLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(takePhotoLayout, View.GONE);
                sendPhoneCodeText.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(sendPhoneCodeText, View.GONE);
                showPasswordBox.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(showPasswordBox, View.VISIBLE);
                moreSelectView.setVisibility(View.GONE);
                // Masks the text as soon as mode 2 is set; the checkbox listener then switches
                // between masked and plain.
                contentInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                // A new listener object is made on each call with mode 2;
                // setOnCheckedChangeListener replaces any earlier one.
                showPasswordBox.setOnCheckedChangeListener(createPasswordToggleListener());
                break;
            case 3:
                takePhotoLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(takePhotoLayout, View.VISIBLE);
                sendPhoneCodeText.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(sendPhoneCodeText, View.GONE);
                showPasswordBox.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(showPasswordBox, View.GONE);
                moreSelectView.setVisibility(View.GONE);
                break;
            case 4:
                sendPhoneCodeText.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(sendPhoneCodeText, View.VISIBLE);
                takePhotoLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(takePhotoLayout, View.GONE);
                showPasswordBox.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(showPasswordBox, View.GONE);
                moreSelectView.setVisibility(View.GONE);
                // Limits the keyboard and accepted characters to digits for the code entry.
                contentInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 5:
                takePhotoLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(takePhotoLayout, View.GONE);
                sendPhoneCodeText.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(sendPhoneCodeText, View.GONE);
                showPasswordBox.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(showPasswordBox, View.GONE);
                moreSelectView.setVisibility(View.VISIBLE);
                // Non-focusable and not long-clickable so typing and pasting are impossible; the
                // picker is opened through the click listener given to setMoreSelectAction, which is
                // attached to the input itself. Until one is given, a tap on the input is a click
                // on this view, where the callers put their picker's listener.
                contentInput.setFocusable(false);
                contentInput.setLongClickable(false);
                contentInput.setOnClickListener(new OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        performClick();
                    }
                });
                break;
        }
    }

    public void setTopHint(String hint) {
        // Shown above the input by the focus listener and the text watcher, not as the
        // placeholder.
        topHint.setText(hint);
    }

    public void setSendPhoneCodeAction(OnClickListener clickListener) {
        sendPhoneCodeText.setOnClickListener(clickListener);
    }

    public void setMoreSelectAction(OnClickListener clickListener) {
        // Replaces the input's click listener, including the one mode 5 installs, so taps no
        // longer go to this view's own click listener.
        contentInput.setOnClickListener(clickListener);
    }

    public void setSendPhoneCodeEnable(boolean enable) {
        // While disabled, the send-code text does not respond to taps, though its listener stays
        // attached.
        sendPhoneCodeText.setEnabled(enable);
    }

    public void setSendPhoneCodeText(String content) {
        sendPhoneCodeText.setText(content);
    }

    public void setTakePhotoRequestCode(int takePhotoRequestCode) {
        this.takePhotoRequestCode = takePhotoRequestCode;
    }

    public void setSelPhotoRequestCode(int selPhotoRequestCode) {
        this.selPhotoRequestCode = selPhotoRequestCode;
    }

    public void setTakePhotoUri(Uri takePhotoUri) {
        this.takePhotoUri = takePhotoUri;
    }

    public void setThumbnailImage(String thumbnailPath) {
        // A null or empty path clears the image with resource id 0 instead of loading. Any other
        // path is loaded through GlideWrapper, with 0 as its last argument.
        if (TextUtils.isEmpty(thumbnailPath)) {
            takePhotoView.setImageResource(0);
        } else {
            GlideWrapper.loadImage(getContext(), thumbnailPath, takePhotoView, 0);
        }
    }

    public void setUploadHint(String text) {
        uploadHint.setText(text);
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setContentHint(String content) {
        contentInput.setHint(content);
        // Read back by the focus listener, which restores it on blur; it stays null if this is
        // never called.
        contentHint = content;
    }

    public void setEditInputType(int inputType) {
        contentInput.setInputType(inputType);
    }

    public void setContentText(String content) {
        contentInput.setText(content);
    }

    public String getContentText() {
        // Returns the raw text, which may be an empty string.
        return contentInput.getText().toString();
    }

    public void setUploadProgress(final int progress) {
        // Posting lets this be called from a background upload thread, because the runnable runs
        // later on the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                int max = uploadProgressBar.getMax();
                // The bar is hidden only when progress equals the max exactly. For example, with
                // max 100, progress 99 shows it and 100 hides it, while 101 would show it again.
                // INVISIBLE keeps its space in the layout.
                int visibility = max == progress ? INVISIBLE : VISIBLE;
                uploadProgressBar.setVisibility(visibility);
                VdsAgent.onSetViewVisibility(uploadProgressBar, visibility);
                uploadProgressBar.setProgress(progress);
            }
        });
    }

    private OnFocusChangeListener createFocusChangeListener() {
        return new OnFocusChangeListener() {
            @Override
            @Instrumented
            public void onFocusChange(View v, boolean hasFocus) {
                VdsAgent.onFocusChange(this, v, hasFocus);
                // Focused, the highlighted drawables are used. Unfocused, the background and the
                // right line both fall back to the same plain bottom-line drawable.
                int bgResourceId = hasFocus
                        ? R.drawable.bg_common_edittext_with_blue_bottom_line
                        : R.drawable.bg_common_edittext_with_bottom_line;
                int lineResourceId = hasFocus
                        ? R.drawable.img_select_photo_bottom_line
                        : R.drawable.bg_common_edittext_with_bottom_line;
                int uploadHintVisibility = hasFocus ? View.VISIBLE : View.GONE;
                // The listener is only attached to the input, so this is the one id it handles.
                switch (v.getId()) {
                    case R.id.et_ContentInput:
                        leftEditLayout.setBackgroundResource(bgResourceId);
                        // When unfocused, the top hint stays up only if there is text. For
                        // example, blurring an empty input makes it INVISIBLE, which keeps its
                        // space in the layout.
                        int topHintVisibility = hasFocus || !TextUtils.isEmpty(contentInput.getText().toString()) ? View.VISIBLE : View.INVISIBLE;
                        topHint.setVisibility(topHintVisibility);
                        VdsAgent.onSetViewVisibility(topHint, topHintVisibility);
                        // The placeholder is blank while focused and restored from contentHint on
                        // blur.
                        contentInput.setHint(hasFocus ? "" : contentHint);
                        // Only mode 3 reacts further: the upload hint is shown and the right line
                        // is highlighted while focused, and both revert on blur.
                        switch (editType) {
                            case 3:
                                uploadHint.setVisibility(uploadHintVisibility);
                                VdsAgent.onSetViewVisibility(uploadHint, uploadHintVisibility);
                                rightBottomLine.setImageResource(lineResourceId);
                                break;
                        }
                        break;
                }
            }
        };
    }

    private TextWatcher createContentTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every change to the text, including setContentText. It ignores
                // focus, so emptying a focused input hides the top hint until the next focus
                // change.
                int visibility = TextUtils.isEmpty(s.toString()) ? View.INVISIBLE : View.VISIBLE;
                topHint.setVisibility(visibility);
                VdsAgent.onSetViewVisibility(topHint, visibility);
            }
        };
    }

    private CheckBox.OnCheckedChangeListener createPasswordToggleListener() {
        return new CheckBox.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if (isChecked) {
                    // HideReturnsTransformationMethod shows the characters as typed.
                    contentInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    contentInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the text after the transformation is swapped.
                contentInput.setSelection(contentInput.length());
            }
        };
    }

    private OnClickListener createTakePhotoClickListener() {
        return new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The listener is only attached to takePhotoView, so this case is the only one it
                // reaches.
                switch (v.getId()) {
                    case R.id.iv_TakePhoto:
                        showSelectPhotoDialog();
                        break;
                }
            }
        };
    }

    private void showSelectPhotoDialog() {
        // With no Uri set, the dialog is skipped and only a short toast is shown.
        if (takePhotoUri == null) {
            Toast toast = Toast.makeText(getContext(), "无外部存储使用权限，请开启后重试", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        } else {
            // The dialog receives the current upload hint text along with the Uri and both request
            // codes, which default to 0 if not set.
            SelectPhotoSourceDialog dialog = SelectPhotoSourceDialog.newInstance(
                    uploadHint.getText().toString(),
                    takePhotoUri,
                    takePhotoRequestCode,
                    selPhotoRequestCode);
            String tag = dialog.getClass().getSimpleName();
            // Uses the FragmentManager given to setFragmentManager, which must be set by the time
            // the photo view is tapped.
            dialog.show(fragmentManager, tag);
            VdsAgent.showDialogFragment(dialog, fragmentManager, tag);
        }
    }
}
