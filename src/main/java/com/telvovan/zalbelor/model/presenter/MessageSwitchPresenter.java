/*
 * Reads and saves the user's message notification settings. getMessageSetting fetches the status
 * for the user id in AppPreferences and passes its disable-all flag and notify style to the view,
 * or tells the view the fetch failed. updateMessageSetting sends both values back and tells the
 * view when the save succeeds. Neither method keeps its subscription, so these requests cannot be
 * cancelled from here.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IMessageSwitchContract;
import com.telvovan.zalbelor.model.bean.MessageStatusBean;
import com.telvovan.zalbelor.preferences.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class MessageSwitchPresenter extends BasePresenter<IMessageSwitchContract.IMessageSwitchView> implements IMessageSwitchContract.IMessageSwitchPresenter {

    public MessageSwitchPresenter(IMessageSwitchContract.IMessageSwitchView view) {
        attachView(view);
    }

    @Override
    public void getMessageSetting() {
        // The uid is read from preferences on every call, so a change of user between calls is
        // picked up.
        String uid = AppPreferences.getInstance(getView().getContext()).getUid();
        mServerApi.getMessageStatus(uid)
                .subscribe(new BaseObjectObserver<MessageStatusBean>(getView()) {
                    @Override
                    public void onWrong(int code, String msg) {
                        super.onWrong(code, "");
                        getView().onGetMessageStatusFail();
                    }

                    @Override
                    public void onSuccess(MessageStatusBean messageStatusBean) {
                        applyMessageStatus(messageStatusBean);
                    }

                    // Called only from onSuccess; the base success handling runs before the view
                    // is updated.
                    public void applyMessageStatus(MessageStatusBean bean) {
                        super.onSuccess(bean);
                        getView().setupMessageStatus(bean.getDisableAll(),bean.getNotifyStyle());
                    }
                });
    }

    @Override
    public void updateMessageSetting(int type, boolean switchStatus) {
        String uid = AppPreferences.getInstance(getView().getContext()).getUid();
        Map<String,Object> map = new HashMap<>();
        // These map keys are the field names sent to the server. They carry the same two values
        // that setupMessageStatus receives.
        map.put("notifyStyle",type);
        map.put("disableAll",switchStatus);
        // onWrong is not overridden, so BaseObjectObserver handles failures alone and
        // onSaveSuccess runs only on success.
        mServerApi.saveRepayNotifyConfig(uid,map)
                .subscribe(new BaseObjectObserver<Object>(getView()) {
                    @Override
                    public void onSuccess(Object object) {
                        super.onSuccess(object);
                        getView().onSaveSuccess();
                    }
                });
    }
}
