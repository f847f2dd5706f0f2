/*
 * Passes contract page requests straight through to AgreementUrls.getContractUrl with the same
 * context, assetsNo and orderNo.
 */
package com.telvovan.zalbelor.utils;

import android.content.Context;

/**
 * Page addresses; the pages of AgreementUrls.
 */
public class UrlUtils {

    public static String getContractUrl(Context context, String assetsNo, String orderNo) {
        return AgreementUrls.getContractUrl(context, assetsNo, orderNo);
    }
}
