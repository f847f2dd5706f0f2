package com.telvovan.zalbelor.model.bean;

public class BankCardColorBean {
    /**
     * startColor : #ff3333
     * endColor : #ff3355
     */

    public String startColor;
    /**
     * endColor pairs with startColor as a gradient, in "#rrggbb" form.
     */
    public String endColor;

}
