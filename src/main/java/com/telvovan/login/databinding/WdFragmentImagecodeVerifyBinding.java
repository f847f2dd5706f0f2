/*
 * Holds direct references to the views of the image-code verify layout, found once by the data
 * binding library at construction. Its static table gives each id-bearing view a slot in the
 * bindings array, the constructor copies those slots into final fields, and the inflate and bind
 * factories either inflate the layout or wrap a view already inflated. With no variables or
 * observed fields, a rebind only clears the dirty flag, so the class mainly saves repeated
 * findViewById calls.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.telvovan.login.R;

/**
 * Binds the views of wd_fragment_imagecode_verify: the close icon, the code image, the code input
 * and the confirm text. No variables are declared.
 */
public class WdFragmentImagecodeVerifyBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array built by mapBindings; slot 0 is the root, so the
     * ids take 1 to 4.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final EditText etImageCode;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final ImageView ivImageCode;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvConfirm;
    /**
     * Bit mask of bindings awaiting execution; the constructor's invalidateAll resets it to 1
     * until the first executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.iv_close, 1);
        sViewsWithIds.put(R.id.iv_image_code, 2);
        sViewsWithIds.put(R.id.et_image_code, 3);
        sViewsWithIds.put(R.id.tv_confirm, 4);
    }

    public WdFragmentImagecodeVerifyBinding(@NonNull DataBindingComponent component, @NonNull View view) {
        super(component, view, 0);
        // Builds 5 slots, the root plus the 4 registered views; the casts below rely on these slot
        // numbers, so a changed view type or id in the layout fails here with a
        // ClassCastException.
        Object[] bindings = mapBindings(component, view, 5, sIncludes, sViewsWithIds);
        this.etImageCode = (EditText) bindings[3];
        this.ivClose = (ImageView) bindings[1];
        this.ivImageCode = (ImageView) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's layout tag has already been checked by bind; it is cleared, and setRootTag
        // then attaches this binding to the root view.
        this.mboundView0.setTag((Object) null);
        this.tvConfirm = (TextView) bindings[4];
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the single dirty bit, then schedules executeBindings through requestRebind; the
            // lock keeps this write consistent with hasPendingBindings and executeBindings on
            // other threads.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, because the constructor
            // calls invalidateAll.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
            // Only clears the flag: there are no expressions to evaluate, so a rebind changes no
            // view.
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static WdFragmentImagecodeVerifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component; DataBindingUtil also adds the inflated root
        // to root when attachToRoot is true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WdFragmentImagecodeVerifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (WdFragmentImagecodeVerifyBinding) DataBindingUtil.inflate(inflater, R.layout.wd_fragment_imagecode_verify, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static WdFragmentImagecodeVerifyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WdFragmentImagecodeVerifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent, so the root's layout_* attributes have no container to resolve
        // against until the view is added somewhere.
        return bind(inflater.inflate(R.layout.wd_fragment_imagecode_verify, null, false), bindingComponent);
    }

    @NonNull
    public static WdFragmentImagecodeVerifyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WdFragmentImagecodeVerifyBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a root carrying the tag that inflating this layout gives it, so a view from
        // any other layout fails here rather than at a cast.
        if ("layout/wd_fragment_imagecode_verify_0".equals(view.getTag())) {
            return new WdFragmentImagecodeVerifyBinding(bindingComponent, view);
        }
        // A null tag lands here too, giving "view tag isn't correct on view:null".
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
