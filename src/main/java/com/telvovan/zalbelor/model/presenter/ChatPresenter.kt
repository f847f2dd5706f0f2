/*
 * Drives the customer-service chat screen, switching between an AI answering service reached
 * through mServerApi and a human agent session on the Hyphenate helpdesk ChatClient. User input
 * enters through askQuestion or askQuestionWithImg: they first append a pending bubble to
 * view.chatData and the local database, then route by customerType ("0" for AI and "1" for a human
 * agent, per the code's own comments), and later patch that bubble's send status by its list
 * index. The current mode and a time point are kept in AppPreferences, and isStatusExpired reads
 * them to decide whether greeting or notice messages are written again. A human session registers
 * its listeners before bindChat. A leave-message prompt, an evaluation request, a closed-session
 * command and detachView each call releaseListeners, which removes those listeners and unbinds.
 */
package com.telvovan.zalbelor.model.presenter

import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.hyphenate.chat.ChatClient
import com.hyphenate.chat.ChatClient.ConnectionListener
import com.hyphenate.chat.ChatManager.AgentInputListener
import com.hyphenate.chat.ChatManager.MessageListener
import com.hyphenate.chat.ChatManager.VisitorWaitListener
import com.hyphenate.chat.EMCmdMessageBody
import com.hyphenate.chat.EMImageMessageBody
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.chat.Message
import com.hyphenate.helpdesk.callback.Callback
import com.hyphenate.helpdesk.callback.ValueCallBack
import com.hyphenate.helpdesk.manager.TicketManager
import com.hyphenate.helpdesk.model.Content
import com.hyphenate.helpdesk.model.ContentFactory
import com.hyphenate.helpdesk.model.MessageHelper
import com.hyphenate.util.ImageUtils
import com.telvovan.androidlib.utils.CommonUtils
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.BaseObjectObserver
import com.telvovan.zalbelor.base.BasePresenter
import com.telvovan.zalbelor.contract.IChatContract.IChatPresenter
import com.telvovan.zalbelor.contract.IChatContract.IChatView
import com.telvovan.zalbelor.model.bean.AnswerBean
import com.telvovan.zalbelor.model.bean.ChatMsgBean
import com.telvovan.zalbelor.model.bean.QuickQuestionBean
import com.telvovan.zalbelor.model.db.ChatDBManager
import com.telvovan.zalbelor.model.dictionary.StaticConfigKey
import com.telvovan.zalbelor.preferences.AppPreferences
import com.telvovan.zalbelor.utils.LogUtils
import com.telvovan.zalbelor.utils.StaticConfigManager

/**
 * 智能客服P
 */
class ChatPresenter(view: IChatView) : BasePresenter<IChatView>(), IChatPresenter {

    /**
     * Listener fields are kept so releaseListeners can remove exactly the instances that were
     * added; each is null when not registered.
     */
    private var messageListener: MessageListener? = null
    private var agentInputListener: AgentInputListener? = null
    private var visitorWaitListener: VisitorWaitListener? = null
    private var connectionListener: ConnectionListener? = null
    /**
     * True only between bindChat in getArtificialCustomerReady and the next releaseListeners, so
     * unbindChat runs at most once per bind.
     */
    private var chatBound: Boolean = false
    /**
     * Consumed by nextMsgTime, so only the first presenter-generated message of this presenter's
     * life carries a visible time.
     */
    private var firstMsgTime = true
    /**
     * False while an AI request is in flight; starts true so isAIAnswerReceived reports ready
     * before any question is asked.
     */
    private var aiAnswerReceived = true
    private val spfUtils: AppPreferences
    /**
     * Both windows are 15 * 60 * 1000 = 900000 ms, compared against
     * spfUtils.customerTimePointFlag.
     */
    private val artificialTimeoutMs = 15 * 60 * 1000
    private val waitTimeoutMs = 15 * 60 * 1000 // 15 mins

    init {
        // The view is attached before the preferences are read, and its context is needed to
        // obtain AppPreferences.
        attachView(view)
        spfUtils = AppPreferences.getInstance(view.context)
    }

