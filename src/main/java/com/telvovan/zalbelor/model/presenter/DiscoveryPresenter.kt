/*
 * Feeds the discovery page from several independent server requests. Each request fills or hides
 * one area of the view: the user header with its icon banner and linked pages, the GIF ad banner,
 * the notice, mission and welfare lists, or the community topics. Most results are applied inside
 * safeView.safeExecute, with the lambda's argument cast to IDiscoveryView, while the apply helpers
 * write to the presenter's own view. A null, empty or failed reply hides its area, except in
 * getUserInfo, which only ends the refresh. getThemeSkin makes no request and maps a VIP level to
 * a set of resource ids.
 */
package com.telvovan.zalbelor.model.presenter

import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.BaseObjectObserver
import com.telvovan.zalbelor.base.BasePresenter
import com.telvovan.zalbelor.contract.IDiscoveryContract.IDiscoveryPresenter
import com.telvovan.zalbelor.contract.IDiscoveryContract.IDiscoveryView
import com.telvovan.zalbelor.model.bean.DirectionalADBean
import com.telvovan.zalbelor.model.bean.DiscoveryBean
import com.telvovan.zalbelor.model.bean.DiscoveryCommunityTopicBean
import com.telvovan.zalbelor.model.bean.DiscoveryConfigListBean
import com.telvovan.zalbelor.model.bean.DiscoveryLinkedBean
import com.telvovan.zalbelor.model.bean.DiscoverySkinBean
import com.telvovan.zalbelor.model.bean.UserActivityBannerBean
import com.telvovan.zalbelor.ui.adapter.DirectionalAdPagerAdapter

/**
 * 发现页Presenter
 */
class DiscoveryPresenter(view: IDiscoveryView) : BasePresenter<IDiscoveryView>(), IDiscoveryPresenter {

    init {
        attachView(view)
    }


    override fun getUserInfo() {
        mServerApi.discoveryTopInfo.subscribe(object : BaseObjectObserver<DiscoveryBean>(view) {
            override fun onSuccess(b: DiscoveryBean?) {
                super.onSuccess(b)
                safeView.safeExecute { applyUserInfo(it as IDiscoveryView, b) }
            }

            private fun applyUserInfo(view: IDiscoveryView, b: DiscoveryBean?) {
                // refreshCompleted runs before the null check, so the refresh ends even when the
                // bean is null; onWrong calls it too, so every outcome ends the refresh.
                this@DiscoveryPresenter.view.refreshCompleted()
                if (b == null)
                    return
                this@DiscoveryPresenter.view.setUserBaseInfo(b.userInfo)
                // setBanner is only called when iconList has entries; a null or empty iconList
                // leaves the banner untouched.
                if (b.iconList != null && b.iconList.isNotEmpty()) {
                    val bannerBeanList = ArrayList<UserActivityBannerBean>()
                    for (iconListBean in b.iconList) {
                        // Each icon becomes a banner entry: pic goes to iconUrl, title to title
                        // and url to linkUrl, and needsLogin is set to "1" for every entry.
                        bannerBeanList.add(UserActivityBannerBean().apply {
                            iconUrl = iconListBean.pic
                            title = iconListBean.title
                            linkUrl = iconListBean.url
                            needsLogin = "1"
                        })
                    }
                    this@DiscoveryPresenter.view.setBanner(bannerBeanList)
                }
                // The eight page URLs are passed by position, so their order must match the
                // DiscoveryLinkedBean constructor.
                val urlBean = DiscoveryLinkedBean(
                        b.checkInUrl,//签到
                        b.taskUrl,///任务
                        b.bbsUrl,//社区
                        b.vipShopUrl,//vip商城页
                        b.achievementUrl,//成就
                        b.foBeanUrl,///富豆记录
                        b.beFollowerUrl,//被关注
                        b.followerUrl//关注
                )
                this@DiscoveryPresenter.view.setLinkedUrl(urlBean)
            }

            override fun onWrong(i: Int, desc: String?) {
                super.onWrong(i, desc)
                // Only the refresh is ended on error; the header keeps its previous data.
                this@DiscoveryPresenter.view.refreshCompleted()
            }
        })
    }

