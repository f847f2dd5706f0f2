/*
 * Base for dialog fragments that places a subclass's own view inside a shared layout and shows a
 * loading layer, or an empty layer with a retry button, through the IBaseView calls. In onCreate
 * it captures the activity and creates and attaches the presenter. In onCreateView it inflates the
 * shared layout, looks up the layers, adds the subclass content and then runs the subclass hooks.
 * onDestroy detaches the presenter. The visibility methods use fields set in onCreateView and the
 * toast methods use the activity set in onCreate, so each must be called only after that step.
 */
package com.zalbelor.corelib.base;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.trello.rxlifecycle.components.support.RxDialogFragment;
import com.zalbelor.corelib.CoreResources;
import com.zalbelor.corelib.utils.ToastUtil;
import com.zalbelor.corelib.view.LoadingDialog;

public abstract class BaseFragment<P extends BaseViewModel> extends RxDialogFragment implements IBaseView {

    /**
     * Both context and activity hold the getActivity() result taken in onCreate, so they are null
     * before onCreate runs.
     */
    protected Context context;
    protected FragmentActivity activity;//上下文
    /**
     * Created on the first showProgressDialog call and reused afterwards, so hideProgressDialog
     * has nothing to dismiss until then.
     */
    private LoadingDialog progressDialog;//进度条
    private FrameLayout contentLayout;
    private RelativeLayout loadingLayout;
    private LinearLayout emptyLayout;

    private Button emptyButton;
    private TextView emptyTextView;
    /**
     * May be null, because createPresenter is allowed to return null; onCreate and onDestroy both
     * check for that.
     */
    protected P presenter;//Presenter

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Adds nothing to the superclass behavior; all setup happens in onCreate and onCreateView.
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 创建ContentView
     *
     * @return ContentView
     */
    protected abstract View createContentView(@Nullable ViewGroup container);

    /***
     * 初始化内容
     */
    protected void initContent(Bundle savedInstanceState) {
    }

    /**
     * 创建 Presenter
     *
     * @return MvpPresenter
     */
    protected abstract <M extends BaseViewModel> M createPresenter();

    //空布局按钮点击事件
    protected void setEmptyButtonListener() {
        // Subclasses may override this to replace the click handling; the default routes clicks to
        // onRetry. The trace engine is entered before onRetry and exited after it.
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                onRetry();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    //空布局按钮点击时调用
    protected void onRetry() {

    }

    //页面在线，开始做业务
    protected void onViewReady() {

    }

    /**
     * show a view when data is empty
     */
    @Override
    public void showEmptyView(String string) {
        // Hides the button, so a retry is offered only through showNoNetView, which shows the
        // button again.
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyTextView.setText(string);
        emptyButton.setVisibility(View.GONE);
    }

    @Override
    public void showContentView() {
        // The empty layout is hidden here, so after showEmptyView or showNoNetView it does not
        // stay visible over the content.
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoNetView() {
        // Leaves the empty text unchanged, so it still shows whatever the last showEmptyView call
        // set.
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingView() {
        // The content layer's visibility is left as it was; only the two overlays change.
        emptyLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public FragmentActivity getContext() {
        // Returns the activity captured in onCreate, narrowed to FragmentActivity instead of the
        // fragment's plain Context.
        return activity;
    }

    /**
     * 当Fragment被创建时，你需要在该方法中返回你的页面布局。
     *
     * @return 页面布局
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup root, @Nullable Bundle savedInstanceState) {
        // Inflates with the activity and no parent, while the container is passed only to
        // createContentView.
        View contentView = View.inflate(getActivity(), CoreResources.Layouts.monitor_fragment_base, null);
        contentLayout = (FrameLayout) contentView.findViewById(CoreResources.Ids.fl_content);
        loadingLayout = (RelativeLayout) contentView.findViewById(CoreResources.Ids.ll_loading);
        emptyLayout = (LinearLayout) contentView.findViewById(CoreResources.Ids.ll_empty);
        emptyButton = (Button) contentView.findViewById(CoreResources.Ids.btn_empty);
        emptyTextView = (TextView) contentView.findViewById(CoreResources.Ids.tv_empty);
        // The subclass view is added before initContent and onViewReady, so those hooks can
        // already use it. The listener is set last, after emptyButton has been looked up.
        contentLayout.addView(createContentView(root));
        initContent(savedInstanceState);
        onViewReady();
        setEmptyButtonListener();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    //初始化基本参数
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        activity = getActivity();
        // The presenter is attached before any view exists, so it must not call the layer methods
        // until onCreateView has finished.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void showToast(final int resId) {
        // Posting to the UI thread lets presenters call this from background threads. The activity
        // must be non-null, which holds only after onCreate.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(ToastUtil.getString(resId));
            }
        });
    }

    @Override
    public void hideLoadingView() {
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void showToast(final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Clears the presenter's reference to this fragment so that it stops reaching a
            // destroyed view.
            presenter.detachView();
        }
    }

    @Override
    public void hideProgressDialog() {
        // Does nothing if the dialog was never shown.
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

    @Override
    public void showProgressDialog() {
        // The dialog is built once with the context from onCreate and is shown again on later
        // calls.
        if (this.progressDialog == null) {
            this.progressDialog = new LoadingDialog(context);
        }
        LoadingDialog dialog = this.progressDialog;
        dialog.show();
        // GrowingIO tracking of the shown dialog
        boolean tracked = false;
        // The four checks run in order, and the tracked flag ensures that at most one VdsAgent
        // show method is called per display.
        if (VdsAgent.isRightClass("com/zalbelor/corelib/view/MyCustomProgressDialog", "show", "()V",
                "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/zalbelor/corelib/view/MyCustomProgressDialog", "show", "()V",
                "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/zalbelor/corelib/view/MyCustomProgressDialog", "show", "()V",
                "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/zalbelor/corelib/view/MyCustomProgressDialog", "show", "()V",
                "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
        }
    }
}
