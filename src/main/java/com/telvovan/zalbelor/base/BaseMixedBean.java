/*
 * BaseBean variant whose c, dl and s BaseObjectObserver passes to the three-argument onSuccess.
 */
package com.telvovan.zalbelor.base;

import java.util.List;

public class BaseMixedBean<T,O> extends BaseBean {

    public int c;
    public List<T> dl;
    public O s;
}