    override fun getGifBanner() {
        // ad slot of the GIF banner
        mServerApi.getDirectionalAd(15)
                .subscribe(object : BaseObjectObserver<List<DirectionalADBean>>(view) {
                    // This observer takes a nullable list, like the others here; a null list from
                    // the server hides the banner in applyBanner.
                    override fun onSuccess(bean: List<DirectionalADBean>?) {
                        super.onSuccess(bean)
                        safeView.safeExecute { applyBanner(it as IDiscoveryView, bean) }
                    }

                    // Here the banner is hidden directly on the presenter's view, not through
                    // safeExecute, and the description is blanked for the base handler.
                    override fun onWrong(i: Int, desc: String) {
                        super.onWrong(i, "")
                        this@DiscoveryPresenter.view.setFudoyManorBannerVisible(false)
                    }

                    private fun applyBanner(view: IDiscoveryView, b: List<DirectionalADBean>?) {
                        if (b != null && b.isNotEmpty()) {
                            this@DiscoveryPresenter.view.setFudoyManorBannerVisible(true)
                            // Every successful load builds a new pager adapter from the view's
                            // context and the ad list and hands it to the view.
                            val adapter = DirectionalAdPagerAdapter(this@DiscoveryPresenter.view.context, b)
                            this@DiscoveryPresenter.view.setFudouManorBanner(adapter)
                        } else {
                            this@DiscoveryPresenter.view.setFudoyManorBannerVisible(false)
                        }
                    }
                })
    }

    override fun getConfigList() {
        mServerApi.discoveryConfigList
                .subscribe(object : BaseObjectObserver<DiscoveryConfigListBean>(view) {
                    override fun onSuccess(b: DiscoveryConfigListBean?) {
                        super.onSuccess(b)
                        // A null bean hides all three lists through applyEmpty, the same path an
                        // error takes.
                        if (b != null)
                            safeView.safeExecute { applyConfig(it as IDiscoveryView, b) }
                        else
                            safeView.safeExecute { applyEmpty(it as IDiscoveryView) }
                    }

                    private fun applyConfig(view: IDiscoveryView, b: DiscoveryConfigListBean) {
                        // Each of the three lists is decided on its own. Example: notifys with two
                        // entries, an empty userJobs and a null welfareList show the notice list
                        // and hide the mission and welfare lists.
                        if (b.notifys != null && b.notifys.isNotEmpty()) {
                            // For notices, missions and welfare alike, the data is set before the
                            // list is made visible.
                            this@DiscoveryPresenter.view.setNoticeList(b.notifys)
                            this@DiscoveryPresenter.view.setNoticeListVisible(true)
                        } else {
                            this@DiscoveryPresenter.view.setNoticeListVisible(false)
                        }

                        if (b.userJobs != null && b.userJobs.isNotEmpty()) {
                            this@DiscoveryPresenter.view.getMissionAdapter().setMissions(b.userJobs)
                            this@DiscoveryPresenter.view.setMissionListVisible(true)
                        } else {
                            this@DiscoveryPresenter.view.setMissionListVisible(false)
                        }

                        if (b.welfareList != null && b.welfareList.isNotEmpty()) {
                            this@DiscoveryPresenter.view.getWelfareAdapter().setBanners(b.welfareList)
                            this@DiscoveryPresenter.view.setWelfareListVisible(true)
                        } else {
                            this@DiscoveryPresenter.view.setWelfareListVisible(false)
                        }
                    }

                    private fun applyEmpty(view: IDiscoveryView) {
                        this@DiscoveryPresenter.view.setWelfareListVisible(false)
                        this@DiscoveryPresenter.view.setMissionListVisible(false)
                        this@DiscoveryPresenter.view.setNoticeListVisible(false)
                    }

                    override fun onWrong(i: Int, desc: String?) {
                        super.onWrong(i, "")
                        safeView.safeExecute { applyEmpty(it as IDiscoveryView) }
                    }
                })
    }

