/*
 * Builds every core library screen inside monitor_activity_base and keeps the screen's view model
 * attached for the activity's whole life. The title, back, content frame and overlay views are
 * found once in onCreate. Through IBaseView, the show and hide methods let the view model switch
 * the loading and empty overlays. The activity is added to ActivityNavigator on create and removed
 * on destroy. One LoadingDialog is made on first use and reused.
 */
package com.zalbelor.corelib.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.zalbelor.corelib.utils.ActivityNavigator;
import com.zalbelor.corelib.utils.ToastUtil;
import com.zalbelor.corelib.view.LoadingDialog;
import com.zalbelor.skymonitoring.R;

/**
 * Base of the core library's screens: a title bar (back, title, right text) over the subclass
 * layout, which sits in the same frame with loading and empty overlays as BaseFragment's. onCreate
 * creates the view model and then calls initViews, initData and bindEvents in that order;
 * initView/initListener/createPresenter are the older names of the same steps.
 */
public abstract class BaseActivity<V extends BaseViewModel> extends RxAppCompatActivity implements IBaseView {

    protected Context context;
    protected V viewModel;
    protected TextView titleTextView;
    /** The title bar's right text; titleRightText is the same view under its older name. */
    protected TextView rightTextView;
    protected TextView titleRightText;
    private TextView backView;
    private FrameLayout contentLayout;
    private RelativeLayout loadingLayout;
    private LinearLayout emptyLayout;
    private Button emptyButton;
    private TextView emptyTextView;
    private LoadingDialog progressDialog;

    protected abstract int getLayoutId();

    /**
     * The screen's view model, or null for none; by default the one createPresenter gives.
     */
    protected <M extends BaseViewModel> M createViewModel() {
        // M is inferred from the assignment in onCreate. A value that is not really a V is not
        // caught there and fails only as a ClassCastException where a subclass uses viewModel as
        // its own type.
        return createPresenter();
    }

    protected <M extends BaseViewModel> M createPresenter() {
        return null;
    }

    /**
     * Subclasses may override either initViews or the older initView; overriding initViews without
     * calling super skips initView.
     */
    protected void initViews(Bundle savedInstanceState) {
        initView(savedInstanceState);
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initData() {
    }

    protected void bindEvents() {
        // As with initViews, overriding bindEvents without calling super bypasses initListener.
        initListener();
    }

    protected void initListener() {
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // This add and the remove in onDestroy bracket the screen's life in ActivityNavigator.
        ActivityNavigator.getInstance().add(this);
        setContentView(R.layout.monitor_activity_base);
        titleTextView = (TextView) findViewById(R.id.tv_title);
        rightTextView = (TextView) findViewById(R.id.tv_right);
        titleRightText = rightTextView;
        backView = (TextView) findViewById(R.id.tv_back);
        contentLayout = (FrameLayout) findViewById(R.id.fl_content);
        loadingLayout = (RelativeLayout) findViewById(R.id.ll_loading);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        emptyButton = (Button) findViewById(R.id.btn_empty);
        emptyTextView = (TextView) findViewById(R.id.tv_empty);
        // The subclass layout is attached into contentLayout, so its views are found with
        // findViewById on this activity, just like the base views.
        LayoutInflater.from(this).inflate(getLayoutId(), contentLayout, true);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The view model is created and attached after all views exist and before initViews, so
        // initViews, initData and bindEvents can all use it.
        viewModel = createViewModel();
        if (viewModel != null) {
            viewModel.attachView(this);
        }
        initViews(savedInstanceState);
        initData();
        bindEvents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is closed so its window is not left on a destroyed activity; detachView pairs
        // with the attachView call in onCreate.
        hideProgressDialog();
        if (viewModel != null) {
            viewModel.detachView();
        }
        ActivityNavigator.getInstance().remove(this);
    }

    public void setToolbarTitle(String title) {
        titleTextView.setText(title);
    }

    public void setTitleText(String title) {
        setToolbarTitle(title);
    }

    public void showBackButton(boolean show) {
        backView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showEmptyView(String string) {
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyTextView.setText(string);
        // The empty view's button is hidden for this message. showNoNetView touches neither the
        // button nor the text, so they keep whatever was last set.
        emptyButton.setVisibility(View.GONE);
    }

    @Override
    public void showNoNetView() {
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showContentView() {
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        // Only this method makes contentLayout visible again; the other methods change only the
        // overlays.
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingView() {
        emptyLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingView() {
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void showToast(int resId) {
        showToast(getString(resId));
    }

    @Override
    public void showToast(String string) {
        ToastUtil.show(string);
    }

    @Override
    public void showProgressDialog() {
        // There is one dialog per activity, made lazily and reused by later calls;
        // hideProgressDialog only dismisses it.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }
        progressDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public FragmentActivity getContext() {
        // Returns the activity itself, typed as FragmentActivity for IBaseView.
        return this;
    }
}
