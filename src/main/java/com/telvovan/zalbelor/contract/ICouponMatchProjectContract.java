/*
 * Declares a paged project list for one coupon: the view exposes its adapter and load-more hooks,
 * and the presenter pages by couponId and page.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.ui.adapter.CouponMatchProjectAdapter;

public interface ICouponMatchProjectContract {
    interface ICouponMatchProjectView extends IBaseView{
        CouponMatchProjectAdapter getAdapter();
        void setupLoadMoreFinish(boolean canRefresh,boolean success);
        void setupLoadMoreFailure();
        void setupLoadMoewSuccess();
    }

    interface ICouponMatchProjectPresenter{
        void getProjectList(String couponId,int page);
    }

}
