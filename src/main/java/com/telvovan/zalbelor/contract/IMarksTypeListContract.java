/*
 * List contract by type: the presenter requests one page by type id and sort type, and the view
 * shows the list, an error view, an empty view or an end marker.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.model.bean.GoodsPositionBean;

import java.util.List;

public interface IMarksTypeListContract {
    interface IMarksTypeListFragmentView extends IBaseView{
        void showBidList(List<GoodsPositionBean> bidList);
        void showErrorView();
        void showEmptyView();
        void showEnd();
    }

    interface MarksTypeListPresenter{
        void requestPositionList(String typeId, int sortType, int pageNum);
    }
}