    override fun getChatRecord(callback: ChatDBManager.AsyncCallBack) {
        // The database is initialised before the query, because getChatRecord may be the first
        // database access on this screen.
        ChatDBManager.initDatabase()
        val uid: String = spfUtils.uid
        // Loads every stored record for the current uid off the caller's thread and hands them
        // back through callback.
        ChatDBManager.findAllAsync(uid, callback)
    }

    override fun getQuickQuestions() {
        // Fetches the preset questions for the "APP" channel and shows them in the view's
        // quick-question adapter.
        mServerApi.getQuickQuestions("APP")
                .subscribe(object : BaseObjectObserver<ArrayList<QuickQuestionBean>>(view) {
                    override fun onSuccess(list: ArrayList<QuickQuestionBean>?) {
                        handleQuickQuestions(list)
                    }

                    override fun onWrong(r: Int, des: String?) {
                        // The server description is replaced with an empty string before the base
                        // observer handles the error.
                        super.onWrong(r, "")
                    }

                    private fun handleQuickQuestions(list: ArrayList<QuickQuestionBean>?) {
                        super.onSuccess(list)
                        // A null or empty result leaves the adapter's current questions unchanged.
                        if (null != list && list.size > 0) {
                            view.quickQuestionsAdapter.setQuestions(list)
                        }
                    }
                })
    }

    override fun checkArtificialAvailable(customerType: String) {

        // A stored human mode is honoured only inside the 15-minute window. For example, stored
        // "1" with the flag set 10 minutes ago gives "1", and at 20 minutes it gives "0".
        if (spfUtils.customerType == "1") {
            if (System.currentTimeMillis() - spfUtils.customerTimePointFlag <= artificialTimeoutMs) {
                //15分钟内，人工客服可用
                view.setCustomerType("1")
            } else {
                //15分钟外，人工客服不可用
                view.setCustomerType("0")
            }
        } else {
            // When the stored mode is not "1", the caller's customerType is passed through
            // unchanged.
            view.setCustomerType(customerType)
        }
    }

    override fun getAICustomerReady() {
        val str: String = view.context.getString(R.string.str_ai_customer_greet)
        // The AI greeting is built as a text bubble with the AI avatar; sendToAi decides whether
        // it is actually stored.
        val bean: ChatMsgBean = createTextMsg(str, "0",
                R.drawable.img_customer_ai)
        sendToAi(bean)
    }

    override fun getArtificialCustomerReady() {
        // Without an earlier helpdesk login no session can be bound, so the hotline prompt is
        // shown and the mode stays AI.
        if (!isLoggedIn()) {
            sendHotlinePrompt()
        } else {
            // The listeners are registered before bindChat, so queue, typing and message events
            // that come right after binding are not missed. Any from an earlier request go first.
            releaseListeners()
            registerVisitorWaitListener()
            registerAgentInputListener()
            registerMessageListener()

            chatBound = true
            // Binds to the helpdesk account named by the hx_im_code string resource; the same
            // value is the recipient of every outgoing message.
            ChatClient.getInstance().chatManager().bindChat(view.context.getString(R.string.hx_im_code))
            // Runs after binding, so the greeting reflects the service's working-hours status.
            checkWorkStatus()
        }
    }

    private fun checkWorkStatus() {
        val leaveMsgManager: TicketManager = ChatClient.getInstance().leaveMsgManager()
        // Asks the helpdesk whether the account is in its after-hours state. The callback decides
        // between the leave-message prompt and a human greeting.
        leaveMsgManager.getWorkStatus(view.context.getString(R.string.hx_im_code), object : ValueCallBack<Any> {
            override fun onSuccess(value: Any?) {
                handleWorkStatus(value as String?)
            }

            // On a lookup failure the user still switches to human mode, with the generic greeting
            // instead of the working-hours one.
            override fun onError(error: Int, errorMsg: String?) {
                val string = view.context.getString(R.string.str_artificial_customer_common_greet)
                val msg: ChatMsgBean = createTextMsg(string, "1", R.drawable.img_artificial_user_head)
                sendToArtificial(msg)
            }

            private fun handleWorkStatus(value: String?) {
                // A null value is treated as "false", so the in-hours greeting is shown.
                val workStatus = value ?: "false"
                // Per the comment below, "true" means outside working hours. The user is then
                // handed back to the AI with a leave-message link.
                if (workStatus == "true") {
                    //工作时间外
                    sendLeaveMsgPrompt()
                } else {
                    //工作时间内
                    val string = view.context.getString(R.string.str_customer_working_greet)
                    val msg: ChatMsgBean = createTextMsg(string, "1",
                            R.drawable.img_artificial_user_head)
                    sendToArtificial(msg)
                }
            }
        })
    }

