/*
 * Builds server page addresses through AgreementUrls.page. The three lend-again targets all point
 * to the goods/invest page with goodsId and orderNo. They differ only in one extra pair: a fixed
 * goodsType of OP_PLAN, or the agreementId. The invitation address is passed on as AgreementUrls
 * gives it.
 */
package com.telvovan.zalbelor.utils;

import android.content.Context;

/**
 * The page to lend again in a goods the user lent in (by the goods and the earlier order; a
 * transferred bid also by its agreement), and the invitation page. Pages of the app's server, as
 * in AgreementUrls.
 */
public class InviteUtils {

    public static String buildInvestTarget(Context context, String goodsId, String orderNo) {
        // The arguments after the path are query names and values, in turn.
        return AgreementUrls.page(context, "goods/invest", "goodsId", goodsId, "orderNo", orderNo);
    }

    public static String buildOpPlanInvestTarget(Context context, String goodsId, String orderNo) {
        return AgreementUrls.page(context, "goods/invest", "goodsId", goodsId, "orderNo", orderNo,
                "goodsType", "OP_PLAN");
    }

    public static String buildTransBidInvestTarget(Context context, String goodsId, String orderNo,
                                                   String agreementId) {
        return AgreementUrls.page(context, "goods/invest", "goodsId", goodsId, "orderNo", orderNo,
                "agreementId", agreementId);
    }

    public static String getInvitationUrl(Context context) {
        return AgreementUrls.getInvitationUrl(context);
    }
}
