/*
 * Holds direct references to the views of the ID-card check layout, resolved once when the binding
 * is built around a root view. A caller either inflates the layout through one of the static
 * inflate methods or wraps an existing root with bind. The constructor maps the tagged views into
 * a slot array and casts each slot to its field. Binding state is a single dirty bit: construction
 * and invalidateAll set it, executeBindings clears it, and hasPendingBindings reports it. There
 * are no variables or observed fields, so a binding pass changes no view.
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

public class WdActivityForgetCheckIdcardBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Starts at -1, with all 64 bits set, so the binding counts as pending even before
     * invalidateAll runs; only zero means clean.
     */
    private long mDirtyFlags = -1;
    @NonNull
    public final Button btnNext;
    @NonNull
    public final ClearEditText etIdcardInput;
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
        // Slot numbers must agree with the casts in the constructor; for example, btn_next is put
        // at 6 and read back as bindings[6].
        sViewsWithIds.put(R.id.rl_title_container, 1);
        sViewsWithIds.put(R.id.iv_back, 2);
        // Unlike the other ids, the title id is taken from the R class of a different package.
        sViewsWithIds.put(com.renrun.aphone.app.R.id.tv_title, 3);
        sViewsWithIds.put(R.id.rl_pwd_input, 4);
        sViewsWithIds.put(R.id.et_idcard_input, 5);
        sViewsWithIds.put(R.id.btn_next, 6);
    }

    public WdActivityForgetCheckIdcardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Asks for 7 slots: the root in slot 0 plus the six ids registered above.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.btnNext = (Button) bindings[6];
        this.etIdcardInput = (ClearEditText) bindings[5];
        this.ivBack = (ImageView) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the plain tag on the root, which held the layout marker that bind checked;
        // setRootTag then attaches this binding to the root.
        this.mboundView0.setTag(null);
        this.rlPwdInput = (RelativeLayout) bindings[4];
        this.rlTitleContainer = (RelativeLayout) bindings[1];
        this.tvTitle = (TextView) bindings[3];
        setRootTag(root);
        // Marks the binding dirty and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0. The lock keeps this write from interleaving with the
                // read-and-clear in executeBindings.
                mDirtyFlags = 0x1L;
        }
        // Schedules a later pass that ends in executeBindings rather than running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings has cleared the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any id and stores nothing, because the class has no variable fields to assign.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and resets the flags under the lock. With no expressions to evaluate,
            // resetting them is all the pass does.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static WdActivityForgetCheckIdcardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default component when the caller supplies none.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WdActivityForgetCheckIdcardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil, which attaches the inflated view to root when attachToRoot
        // is true.
        return (WdActivityForgetCheckIdcardBinding)DataBindingUtil.inflate(inflater, com.renrun.aphone.app.R.layout.wd_activity_forget_check_idcard, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static WdActivityForgetCheckIdcardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WdActivityForgetCheckIdcardBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then hands the view to bind for the tag
        // check.
        return bind(inflater.inflate(com.renrun.aphone.app.R.layout.wd_activity_forget_check_idcard, null, false), bindingComponent);
    }
    @NonNull
    public static WdActivityForgetCheckIdcardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WdActivityForgetCheckIdcardBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag must be exactly layout/wd_activity_forget_check_idcard_0, whose _0 suffix
        // matches slot 0. A null or foreign tag makes equals false, and the exception message
        // shows the tag that was found.
        if (!"layout/wd_activity_forget_check_idcard_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WdActivityForgetCheckIdcardBinding(bindingComponent, view);
    }

	
}
