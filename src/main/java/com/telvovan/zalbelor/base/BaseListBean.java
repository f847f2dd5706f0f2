/*
 * Extends BaseBean with an int c and a typed list dl.
 */
package com.telvovan.zalbelor.base;

import java.util.List;

public class BaseListBean<T> extends BaseBean{
    public int c;
    public List<T> dl;
}
