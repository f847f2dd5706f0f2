/*
 * Renders a discovery screen: a collapsing header with the user's stats and theme colours, a
 * rotating notice strip, mission, welfare and topic lists, two banners, and a two-tab community
 * pager, all refreshed by pull-to-refresh. initViews builds the adapters, wires one shared click
 * listener and asks the presenter for the stored theme skin; each time the fragment becomes
 * visible it swaps the logged-in or logged-out header and fires the presenter's four data
 * requests. Results come back through the IDiscoveryView methods, which fill views, toggle section
 * visibility and store target URLs in view tags. The click listener later reads those tags, so
 * header rows do nothing until setLinkedUrl has run.
 */
package com.telvovan.zalbelor.ui.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

import com.telvovan.androidlib.utils.CommonUtils
import com.telvovan.androidlib.utils.DisplayUtils
import com.telvovan.androidlib.utils.GlideWrapper
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseActivity
import com.telvovan.zalbelor.base.AppBaseFragment
import com.telvovan.zalbelor.contract.IDiscoveryContract
import com.telvovan.zalbelor.model.bean.DiscoveryLinkedBean
import com.telvovan.zalbelor.model.bean.DiscoveryNoticeBean
import com.telvovan.zalbelor.model.bean.DiscoverySkinBean
import com.telvovan.zalbelor.model.bean.DiscoveryUserBean
import com.telvovan.zalbelor.model.bean.UserActivityBannerBean
import com.telvovan.zalbelor.model.presenter.DiscoveryPresenter
import com.telvovan.zalbelor.preferences.SpfUtils
import com.telvovan.zalbelor.ui.ActivityNavigator
import com.telvovan.zalbelor.ui.adapter.CommunityPagerAdapter
import com.telvovan.zalbelor.ui.adapter.DirectionalAdPagerAdapter
import com.telvovan.zalbelor.ui.adapter.DiscoveryBannerAdapter
import com.telvovan.zalbelor.ui.adapter.DiscoveryCommunityAdapter
import com.telvovan.zalbelor.ui.adapter.DiscoveryMissionAdapter
import com.telvovan.zalbelor.ui.adapter.DiscoveryNoticeAdapter
import com.telvovan.zalbelor.ui.adapter.UserActivityBannerPagerAdapter
import com.telvovan.zalbelor.ui.dialog.CustomDialog
import com.telvovan.zalbelor.utils.SystemBarTintManager

import kotlinx.android.synthetic.main.fragment_discovery.*

/**
 * 发现页面
 */

