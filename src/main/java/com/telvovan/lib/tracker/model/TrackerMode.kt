package com.telvovan.lib.tracker.model

/**
 * 埋点运行模式
 *
 *
 */
enum class TrackerMode {

    /**
     * 只在debug包上收集
     */
    DEBUG_ONLY,

    /**
     * 只调试兰播虫数据, release包不上报
     */
    DEBUG_TRACK,

    /**
     * 打开埋点收集功能
     */
    RELEASE,

    /**
     * 不开启埋点功能
     */
    DISABLE
}
