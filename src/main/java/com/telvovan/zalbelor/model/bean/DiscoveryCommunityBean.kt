/*
 * Data class for a community post whose two helpers turn contentType and the optional topics list
 * into display text.
 */
package com.telvovan.zalbelor.model.bean

/**
 * @description：社区
 */
data class DiscoveryCommunityBean(val questionId: String, val questionContent: String, val title: String,
                                  val publishTime: String, val topicUrl: String, val nickName: String, val userPhotoUrl: String,
                                  val readTimes: Int, val answerCount: Int, val contentType: Int,
                                  val topics: ArrayList<DiscoveryCommunityTopicBean>?) {
    /**
     * Only 1 and 3 get their own labels; any other value, such as 0 or 2, falls to "文章".
     */
    fun getContentTypeDesc(): String {
        return when (contentType) {
            1 -> "说说"
            3 -> "问答"
            else -> "文章"
        }
    }

    fun getTopicDesc(): String {
        val builder = StringBuilder()
        // Null or empty topics give an empty string; topics A and B give "#A# #B# ", including the
        // trailing space.
        topics?.let {
            if (it.isNotEmpty()) {
                for (topic in it) {
                    builder.append("#" + topic.topic + "# ")
                }
            }
        }
        return builder.toString()
    }
}
