/*
 * Holds the new memberLevel and a popCode that is kept as text.
 */
package com.telvovan.zalbelor.model.bean;

public class VipLevelChangeBean {

    /**
     * memberLevel : 1
     */

    public int memberLevel;
    /**
     * popCode : 0
     */

    public String popCode;
}