    private fun sendLeaveMsgPrompt() {
        val intentList = ArrayList<Map<String, String>>()
        val string = view.context.getString(R.string.str_customer_after_work_leave_msg_tips)
        intentList.add(createIntentMap(string, "telvovan://leaveMsg"))
        val string1 = view.context.getString(R.string.str_customer_after_work_greet)
        val msg: ChatMsgBean = createIntentMsg(
                string1,
                "1", intentList, R.drawable.img_artificial_user_head)
        // The notice is written only when the stored status is not a fresh human session, so
        // repeated requests within 15 minutes do not duplicate it.
        if (isStatusExpired("1")) {
            ChatDBManager.saveMsgAsync(msg)
            saveMsg(msg)
        }

        // Listeners registered moments earlier in getArtificialCustomerReady are dropped, and the
        // chat is unbound, because no agent will answer.
        releaseListeners()

        spfUtils.customerType = "0"
        view.notifyCustomerReady("0")
        view.setArtificialCustomerStatus("")
    }

    /**
     * Builds an incoming text bubble (itemType "1", type "2"). Its time label comes from
     * nextMsgTime, so only the first generated message gets one.
     */
    private fun createTextMsg(str: String?, customerType: String, imgRes: Int): ChatMsgBean {
        val msg = ChatMsgBean()
        msg.uid = spfUtils.uid
        msg.message = str
        msg.time = nextMsgTime()
        msg.type = "2"
        msg.itemType = "1"
        msg.customerType = customerType
        msg.msgTime = System.currentTimeMillis().toString()
        // The avatar is stored as a resource URI string, so a saved record can reload it without
        // holding a resource id.
        msg.userHeadUrl = CommonUtils.getResourceUri(view.context, imgRes).toString()
        return msg
    }

    /**
     * The evaluation link carries the helpdesk message id as the msgId query parameter.
     */
    private fun createEvaluationMsg(msgId: String): ChatMsgBean {
        val intentList = ArrayList<Map<String, String>>()
        intentList.add(createIntentMap("立即评价", "telvovan://customerEvaluation?msgId=" + msgId))
        val string: String = view.context.getString(R.string.str_artificial_customer_evaluation)
        return createIntentMsg(string, "1", intentList, R.drawable.img_artificial_user_head)
    }

    private fun createIntentMsg(
            str: String?,
            customerType: String, intentList: ArrayList<Map<String, String>>, imgRes: Int): ChatMsgBean {
        val msg = ChatMsgBean()
        msg.uid = spfUtils.uid
        msg.message = str
        msg.time = nextMsgTime()
        msg.type = "4"
        msg.itemType = "1"
        msg.customerType = customerType
        msg.msgTime = System.currentTimeMillis().toString()
        msg.userHeadUrl = CommonUtils.getResourceUri(view.context, imgRes).toString()
        msg.intentAction = serializeIntents(intentList)
        return msg
    }

    /**
     * The transfer status and greeting are added only when the stored state is not already a live
     * human session. The mode is switched to "1" either way.
     */
    private fun sendToArtificial(msg: ChatMsgBean) {
        if (isStatusExpired("1")) {
            view.setArtificialCustomerStatus("正在为您转接人工客服...")
            ChatDBManager.saveMsgAsync(msg)
            saveMsg(msg)
        }

        spfUtils.customerType = "1"
        view.notifyCustomerReady("1")
    }

    /**
     * Same as sendToArtificial but for AI mode: the greeting is stored only when
     * isStatusExpired("0") holds.
     */
    private fun sendToAi(msg: ChatMsgBean) {
        if (isStatusExpired("0")) {
            ChatDBManager.saveMsgAsync(msg)
            saveMsg(msg)
        }

        spfUtils.customerType = "0"
        view.notifyCustomerReady("0")
    }

