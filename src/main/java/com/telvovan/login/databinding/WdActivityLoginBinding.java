/*
 * Binds the login screen's scrollable layout to typed fields. The screen has account, password and
 * SMS code rows, each with a container, label text and icon, input field and underline, plus
 * title, switch, login, forgot-password and register controls. Callers inflate the layout or bind
 * an existing root, and the constructor copies 29 tagged views plus the root out of a thirty-slot
 * array into those fields. As in the other bindings, one dirty flag is the only state. It is set
 * on construction and by invalidateAll, cleared by executeBindings, and read by
 * hasPendingBindings. A rebind therefore never alters a view.
 */
package com.telvovan.login.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvovan.login.R;
import com.telvovan.login.view.ClearEditText;

public class WdActivityLoginBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table for mapBindings, filled in the static block. Every value must match the
     * index cast in the constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Begins as -1, all bits set, so the binding reports pending work before any pass has run.
     */
    private long mDirtyFlags = -1;
    @NonNull
    public final Button btnLogin;
    @NonNull
    public final CheckBox cbPwdEyes;
    @NonNull
    public final ClearEditText etAccountInput;
    @NonNull
    public final ClearEditText etPwdInput;
    @NonNull
    public final ClearEditText etSmsCodeInput;
    @NonNull
    public final ImageView ivAccountLabel;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final ImageView ivLogo;
    @NonNull
    public final ImageView ivPwdLabel;
    @NonNull
    public final ImageView ivSmsCodeLabel;
    @NonNull
    public final LinearLayout llInputContainer;
    /**
     * The root here is a ScrollView, unlike the LinearLayout roots of the other screens. It stays
     * private, so callers reach it through getRoot.
     */
    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    public final RelativeLayout rlAccountContainer;
    @NonNull
    public final RelativeLayout rlAccountLabel;
    @NonNull
    public final RelativeLayout rlPwdContainer;
    @NonNull
    public final RelativeLayout rlPwdLabel;
    @NonNull
    public final RelativeLayout rlSmsCodeContainer;
    @NonNull
    public final RelativeLayout rlSmsCodeLabel;
    @NonNull
    public final RelativeLayout rlTitleContainer;
    @NonNull
    public final TextView tvAccountLabel;
    @NonNull
    public final TextView tvChangeLoginType;
    @NonNull
    public final TextView tvForgetPassword;
    @NonNull
    public final TextView tvGetSmsCode;
    @NonNull
    public final TextView tvPwdLabel;
    @NonNull
    public final TextView tvRegister;
    @NonNull
    public final TextView tvSmsCodeLabel;
    @NonNull
    public final TextView tvSubTitle;
    @NonNull
    public final View viewAccountLine;
    @NonNull
    public final View viewPwdLine;
    @NonNull
    public final View viewSmsCodeLine;

    static {
        // Slots run 1 to 29 in layout order. Each input row takes a contiguous block: container,
        // label layout, label text, label icon, input, then the extras and underline.
        sViewsWithIds.put(R.id.rl_title_container, 1);
        // The close and logo ids come from another package's R class, unlike the rest.
        sViewsWithIds.put(com.renrun.aphone.app.R.id.iv_close, 2);
        sViewsWithIds.put(com.renrun.aphone.app.R.id.iv_logo, 3);
        sViewsWithIds.put(R.id.tv_sub_title, 4);
        sViewsWithIds.put(R.id.ll_input_container, 5);
        // Account row occupies slots 6 to 11: container 6, label layout 7, text 8, icon 9, input
        // 10, underline 11.
        sViewsWithIds.put(R.id.rl_account_container, 6);
        sViewsWithIds.put(R.id.rl_account_label, 7);
        sViewsWithIds.put(R.id.tv_account_label, 8);
        sViewsWithIds.put(R.id.iv_account_label, 9);
        sViewsWithIds.put(R.id.et_account_input, 10);
        sViewsWithIds.put(R.id.view_account_line, 11);
        // Password row takes slots 12 to 18; the eye checkbox at 17 sits between the input at 16
        // and the underline at 18.
        sViewsWithIds.put(R.id.rl_pwd_container, 12);
        sViewsWithIds.put(R.id.rl_pwd_label, 13);
        sViewsWithIds.put(R.id.tv_pwd_label, 14);
        sViewsWithIds.put(R.id.iv_pwd_label, 15);
        sViewsWithIds.put(R.id.et_pwd_input, 16);
        sViewsWithIds.put(R.id.cb_pwd_eyes, 17);
        sViewsWithIds.put(R.id.view_pwd_line, 18);
        // SMS code row takes slots 19 to 25; the get-code text at 24 comes before the underline at
        // 25.
        sViewsWithIds.put(R.id.rl_sms_code_container, 19);
        sViewsWithIds.put(R.id.rl_sms_code_label, 20);
        sViewsWithIds.put(R.id.tv_sms_code_label, 21);
        sViewsWithIds.put(R.id.iv_sms_code_label, 22);
        sViewsWithIds.put(R.id.et_sms_code_input, 23);
        sViewsWithIds.put(R.id.tv_get_sms_code, 24);
        sViewsWithIds.put(R.id.view_sms_code_line, 25);
        // The bottom controls fill the last slots; for example, tv_register maps to 29 and is read
        // back as bindings[29].
        sViewsWithIds.put(R.id.tv_change_login_type, 26);
        sViewsWithIds.put(R.id.btn_login, 27);
        sViewsWithIds.put(R.id.tv_forget_password, 28);
        sViewsWithIds.put(R.id.tv_register, 29);
    }

    public WdActivityLoginBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Requests 30 slots: the root at 0 plus the 29 ids, so 29 is the highest index read.
        final Object[] bindings = mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds);
        this.btnLogin = (Button) bindings[27];
        this.cbPwdEyes = (CheckBox) bindings[17];
        this.etAccountInput = (ClearEditText) bindings[10];
        this.etPwdInput = (ClearEditText) bindings[16];
        this.etSmsCodeInput = (ClearEditText) bindings[23];
        this.ivAccountLabel = (ImageView) bindings[9];
        this.ivClose = (ImageView) bindings[2];
        this.ivLogo = (ImageView) bindings[3];
        this.ivPwdLabel = (ImageView) bindings[15];
        this.ivSmsCodeLabel = (ImageView) bindings[22];
        this.llInputContainer = (LinearLayout) bindings[5];
        this.mboundView0 = (ScrollView) bindings[0];
        // Drops the plain tag from the ScrollView root. It carried the layout marker used only by
        // bind's check, and setRootTag then attaches this binding.
        this.mboundView0.setTag(null);
        this.rlAccountContainer = (RelativeLayout) bindings[6];
        this.rlAccountLabel = (RelativeLayout) bindings[7];
        this.rlPwdContainer = (RelativeLayout) bindings[12];
        this.rlPwdLabel = (RelativeLayout) bindings[13];
        this.rlSmsCodeContainer = (RelativeLayout) bindings[19];
        this.rlSmsCodeLabel = (RelativeLayout) bindings[20];
        this.rlTitleContainer = (RelativeLayout) bindings[1];
        this.tvAccountLabel = (TextView) bindings[8];
        this.tvChangeLoginType = (TextView) bindings[26];
        this.tvForgetPassword = (TextView) bindings[28];
        this.tvGetSmsCode = (TextView) bindings[24];
        this.tvPwdLabel = (TextView) bindings[14];
        this.tvRegister = (TextView) bindings[29];
        this.tvSmsCodeLabel = (TextView) bindings[21];
        this.tvSubTitle = (TextView) bindings[4];
        this.viewAccountLine = (View) bindings[11];
        this.viewPwdLine = (View) bindings[18];
        this.viewSmsCodeLine = (View) bindings[25];
        setRootTag(root);
        // Leaves the new binding dirty and schedules its first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is set. Holding the lock on this keeps the write consistent with
                // executeBindings and hasPendingBindings.
                mDirtyFlags = 0x1L;
        }
        // The pass runs later through the scheduled rebind, not synchronously here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero, either the initial -1 or bit 0, means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id is reported as set, yet nothing is stored; the binding declares no
        // variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, so no change can mark the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and zeroes the flags under the lock. Because no view depends on a variable,
            // the pass ends there.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static WdActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WdActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, attaches it to root when asked, and returns the
        // binding that is cast here.
        return (WdActivityLoginBinding)DataBindingUtil.inflate(inflater, com.renrun.aphone.app.R.layout.wd_activity_login, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static WdActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WdActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with a null parent and attachToRoot false, then lets bind validate the tag.
        return bind(inflater.inflate(com.renrun.aphone.app.R.layout.wd_activity_login, null, false), bindingComponent);
    }
    @NonNull
    public static WdActivityLoginBinding bind(@NonNull View view) {
        // Delegates to the two-argument bind with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WdActivityLoginBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Requires the tag layout/wd_activity_login_0, whose _0 matches the root's slot. A root
        // from another layout, or one with a null tag, throws with the found tag in the message.
        if (!"layout/wd_activity_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WdActivityLoginBinding(bindingComponent, view);
    }

	
}
