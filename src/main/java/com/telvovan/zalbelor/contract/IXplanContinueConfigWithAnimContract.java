/*
 * Describes a continue-configuration panel in which one view fills the active, confirm, open or
 * time content directly from values instead of switching fragments. The presenter loads config
 * info and times, and moves between panels through its show methods. It also records the chosen
 * time, the profit flag and the remind time, and applies the open or close choice.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.model.bean.XplanContinueTimeBean;
import com.telvovan.zalbelor.ui.adapter.XplanContinueTimeAdapter;

import java.util.List;

public interface IXplanContinueConfigWithAnimContract {

    interface IXplanContinueConfigView extends IBaseView {

        void setXplanContinueTime(List<XplanContinueTimeBean> list);

        void setXplanContinueActive(String tenderAmount, String xplanName, String projectMaturity, boolean recommendState);

        /**
         * Confirm and open take the same tender, name, maturity and time values; open adds the
         * isXplanContinue flag.
         */
        void setXplanContinueConfirm(String tenderAmount, String xplanName, String maturity, boolean recommendState,
                                     String timeLabel, String hhDate, String continueTime);

        void setXplanContinueOpen(String tenderAmount, String xplanName, String maturity, boolean recommendState,
                                  boolean isXplanContinue, String timeLabel, String hhDate, String continueTime);

        void closeXplanContinueConfigPanel();

        XplanContinueTimeAdapter getAdapter();

        void setupMaskBtnVisible(boolean isXplanContinue);
    }

    interface IXplanContinueConfigPresenter {
        /**
         * Returns a boolean lock state for the active option, read synchronously unlike the void
         * loaders around it.
         */
        boolean getXplanContinueActiveLocked();

        void getXplanContinueConfigInfo(String freqType, String tenderInfo);

        void getXplanContinueConfigTimes(String tenderIds);

        void operationXplanContinue(boolean isOpen);

        void setXplanContinueTime();

        void showXplanContinueConfigActive();

        void showXplanContinueConfigConfirm();

        void showXplanContinueConfigTimes();

        void showXplanContinueConfigOpen();

        void setXplanContinueActiveProfits(boolean isProfits);

        void setDueRemindTime(String time);
    }
}
