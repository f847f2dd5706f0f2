package com.telvovan.zalbelor.model.bean;

/**
 * 主界面刷新操作
 */
public class WebFragmentRefreshEvent {
}
