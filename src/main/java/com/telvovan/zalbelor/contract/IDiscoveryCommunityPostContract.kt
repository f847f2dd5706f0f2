/*
 * Declares a post-list contract for a discovery community topic. The view exposes one post
 * adapter, and the presenter has two argument-free loaders, one for hot posts and one for the
 * latest posts.
 */
package com.telvovan.zalbelor.contract

import com.telvovan.zalbelor.base.IBaseView
import com.telvovan.zalbelor.ui.adapter.DiscoveryCommunityPostAdapter

/**
 * <p>Description: 发现 - 热门话题 - 帖子列表 - 接口
 */
interface IDiscoveryCommunityPostContract {

    /**
     * @description 展示的接口
     */
    interface IDiscoveryCommunityPostView : IBaseView {
        val communityPostAdapter: DiscoveryCommunityPostAdapter
    }

    /**
     * @description 逻辑处理的接口
     */
    interface IDiscoveryCommunityPostPresenter {

        /**
         * 获取热门帖子
         */
        fun getHotPost()

        /**
         * 获取最新帖子
         */
        fun getLatestPost()
    }
}
