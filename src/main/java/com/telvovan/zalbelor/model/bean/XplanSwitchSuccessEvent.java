/*
 * Declares an empty class whose instances carry no data.
 */
package com.telvovan.zalbelor.model.bean;

public class XplanSwitchSuccessEvent {
}
