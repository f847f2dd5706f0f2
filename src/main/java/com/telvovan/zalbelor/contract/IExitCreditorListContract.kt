/*
 * Declares a paged list of exit-creditor records. The presenter fetches one page for a goods id
 * and page index. The view exposes its adapter and three load-more callbacks: finished, success
 * and failure.
 */
package com.telvovan.zalbelor.contract

import com.telvovan.zalbelor.base.IBaseView
import com.telvovan.zalbelor.ui.adapter.ExitCreditorAdapter

/**
 * Description: 退出债权记录列表接口
 */
interface IExitCreditorListContract {

    interface IExitCreditorListView : IBaseView {

        /**
         * 获取适配器
         */
        val adapter: ExitCreditorAdapter

        /**
         * 完成加载更多
         */
        fun setupLoadMoreFinish(emptyList: Boolean, hasMore: Boolean)

        /**
         * 加载更多成功
         */
        fun setupLoadMoreSuccess()

        /**
         * 加载更多失败
         */
        fun setupLoadMoreFailed()
    }

    interface IExitCreditorListPresenter {
        /**
         * 获取退出债权记录列表
         */
        fun getExitCreditorList(goodsId:String, pageIndex: Int)
    }
}
