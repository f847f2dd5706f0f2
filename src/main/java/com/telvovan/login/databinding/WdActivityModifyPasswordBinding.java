/*
 * Gives direct, typed references to the views of the change-password layout, so callers never look
 * views up by id. The static inflate and bind methods either inflate that layout or take a root
 * that is already inflated, check the root's layout tag, and then run the constructor. The
 * constructor walks the view tree once and fills the public final fields. No variables are
 * declared and no fields are observed, so each invalidateAll, requestRebind and executeBindings
 * cycle only clears the dirty flag and never writes to a view.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovan.login.R;
import com.telvovan.login.view.ClearEditText;

public class WdActivityModifyPasswordBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final Button btnConfirm;
    @NonNull
    public final ClearEditText etConfirmPwd;
    @NonNull
    public final ClearEditText etNewPwd;
    @NonNull
    public final ClearEditText etOldPwd;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RelativeLayout rlTitleContainer;
    @NonNull
    public final TextView tvTitle;
    /**
     * Starts at -1, with every bit set, so hasPendingBindings reports true from construction until
     * the first executeBindings resets it.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.rl_title_container, 1);
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(com.renrun.aphone.app.R.id.tv_title, 3);
        sViewsWithIds.put(R.id.et_old_pwd, 4);
        sViewsWithIds.put(R.id.et_new_pwd, 5);
        sViewsWithIds.put(R.id.et_confirm_pwd, 6);
        sViewsWithIds.put(R.id.btn_confirm, 7);
    }

    public WdActivityModifyPasswordBinding(@NonNull DataBindingComponent component, @NonNull View view) {
        super(component, view, 0);
        // Eight slots: the root plus the seven ids registered above. Each field below casts its
        // own slot, so a view of another type at that id fails with ClassCastException.
        Object[] bindings = mapBindings(component, view, 8, sIncludes, sViewsWithIds);
        this.btnConfirm = (Button) bindings[7];
        this.etConfirmPwd = (ClearEditText) bindings[6];
        this.etNewPwd = (ClearEditText) bindings[5];
        this.etOldPwd = (ClearEditText) bindings[4];
        this.ivBack = (ImageView) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the plain tag on the root that bind matched. A second bind on this same view then
        // throws instead of building another binding.
        this.mboundView0.setTag((Object) null);
        this.rlTitleContainer = (RelativeLayout) bindings[1];
        this.tvTitle = (TextView) bindings[3];
        // Stores this binding on the root view, where the data binding library can find it again
        // from the view.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough, since there are no variables that need their own flags.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports every variable id as accepted, although nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long j = this.mDirtyFlags;
            // The flag is read and reset under the lock, but with no bound expressions nothing
            // else happens.
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static WdActivityModifyPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the library's default component. DataBindingUtil.inflate picks the binding class
        // from the layout id and passes root and attachToRoot on to the inflater.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WdActivityModifyPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (WdActivityModifyPasswordBinding) DataBindingUtil.inflate(inflater, com.renrun.aphone.app.R.layout.wd_activity_modify_password, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static WdActivityModifyPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WdActivityModifyPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through the tag check in bind.
        return bind(inflater.inflate(com.renrun.aphone.app.R.layout.wd_activity_modify_password, null, false), bindingComponent);
    }

    @NonNull
    public static WdActivityModifyPasswordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WdActivityModifyPasswordBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root from any other layout, or one already bound here and so carrying a null tag,
        // fails this check.
        if ("layout/wd_activity_modify_password_0".equals(view.getTag())) {
            return new WdActivityModifyPasswordBinding(bindingComponent, view);
        }
        // The message carries the tag that was actually found, which shows which layout the view
        // came from.
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
