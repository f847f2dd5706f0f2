package com.telvovan.zalbelor.ui.adapter.chatItemDelegate

import ikidou.reflect.b

/**
 *
 * ============================================
 * 描述:聊天item，意图消息列表转换标识
 * ============================================
 */

class IntentListTypeToken : b<ArrayList<Map<String, String>>>()
