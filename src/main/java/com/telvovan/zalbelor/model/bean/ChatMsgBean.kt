/*
 * Chat message row persisted through LitePal; most fields are nullable strings whose codes are the
 * string constants in the companion object.
 */
package com.telvovan.zalbelor.model.bean

import org.litepal.crud.LitePalSupport

class ChatMsgBean : LitePalSupport() {
    var id: Int = 0
    var uid: String? = null
    var userHeadUrl: String? = null
    var msgId: String? = null
    var message: String? = null
    var time: String? = null

    /**
     * 气泡类型 （文本、图文、常见意图）
     */
    var type: String? = null
    var itemType: String? = null
    var imagePath: String? = null
    var thumbnailImgPath: String? = null
    var intentAction: String? = null
    var sendStatus: String? = null
    var msgEvaluate: String? = null
    /**
     * Defaults to "0"; CUSTOMER_CHANGE_ARTIFICIAL gives "1" as the other shown value.
     */
    var changeToArtificial: String = "0"
    var msgTime: String? = null
    var customerType: String? = null

    companion object {
        const val ITEM_TYPE_RECEIVE = "1"
        const val ITEM_TYPE_SEND = "2"
        const val MSG_TYPE_TXT_WITH_EVALUATION = "0"
        //纯文本，不带评价
        const val MSG_TYPE_TXT_WITHOUT_EVALUATION = "2"
        const val MSG_TYPE_CANDIDATE = "1"
        const val MSG_TYPE_IMG = "3"
        const val MSG_TYPE_TXT_WITH_INTENT = "4"
        const val MSG_TYPE_UNKNOW = "-1"

        const val CUSTOMER_TYPE_AI = "0"
        const val CUSTOMER_TYPE_ARTIFICIAL = "1"
        /**
         * Shares "1" with CUSTOMER_TYPE_ARTIFICIAL and ITEM_TYPE_RECEIVE, so a bare "1" means
         * something only alongside its field.
         */
        const val CUSTOMER_CHANGE_ARTIFICIAL = "1"
        const val MSG_SEND_STATUS_SENDING = "0"
        const val MSG_SEND_STATUS_SUCCESS = "1"
        const val MSG_SEND_STATUS_FAILED = "2"

        /**
         * These are Int while msgEvaluate is a String, so one side must be converted before
         * comparing.
         */
        const val MSG_EVALUATE_HELPFUL = 1
        const val MSG_EVALUATE_NOT_HELPFUL = 2
    }
}