    /**
     * 人工客服不可用时提示热线电话
     */
    private fun sendHotlinePrompt() {
        // The hotline comes from static configuration. Dashes are removed for the tel: link while
        // the label keeps them, for example "12-34" shows as "12-34" and dials "tel:1234".
        val hotline: String = StaticConfigManager.getInstance(view.context)
                .getString(StaticConfigKey.HOTLINE_PHONE)
        val intentList = ArrayList<Map<String, String>>()
        intentList.add(createIntentMap(hotline, "tel:" + hotline.replace("-".toRegex(), "")))
        val string: String = view.context.getString(R.string.str_artificial_customer_busy)
        val msg: ChatMsgBean = createIntentMsg(
                string, "0",
                intentList, R.drawable.img_customer_ai)
        // Unlike the AI and human greetings, this prompt is stored every time it is triggered,
        // without an isStatusExpired check.
        ChatDBManager.saveMsgAsync(msg)
        saveMsg(msg)

        spfUtils.customerType = "0"
        view.notifyCustomerReady("0")
    }

    /**
     * True when the stored mode differs from the one asked for, or more than 15 minutes have
     * passed since the time point. For example, stored "1" at 5 minutes checked against "1" gives
     * false, and checked against "0" gives true.
     */
    private fun isStatusExpired(customerType: String): Boolean {
        return spfUtils.customerType != customerType ||
                System.currentTimeMillis() - spfUtils.customerTimePointFlag > waitTimeoutMs
    }

    /**
     * 发送消息
     */
    override fun askQuestion(question: String, customerType: String) {

        // Computed before the bubble is added, because addTextMsg marks a transfer bubble as sent
        // and flags changeToArtificial.
        val shouldTransfer = shouldTransfer(customerType)
        // The returned index is the bubble's position in view.chatData and is used later to update
        // its send status.
        val index: Int = addTextMsg(question, shouldTransfer, customerType)
        view.notifyAdapter2LastIndex()

        // Routing uses the requested customerType, not the view's current mode, so a transfer is
        // recognised by shouldTransfer alone.
        if (customerType == "0") {
            //send to ai
            askAiQuestion(question, index)
        } else {
            //send to artificial
            if (shouldTransfer) {
                //transfer ai -> artificial
                reportAiToArtificial()

                // A transfer does not send the question text to the agent; it only starts the
                // human session, or shows the hotline when not logged in.
                if (!isLoggedIn()) {
                    sendHotlinePrompt()
                } else {
                    getArtificialCustomerReady()
                }
            } else {
                //send message to artificial
                if (!isLoggedIn()) {
                    sendHotlinePrompt()
                } else {
                    // In an ongoing human session the text goes straight to the helpdesk account,
                    // with the visitor's name and phone attached.
                    sendTextToServer(question, index)
                }
            }
        }
    }

    override fun askQuestionWithImg(imgPath: String) {
        // Images always go to the human channel. Unlike askQuestion, no mode or login check runs
        // here.
        val index: Int = addImageMsg(imgPath)
        view.notifyAdapter2LastIndex()

        // The boolean argument is passed as true; the message goes to the hx_im_code account, with
        // visitor info attached below as for text.
        val message: Message = Message.createImageSendMessage(imgPath, true,
                view.context.getString(R.string.hx_im_code))
        val content: Content = ContentFactory.createVisitorInfo(null).name(spfUtils.userName).phone(spfUtils.phoneNum)
        message.addContent(content)
        ChatClient.getInstance().chatManager().sendMessage(message, object : Callback {
            override fun onSuccess() {
                // SDK callbacks may arrive off the UI thread, so the list and adapter are touched
                // only inside runOnUiThread.
                view.context.runOnUiThread(Runnable {
                    updateSendStatus(index, "1")
                    view.notifyAdapter2LastIndex()
                })
            }

            override fun onError(code: Int, error: String?) {
                LogUtils.logError("hx message send error: $code:|$error")
                view.context.runOnUiThread(Runnable {
                    // Status "2" marks the bubble as failed, and status "1" on success marks it as
                    // sent.
                    updateSendStatus(index, "2")
                    view.notifyAdapter2LastIndex()
                })
            }

            override fun onProgress(progress: Int, status: String?) {

            }

        })
    }

