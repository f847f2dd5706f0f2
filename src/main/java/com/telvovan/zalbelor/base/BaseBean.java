/*
 * Holds a String m and an int r for beans to inherit.
 */
package com.telvovan.zalbelor.base;

public class BaseBean {

    public String m;
    public int r;

}
