/*
 * Resolves the views of the set-password step of registration into typed fields. These are the
 * password input and its container, a checkbox beside it, a complete button, a protocol text, a
 * back image and a title. Both inflate paths end in the constructor, directly or after bind has
 * checked the root's layout tag, and the constructor fills all fields from one mapBindings pass.
 * No variables are bound, so invalidation and executeBindings only move the dirty flag from 1 back
 * to 0.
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
import android.widget.TextView;

import com.telvovan.login.R;
import com.telvovan.login.view.ClearEditText;

public class WdActivityRegisterSetPasswordBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final Button btnComplete;
    @NonNull
    public final CheckBox cbPwdEyes;
    @NonNull
    public final ClearEditText etPwdInput;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RelativeLayout rlPwdInput;
    @NonNull
    public final RelativeLayout rlTitleContainer;
    @NonNull
    public final TextView tvRegisterProtocol;
    @NonNull
    public final TextView tvTitle;
    /**
     * Every bit starts set, so pending bindings are reported until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.rl_title_container, 1);
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(com.renrun.aphone.app.R.id.tv_title, 3);
        sViewsWithIds.put(R.id.rl_pwd_input, 4);
        sViewsWithIds.put(R.id.et_pwd_input, 5);
        sViewsWithIds.put(R.id.cb_pwd_eyes, 6);
        sViewsWithIds.put(R.id.btn_complete, 7);
        sViewsWithIds.put(R.id.tv_register_protocol, 8);
    }

    public WdActivityRegisterSetPasswordBinding(@NonNull DataBindingComponent component, @NonNull View view) {
        super(component, view, 0);
        // Nine slots for the root and eight ids. Slot 6 must hold a CheckBox and slot 5 a
        // ClearEditText, or the casts below fail.
        Object[] bindings = mapBindings(component, view, 9, sIncludes, sViewsWithIds);
        this.btnComplete = (Button) bindings[7];
        this.cbPwdEyes = (CheckBox) bindings[6];
        this.etPwdInput = (ClearEditText) bindings[5];
        this.ivBack = (ImageView) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the tag that bind matched means a later bind call on this root fails the tag
        // check.
        this.mboundView0.setTag((Object) null);
        this.rlPwdInput = (RelativeLayout) bindings[4];
        this.rlTitleContainer = (RelativeLayout) bindings[1];
        this.tvRegisterProtocol = (TextView) bindings[8];
        this.tvTitle = (TextView) bindings[3];
        // Records this binding on the root view for the library to find.
        setRootTag(view);
        // Sets the dirty flag and asks for a rebind immediately.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 covers the whole binding, since no variables need their own bits.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag, including the starting -1, means a rebind is still pending.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is reported as handled even though none exists.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field, so nothing observed can schedule a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long j = this.mDirtyFlags;
            // Only the reset matters, because there are no binding expressions.
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static WdActivityRegisterSetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default component and delegates.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WdActivityRegisterSetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Relies on DataBindingUtil to create this binding class from the layout id, honouring
        // root and attachToRoot.
        return (WdActivityRegisterSetPasswordBinding) DataBindingUtil.inflate(inflater, com.renrun.aphone.app.R.layout.wd_activity_register_set_password, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static WdActivityRegisterSetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WdActivityRegisterSetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then goes through the tag check in bind.
        return bind(inflater.inflate(com.renrun.aphone.app.R.layout.wd_activity_register_set_password, null, false), bindingComponent);
    }

    @NonNull
    public static WdActivityRegisterSetPasswordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WdActivityRegisterSetPasswordBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root inflated from some other layout, or an already bound root whose tag is now null,
        // does not match.
        if ("layout/wd_activity_register_set_password_0".equals(view.getTag())) {
            return new WdActivityRegisterSetPasswordBinding(bindingComponent, view);
        }
        // The thrown message shows the tag that failed the check.
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
