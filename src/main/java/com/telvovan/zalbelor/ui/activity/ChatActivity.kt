/*
 * Runs the customer-service chat screen, handing all requests to a ChatPresenter and keeping the
 * message list that the adapter shows. On first show it loads stored chat records, and only then
 * asks for the customer type to be checked. The view callbacks setCustomerType and
 * notifyCustomerReady switch between AI ("0") and human ("1") service, update the title and send
 * any question the intent passed in. Typed text, quick questions, candidate clicks and text
 * retries all go through sendQuestion, and picked images go through sendImage.
 */
package com.telvovan.zalbelor.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.tbruyelle.rxpermissions.RxPermissions
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseActivity
import com.telvovan.zalbelor.contract.IChatContract
import com.telvovan.zalbelor.model.bean.ChatMsgBean
import com.telvovan.zalbelor.model.bean.LoginStatusEventBean
import com.telvovan.zalbelor.model.db.ChatDBManager
import com.telvovan.zalbelor.model.presenter.ChatPresenter
import com.telvovan.zalbelor.preferences.SpfUtils
import com.telvovan.zalbelor.ui.adapter.ChatMsgAdapter
import com.telvovan.zalbelor.ui.adapter.QuickQuestionsAdapter
import com.telvovan.zalbelor.ui.adapter.chatItemDelegate.MsgReceiveCandidateItemDelegate
import com.telvovan.zalbelor.ui.adapter.chatItemDelegate.MsgReceiveTxtAnswerItemDelegate
import com.telvovan.zalbelor.ui.adapter.chatItemDelegate.MsgSendTxtItemDelegate
import com.telvovan.zalbelor.ui.dialog.CustomAlertDialog
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import com.zhihu.matisse.internal.ui.widget.CropImageView

import java.io.File

import org.greenrobot.eventbus.EventBus

import rx.Observer

/**
 * 说明：与客服聊天界面
 */
class ChatActivity : AppBaseActivity<Any>(), IChatContract.IChatView , MsgReceiveCandidateItemDelegate.IAICandidateItemClickListener, MsgReceiveTxtAnswerItemDelegate.IEvaluationListener, MsgSendTxtItemDelegate.IMsgRetryListener{
    companion object {}

    /**
     * Both adapters are created in initViews, so nothing may use them before that runs.
     */
    override lateinit var chatAdapter: ChatMsgAdapter
    override lateinit var quickQuestionsAdapter: QuickQuestionsAdapter
    /**
     * Question passed in by the starting intent; it is sent once a customer is ready and cleared
     * by every sendQuestion call.
     */
    private var question = ""
    private var customerType = "0" // 0：智能客服；1：人工客服
    /**
     * Set true by setCustomerType and false by notifyCustomerReady. It decides whether a login
     * result readies human service directly, and whether a repeated 人工 request shows a toast.
     */
    private var artificialAvailable = true  // 人工客服是否可用
    /**
     * The adapter is given this same list instance and chatData returns it, so it must be changed
     * in place, never replaced.
     */
    private val chatMessages = ArrayList<ChatMsgBean>()

    override fun initVariables() {
        // Missing extras fall back to an empty question and customer type "0".
        question = intent.getStringExtra("question") ?: ""
        customerType = intent.getStringExtra("customer_type") ?: "0"
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_chat
    }

    override fun initTranslucentStatus() {
    }

    /**
     * Kept apart from createPresenter so a subclass can supply another presenter. The base class
     * stores the presenter as Any, which is why every use casts it to IChatPresenter.
     */
    protected fun createChatPresenter(): IChatContract.IChatPresenter {
        return ChatPresenter(this)
    }

    override fun createPresenter(): Any {
        return createChatPresenter()
    }

    override fun initViews(saveInstanceState: Bundle?) {
        val tvTitle = findViewById(R.id.tv_TitleName) as TextView
        tvTitle.text = "我的客服"

        setupQuickQuestions()

        setupChatList()

        val listener = createClickListener()
        findViewById<View>(R.id.iv_Left).setOnClickListener(listener)
        findViewById<View>(R.id.iv_add_pic).setOnClickListener(listener)
        findViewById<View>(R.id.ll_add_extend_pic).setOnClickListener(listener)
        findViewById<View>(R.id.iv_msg_send).setOnClickListener(listener)
    }

    private fun setupQuickQuestions() {
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        quickQuestionsAdapter = QuickQuestionsAdapter(this, supportFragmentManager, true)
        (findViewById(R.id.rv_quick_questions) as RecyclerView).layoutManager = manager
        (findViewById(R.id.rv_quick_questions) as RecyclerView).adapter = quickQuestionsAdapter
        quickQuestionsAdapter.setItemClickListener(object : QuickQuestionsAdapter.IItemClickListener {
            override fun onItemClick(question: String) {
                // Quick questions that contain 人工 go through sendQuestion so the switch-to-human
                // rules apply. Any other quick question is asked as type "0", whatever the current
                // customer type is.
                if (question.contains("人工")) {
                    sendQuestion(question)
                } else {
                    (presenter as IChatContract.IChatPresenter).askQuestion(question, "0")
                }
            }
        })
    }

