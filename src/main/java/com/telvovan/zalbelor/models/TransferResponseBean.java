/*
 * Single double field, buyCapital, with no methods.
 */
package com.telvovan.zalbelor.models;

import java.io.Serializable;

public class TransferResponseBean implements Serializable {

    public double buyCapital;
    //转让的本金
}