    /**
     * 是否需要转人工
     */
    private fun shouldTransfer(customerType: String): Boolean {
        // A transfer means the view is currently in AI mode ("0") and the user asked for a human
        // ("1"); any other combination is not a transfer.
        return "0" == view.getCustomerType() && "1" == customerType
    }

    private fun isLoggedIn(): Boolean {
        // Reports whether the helpdesk client has an earlier login; every human-mode path checks
        // this before sending.
        return ChatClient.getInstance().isLoggedInBefore
    }

    /**
     * AI
     */
    private fun askAiQuestion(ques: String, index: Int) {
        // Cleared before the request so that isAIAnswerReceived reports a pending answer until
        // onSuccess or onWrong runs.
        aiAnswerReceived = false
        mServerApi.askQuestion(ques).subscribe(object : BaseObjectObserver<AnswerBean>(view) {
            override fun onSuccess(bean: AnswerBean?) {
                handleAiAnswer(bean)
            }

            override fun onWrong(r: Int, desc: String?) {
                super.onWrong(r, "")

                // A failed request also counts as answered, so the caller does not stay blocked,
                // and the user's bubble is marked failed.
                aiAnswerReceived = true
                updateSendStatus(index, "2")
                view.notifyAdapter2LastIndex()
            }

            private fun handleAiAnswer(bean: AnswerBean?) {
                super.onSuccess(bean)

                aiAnswerReceived = true
                val msg = ChatMsgBean()
                msg.uid = spfUtils.uid

                // Mode "1" with a non-empty candidate list becomes a type "1" bubble. Each
                // candidate is followed by "|", for example ["a","b"] gives "a|b|".
                if (bean != null && bean.mode == "1" && !bean.candidates.isEmpty()) {
                    val sb = StringBuffer()
                    for (candidate in bean.candidates) {
                        sb.append(candidate).append("|")
                    }
                    msg.message = sb.toString()
                    msg.type = "1"
                } else {
                    // Other answers keep the server recordId as msgId, so feedbackHelpful can
                    // later report on this answer.
                    msg.msgId = bean?.recordId.toString()
                    msg.message = bean?.say
                    // Mode "-1" is kept as type "-1"; every other mode is stored as type "0".
                    if ("-1" == bean?.mode) {
                        msg.type = "-1"
                    } else {
                        msg.type = "0"
                    }
                }

                msg.itemType = "1"
                msg.customerType = "0"
                msg.msgTime = System.currentTimeMillis().toString()
                msg.userHeadUrl = CommonUtils.getResourceUri(view.context,
                        R.drawable.img_customer_ai).toString()
                // The question bubble is marked sent before the answer is appended, so the index
                // still points at the question.
                updateSendStatus(index, "1")
                saveMsg(msg)
                view.notifyAdapter2LastIndex()
            }
        })
    }

    override fun isAIAnswerReceived() : Boolean {
        return aiAnswerReceived
    }

    /**
     * 人工
     */
    private fun sendTextToServer(message: String, index: Int) {
        // Builds a text message addressed to the hx_im_code account, with the same visitor name
        // and phone content as image messages.
        val hxMessage: Message = Message.createTxtSendMessage(
                message,
                view.context.getString(R.string.hx_im_code))
        val content: Content = ContentFactory.createVisitorInfo(null).name(spfUtils.userName).phone(spfUtils.phoneNum)
        hxMessage.addContent(content)
        ChatClient.getInstance().chatManager().sendMessage(hxMessage, object : Callback {
            override fun onSuccess() {
                view.context.runOnUiThread(Runnable {
                    updateSendStatus(index, "1")
                    view.notifyAdapter2LastIndex()
                })
            }

            override fun onError(code: Int, error: String?) {
                LogUtils.logError("hx message send error: $code:|$error")
                view.context.runOnUiThread(Runnable {
                    updateSendStatus(index, "2")
                    view.notifyAdapter2LastIndex()
                })
            }

            override fun onProgress(progress: Int, status: String?) {

            }

        })
    }

