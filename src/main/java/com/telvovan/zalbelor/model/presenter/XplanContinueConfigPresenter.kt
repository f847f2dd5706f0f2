/*
 * Drives a continue-configuration panel for one goods item. It loads the item's config, then its
 * selectable terms, caches their values in fields, and pushes them to the view's open, activity,
 * term-list and confirm sections. Loading is chained: getXplanContinueConfigInfo stores goodsNo,
 * capital, month and the activity choice, then calls getXplanContinueConfigTimes, which stores the
 * terms and renders everything for the current month. Later calls from the view read and change
 * the cached month, rates and joinActive, and operationXplanContinue sends them to the server. A
 * failure in either loading request closes the panel.
 */
package com.telvovan.zalbelor.model.presenter

import android.text.TextUtils
import com.telvovan.androidlib.utils.ToolUtils
import com.telvovan.zalbelor.base.BaseObjectBean
import com.telvovan.zalbelor.base.BaseObjectObserver
import com.telvovan.zalbelor.base.BasePresenter
import com.telvovan.zalbelor.contract.IXplanContinueConfigWithAnimContract
import com.telvovan.zalbelor.model.bean.XplanContinueConfigBean
import com.telvovan.zalbelor.model.bean.XplanContinueTimeBean

class XplanContinueConfigPresenter(view: IXplanContinueConfigWithAnimContract.IXplanContinueConfigView) :
        BasePresenter<IXplanContinueConfigWithAnimContract.IXplanContinueConfigView>()
        , IXplanContinueConfigWithAnimContract.IXplanContinueConfigPresenter {

    /**
     * Set only once the term request succeeds, and as a lateinit it throws if read earlier. So
     * getContinueTimeList, setXplanContinueActiveProfits and operationXplanContinue must not run
     * before that.
     */
    private lateinit var continueTimeList: List<XplanContinueTimeBean>

    /**
     * Raw maximum continued capital, sent unformatted in the operation request, while
     * formattedMaxCapital holds its display form.
     */
    private var continuedValue: Double = 0.0

    private var joinActive: Boolean = false
    private var activeLocked: Boolean = false
    private var hasActive: Boolean = false
    /**
     * Turns true after the term list is stored and rendered, and until then setXplanContinueTime
     * and showXplanContinueConfigTimes return at once.
     */
    private var timesLoaded: Boolean = false

    private var goodsNo: String = ""
    private var formattedMaxCapital: String = ""
    private var month: String = ""
    private var continuedRateStr: String = ""
    private var activeTitle: String = ""
    private var activeRateStr: String = ""
    private var operationTips: String = ""
    private var activeDesc: String = ""
    private var activeNote: String = ""
    private var interestedStartTimeStr: String = ""
    private var dueRemindTip: String = ""

    init {
        attachView(view)
    }

    fun getContinueTimeList(): List<XplanContinueTimeBean> = continueTimeList

    fun setContinueTimeList(list: List<XplanContinueTimeBean>) {
        continueTimeList = list
    }

    fun setGoodsNo(goodsNo: String) {
        this.goodsNo = goodsNo
    }

    fun setContinuedValue(value: Double) {
        continuedValue = value
    }

    fun setFormattedMaxCapital(value: String) {
        formattedMaxCapital = value
    }

    fun setMonth(value: String) {
        month = value
    }

    fun setJoinActive(value: Boolean) {
        joinActive = value
    }

    fun setTimesLoaded(value: Boolean) {
        timesLoaded = value
    }

    /**
     * Builds the confirm tip used when the user has not joined the activity. A non-empty time
     * gives a tip containing that time, and null or empty gives a fixed tip. Until this is called,
     * dueRemindTip stays empty.
     */
    override fun setDueRemindTime(time: String?) {
        dueRemindTip = if (!TextUtils.isEmpty(time)) {
            "${time}后无法开启和关闭续购服务"
        } else {
            "一旦开启后不可修改或关闭"
        }
    }

    override fun getXplanContinueConfigInfo(goodsNo: String, money: String) {
        addSubscription(mServerApi.getXplanContinueConfig(goodsNo),
                object : BaseObjectObserver<XplanContinueConfigBean>(view) {
                    override fun onSuccess(bean: XplanContinueConfigBean?) {
                        super.onSuccess(bean)
                        // The mask stays visible while the terms load and is hidden at the end of
                        // applyContinueTimeList.
                        view.setupMaskBtnVisible(true)
                        setGoodsNo(goodsNo)
                        setContinuedValue(bean!!.maxContinuedCapital)
                        val formattedMaxCapital = ToolUtils.formatMoney(bean.maxContinuedCapital)
                        setFormattedMaxCapital(formattedMaxCapital)
                        val month = bean.month
                        setMonth(month)
                        setJoinActive(bean.isAttendContinuedActive)
                        view.showLoadingDialog("")
                        // Terms are requested only after month is stored, because
                        // applyContinueTimeList matches terms against it.
                        getXplanContinueConfigTimes(goodsNo)
                    }

                    override fun onWrong(r: Int, desc: String?) {
                        super.onWrong(r, desc)
                        view.closeXplanContinueConfigPanel()
                    }
                })
    }

    override fun getXplanContinueConfigTimes(goodsNo: String?) {
        addSubscription(mServerApi.getXplanContinueTimeConfig(goodsNo),
                object : BaseObjectObserver<XplanContinueTimeBean>(view) {
                    override fun onSuccess(list: List<XplanContinueTimeBean>?, total: Int) {
                        super.onSuccess(list, total)
                        setContinueTimeList(list!!)
                        applyContinueTimeList(continueTimeList)
                        setTimesLoaded(true)
                    }

                    override fun onWrong(r: Int, desc: String?) {
                        super.onWrong(r, desc)
                        view.closeXplanContinueConfigPanel()
                    }
                })
    }

    /**
     * Copies the first term whose month equals the stored month into the cached fields. If none
     * matches, the fields keep earlier values, which are empty strings and false at first, and the
     * view is still updated with them.
     */
    private fun applyContinueTimeList(list: List<XplanContinueTimeBean>) {
        for (bean in list) {
            if (month == bean.month) {
                activeTitle = bean.activeTitle
                activeDesc = bean.activeDesc
                operationTips = bean.operationTips
                activeNote = bean.activeNote
                activeLocked = bean.isActiveLock
                activeRateStr = bean.activeRateStr
                continuedRateStr = bean.cntinuedRateStr
                interestedStartTimeStr = bean.interestedStartTimeStr
                hasActive = bean.isHasActive
                break
            }
        }
        // Unlike showXplanContinueConfigOpen, this first render passes operationTips without
        // blanking them for a locked, joined activity.
        view.setXplanContinueOpen(formattedMaxCapital, month, continuedRateStr, joinActive,
                hasActive, activeTitle, activeRateStr, operationTips)
        view.setXplanContinueActive(activeTitle, activeNote, activeDesc, joinActive)
        view.setXplanContinueTime(continueTimeList)
        view.setupMaskBtnVisible(false)
    }

    override fun getXplanContinueActiveLocked(): Boolean = activeLocked

    /**
     * Joining takes the activity rate of the current month's term and sets joinActive only if such
     * a term exists. Leaving clears joinActive and sets the rate to "0".
     */
    override fun setXplanContinueActiveProfits(isJoin: Boolean) {
        if (isJoin) {
            for (bean in continueTimeList) {
                if (month == bean.month) {
                    joinActive = true
                    activeRateStr = bean.activeRateStr
                    break
                }
            }
        } else {
            joinActive = false
            activeRateStr = "0"
        }
    }

    /**
     * Reads back the first term marked as selected. If none is selected, the cached month and
     * rates do not change.
     */
    override fun setXplanContinueTime() {
        if (!timesLoaded) {
            return
        }
        for (bean in continueTimeList) {
            if (bean.isSelected) {
                month = bean.month
                continuedRateStr = bean.cntinuedRateStr
                activeRateStr = bean.activeRateStr
                interestedStartTimeStr = bean.interestedStartTimeStr
                break
            }
        }
    }

    override fun showXplanContinueConfigOpen() {
        var formatOperationTips = operationTips
        // When the user has joined and the activity is locked, the operation tips are hidden.
        if (joinActive && activeLocked) {
            formatOperationTips = ""
        }
        view.setXplanContinueOpen(formattedMaxCapital, month, continuedRateStr, joinActive,
                hasActive, activeTitle, activeRateStr, formatOperationTips)
    }

    override fun showXplanContinueConfigTimes() {
        if (!timesLoaded) {
            return
        }
        // Marks as selected the terms whose month equals the cached month, clears the rest, and
        // gives every term the current joinActive before the adapter redraws.
        for (bean in continueTimeList) {
            if (month == bean.month) {
                bean.isSelected = true
            } else {
                bean.isSelected = false
            }
            bean.setJoinActive(joinActive)
        }
        view.adapter.notifyDataSetChanged()
    }

    override fun showXplanContinueConfigActive() {
        view.setXplanContinueActive(activeTitle, activeNote, activeDesc, joinActive)
    }

    override fun showXplanContinueConfigConfirm() {
        var tips = dueRemindTip
        // A joined activity shows its note in place of the due-remind tip.
        if (joinActive) {
            tips = activeNote
        }
        view.setXplanContinueConfirm(formattedMaxCapital, month, continuedRateStr, joinActive,
                activeRateStr, interestedStartTimeStr, tips)
    }

    override fun operationXplanContinue(isOpen: Boolean) {
        val request = XplanContinueConfigBean.Request()
        request.goodsNo = goodsNo
        request.continuedValue = continuedValue
        request.openOrClose = isOpen
        // activeId is filled only when joining, and if no term matches the month, neither month
        // nor activeId is set on the request.
        for (bean in continueTimeList) {
            if (month == bean.month) {
                if (joinActive) {
                    request.activeId = bean.activeId
                }
                request.month = bean.month
                break
            }
        }
        addSubscription(mServerApi.operationXplanContinue(request),
                object : BaseObjectObserver<BaseObjectBean<Any>>(view) {
                    // Success and failure both close the panel.
                    override fun onSuccess(bean: BaseObjectBean<Any>?) {
                        super.onSuccess(bean)
                        view.closeXplanContinueConfigPanel()
                    }

                    override fun onWrong(r: Int, desc: String?) {
                        super.onWrong(r, desc)
                        view.closeXplanContinueConfigPanel()
                    }
                })
    }

}
