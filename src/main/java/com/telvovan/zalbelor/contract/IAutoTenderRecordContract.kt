/*
 * Declares a view and presenter pair for a paged list of auto-tender records. The presenter
 * fetches one page by index. The view exposes its adapter and three load-more callbacks: finished
 * (with empty and has-more flags), success and error.
 */
package com.telvovan.zalbelor.contract

import com.telvovan.zalbelor.base.IBaseView
import com.telvovan.zalbelor.ui.adapter.AutoTenderRecordAdapter

/**
 * Description: 自动投标投标记录接口
 */
interface IAutoTenderRecordContract {

    interface IAutoTenderRecordView: IBaseView {

        /**
         * 加载更多完成
         */
        fun setupLoadMoreFinish(emptyList: Boolean, hasMore: Boolean)

        /**
         * 加载更多成功
         */
        fun setupLoadMoreSuccess()

        /**
         * 加载更多失败
         */
        fun setupLoadMoreError()

        /**
         * 获取适配器
         */
        fun getAdapter(): AutoTenderRecordAdapter
    }

    interface IAutoTenderRecordPresenter {

        /**
         * 获取自动投标记录
         */
        fun getAutoTenderRecord(pageIndex: Int)
    }
}
