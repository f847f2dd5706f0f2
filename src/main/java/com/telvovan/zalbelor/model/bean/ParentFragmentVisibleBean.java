/*
 * Carries whether the parent fragment is visible to the user.
 */
package com.telvovan.zalbelor.model.bean;

public class ParentFragmentVisibleBean {
    public boolean userVisible;
}
