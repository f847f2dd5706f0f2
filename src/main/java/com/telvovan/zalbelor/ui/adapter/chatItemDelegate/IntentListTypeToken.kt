package com.telvovan.zalbelor.ui.adapter.chatItemDelegate

import ikidou.reflect.TypeToken

/**
 *
 * ============================================
 * 描述:聊天item，意图消息列表转换标识
 * ============================================
 */

class IntentListTypeToken : TypeToken<ArrayList<Map<String, String>>>()
