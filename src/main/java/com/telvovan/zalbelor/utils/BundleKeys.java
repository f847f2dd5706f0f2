package com.telvovan.zalbelor.utils;

/**
 * Argument keys of the invest-history screens. The detail bean travels between the presenter and
 * the fragments under several names that must all read the same entry, so they share one value.
 */
public class BundleKeys {

    public static final String INVEST_HISTORY_DETAIL = "invest_history_detail";
    public static final String INVEST_HISTORY_DETAIL_BEAN = INVEST_HISTORY_DETAIL;
    public static final String DETAIL_BEAN = INVEST_HISTORY_DETAIL;
    public static final String INVEST_DETAIL = INVEST_HISTORY_DETAIL;
    public static final String INPUT_BEAN = INVEST_HISTORY_DETAIL;
    public static final String argumentKey = INVEST_HISTORY_DETAIL;
}
