/*
 * Routes between the panels of a continue-configuration flow. The view shows the open, confirm,
 * active or time fragment from a Bundle and can close the activity. The presenter loads config
 * info and times, switches between panels and applies the open or close choice.
 */
package com.telvovan.zalbelor.contract;

import android.os.Bundle;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.model.bean.XplanContinueTimeBean;

import java.util.List;

public interface IXplanContinueConfigContract {

    interface IXplanContinueConfigView extends IBaseView {
        void showXplanContinueOpenFragment(Bundle bundle);
        void showXplanContinueConfirmFragment(Bundle bundle);
        void showXplanContinueActiveFragment(Bundle bundle);
        void showXplanContinueTimeFragmnet(Bundle bundle);
        void closeXplanContinueActivity();
    }

    interface IXplanContinueConfigPresenter {
        void getXplanContinueConfigInfo(String from, String tenderRecordId);
        void showXplanContinueOpenFormActive(Bundle bundle);
        void showXplanContinueOpenFormTime(Bundle bundle);
        void showXplanContinueTime();
        void getXplanContinueConfigTimes(String tenderIds);
        List<XplanContinueTimeBean> getXplanContinueTimeList();
        /**
         * isOpen selects between opening and closing within a single call.
         */
        void operationXplanContinue(boolean isOpen);
        void setXplanContinueConfirm();
        void showXplanContinueActive();
        void closeXplanContinuePanel();
    }
}
