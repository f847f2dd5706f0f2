/*
 * Exposes the views of the set-new-password screen, a password field with a show/hide checkbox and
 * a complete button, as final fields. Inflating the layout or binding an existing root leads to
 * the constructor, which fills an eight-slot array from the layout's tagged views and casts each
 * slot to its field. The binding's only state is one dirty flag. Construction and invalidateAll
 * raise it, executeBindings lowers it, and hasPendingBindings reports whether it is raised.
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

public class WdActivityForgetSetPasswordBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * All bits set at start (-1), so a pass is pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1;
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
    public final TextView tvTitle;

    static {
        // Seven ids fill slots 1 to 7; cb_pwd_eyes goes to slot 6 and btn_complete to slot 7,
        // matching the casts below.
        sViewsWithIds.put(R.id.rl_title_container, 1);
        sViewsWithIds.put(R.id.iv_back, 2);
        // The title id comes from another package's R class.
        sViewsWithIds.put(com.renrun.aphone.app.R.id.tv_title, 3);
        sViewsWithIds.put(R.id.rl_pwd_input, 4);
        sViewsWithIds.put(R.id.et_pwd_input, 5);
        sViewsWithIds.put(R.id.cb_pwd_eyes, 6);
        sViewsWithIds.put(R.id.btn_complete, 7);
    }

    public WdActivityForgetSetPasswordBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 8 slots: index 0 for the root and 1 to 7 for the ids above.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.btnComplete = (Button) bindings[7];
        // The checkbox sits in slot 6, directly after the password field in slot 5.
        this.cbPwdEyes = (CheckBox) bindings[6];
        this.etPwdInput = (ClearEditText) bindings[5];
        this.ivBack = (ImageView) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removes the plain tag from the root; the layout marker there was only needed for the
        // bind check.
        this.mboundView0.setTag(null);
        this.rlPwdInput = (RelativeLayout) bindings[4];
        this.rlTitleContainer = (RelativeLayout) bindings[1];
        this.tvTitle = (TextView) bindings[3];
        setRootTag(root);
        // Ensures the new binding is marked dirty and a pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 0 alone. The lock on this guards the write against the concurrent
                // read-and-clear.
                mDirtyFlags = 0x1L;
        }
        // Defers the work to a scheduled pass that calls executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until executeBindings zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports success for any variable id but keeps nothing, since the class holds no
        // variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With nothing observed, no field change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and zeroes the flags atomically under the lock; no view is updated because
            // none depends on a variable.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static WdActivityForgetSetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default component for callers that pass none.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WdActivityForgetSetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflation and optional attachment to root happen inside DataBindingUtil, and the result
        // is cast to this binding.
        return (WdActivityForgetSetPasswordBinding)DataBindingUtil.inflate(inflater, com.renrun.aphone.app.R.layout.wd_activity_forget_set_password, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static WdActivityForgetSetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WdActivityForgetSetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the view is unattached, then passes it to bind.
        return bind(inflater.inflate(com.renrun.aphone.app.R.layout.wd_activity_forget_set_password, null, false), bindingComponent);
    }
    @NonNull
    public static WdActivityForgetSetPasswordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WdActivityForgetSetPasswordBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws unless the tag is exactly layout/wd_activity_forget_set_password_0; a null tag
        // fails the equals test and appears as null in the message.
        if (!"layout/wd_activity_forget_set_password_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WdActivityForgetSetPasswordBinding(bindingComponent, view);
    }

	
}
