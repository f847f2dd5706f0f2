/*
 * Gives typed references to the views of the one-key login layout: close and logo images, a mobile
 * text, the login text, a progress bar and a protocol text. Callers get an instance from inflate,
 * which inflates the layout, or from bind, which accepts a root only if its tag names this layout.
 * The constructor then resolves every view in a single pass over the tree. The class exposes no
 * bindable variables, so rebinding clears its dirty flag and leaves the views as the layout
 * defined them.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovan.login.R;

public class WdActivityOneKeyLoginBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final ImageView ivLogo;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final ProgressBar pbRefreshing;
    @NonNull
    public final RelativeLayout rlContainer;
    @NonNull
    public final RelativeLayout rlTitleContainer;
    @NonNull
    public final TextView tvMobile;
    @NonNull
    public final TextView tvOneKeyLogin;
    @NonNull
    public final TextView tvProtocol;
    /**
     * All bits set at start, so a fresh binding counts as having pending bindings until
     * executeBindings runs once.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.rl_title_container, 1);
        sViewsWithIds.put(com.renrun.aphone.app.R.id.iv_close, 2);
        sViewsWithIds.put(com.renrun.aphone.app.R.id.rl_container, 3);
        sViewsWithIds.put(com.renrun.aphone.app.R.id.iv_logo, 4);
        sViewsWithIds.put(com.renrun.aphone.app.R.id.tv_mobile, 5);
        sViewsWithIds.put(com.renrun.aphone.app.R.id.tv_one_key_login, 6);
        sViewsWithIds.put(com.renrun.aphone.app.R.id.pb_refreshing, 7);
        sViewsWithIds.put(com.renrun.aphone.app.R.id.tv_protocol, 8);
    }

    public WdActivityOneKeyLoginBinding(@NonNull DataBindingComponent component, @NonNull View view) {
        super(component, view, 0);
        // Nine slots, the root plus eight ids. The casts below expect each id's view to have
        // exactly the declared widget type, for example slot 7 must be a ProgressBar.
        Object[] bindings = mapBindings(component, view, 9, sIncludes, sViewsWithIds);
        this.ivClose = (ImageView) bindings[2];
        this.ivLogo = (ImageView) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removes the layout tag that bind checked, so passing this root to bind again raises the
        // exception there.
        this.mboundView0.setTag((Object) null);
        this.pbRefreshing = (ProgressBar) bindings[7];
        this.rlContainer = (RelativeLayout) bindings[3];
        this.rlTitleContainer = (RelativeLayout) bindings[1];
        this.tvMobile = (TextView) bindings[5];
        this.tvOneKeyLogin = (TextView) bindings[6];
        this.tvProtocol = (TextView) bindings[8];
        // Attaches this binding to the root view so the library can return it for that view later.
        setRootTag(view);
        // Marks everything dirty and schedules a rebind right after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single flag bit, because no variables exist that would need separate bits.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True until executeBindings has cleared the flag, and again after each invalidateAll.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id without storing anything, since the layout declares none.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false, so no observed change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long j = this.mDirtyFlags;
            // Resetting the flag is the whole effect here, because there are no expressions to
            // evaluate.
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static WdActivityOneKeyLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default component before delegating.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WdActivityOneKeyLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil looks up the binding class for this layout id. With attachToRoot true,
        // the inflated tree is added to root.
        return (WdActivityOneKeyLoginBinding) DataBindingUtil.inflate(inflater, com.renrun.aphone.app.R.layout.wd_activity_one_key_login, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static WdActivityOneKeyLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WdActivityOneKeyLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent means the root's layout params are not resolved against any container
        // before bind checks its tag.
        return bind(inflater.inflate(com.renrun.aphone.app.R.layout.wd_activity_one_key_login, null, false), bindingComponent);
    }

    @NonNull
    public static WdActivityOneKeyLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WdActivityOneKeyLoginBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any root without this exact tag goes to the exception below, including one whose tag was
        // already cleared by an earlier binding.
        if ("layout/wd_activity_one_key_login_0".equals(view.getTag())) {
            return new WdActivityOneKeyLoginBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