    private fun registerMessageListener() {
        // The connection listener is registered together with the message listener, so both are
        // removed by the same releaseListeners call.
        registerConnectionListener()

        messageListener = object : MessageListener {
            override fun onMessage(msgs: List<Message>?) {
                if (null != msgs && msgs.isNotEmpty()) {
                    // Conversion, saving and list changes all run on the UI thread in one
                    // runnable, followed by a single adapter refresh.
                    view.context.runOnUiThread(Runnable {
                        for (msg in msgs) {
                            val chatMsgBean: ChatMsgBean = convertMessage(msg)
                            saveMsg(chatMsgBean)
                        }
                        view.notifyAdapter2LastIndex()
                    })
                }
            }

            // Command messages are handled directly in this callback, without the runOnUiThread
            // hop that onMessage uses.
            override fun onCmdMessage(msgs: List<Message>?) {
                Log.e("TAG", "onCmdMessage:" + msgs?.size)
                if (msgs != null && msgs.isNotEmpty()) {
                    for (msg in msgs) {
                        handleCmdMessage(msg)
                    }
                }
            }

            override fun onMessageSent() {
            }

            override fun onMessageStatusUpdate() {
            }

        }

        ChatClient.getInstance().chatManager().addMessageListener(messageListener)
    }

    private fun registerVisitorWaitListener() {
        // Queue position drives the status line. Above 6 shows the long-wait text, 1 to 6 shows
        // the count, and 0 or less shows the transferring text.
        visitorWaitListener = VisitorWaitListener { waitCount ->
            Log.e("TAG", "initHXVisitorWaitCount:" + waitCount)
            if (waitCount > 6) {
                val string = view.context.getString(R.string.str_too_many_wait_tips, waitCount)
                view.setArtificialCustomerStatus(string)
            } else if (waitCount > 0 && waitCount <= 6) {
                val string = view.context.getString(R.string.str_wait_tips, waitCount)
                view.setArtificialCustomerStatus(string)
            } else {
                view.setArtificialCustomerStatus("正在为您转接客服...")
            }
        }
        ChatClient.getInstance().chatManager().addVisitorWaitListener(visitorWaitListener)
    }

    private fun registerAgentInputListener() {
        // Any non-empty agent input state clears the status line, since an agent is now active.
        agentInputListener = AgentInputListener { s ->
            Log.e("TAG", "initHXAgentInputState:" + s)
            if (!TextUtils.isEmpty(s)) {
                view.setArtificialCustomerStatus("")
            }
        }
        ChatClient.getInstance().chatManager().addAgentInputListener(agentInputListener)
    }

    /**
     * Turns a helpdesk message into a human-side bubble. Text becomes type "2" and images become
     * type "3" with their remote and thumbnail URLs.
     */
    private fun convertMessage(message: Message): ChatMsgBean {
        var msg = ChatMsgBean()
        msg.uid = spfUtils.uid
        msg.msgId = message.messageId()
        msg.itemType = "1"
        if (message.type == Message.Type.TXT) {
            when (MessageHelper.getMessageExtType(message)) {
                // An evaluation request replaces the bubble with a rating link, drops back to AI
                // mode and releases the listeners. Further agent messages are therefore no longer
                // received.
                MessageHelper.ExtMsgType.EvaluationMsg -> {
                    val msgId: String = message.messageId()
                    msg = createEvaluationMsg(msgId)
                    view.notifyCustomerReady("0")
                    view.setArtificialCustomerStatus("")
                    spfUtils.customerType = "0"
                    releaseListeners()
                }
                else -> {
                    msg.message = (message.body() as EMTextMessageBody).message
                    msg.type = "2"
                }
            }
        } else if (message.type == Message.Type.IMAGE) {
            msg.type = "3"
            val body = message.body() as EMImageMessageBody
            msg.imagePath = body.remoteUrl
            msg.thumbnailImgPath = body.thumbnailUrl

        }
        // These lines run for every branch, including the evaluation bubble, so all converted
        // messages are tagged human with the agent avatar.
        msg.customerType = "1"
        msg.msgTime = System.currentTimeMillis().toString()
        msg.userHeadUrl = CommonUtils.getResourceUri(view.context,
                R.drawable.img_artificial_user_head).toString()
        return msg
    }

