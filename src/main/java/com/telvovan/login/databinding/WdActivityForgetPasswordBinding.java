/*
 * Gives typed access to the views of the forgot-password screen: the account field, the SMS code
 * field with its get-code text, and the next button. Every instance is built by the constructor,
 * either after inflating the layout or by wrapping a root that carries the matching layout tag.
 * The constructor copies each tagged view out of a ten-slot array. A single dirty flag, set on
 * construction and by invalidateAll and cleared by executeBindings, is the only state the binding
 * tracks.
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

public class WdActivityForgetPasswordBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * -1 sets every bit, so hasPendingBindings is true from the moment the object exists.
     */
    private long mDirtyFlags = -1;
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

    static {
        // Root takes slot 0, so the nine ids fill slots 1 to 9; tv_get_sms_code, for instance,
        // lands in slot 8 and becomes tvGetSmsCode.
        sViewsWithIds.put(R.id.rl_title_container, 1);
        sViewsWithIds.put(R.id.iv_back, 2);
        // The title id is drawn from a different package's R class than the rest.
        sViewsWithIds.put(com.renrun.aphone.app.R.id.tv_title, 3);
        sViewsWithIds.put(R.id.rl_account_input, 4);
        sViewsWithIds.put(R.id.et_account_input, 5);
        sViewsWithIds.put(R.id.rl_sms_code_input, 6);
        sViewsWithIds.put(R.id.et_sms_code_input, 7);
        sViewsWithIds.put(R.id.tv_get_sms_code, 8);
        sViewsWithIds.put(R.id.btn_next, 9);
    }

    public WdActivityForgetPasswordBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Asks for 10 slots, the root plus the nine ids, so index 9 for btnNext is the last valid
        // one.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.btnNext = (Button) bindings[9];
        // The two ClearEditText fields come from slots 5 and 7, with their RelativeLayout
        // containers in the slots just before each.
        this.etAccountInput = (ClearEditText) bindings[5];
        this.etSmsCodeInput = (ClearEditText) bindings[7];
        this.ivBack = (ImageView) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the plain tag that carried the layout marker, before setRootTag links this
        // binding to the root.
        this.mboundView0.setTag(null);
        this.rlAccountInput = (RelativeLayout) bindings[4];
        this.rlSmsCodeInput = (RelativeLayout) bindings[6];
        this.rlTitleContainer = (RelativeLayout) bindings[1];
        this.tvGetSmsCode = (TextView) bindings[8];
        this.tvTitle = (TextView) bindings[3];
        setRootTag(root);
        // Leaves the binding dirty and queues a pass, so the first frame goes through
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used. The monitor on this binding serialises the write with
                // executeBindings and hasPendingBindings.
                mDirtyFlags = 0x1L;
        }
        // Queues the pass instead of running it inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the initial -1, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id without keeping the value, since no variables exist here.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so change callbacks are ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot-and-clear under the lock. Nothing reads the snapshot, because no view
            // depends on a variable.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static WdActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Substitutes the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WdActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate the layout, optionally into root, and casts its result to
        // this type.
        return (WdActivityForgetPasswordBinding)DataBindingUtil.inflate(inflater, com.renrun.aphone.app.R.layout.wd_activity_forget_password, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static WdActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WdActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then relies on bind to verify the tag before
        // constructing.
        return bind(inflater.inflate(com.renrun.aphone.app.R.layout.wd_activity_forget_password, null, false), bindingComponent);
    }
    @NonNull
    public static WdActivityForgetPasswordBinding bind(@NonNull View view) {
        // Same tag check as the two-argument form, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WdActivityForgetPasswordBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view's tag must equal layout/wd_activity_forget_password_0; anything else, including
        // a null tag, throws a RuntimeException that names the tag it found.
        if (!"layout/wd_activity_forget_password_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WdActivityForgetPasswordBinding(bindingComponent, view);
    }

	
}
