/*
 * Shows a paged list of evaluations of the type given by the intent, with pull-to-refresh,
 * automatic load-more, a reply input bar and an optional "我要评价" button. The presenter fetches
 * pages by evaluationType and currentPage. It then calls back setupLoadMoreSuccess,
 * setupLoadMoreFaild or setupLoadMoreFinish, which advance the page counter, switch between the
 * empty and content states, and stop the refresh and load-more indicators. Taps coming from the
 * list adapter either go to the presenter or open the reply bar, where the tapped ReplyInfoBean is
 * held as the tag of et_reply until it is sent. Each resume with the button visible asks the
 * presenter again whether the user may evaluate.
 */
package com.telvovan.zalbelor.ui.activity

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.luojilab.router.facade.annotation.Autowired
import com.luojilab.router.facade.annotation.RouteNode
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseActivity
import com.telvovan.zalbelor.contract.IAllEvaluationContract.IAllEvaluationPresenter
import com.telvovan.zalbelor.contract.IAllEvaluationContract.IAllEvaluationView
import com.telvovan.zalbelor.model.bean.ReplyInfoBean
import com.telvovan.zalbelor.model.presenter.AllEvaluationPresenter
import com.telvovan.zalbelor.preferences.SpfUtils
import com.telvovan.zalbelor.ui.ActivityNavigator
import com.telvovan.zalbelor.ui.adapter.AllEvaluationListAdapter
import com.telvovan.zalbelor.ui.views.StatusLayout
import com.telvovan.zalbelor.utils.EmojiFilter
import com.telvovan.zalbelor.utils.SoftKeyBoardListener
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import `in`.srain.cube.views.ptr.loadmore.LoadMoreContainer
import `in`.srain.cube.views.ptr.loadmore.LoadMoreHandler
import kotlinx.android.synthetic.main.activity_all_evaluation.*
import java.util.Arrays
import kotlin.jvm.JvmField

/**
 * 评价列表页面
 */
@RouteNode(path = "/allEvaluation",desc = "所有评价页")
class AllEvaluationActivity : AppBaseActivity<Any>(), IAllEvaluationView,IEvaluationContentClickListener,AllEvaluationListAdapter.IShowMoreReplyListener, AllEvaluationListAdapter.IThumbClickListener {
    /**
     * Assigned in initListAdapter during initViews; calling getAllEvaluationAdapter before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: AllEvaluationListAdapter
    lateinit var mStatus: StatusLayout      //页面状态切换布局
    /**
     * Page index sent with each list request. Refresh resets it to 0 and only setupLoadMoreSuccess
     * increments it, so a failed load asks for the same page again.
     */
    private var currentPage = 0//当前页码
    private var keyBoardListener: SoftKeyBoardListener? = null

    @JvmField
    @Autowired
    var evaluationType = 3 //评价类型
    @JvmField
    @Autowired
    var showRightButton = false//右上角按钮
    @JvmField
    @Autowired
    var showEvaluationDialog = false      //是否有评价列表 弹窗

    /**
     * Stays false until the presenter calls setCouldEvaluation, and picks which page the button
     * opens.
     */
    private var couldEvaluate = false    //是否可以评价

    fun setCurrentPage(currentPage: Int) {
        this.currentPage = currentPage
    }

    override fun createPresenter(): Any? {
        return createEvaluationPresenter()
    }

    override fun initVariables() {
        // The defaults here match the field initializers: 3, false and false.
        evaluationType = intent.getIntExtra("evaluationType", 3)
        showRightButton = intent.getBooleanExtra("showRightBtn", false)
        showEvaluationDialog = intent.getBooleanExtra("showEvaluationDialog", false)
    }

    override fun initTranslucentStatus() {
        super.initTranslucentStatus()
    }

