/*
 * Pairs a presenter that loads a package's invested assets at an index with a view that receives
 * that list of beans and a total count.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.model.bean.XplanInvestedAssestBean;

import java.util.List;

public interface IPackageInvestListContract {

    interface IPackageInvestListPresenter {
        void getPackageInvestList(String packageId, int index);
    }

    interface IPackageInvestListView extends IBaseView {
        void updatePackageInvestList(List<XplanInvestedAssestBean> assests, int total);
    }
}
