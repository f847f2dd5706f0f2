/*
 * Declares the discovery page contract. The presenter's five loaders cover configuration, user
 * info, a skin chosen by VIP level, community topics and a GIF banner. The view receives results
 * through setters for user info, notices, banners, skin and linked URL. It shows or hides each
 * section with a Boolean, exposes the mission, welfare and community adapters, and is told when a
 * refresh completes.
 */
package com.telvovan.zalbelor.contract

import com.telvovan.zalbelor.base.IBaseView
import com.telvovan.zalbelor.model.bean.DiscoveryLinkedBean
import com.telvovan.zalbelor.model.bean.DiscoveryNoticeBean
import com.telvovan.zalbelor.model.bean.DiscoverySkinBean
import com.telvovan.zalbelor.model.bean.DiscoveryUserBean
import com.telvovan.zalbelor.model.bean.UserActivityBannerBean
import com.telvovan.zalbelor.ui.adapter.DirectionalAdPagerAdapter
import com.telvovan.zalbelor.ui.adapter.DiscoveryBannerAdapter
import com.telvovan.zalbelor.ui.adapter.DiscoveryCommunityAdapter
import com.telvovan.zalbelor.ui.adapter.DiscoveryMissionAdapter

/**
 * <p>Description: 发现 - 接口
 */
interface IDiscoveryContract {

    /**
     * @description 展示的接口
     */
    interface IDiscoveryView : IBaseView {

        fun refreshCompleted()

        fun setUserBaseInfo(bean: DiscoveryUserBean)

        /**
         * Takes a whole DirectionalAdPagerAdapter rather than data, unlike setBanner, which takes
         * a list of beans.
         */
        fun setFudouManorBanner(adapter: DirectionalAdPagerAdapter)

        /**
         * Each section has its own visibility flag, so sections can be hidden independently of one
         * another.
         */
        fun setFudoyManorBannerVisible(isVisible: Boolean)

        fun setMissionListVisible(isVisible: Boolean)

        fun setWelfareListVisible(isVisible: Boolean)

        fun setCommunityTopicVisible(isVisible: Boolean)

        fun setNoticeListVisible(isVisible: Boolean)

        fun setNoticeList(data: ArrayList<DiscoveryNoticeBean>)

        fun setBanner(data: List<UserActivityBannerBean>)

        fun getMissionAdapter(): DiscoveryMissionAdapter

        fun getWelfareAdapter(): DiscoveryBannerAdapter

        fun getCommunityTopicAdapter(): DiscoveryCommunityAdapter

        fun setThemeSkin(skinBean: DiscoverySkinBean)

        fun setLinkedUrl(bean: DiscoveryLinkedBean)
    }


    /**
     * @description 逻辑处理的接口
     */
    interface IDiscoveryPresenter {

        fun getConfigList()

        fun getUserInfo()

        fun getThemeSkin(vipLevel: Int)

        fun getCommunityTopic()

        fun getGifBanner()
    }
}