    //页面layout
    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_all_evaluation
    }

    protected fun createEvaluationPresenter(): IAllEvaluationPresenter {
        return AllEvaluationPresenter(this)
    }

    override fun initViews(saveInstanceState: Bundle?) {
        tv_TitleName.text = "用户评价"
        iv_Left.setOnClickListener { finish() }
        //“我要评价”按钮
        tv_Right.text = "我要评价"
        // A user who is not logged in goes to the login confirmation. A logged-in user goes to the
        // evaluation page when couldEvaluate is true, or to their own evaluations when it is
        // false.
        tv_Right.setOnClickListener {
            //检查是否登录
            if (!(SpfUtils.getInstance(this).isLoggedIn)) {
                //如果没有登录
                ActivityNavigator.openLoginConfirm(this, 0)
            } else {
                //如果登录，跳转评价页面
                if (couldEvaluate) {
                    ActivityNavigator.openEvaluation(this, evaluationType, "")
                } else {
                    ActivityNavigator.openMyEvaluation(this, evaluationType, "")
                }

            }
        }
        //初始化评价列表适配器
        initListAdapter()

        //设置下拉刷新
        setupPullToRefresh()

        //设置上拉加载更多
        setupLoadMore()

        //初始化 回复框
        setupReplyInput()

        //初始化软键盘监听
        setupKeyboardListener()

        //判断是否显示“我要评价”按钮
        tv_Right.visibility = if (showRightButton) View.VISIBLE else View.GONE

    }

    //设置是否可以评价
    override fun setCouldEvaluation(couldEvaluation: Boolean) {
        this@AllEvaluationActivity.couldEvaluate = couldEvaluation
        //是否弹窗
        if (showEvaluationDialog) {
            //打开评价
            tv_Right.callOnClick()
            this@AllEvaluationActivity.showEvaluationDialog = false
        }
    }

    //初始化评价列表
    private fun initListAdapter() {
        // The adapter gets the evaluation type and the thumb text pool. mStatus wraps the list so
        // that setupLoadMoreFinish can swap between the empty view and the content.
        mAdapter = AllEvaluationListAdapter(mContext, R.layout.item_all_evaluation, evaluationType)
        mAdapter.setTextPools(loadThumbTexts())
        mAdapter.setThumbClickListener(this@AllEvaluationActivity)
        lv_evaluationList.setAdapter(mAdapter)
        mStatus = StatusLayout.wrap(lv_evaluationList)
        mStatus.setEmptyImage(R.drawable.icon_common_empty)
        mStatus.setEmptyText("暂无相关数据")
        mStatus.setEmptySubText("")
        //adapter监听
        mAdapter.setContentClickListener(this@AllEvaluationActivity)
        mAdapter.setShowMoreReplyListener(this@AllEvaluationActivity)

    }

    /**
     * 获取点赞文本的本地资源
     */
    private fun loadThumbTexts(): ArrayList<String> {
        // Copied into a mutable ArrayList, since Arrays.asList returns a fixed-size list.
        return ArrayList(Arrays.asList(*resources.getStringArray(R.array.thumb_text)))
    }

    /**
     * 初始化下拉刷新
     */
    private fun setupPullToRefresh() {
        //设置下拉刷新
        fl_PullToRefresh.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                //重新获取数据
                setCurrentPage(0)
                requestEvaluationList()

                //隐藏回复框
                setReplyVisible(false)
            }

            override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View?, header: View?): Boolean {
                // Checks lv_evaluationList rather than the passed content view, so a pull starts
                // only when the list itself is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_evaluationList, header)
            }
        })
    }

    /**
     * 设置加载更多
     */
    private fun setupLoadMore() {
        //设置加载更多
        view_LoadMoreContainer.setShowLoadingForFirstPage(true)
        view_LoadMoreContainer.setAutoLoadMore(true)
        view_LoadMoreContainer.setLoadMoreHandler(object : LoadMoreHandler {
            override fun onLoadMore(container: LoadMoreContainer) {
                // Uses currentPage as it stands; after a successful load it already points at the
                // next page.
                requestEvaluationList()
            }
        })
    }

    private fun setupReplyInput() {
        //过滤表情
        et_reply.setFilters(arrayOf<InputFilter>(EmojiFilter()))
        et_reply.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Send is enabled only for non-blank text; for example, "  " trims to empty and
                // keeps the button disabled.
                tv_send_reply.isEnabled = !TextUtils.isEmpty((s ?: "").trim())
            }
        })
        tv_send_reply.setOnClickListener {
            // The text is read before the bar is hidden. Nothing is sent when no evaluation is
            // stored in the tag, and the content is trimmed before sending.
            val content = et_reply.text.toString()
            //隐藏reply
            setReplyVisible(false)
            val tag = et_reply.tag
            if(tag != null) (presenter as IAllEvaluationPresenter).sendReply(tag as ReplyInfoBean, content.trim())
        }
    }

    private fun setupKeyboardListener() {
        //设置 键盘监听器
        keyBoardListener = SoftKeyBoardListener.attachTo(mContext, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                // Opening the keyboard shows the reply bar if it is hidden.
                if (ll_reply.visibility != View.VISIBLE) {
                    //显示reply
                    setReplyVisible(true)
                }

            }

            override fun keyBoardHide(height: Int) {
                // Closing the keyboard hides the bar only when the input is empty, so a draft
                // keeps it on screen.
                if (TextUtils.isEmpty(et_reply.text)) {
                    //如果没有内容,隐藏
                    setReplyVisible(false)
                }
            }

        })
    }

    private fun setReplyVisible(visible: Boolean) {
        ll_reply.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The first page is requested with currentPage still 0, behind a loading dialog.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        //显示加载中
        showLoadingDialog("")
        //加载评论列表
        requestEvaluationList()

    }

    override fun onResume() {
        super.onResume()
        //重新获取是否可以评论
        //发送请求
        if (tv_Right.visibility == View.VISIBLE) (presenter as IAllEvaluationPresenter).checkEvaluationStatus(evaluationType)
    }

    override fun onDestroy() {
        // The listener is detached before teardown so keyboard events no longer reach this
        // activity's views.
        keyBoardListener?.setOnSoftKeyBoardChangeListener(null)
        super.onDestroy()
    }

    private fun requestEvaluationList() {
        (presenter as IAllEvaluationPresenter).getEvaluationList(evaluationType, currentPage)
    }

    /**
     * 加载失败
     */
    override fun setupLoadMoreFaild() {
        // currentPage is left unchanged, so the next load-more retries the same page, and the
        // refresh header is stopped too.
        view_LoadMoreContainer.loadMoreError(0, null)
        fl_PullToRefresh.refreshComplete()
    }

    /**
     * 加载成功
     */
    override fun setupLoadMoreSuccess() {
        // Increments after each page; for example, after page 0 loads, the next load-more requests
        // page 1.
        currentPage++
        fl_PullToRefresh.refreshComplete()
    }

    /**
     * 加载完成
     * @param hasMore       是否还有更多
     * @param isEmpty       是否为空
     */
    override fun setupLoadMoreFinish(hasMore: Boolean, isEmpty: Boolean) {
        if (isEmpty) mStatus.showEmpty()
        else mStatus.showContent()

        // Passes isEmpty and hasMore so the container can show the end-of-list or empty footer,
        // and stops the refresh header.
        view_LoadMoreContainer.loadMoreFinish(isEmpty, hasMore)
        fl_PullToRefresh.refreshComplete()
    }

    override fun getAllEvaluationAdapter(): AllEvaluationListAdapter {
        return mAdapter
    }

    //评价点赞回调
    override fun onThumbClick(id: String, atId: String, number: Int) {
        (presenter as IAllEvaluationPresenter).submitThumbNum(id, atId, number)
    }

    /**
     * 点击回复
     * @param replyBean 被回复的评价
     */
    override fun onEvaluationContentClick(replyBean: ReplyInfoBean) {
        //显示回复区
        setReplyVisible(true)
        //清空回复区
        et_reply.setText("")
        //设置没有tag
        et_reply.tag = null
        //获取焦点
        et_reply.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Focus is requested before showSoftInput so the keyboard opens for et_reply; this also
        // fires keyBoardShow, which finds the bar already visible.
        imm.showSoftInput(et_reply, 0)
        //设置评价对象
        et_reply.hint = "回复 ${replyBean.replyUserName}:"
        //设置tag
        et_reply.tag = replyBean
    }

    /**
     * 相应查看更多
     */
    override fun showMoreListener(position: Int) {
        (presenter as IAllEvaluationPresenter).showMoreReply(position)
    }


    companion object


}