    /**
     * Cmd消息
     */
    private fun handleCmdMessage(message: Message) {
        Log.e("TAG", "message:" + message.type)
        Log.e("TAG", "messsage:" + message.toString())
        // Only CMD messages are inspected. The closed and opened session actions are the two that
        // change state; any other action is ignored.
        if (message.type == Message.Type.CMD) {
            val action: String = (message.body() as EMCmdMessageBody).action()
            // A closed session returns the user to AI mode and removes all listeners, including
            // unbinding the chat.
            if ("ServiceSessionClosedEvent" == action) {
                view.notifyCustomerReady("0")
                view.setArtificialCustomerStatus("")
                spfUtils.customerType = "0"

                releaseListeners()
            } else if ("ServiceSessionOpenedEvent" == action) {
                view.setArtificialCustomerStatus("")
                // Once an agent has opened the session, queue updates are no longer needed, so
                // only the wait listener is removed.
                removeVisitorWaitListener2()
            }
        }
    }

    //监听与聊天服务器的连接状态
    private fun registerConnectionListener() {
        // This connection listener is kept in a field, so releaseListeners can remove it.
        connectionListener = object : ConnectionListener {
            override fun onConnected() {
                LogUtils.logDebug("hx connected")
            }

            override fun onDisconnected(errorcode: Int) {
                LogUtils.logDebug("hx disconnected $errorcode")

                // On disconnect the user is told and shown the hotline prompt, which also switches
                // the stored mode back to AI.
                view.context.runOnUiThread(Runnable {
                    view.showToast("哎呀，您掉线了，快去撩小微吧~")
                    sendHotlinePrompt()
                })
            }

        }
        ChatClient.getInstance().addConnectionListener(connectionListener)
    }

    /**
     * 上报AI转人工消息用户轨迹
     */
    private fun reportAiToArtificial() {
        // Reads the id of the last stored message for this user as the AI answer from which the
        // transfer happened.
        val uid: String = spfUtils.uid
        val lastMsgId: String? = ChatDBManager.getLastMsgId(uid)
        // Empty, "0" and "-1" ids are not reported.
        if (TextUtils.isEmpty(lastMsgId) || "0" == lastMsgId || "-1" == lastMsgId) {
            return
        }
        mServerApi.reportAI2Artificial(lastMsgId!!.toInt())
                .subscribe(object : BaseObjectObserver<Any>(view) {
                    override fun onSuccess(bean: Any?) {
                        super.onSuccess(bean)
                    }

                    override fun onWrong(r: Int, des: String?) {
                        super.onWrong(r, "")
                    }
                })
    }

    /**
     * Returns the current time on the first call and an empty string on every later call. For
     * example, a greeting gets a time, and the next generated bubble gets "".
     */
    private fun nextMsgTime(): String {
        return if (firstMsgTime) {
            firstMsgTime = false
            System.currentTimeMillis().toString()
        } else {
            ""
        }
    }

    /**
     * User text bubbles use itemType "2". A transfer bubble is created already marked sent ("1"),
     * because no network send will update it.
     */
    private fun addTextMsg(message: String?, transfer: Boolean, customerType: String): Int {
        val chatMsg = ChatMsgBean()
        chatMsg.uid = spfUtils.uid
        chatMsg.message = message
        chatMsg.sendStatus = if (transfer) "1" else "0"
        chatMsg.itemType = "2"
        chatMsg.type = "2"

        if (transfer) {
            chatMsg.changeToArtificial = "1"
        }

        chatMsg.customerType = customerType
        chatMsg.msgTime = System.currentTimeMillis().toString()
        // The bubble is written to the database before it is added to the list, and
        // updateSendStatus later relies on its stored id.
        ChatDBManager.saveMsg(chatMsg)
        view.chatData.add(chatMsg)
        // The index is only valid while nothing is removed from or inserted before this entry in
        // view.chatData.
        return view.chatData.size - 1
    }

