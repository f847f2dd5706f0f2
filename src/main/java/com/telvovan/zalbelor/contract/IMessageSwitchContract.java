/*
 * Message-switch contract: settings are read in one call and updated per int message type. The
 * view receives a status per type, a read failure and a save success.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;

public interface IMessageSwitchContract {
    interface IMessageSwitchView extends IBaseView{
        void setupMessageStatus(boolean status, int messageType);
        void onGetMessageStatusFail();
        void onSaveSuccess();
    }

    interface IMessageSwitchPresenter{
        void updateMessageSetting(int messageType, boolean messageStatus);
        void getMessageSetting();
    }
}