    override fun getCommunityTopic() {
        mServerApi.discoveryCommunityTopic
                .subscribe(object : BaseObjectObserver<ArrayList<DiscoveryCommunityTopicBean>>(view) {
                    override fun onSuccess(b: ArrayList<DiscoveryCommunityTopicBean>?) {
                        super.onSuccess(b)
                        // Null and empty replies both hide the topic area.
                        if (b != null && b.isNotEmpty()) {
                            safeView.safeExecute { applyTopics(it as IDiscoveryView, b) }
                        } else {
                            safeView.safeExecute { applyEmpty(it as IDiscoveryView) }
                        }
                    }

                    private fun applyTopics(view: IDiscoveryView, b: ArrayList<DiscoveryCommunityTopicBean>) {
                        this@DiscoveryPresenter.view.setCommunityTopicVisible(true)
                        // The topic adapter receives the list through setData.
                        this@DiscoveryPresenter.view.getCommunityTopicAdapter().setData(b)
                    }

                    private fun applyEmpty(view: IDiscoveryView) {
                        this@DiscoveryPresenter.view.setCommunityTopicVisible(false)
                    }

                    override fun onWrong(i: Int, desc: String?) {
                        super.onWrong(i, "")
                        // Errors hide the topic area the same way an empty reply does.
                        safeView.safeExecute { applyEmpty(it as IDiscoveryView) }
                    }
                })
    }

    override fun getThemeSkin(vipLevel: Int) {
        // These defaults are the level 0 skin, and they stay in place for any vipLevel outside 1
        // to 7, such as 0, 8 or a negative value.
        var themeResId = R.color.white
        var signResId = R.drawable.bg_sign_level_0
        var headResId = R.drawable.bg_user_head_level_0
        var starBg = R.drawable.bg_vip_level_0
        // The three light drawables stay 0 for every level except 4 and 6; 0 is never a valid
        // Android resource id.
        var light = 0
        var lightArrow = 0
        var lightMid = 0

        when (vipLevel) {
            1 -> {
                themeResId = R.color.textDefaultWhiteColor
                signResId = R.drawable.bg_sign_level_1
                headResId = R.drawable.bg_user_head_level_1
                starBg = R.drawable.bg_vip_level_1
            }
            2 -> {
                themeResId = R.color.textDefaultWhiteColor
                signResId = R.drawable.bg_sign_level_2
                headResId = R.drawable.bg_user_head_level_2
                starBg = R.drawable.bg_vip_level_2
            }
            3 -> {
                themeResId = R.color.textDefaultWhiteColor
                signResId = R.drawable.bg_sign_level_3
                headResId = R.drawable.bg_user_head_level_3
                starBg = R.drawable.bg_vip_level_3
            }
            4 -> {
                // Levels 4 and 6 are the only levels with their own text colour and light
                // drawables; levels 1, 2, 3, 5 and 7 share textDefaultWhiteColor.
                themeResId = R.color.textColorLevel4
                signResId = R.drawable.bg_sign_level_4
                headResId = R.drawable.bg_user_head_level_4
                starBg = R.drawable.bg_vip_level_4
                lightMid = R.drawable.ptr_rotate_mid_wdw_light_level_4
                lightArrow = R.drawable.ptr_rotate_arrow_wdw_light_level_4
                light = R.drawable.ptr_rotate_wdw_light_level_4
            }
            5 -> {
                themeResId = R.color.textDefaultWhiteColor
                signResId = R.drawable.bg_sign_level_5
                headResId = R.drawable.bg_user_head_level_5
                starBg = R.drawable.bg_vip_level_5
            }
            6 -> {
                themeResId = R.color.textColorLevel6
                signResId = R.drawable.bg_sign_level_6
                headResId = R.drawable.bg_user_head_level_6
                starBg = R.drawable.bg_vip_level_6
                lightMid = R.drawable.ptr_rotate_mid_wdw_light_level_6
                lightArrow = R.drawable.ptr_rotate_arrow_wdw_light_level_6
                light = R.drawable.ptr_rotate_wdw_light_level_6
            }
            7 -> {
                themeResId = R.color.textDefaultWhiteColor
                signResId = R.drawable.bg_sign_level_7
                headResId = R.drawable.bg_user_head_level_7
                starBg = R.drawable.bg_vip_level_7
            }
        }
        // The light ids go to DiscoverySkinBean in the order lightMid, light, lightArrow, which
        // differs from the order of the local declarations, so edits must keep this order.
        // Example: vipLevel 6 gives textColorLevel6, the level 6 sign, head and VIP backgrounds,
        // and the three level 6 light drawables.
        view.setThemeSkin(DiscoverySkinBean(themeResId, signResId, headResId, starBg, lightMid, light, lightArrow))
    }
}