    private fun setupChatList() {
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        chatAdapter = ChatMsgAdapter(this, chatMessages, this, this, this)
        (findViewById(R.id.rv_content) as RecyclerView).layoutManager = manager
        (findViewById(R.id.rv_content) as RecyclerView).adapter = chatAdapter
    }

    private fun createClickListener(): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View) {
                when (v.id) {
                    R.id.iv_Left -> this@ChatActivity.onBackPressed()
                    // Toggles the extension panel. requestStoragePermission reuses this click to
                    // close the panel after opening the picker.
                    R.id.iv_add_pic -> if (findViewById<View>(R.id.ll_add_extend).visibility == View.GONE) {
                        findViewById<View>(R.id.ll_add_extend).visibility = View.VISIBLE
                    } else {
                        findViewById<View>(R.id.ll_add_extend).visibility = View.GONE
                    }
                    R.id.iv_msg_send -> {
                        val question = (findViewById(R.id.et_question) as EditText).text.toString()
                        // TextUtils.isEmpty only rejects a zero-length string, so text made only
                        // of spaces is still sent.
                        if (TextUtils.isEmpty(question)) {
                            this@ChatActivity.showToast("请先输入问题")
                        } else {
                            sendQuestion(question)
                        }
                    }
                    R.id.ll_add_extend_pic -> requestStoragePermission()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000) {
            // 发送返回的问题
            val question = data?.getStringExtra("question")
            // A null or empty question sends nothing, and so does a missing data intent.
            if (!TextUtils.isEmpty(question))
                (sendQuestion(question!!))
        } else if (requestCode == 1001 && resultCode == RESULT_OK) {
            // 登陆页面返回
            EventBus.getDefault().post(LoginStatusEventBean(true))
            // If human service has not been readied since the last setCustomerType, ready it now.
            // Otherwise resend 人工, which switches from AI to human, or only shows a toast when the
            // type is already human.
            if (artificialAvailable) {
                (presenter as IChatContract.IChatPresenter).getArtificialCustomerReady()
            } else {
                sendQuestion("人工")
            }
        }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()

        // The dialog is hidden only in the records callback, so it stays up until the records
        // arrive.
        showLoadingDialog("")

        (presenter as IChatContract.IChatPresenter).getChatRecord(object : ChatDBManager.AsyncCallBack {
            override fun findAllAsyncCallBack(data: List<ChatMsgBean>) {
                // The customer type is checked only after the stored records are in the list. The
                // quick questions below are requested without waiting for that.
                hideLoadingDialog()
                chatMessages.clear()
                chatMessages.addAll(data)
                // Copying the records into the existing list keeps the adapter's reference valid.
                notifyAdapter2LastIndex()

                // 判断已分配客服类型
                (presenter as IChatContract.IChatPresenter).checkArtificialAvailable(this@ChatActivity.customerType)
            }

        })

        // 获取快捷问题列表
        (presenter as IChatContract.IChatPresenter).getQuickQuestions()
    }

    override fun setCustomerType(customerType: String) {
        // Posted to the UI thread, like the other view callbacks here, because no particular
        // calling thread is assumed.
        runOnUiThread(object : Runnable {
            override fun run() {
                this@ChatActivity.customerType = customerType
                // Resetting the flag makes a later login result ready human service directly.
                artificialAvailable = true
                if ("0" == this@ChatActivity.customerType) {
                    (presenter as IChatContract.IChatPresenter).getAICustomerReady()
                } else {
                    (presenter as IChatContract.IChatPresenter).getArtificialCustomerReady()
                }
            }
        })
    }

    override fun notifyCustomerReady(customerType: String) {
        runOnUiThread(object : Runnable {
            override fun run() {
                notifyAdapter2LastIndex()
                // The intent's question is sent only once, because sendQuestion clears it.
                if (!TextUtils.isEmpty(question)) {
                    sendQuestion(question)
                }
                // Once a customer is ready, a login result resends 人工 instead of readying human
                // service again.
                artificialAvailable = false

                this@ChatActivity.customerType = customerType
                updateTitle(this@ChatActivity.customerType)

                // The image button is shown only for human service.
                if ("1" == customerType) {
                    findViewById<View>(R.id.iv_add_pic).visibility = View.VISIBLE
                } else {
                    findViewById<View>(R.id.iv_add_pic).visibility = View.GONE
                }
            }
        })
    }

    private fun updateTitle(customerType: String) {
        if ("0" == customerType) {
            (findViewById(R.id.tv_TitleName) as TextView).text = "智能客服"
        } else {
            (findViewById(R.id.tv_TitleName) as TextView).text = "人工客服"
        }
    }

    override fun setArtificialCustomerStatus(statusTips: String) {
        runOnUiThread(object : Runnable {
            override fun run() {
                if (!TextUtils.isEmpty(statusTips)) {
                    this@ChatActivity.findViewById<View>(R.id.tv_switch_artificial_status).visibility = View.VISIBLE
                    (this@ChatActivity.findViewById(R.id.tv_switch_artificial_status) as TextView).text = statusTips
                } else {
                    this@ChatActivity.findViewById<View>(R.id.tv_switch_artificial_status).visibility = View.GONE
                }
            }
        })
    }

    /**
     * Clears the input and the pending question even when nothing is sent. With customerType "0",
     * a question such as "转人工" is asked as type "1". With type "1", any question containing 人工 is
     * dropped, and a toast appears only after a customer was readied. All other text is asked with
     * the current type. The customerType field itself is not changed here.
     */
    private fun sendQuestion(question: String) {
        (findViewById(R.id.et_question) as EditText).setText(null)
        this.question = ""

        var customerType = this.customerType

        // 问题含“人工”时转人工客服
        if (question.contains("人工") && "0" == customerType) {
            customerType = "1"
        } else if (question.contains("人工") && "1" == customerType) {
            if (!artificialAvailable) {
                this@ChatActivity.showToast("当前已经是人工客服哦~")
            }

            return
        }

        (presenter as IChatContract.IChatPresenter).askQuestion(question, customerType)
    }

    private fun sendImage(imagePath: String) {
        (presenter as IChatContract.IChatPresenter).askQuestionWithImg(imagePath)
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    override val chatData: ArrayList<ChatMsgBean> get() {
        return chatMessages
    }

    /**
     * Posted to the UI thread so that callers on other threads can use it. It redraws the whole
     * list and scrolls to the newest item.
     */
    override fun notifyAdapter2LastIndex() {
        runOnUiThread(object : Runnable {
            override fun run() {
                chatAdapter.notifyDataSetChanged()
                (this@ChatActivity.findViewById(R.id.rv_content) as RecyclerView).scrollToPosition(chatAdapter.itemCount - 1)
            }
        })
    }

    override fun msgRetry(position: Int) {
        // Entries of type "3" are resent as an image from imagePath. Any other entry is resent as
        // text through sendQuestion, so the 人工 rules apply again.
        if ("3" == chatMessages[position].type) {
            sendImage(chatMessages[position].imagePath!!)
        } else {
            sendQuestion(chatMessages[position].message!!)
        }
    }

    // 答复评价
    override fun evaluation(position: Int, isHelpful: Int) {
        (presenter as IChatContract.IChatPresenter).feedbackHelpful(position, isHelpful)
    }

    override fun onCandidateItemClick(question: String) {
        sendQuestion(question)
    }

    override fun getCustomerType(): String {
        return customerType
    }

    private fun requestStoragePermission() {
        RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(object : Observer<Boolean> {
                    // When permission is granted, the picker opens and the iv_add_pic click
                    // toggles the extension panel closed. A denial shows the dialog that leads to
                    // the app settings.
                    override fun onNext(aBoolean: Boolean?) {
                        if (aBoolean!!) {
                            openImagePicker()
                            findViewById<View>(R.id.iv_add_pic).callOnClick()
                        } else {
                            showPermissionDialog(this@ChatActivity)
                        }
                    }

                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {

                    }
                })
    }

    private fun openImagePicker() {
        // Allows one image, from the gallery or the camera, with no cropping. The path list is
        // turned into Files off the main thread, and the first file is sent on the main thread.
        Matisse(this)
                .choose(MimeType.ofImage(), false)
                .countable(false)
                .capture(true)
                .captureStrategy(CaptureStrategy(true, "com.renrun.aphone.app.provider"))
                .maxSelectable(1)
                .spanCount(1)
                .thumbnailScale(0.85f)
                .imageEngine(com.zhihu.matisse.engine.impl.GlideEngine())
                .crop(false)
                .cropStyle(CropImageView.Style.RECTANGLE)
                .captureLayout(R.layout.item_photo_capture)
                .forResult()
                .map(PathToFileMapper)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<File>?> {
                    override fun onError(e: Throwable) {}

                    override fun onCompleted() {}
                    override fun onNext(t: List<File>?) {
                        // PathToFileMapper yields null when nothing was picked, so both null and
                        // empty results are skipped.
                        if (t != null && !t.isEmpty()) {
                            val imagePath = t[0].absolutePath
                            sendImage(imagePath)
                        }
                    }
                })
    }

    /**
     * The right button opens this app's details page in settings; the left button only dismisses
     * the dialog.
     */
    fun showPermissionDialog(context: Context) {
        CustomAlertDialog.Builder(context)
                .setTitle("提示:")
                .setMessage(context.resources.getString(R.string.permission_msg))
                .setLeftButtonText("取消")
                .setRightButtonText("设置")
                .setRightButtonListener(SettingsClickListener(context))
                .setLeftButtonListener(DismissClickListener)
                .create()
                .show()
    }

    override fun onBackPressed() {
        super.onBackPressed()

        val preferences = SpfUtils.getInstance(this)
        // Stores the time of leaving, in milliseconds, in preferences.
        preferences.customerTimePointFlag = System.currentTimeMillis()

        finish()
        // Called after finish so the exit uses a fade-in and a slide out to the bottom.
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_to_bottom)
    }
}
