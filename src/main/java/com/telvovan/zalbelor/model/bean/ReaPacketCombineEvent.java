package com.telvovan.zalbelor.model.bean;

/**
 * 合并红包事件
 */
public class ReaPacketCombineEvent {
}