class DiscoveryFragment : AppBaseFragment<IDiscoveryContract.IDiscoveryPresenter>(), SwipeRefreshLayout.OnRefreshListener,
    IDiscoveryContract.IDiscoveryView, DiscoveryMissionAdapter.IMissionClickListener {

    // Stays 0 unless initStatusBar finds status bar tinting enabled, in which case it holds the
    // system status bar height used as top padding.
    private var statusBarHeight: Int = 0
    private var titleBarHeight: Int = 0
    private lateinit var mDiscoveryNoticeAdapter: DiscoveryNoticeAdapter
    private lateinit var mDiscoveryMissionAdapter: DiscoveryMissionAdapter
    private lateinit var mDiscoveryWelfareAdapter: DiscoveryBannerAdapter
    private lateinit var mDiscoveryCommunityTopicAdapter: DiscoveryCommunityAdapter
    // Nullable because it is created in initCommunityPager; onRefresh reads its pages 0 and 1 back
    // out of it.
    private var communityPagerAdapter: CommunityPagerAdapter? = null
    // Built lazily on the first borrow tap and reused afterwards; borrowDialogShown blocks a
    // second show call until one of the dialog's buttons clears it.
    private var borrowDialog: CustomDialog? = null
    private var borrowDialogShown: Boolean = false
    private var placeholderText: String = ""
    override fun createPresenter(): IDiscoveryContract.IDiscoveryPresenter? {
        return newPresenter()
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.fragment_discovery
    }

    protected fun newPresenter(): IDiscoveryContract.IDiscoveryPresenter? {
        return DiscoveryPresenter(this)
    }

    // The lateinit adapters must be assigned here before the presenter can call the adapter
    // getters, or they throw UninitializedPropertyAccessException; the skin request comes last so
    // its result finds every view already set up.
    override fun initViews(view: View?, savedInstanceState: Bundle?) {

        initStatusBar()

        initSwipeRefresh()

        initNoticeView()

        initMissionList()

        initWelfareList()

        initCommunityTopicList()

        initCommunityPager()

        // A single listener serves all tappable header rows and buttons and branches on the
        // clicked view's id.
        val examplesListener: View.OnClickListener = createClickListener()

        btn_lend.setOnClickListener(examplesListener)

        btn_borrow.setOnClickListener(examplesListener)

        ll_sign.setOnClickListener(examplesListener)

        ll_black_coffee_num.setOnClickListener(examplesListener)

        ll_luck_bean.setOnClickListener(examplesListener)

        ll_achievement.setOnClickListener(examplesListener)

        ll_fans.setOnClickListener(examplesListener)

        ll_attention.setOnClickListener(examplesListener)

        tv_more_mission.setOnClickListener(examplesListener)

        ll_community.setOnClickListener(examplesListener)


        // The skin level saved in preferences is the same value later passed to getThemeSkin by
        // themeSkinChanged.
        val preference = SpfUtils.getInstance(activity)

        presenter.getThemeSkin(preference.userThemeSkin)
    }

    private fun initStatusBar() {
        // Casts the host to AppBaseActivity, so the fragment must sit in one. Only when tinting is
        // on is it switched off and the title padded down by the status bar height, letting the
        // top background extend under the bar; a second call finds tinting already off and skips.
        val barTintManager = (activity as AppBaseActivity<*>).systemBarTintManager
        if(barTintManager.isTintEnabled){
            barTintManager.isTintEnabled = false
            statusBarHeight = SystemBarTintManager.SystemBarConfig.getStatusBarHeight(resources)
            ll_title.setPadding(0, statusBarHeight, 0 ,0)
            // 65dp converted to pixels for the current density; activity!! throws if the fragment
            // is detached.
            titleBarHeight = DisplayUtils.dpToPx(activity!!, 65f)
        }
    }

    private fun initSwipeRefresh() {
        swipeLayout.setColorSchemeColors(resources.getColor(R.color.textDefaultBlueColor))
        swipeLayout.setSlingshotDistance(300)
        swipeLayout.setProgressBackgroundColorSchemeColor(Color.WHITE)
        swipeLayout.setOnRefreshListener(this)

        // Pull-to-refresh is allowed only while the app bar is fully expanded (offset 0) and the
        // user is logged in; any collapse gives a negative offset, e.g. -120, which disables it so
        // downward drags scroll the app bar instead.
        main_appbar.addOnOffsetChangedListener { _, verticalOffset ->
            swipeLayout.isEnabled = verticalOffset >= 0 && SpfUtils.getInstance(mContext).isLoggedIn
        }
    }

    private fun initNoticeView() {
        mDiscoveryNoticeAdapter = DiscoveryNoticeAdapter(mContext)
        sv_notice.adapter = mDiscoveryNoticeAdapter
    }

    private fun initMissionList() {
        mDiscoveryMissionAdapter = DiscoveryMissionAdapter(mContext)
        val missionLayoutManager = LinearLayoutManager(mContext)
        missionLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rl_mission.layoutManager = missionLayoutManager
        rl_mission.adapter = mDiscoveryMissionAdapter
        // With nested scrolling off, the list does not scroll on its own and moves with the outer
        // scrolling container.
        rl_mission.isNestedScrollingEnabled = false
        mDiscoveryMissionAdapter.setMissionClickListener(this)
    }

    private fun initWelfareList() {
        mDiscoveryWelfareAdapter = DiscoveryBannerAdapter(mContext)
        val welfareLayoutManager = LinearLayoutManager(mContext)
        welfareLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rl_welfare.layoutManager = welfareLayoutManager
        rl_welfare.adapter = mDiscoveryWelfareAdapter
        rl_welfare.isNestedScrollingEnabled = false
    }

    private fun initCommunityTopicList() {
        mDiscoveryCommunityTopicAdapter = DiscoveryCommunityAdapter(mContext)
        // Community topics are laid out in two columns.
        val topicLayoutManager = GridLayoutManager(mContext, 2)
        rl_community_topic.layoutManager = topicLayoutManager
        rl_community_topic.adapter = mDiscoveryCommunityTopicAdapter
        rl_community_topic.isNestedScrollingEnabled = false
    }

    private fun initCommunityPager() {
        communityPagerAdapter = CommunityPagerAdapter(childFragmentManager)
        vp_community_hot.adapter = communityPagerAdapter
        xtl_indicator.setIndicatorTopOffset(1)
        xtl_indicator.setupWithViewPager(vp_community_hot)
        // The off-screen limit equals the page count, so every community page is kept alive; with
        // no adapter the limit falls back to 0.
        vp_community_hot.offscreenPageLimit = communityPagerAdapter?.count ?: 0
        vp_community_hot.currentItem = 0
    }

    override fun getMissionAdapter(): DiscoveryMissionAdapter {
        return mDiscoveryMissionAdapter
    }

    override fun getWelfareAdapter(): DiscoveryBannerAdapter {
        return mDiscoveryWelfareAdapter
    }

    override fun getCommunityTopicAdapter(): DiscoveryCommunityAdapter {
        return mDiscoveryCommunityTopicAdapter
    }

    // First and later visibility both refresh the header for the current login state and reload
    // all discovery data.
    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        updateLoginViews()
        requestDiscoveryData()
    }

    override fun onUserVisible() {
        super.onUserVisible()
        updateLoginViews()
        requestDiscoveryData()
    }

    // The notice switcher runs only between onResume and onStop; onDestroyView releases it before
    // the view hierarchy goes away.
    override fun onResume() {
        super.onResume()
        sv_notice.resumeSwitching()
    }

    override fun onStop() {
        super.onStop()
        sv_notice.pauseSwitching()
    }

    override fun onDestroyView() {
        sv_notice.releaseSwitching()
        super.onDestroyView()
        // Stops the auto-scroll started in setFudouManorBanner.
        vp_banner_view.stopAutoScroll()
    }

    // Reloads the discovery sections plus both community tabs; the casts expect pages 0 and 1 to
    // be DiscoveryCommunityPostFragment instances. The spinner stays until refreshCompleted is
    // called.
    override fun onRefresh() {
        requestDiscoveryData()
        (communityPagerAdapter?.getItem(0) as DiscoveryCommunityPostFragment).reloadPosts()
        (communityPagerAdapter?.getItem(1) as DiscoveryCommunityPostFragment).reloadPosts()
    }

    // Exactly one of the two header variants is visible: vs_login when logged in, vs_unlogin
    // otherwise.
    private fun updateLoginViews() {
        val preferences = SpfUtils.getInstance(activity)
        if (preferences.isLoggedIn) {
            vs_login.visibility = View.VISIBLE
            vs_unlogin.visibility = View.GONE
        } else {
            vs_unlogin.visibility = View.VISIBLE
            vs_login.visibility = View.GONE
        }
    }

    // Four independent requests; each answer arrives through its own view callback, in whatever
    // order they finish.
    private fun requestDiscoveryData() {
        (presenter as IDiscoveryContract.IDiscoveryPresenter).apply {
            getUserInfo()
            getGifBanner()
            getConfigList()
            getCommunityTopic()
        }
    }

    // Repeats the skin request from initViews with the new level so colours and backgrounds can be
    // reapplied.
    override fun themeSkinChanged(level: Int) {
        super.themeSkinChanged(level)
        presenter.getThemeSkin(level)
    }

    // Every colour and drawable comes from resource ids in the bean; one text colour is shared by
    // the title and all five stat value and label pairs.
    override fun setThemeSkin(skinBean: DiscoverySkinBean) {
        tv_title_name.setTextColor(resources.getColor(skinBean.textColorRes))
        ll_sign.background = resources.getDrawable(skinBean.signBgRes)
        fl_content.background = resources.getDrawable(skinBean.topBgRes)
        tv_user_level_tag.background = resources.getDrawable(skinBean.vipTabBgRes)

        tv_black_coffee_num.setTextColor(resources.getColor(skinBean.textColorRes))
        tv_black_coffee_num_tips.setTextColor(resources.getColor(skinBean.textColorRes))
        tv_achievement.setTextColor(resources.getColor(skinBean.textColorRes))
        tv_achievement_tips.setTextColor(resources.getColor(skinBean.textColorRes))
        tv_luck_bean.setTextColor(resources.getColor(skinBean.textColorRes))
        tv_luck_bean_tips.setTextColor(resources.getColor(skinBean.textColorRes))
        tv_fans.setTextColor(resources.getColor(skinBean.textColorRes))
        tv_fans_tips.setTextColor(resources.getColor(skinBean.textColorRes))
        tv_attention.setTextColor(resources.getColor(skinBean.textColorRes))
        tv_attention_tips.setTextColor(resources.getColor(skinBean.textColorRes))
    }

    override fun refreshCompleted() {
        swipeLayout.isRefreshing = false
    }

    // Numeric fields are shown via toString; the avatar is cropped to a circle with the default
    // head drawable as placeholder.
    override fun setUserBaseInfo(bean: DiscoveryUserBean) {
        GlideWrapper.loadCircleImage(activity, iv_user_community_head, bean.userPhotoUrl, R.drawable.ic_default_user_head)
        tv_user_nickname.text = bean.nickName
        tv_user_level_tag.text = bean.levelDesc
        tv_black_coffee_num.text = bean.vipCoin.toString()
        tv_achievement.text = bean.achievementCount.toString()
        tv_luck_bean.text = bean.integral.toString()
        tv_fans.text = bean.beFollowCount.toString()
        tv_attention.text = bean.followCount.toString()
    }

    // Each call builds a fresh pager adapter and rebuilds the indicator group with one radio
    // button per page.
    override fun setBanner(bean: List<UserActivityBannerBean>) {
        val pagerAdapter = UserActivityBannerPagerAdapter(childFragmentManager, activity, bean)
        vp_BannerView.adapter = pagerAdapter

        rg_Splash.populateRadioGroup(pagerAdapter.count)

        vp_BannerView.addOnPageChangeListener(rg_Splash.createPageChangeListener())


        // Any move on the banner turns pull-to-refresh off so horizontal swipes are not taken as a
        // refresh; lifting or cancelling turns it back on. Returning false leaves the event for
        // the pager to handle.
        vp_BannerView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_MOVE -> swipeLayout.isEnabled = false
                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL -> swipeLayout.isEnabled = true
                    else -> {
                    }
                }
                return false
            }
        })

    }

    // Each URL is kept in the tag of the view that opens it; createClickListener reads the tags
    // back as strings.
    override fun setLinkedUrl(bean: DiscoveryLinkedBean) {
        ll_sign.tag = bean.checkInUrl
        ll_black_coffee_num.tag = bean.vipShopUrl
        ll_achievement.tag = bean.achievementUrl
        ll_luck_bean.tag = bean.foBeanUrl
        ll_fans.tag = bean.beFollowerUrl
        ll_attention.tag = bean.followerUrl
        tv_more_mission.tag = bean.taskUrl

        ll_community.tag = bean.bbsUrl
    }

    // Every mission opens the same task page as the "more missions" link, whichever mission number
    // was clicked.
    override fun onMissionClick(missionNO: String) {
        tv_more_mission.callOnClick()
    }

    // The directional ad banner is paired with rg_banner_splash as its indicator and auto-scrolls
    // with 3000 as the interval argument until onDestroyView.
    override fun setFudouManorBanner(adapter: DirectionalAdPagerAdapter) {
        vp_banner_view.setAdapter(adapter, rg_banner_splash)
        vp_banner_view.startAutoScroll(3000)
    }

    override fun setFudoyManorBannerVisible(isVisible: Boolean) {
        fl_banner_view.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    // The switcher is restarted after new notices are set so it cycles through the new list.
    override fun setNoticeList(data: ArrayList<DiscoveryNoticeBean>) {
        mDiscoveryNoticeAdapter.setNotices(data)
        sv_notice.restartSwitching()
    }

    override fun setNoticeListVisible(isVisible: Boolean) {
        ll_notice.visibility = if (isVisible) View.VISIBLE else View.GONE
        view_divider_notice.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun setMissionListVisible(isVisible: Boolean) {
        ll_mission.visibility = if (isVisible) View.VISIBLE else View.GONE
        rl_mission.visibility = if (isVisible) View.VISIBLE else View.GONE
        view_divide_mission.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun setWelfareListVisible(isVisible: Boolean) {
        ll_welfare.visibility = if (isVisible) View.VISIBLE else View.GONE
        rl_welfare.visibility = if (isVisible) View.VISIBLE else View.GONE
        view_divide_welfare.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun setCommunityTopicVisible(isVisible: Boolean) {
        rl_community_topic.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    // Lets other code open the community page through the same path as tapping the row, login
    // check included.
    fun triggerCommunityClick() {
        ll_community.callOnClick()
    }

    // The first button is created before the group is cleared, then added back. With a count of 0
    // or 1 the group is hidden and keeps that single unchecked button; with 3 it gets the first
    // plus buttons for i = 1 and 2, and the first is checked.
    private fun RadioGroup.populateRadioGroup(count: Int) {

        val firstButton = createIndicatorButton(mContext)
        removeAllViews()
        addView(firstButton)
        when {
            count <= 1 -> {
                visibility = View.GONE
            }
            else -> {
                visibility = View.VISIBLE
                for (i in 1 until count) {
                    addView(createIndicatorButton(mContext))
                }
                firstButton.isChecked = true
            }
        }
    }

    // setMargins takes pixels, so the 10 left margin is not scaled for screen density.
    private fun createIndicatorButton(context: Context): RadioButton {
        return RadioButton(context).apply {
            setButtonDrawable(R.drawable.selector_user_activity_splash)
            layoutParams = RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT).apply {
                setMargins(10, 0, 0, 0)
            }
        }
    }

    private fun RadioGroup.createPageChangeListener() = object : ViewPager.OnPageChangeListener {


        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int,
                                    positionOffset: Float,
                                    positionOffsetPixels: Int) {

        }

        // Checking the button at the selected index unchecks the others in the RadioGroup; this
        // relies on the group holding one child per pager page, as populateRadioGroup builds it.
        override fun onPageSelected(position: Int) {

            val rb = getChildAt(position) as RadioButton

            rb.isChecked = true

        }


    }

    private fun createClickListener() = View.OnClickListener { v ->

        when (v.id) {
            // Borrow shows the confirm dialog; lend goes to the login confirm screen with argument
            // 0.
            R.id.btn_borrow -> {
                showBorrowDialog()
            }
            R.id.btn_lend -> {
                ActivityNavigator.openLoginConfirm(mContext, 0)
            }
            R.id.ll_sign -> {
                // A null tag gives an empty string, so before setLinkedUrl has run, or when a URL
                // is empty, the tap does nothing; the same applies to the branches below.
                val url = ll_sign.tag?.toString() ?: ""
                if (!TextUtils.isEmpty(url)) {
                    ActivityNavigator.openWebPage(mContext, url)
                }
            }
            R.id.ll_black_coffee_num -> {
                val url = ll_black_coffee_num.tag?.toString() ?: ""
                if (!TextUtils.isEmpty(url)) {
                    ActivityNavigator.openWebPage(mContext, url)
                }
            }
            R.id.ll_luck_bean -> {
                val url = ll_luck_bean.tag?.toString() ?: ""
                if (!TextUtils.isEmpty(url)) {
                    ActivityNavigator.openWebPage(mContext, url)
                }
            }
            R.id.ll_achievement -> {
                val url = ll_achievement.tag?.toString() ?: ""
                if (!TextUtils.isEmpty(url)) {
                    ActivityNavigator.openWebPage(mContext, url)
                }
            }
            R.id.ll_fans -> {
                val url = ll_fans.tag?.toString() ?: ""
                if (!TextUtils.isEmpty(url)) {
                    ActivityNavigator.openWebPage(mContext, url)
                }
            }
            R.id.ll_attention -> {
                val url = ll_attention.tag?.toString() ?: ""
                if (!TextUtils.isEmpty(url)) {
                    ActivityNavigator.openWebPage(mContext, url)
                }
            }
            R.id.tv_more_mission -> {
                val url = tv_more_mission.tag?.toString() ?: ""
                if (!TextUtils.isEmpty(url)) {
                    ActivityNavigator.openWebPage(mContext, url)
                }
            }
            R.id.ll_community -> {
                // The community page alone needs a login; when logged out the login confirm screen
                // opens and the URL is not used.
                if (checkLoginOrRedirect()) {
                    val url = ll_community.tag?.toString() ?: ""
                    if (!TextUtils.isEmpty(url)) {
                        ActivityNavigator.openWebPage(mContext, url)
                    }
                }
            }
        }
    }

    // Returns true when logged in; otherwise opens the login confirm screen and returns false.
    private fun checkLoginOrRedirect(): Boolean {
        val preferences = SpfUtils.getInstance(activity)
        return if (!preferences.isLoggedIn) {
            ActivityNavigator.openLoginConfirm(activity, 0)
            false
        } else {
            true
        }
    }

    // The right button dismisses the dialog; the left button passes the package name stored in
    // preferences and a fallback message to CommonUtils.launchMarketOrNotify. Both buttons clear
    // borrowDialogShown.
    private fun showBorrowDialog() {
        if (null == borrowDialog) {
            borrowDialog = CustomDialog()
            borrowDialog?.setMessageGravity(Gravity.CENTER)
            borrowDialog?.setMessage(getString(R.string.str_borrow_app_tips))
            borrowDialog?.setRightButtonText("取消")
            borrowDialog?.setRightButtonListener(View.OnClickListener {
                borrowDialogShown = false
                borrowDialog?.dismiss()
            })
            borrowDialog?.setLeftButtonText("马上借款")
            borrowDialog?.setLeftButtonListener(View.OnClickListener {
                borrowDialogShown = false
                val preferences = SpfUtils.getInstance(mContext)
                CommonUtils.launchMarketOrNotify(mContext, preferences.wdCreditLoanPackageName, "请前往您手机上的应用市场下载星河APP")
            })
        }
        // Repeated taps while the flag is set are ignored, so the same dialog instance is not
        // shown twice under the borrowConfirmDialog tag.
        if (!borrowDialogShown) {
            borrowDialogShown = true
            borrowDialog?.show(childFragmentManager, "borrowConfirmDialog")
        }
    }

}
