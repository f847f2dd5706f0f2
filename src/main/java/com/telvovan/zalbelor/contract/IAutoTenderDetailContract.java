/*
 * Declares a detail view filled in one call with preformatted strings and two flags, and a
 * presenter that loads by projectId and writes back a whole AutoTenderDetailBean.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.model.bean.AutoTenderDetailBean;

public interface IAutoTenderDetailContract {

    interface IAutoTenderDetailView extends IBaseView {
        void setupDetailData(String enterpriseName, boolean autoTenderEnable, String tenderAmount, String tenderRate, String tenderPeriod, boolean useRedPacket);

        void onClosedSuccess();
    }

    interface AutoTenderDetailPresenter {
        void getAutoTenderDetail(String projectId);

        void setAutoTender(AutoTenderDetailBean autoTenderDetailBean);
    }

}
