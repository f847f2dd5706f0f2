/*
 * BaseBean variant with one payload d, which BaseObjectObserver hands to onSuccess(T).
 */
package com.telvovan.zalbelor.base;

public class BaseObjectBean<T> extends BaseBean {
    public T d;
}
