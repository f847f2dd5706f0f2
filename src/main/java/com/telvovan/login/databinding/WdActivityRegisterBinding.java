/*
 * Binds the views of the registration layout. These are an account input and an SMS code input,
 * each inside its own container, a get-code text, a next button, a back image and a title.
 * Inflation or bind checks the root's layout tag, and the constructor then maps nine ids plus the
 * root into one array and casts each slot into a public final field. With no variables and no
 * observed fields, the dirty-flag cycle only resets the flag, and any content of these views is
 * left to whoever holds the references.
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

public class WdActivityRegisterBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final Button btnNext;
    @NonNull
    public final ClearEditText etAccountInput;
    @NonNull
    public final ClearEditText etSmsCodeInput;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RelativeLayout rlAccountInput;
    @NonNull
    public final RelativeLayout rlSmsCodeInput;
    @NonNull
    public final RelativeLayout rlTitleContainer;
    @NonNull
    public final TextView tvGetSmsCode;
    @NonNull
    public final TextView tvTitle;
    /**
     * Initialised to -1 so that hasPendingBindings is true before the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.rl_title_container, 1);
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(com.renrun.aphone.app.R.id.tv_title, 3);
        sViewsWithIds.put(R.id.rl_account_input, 4);
        sViewsWithIds.put(R.id.et_account_input, 5);
        sViewsWithIds.put(R.id.rl_sms_code_input, 6);
        sViewsWithIds.put(R.id.et_sms_code_input, 7);
        sViewsWithIds.put(R.id.tv_get_sms_code, 8);
        sViewsWithIds.put(R.id.btn_next, 9);
    }

    public WdActivityRegisterBinding(@NonNull DataBindingComponent component, @NonNull View view) {
        super(component, view, 0);
        // Ten slots: root plus nine ids. A mismatch between a layout view's type and the cast
        // below, for example a non-ClearEditText at slot 5, throws ClassCastException.
        Object[] bindings = mapBindings(component, view, 10, sIncludes, sViewsWithIds);
        this.btnNext = (Button) bindings[9];
        this.etAccountInput = (ClearEditText) bindings[5];
        this.etSmsCodeInput = (ClearEditText) bindings[7];
        this.ivBack = (ImageView) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's plain tag, which bind required to match, is cleared here, so the same root
        // cannot be bound a second time.
        this.mboundView0.setTag((Object) null);
        this.rlAccountInput = (RelativeLayout) bindings[4];
        this.rlSmsCodeInput = (RelativeLayout) bindings[6];
        this.rlTitleContainer = (RelativeLayout) bindings[1];
        this.tvGetSmsCode = (TextView) bindings[8];
        this.tvTitle = (TextView) bindings[3];
        // Keeps this binding on the root view for the library's later lookups.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 1 is ever used, because the class has nothing else to invalidate.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Becomes false only after executeBindings has reset the flag to 0.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Claims success for any variable id while keeping nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so field changes are never reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long j = this.mDirtyFlags;
            // The flag is taken and cleared under the lock, and with nothing bound that is the
            // entire rebind.
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static WdActivityRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default component to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WdActivityRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The result is cast to this class. It succeeds when the layout id maps to this binding.
        return (WdActivityRegisterBinding) DataBindingUtil.inflate(inflater, com.renrun.aphone.app.R.layout.wd_activity_register, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static WdActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WdActivityRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent and not attached, then handed to bind for the tag check.
        return bind(inflater.inflate(com.renrun.aphone.app.R.layout.wd_activity_register, null, false), bindingComponent);
    }

    @NonNull
    public static WdActivityRegisterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WdActivityRegisterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the tag naming this layout passes, so a root from another layout is refused.
        if ("layout/wd_activity_register_0".equals(view.getTag())) {
            return new WdActivityRegisterBinding(bindingComponent, view);
        }
        // The exception text includes the tag that was found, which may be null for a root that
        // was already bound.
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