    private fun addImageMsg(imagePath: String): Int {
        val chatMsg = ChatMsgBean()
        chatMsg.uid = spfUtils.uid
        chatMsg.imagePath = imagePath
        // A thumbnail is generated locally from the picked file, with 500 as the size argument,
        // for the pending bubble.
        chatMsg.thumbnailImgPath = ImageUtils.getThumbnailImage(imagePath, 500)
        chatMsg.sendStatus = "0"

        chatMsg.itemType = "2"
        chatMsg.type = "3"

        chatMsg.customerType = "1"
        chatMsg.msgTime = System.currentTimeMillis().toString()
        ChatDBManager.saveMsg(chatMsg)
        view.chatData.add(chatMsg)
        return view.chatData.size - 1
    }

    /**
     * Appends to both the database and the view list without notifying the adapter; callers
     * refresh the adapter themselves.
     */
    private fun saveMsg(chatMsg: ChatMsgBean) {
        ChatDBManager.saveMsg(chatMsg)
        view.chatData.add(chatMsg)
    }

    private fun updateSendStatus(pos: Int, status: String) {
        // Updates the in-memory bean and the stored row together, so a reloaded history keeps the
        // same status.
        val msg: ChatMsgBean = view.chatData[pos]
        msg.sendStatus = status
        ChatDBManager.updateSendStatus(status, msg.id)
    }

    private fun updateEvaluate(msg: ChatMsgBean, evaluate: String) {
        msg.msgEvaluate = evaluate
        // Refreshes the whole adapter, because the rating can belong to any bubble, not just the
        // last one.
        view.chatAdapter.notifyDataSetChanged()
        ChatDBManager.updateMsgEvaluate(evaluate, msg.id)
    }

    /**
     * AI帮助性反馈
     */
    override fun feedbackHelpful(position: Int, isHelpful: Int) {
        // The rating is saved locally first; the server is told only when the bubble has a message
        // id.
        val msgId: String? = view.chatData[position].msgId
        val msgBean: ChatMsgBean = view.chatData[position]
        updateEvaluate(msgBean, isHelpful.toString())
        if (!TextUtils.isEmpty(msgId)) {
            var id: Int = 0
            try {
                // A non-numeric id is logged and the request still goes out with id 0.
                id = msgId!!.toInt()
            } catch (e: NumberFormatException) {
                LogUtils.logDebug("msgId NumberFormatException")
            }
            mServerApi.feedbackAIHelpful(id, isHelpful)
                    .subscribe(object : BaseObjectObserver<Any>(view) {
                        override fun onSuccess(bean: Any?) {
                            super.onSuccess(bean)
                            view.showToast("感谢您的评价")
                        }

                        override fun onWrong(r: Int, des: String?) {
                            super.onWrong(r, "")
                        }
                    })
        }
    }

    private fun createIntentMap(x: String, y: String): Map<String, String> {
        return mapOf("msg" to x, "intent" to y)
    }

    private fun serializeIntents(intentList: ArrayList<Map<String, String>>): String {
        // A new Gson instance is created on each call; the result is stored in intentAction.
        return Gson().toJson(intentList)
    }

    //销毁
    override fun detachView() {
        // The explicit qualifier selects BasePresenter's detachView before the listeners are
        // released.
        super<BasePresenter>.detachView()

        releaseListeners()
    }

    //解绑所有的监听
    private fun releaseListeners() {
        // Each field is nulled after removal, so calling releaseListeners again does nothing, and
        // later registrations start from a clean state.
        if (messageListener != null) {
            ChatClient.getInstance().chatManager().removeMessageListener(messageListener)
            messageListener = null
        }
        if (agentInputListener != null) {
            ChatClient.getInstance().chatManager().removeAgentInputListener(agentInputListener)
            agentInputListener = null
        }
        if (connectionListener != null) {
            ChatClient.getInstance().removeConnectionListener(connectionListener)
            connectionListener = null
        }
        removeVisitorWaitListener2()

        // Unbinding happens only for a chat bound by this presenter, and chatBound is cleared
        // first so a second call cannot unbind again.
        if (chatBound) {
            chatBound = false
            ChatClient.getInstance().chatManager().unbindChat()
        }
    }

    //移除
    private fun removeVisitorWaitListener2() {
        // Shared by releaseListeners and the session-opened command, and safe to call when the
        // listener was never added, because of the null check.
        if (visitorWaitListener != null) {
            ChatClient.getInstance().chatManager().removeVisitorWaitListener(visitorWaitListener)
            visitorWaitListener = null
        }
    }
}
