/*
 * Declares a view told of setting success or of failure with its message, and a presenter that
 * submits a whole AutoTenderDetailBean.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.model.bean.AutoTenderDetailBean;

public interface IAutoTenderReceiveableSettingContract {

    interface IAutoTenderReceivedSettingView extends IBaseView{
        void onSettingSuccess();
        void onSettingFail(String message);
    }

    interface AutoTenderReceiveableSettingPresenter{
        void setAutoTender(AutoTenderDetailBean autoTenderDetailBean);
    }

}
