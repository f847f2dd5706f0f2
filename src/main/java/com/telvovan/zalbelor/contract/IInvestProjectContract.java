/*
 * Invested-project list contract with two view and presenter pairs. One loads package records for
 * a bid number and passes them with a current index. The other loads plan assets by asset type and
 * product id, and passes the asset type back with the list.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.model.bean.PackageRecordBean;
import com.telvovan.zalbelor.model.bean.XplanInvestedProjectBean;

import java.util.List;

public interface IInvestProjectContract {

    interface IInvestProjectView extends IBaseView {

        void updateInvestProjectList(List<PackageRecordBean> records, int currentIndex);
    }

    interface InvestProjectPresenter {
        void getInvestProjectList(String bidNO);
    }

    interface IXplanInvestedProjectView extends IBaseView {

        void updateInvestProjectList(List<XplanInvestedProjectBean> records, int assetType);
    }

    interface XplanInvestedProjectPresenter {
        void getAssetList(int assetType,String productId);
    }
}
