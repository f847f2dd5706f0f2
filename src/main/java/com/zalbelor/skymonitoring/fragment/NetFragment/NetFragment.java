/*
 * Shows recorded network requests in an expandable list and lets the user wipe them. Each time the
 * fragment resumes it asks NetInfoManager for the current list, shows a progress dialog while
 * waiting, and rebuilds the adapter when the list arrives on the main thread. A clear button asks
 * for confirmation first. It then empties the shown list and the manager's store. The list field
 * is shared between the load callback and the clear handler.
 */
package com.zalbelor.skymonitoring.fragment.NetFragment;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jakewharton.rxbinding.view.RxView;
import com.zalbelor.corelib.base.BaseFragment;
import com.zalbelor.corelib.base.BaseViewModel;
import com.zalbelor.skymonitoring.AppResources;
import com.zalbelor.skymonitoring.adapter.NetInfoAdapter;
import com.zalbelor.skymonitoring.model.NetInfoListBean;
import com.zalbelor.skymonitoring.screen.NetInfoManager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class NetFragment extends BaseFragment<BaseViewModel>{

    private ExpandableListView listView;
    private Button clearButton;
    /**
     * Starts as an empty list so a clear before the first load has something to empty; after a
     * load it points at the list object emitted by the manager, so clear() empties that object.
     */
    List<NetInfoListBean> netInfoList = new ArrayList<>();
    private NetInfoAdapter adapter;

    @Override
    protected <M extends BaseViewModel> M createPresenter() {
        // No view model is created; data comes straight from NetInfoManager instead.
        return null;
    }

    @Override
    protected View createContentView(ViewGroup parentView) {
        // listView and clearButton are assigned only here and are dereferenced later in onResume
        // and the clear handler, which therefore rely on this having run.
        View view = View.inflate(getActivity(), AppResources.Layouts.monitor_fragment_net,null);
        listView = (ExpandableListView) view.findViewById(AppResources.Ids.lv_net);
        clearButton = (Button) view.findViewById(AppResources.Ids.btn_clear);
        return view;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);

    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new subscription is made on every resume, so returning to the fragment reloads the
        // list; bindToLifecycle ends it with the fragment's lifecycle, and observeOn keeps the
        // adapter work on the UI thread.
        NetInfoManager.getInstance().getNetInfoList()
                .compose(this.<List<NetInfoListBean>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<NetInfoListBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // onStart runs when subscribe is called, before any item, so the progress
                        // dialog is up while the manager works.
                        showProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure must also hide the progress dialog, since onCompleted does
                        // nothing and onNext is never reached.
                        hideProgressDialog();
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(List<NetInfoListBean> netInfoList) {
                        updateNetList(netInfoList);
                    }

                    // A fresh adapter is built and set instead of notifying the old one, so the
                    // view always matches the latest emitted list.
                    public void updateNetList(List<NetInfoListBean> netInfoList) {
                        hideProgressDialog();
                        NetFragment.this.netInfoList = netInfoList;
                        NetFragment.this.adapter = new NetInfoAdapter(context,NetFragment.this.netInfoList);
                        listView.setAdapter(adapter);
                    }
                });
    }

    @Override
    protected void setEmptyButtonListener() {
        super.setEmptyButtonListener();
        // Clicks are bound to the lifecycle so the subscription does not outlive the fragment.
        RxView.clicks(clearButton)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // A confirmation step guards the clear; the negative button has no listener and
                // only dismisses the dialog.
                AlertDialog dialog=new AlertDialog.Builder(context)
                        .setTitle("温馨提示")
                        .setMessage("确定要清除网络数据？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                // The visible list is emptied and a new adapter is set before the
                                // manager's store is cleared, so the screen updates at once even
                                // if the stored data is separate.
                                netInfoList.clear();
                                adapter = new NetInfoAdapter(context,netInfoList);
                                listView.setAdapter(adapter);
                                NetInfoManager.getInstance().clearNetInfoList();
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create();
                dialog.show();
                // Report the shown dialog to GrowingIO analytics
                int handled = 0;
                if (VdsAgent.isRightClass("android/support/v7/app/AlertDialog", "show", "()V", "android/app/Dialog")) {
                    VdsAgent.showDialog((Dialog) dialog);
                    handled = 1;
                }
                if (handled == 0 && VdsAgent.isRightClass("android/support/v7/app/AlertDialog", "show", "()V",
                        "android/widget/Toast")) {
                    VdsAgent.showToast((Toast) (Object) dialog);
                    handled = 1;
                }
                if (handled == 0 && VdsAgent.isRightClass("android/support/v7/app/AlertDialog", "show", "()V",
                        "android/app/TimePickerDialog")) {
                    VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
                    handled = 1;
                }
                if (handled == 0 && VdsAgent.isRightClass("android/support/v7/app/AlertDialog", "show", "()V",
                        "android/widget/PopupMenu")) {
                    VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
                }
            }
        });
    }
}
