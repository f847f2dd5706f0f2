/*
 * Holds one auto-tender calendar entry: amount and date as strings, days remaining, and a set
 * flag.
 */
package com.telvovan.zalbelor.model.bean;

import java.io.Serializable;

/**
 * Description: 自动投标待回款日历-model
 */

public class AutoTenderToBeReceivedBean implements Serializable {

    public String amt;
    public String dateStr;
    public int remainDays;
    public boolean setted;
    
}
