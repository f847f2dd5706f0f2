/*
 * Asks the server for the newcomer task state and picks what the view shows from tabState: 1 shows
 * the stage, and 2 sets the "more" link and then either hides the task list or refills it.
 * Refilling casts the view to NewerTaskFragment and rewrites its taskList in place before
 * notifying the adapter, so the view has to be that fragment. A failed request hides the list.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseBankDepositPresenter;
import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.contract.INewerTaskViewContract;
import com.telvovan.zalbelor.model.bean.NewerTaskBean;
import com.telvovan.zalbelor.ui.fragment.NewerTaskFragment;

public class NewerTaskPresenter extends BaseBankDepositPresenter<INewerTaskViewContract.INewerTaskView> implements INewerTaskViewContract.INewerTaskPresenter {

    public NewerTaskPresenter(INewerTaskViewContract.INewerTaskView view) {
        attachView(view);
    }

    @Override
    public void getNewerStatus() {
        mServerApi.getNewerStatus()
                .subscribe(new BaseObjectObserver<NewerTaskBean>(getView()){
                    @Override
                    public void onSuccess(NewerTaskBean result) {
                        handleNewerTask(result);
                    }

                    @Override
                    public void onWrong(int code, String msg) {
                        // The base handler gets an empty message instead of the server's text.
                        super.onWrong(code, "");
                        getView().hideTaskList(true);
                    }

                    // Called from onSuccess; super.onSuccess here reaches BaseObjectObserver, so
                    // base handling still runs first.
                    public void handleNewerTask(NewerTaskBean result) {
                        super.onSuccess(result);
                        // Any tabState other than 1 or 2 leaves the view unchanged.
                        if (result.tabState == 1){
                            getView().showNewerStatus(result.stage);
                        }
                        else if (result.tabState == 2){
                            getView().setupMoreUrl(result.moreUrl);
                            if (result.noobTaskList.isEmpty()) {
                                getView().hideTaskList(true);
                            }
                            else {
                                getView().hideTaskList(false);
                                NewerTaskFragment fragment = (NewerTaskFragment) getView();
                                // Clearing then adding keeps the existing list object, and the
                                // adapter is notified right after so it redraws.
                                fragment.taskList.clear();
                                fragment.taskList.addAll(result.noobTaskList);
                                getView().getAdapter().notifyDataSetChanged();
                            }
                        }
                    }
                });
    }
}
