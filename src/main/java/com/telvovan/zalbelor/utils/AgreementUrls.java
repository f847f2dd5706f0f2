/*
 * Builds web-page addresses through one helper, page, which joins the host, an "h5/" prefix and a
 * path, then adds query pairs. Most public methods only pick the path and pairs or forward to
 * another method, so names that share a page always give the same address. The host is read from
 * preferences on each call, so a changed "mm_host" applies to the next address built. Bank logo
 * addresses bypass page and use the static-config base instead, and two formatting helpers for
 * amounts and bank limits sit alongside.
 */
package com.telvovan.zalbelor.utils;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import com.telvovan.androidlib.utils.NumberFormatter;
import com.telvovan.zalbelor.model.dictionary.StaticConfigKey;
import com.telvovan.zalbelor.preferences.AppPreferences;

/**
 * Addresses of the web pages the app opens (agreements, contracts, goods and asset details,
 * purchase records, invitation) on the app's server, the host set under "mm_host" or the default
 * host; and the bank logos, whose base address is static config. Several names stand for the same
 * page; each calls the builder of that page.
 */
public class AgreementUrls {

    private static final String DEFAULT_HOST = "https://mobile.lender.example/";

    // ---- colours ----

    /**
     * Red for money coming in, green for money going out, dark grey for none.
     */
    public static int getAmountColor(double amount) {
        // NaN fails both comparisons and gets the grey.
        if (amount > 0) {
            return Color.parseColor("#F4333C");
        } else if (amount < 0) {
            return Color.parseColor("#1DA756");
        }
        return Color.parseColor("#333333");
    }

    /**
     * "单笔限额…，单日限额…"; a negative limit means none.
     */
    public static String formatBankLimit(double perTxnMax, double perDayMax) {
        // Zero counts as a limit, not as none: 0 gives 限额 followed by the formatted zero.
        return "单笔" + (perTxnMax >= 0 ? "限额" + NumberFormatter.formatAmount(perTxnMax) : "无限额")
                + "，单日" + (perDayMax >= 0 ? "限额" + NumberFormatter.formatAmount(perDayMax) : "无限额");
    }

    // ---- bank logos ----

    public static String getBankLogoUrl(Context context, String bankCode) {
        // No separator is added, so the configured base must end in one; a null code becomes the
        // text null.png.
        return StaticConfigManager.getInstance(context).getString(StaticConfigKey.BANK_IMG_URL) + bankCode + ".png";
    }

    /**
     * This and the next three names return the same address as getBankLogoUrl.
     */
    public static String getBankLogo(Context context, String bankCode) {
        return getBankLogoUrl(context, bankCode);
    }

    public static String getBankIcon(Context context, String bankCode) {
        return getBankLogoUrl(context, bankCode);
    }

    public static String getBankIconUrl(Context context, String bankCode) {
        return getBankLogoUrl(context, bankCode);
    }

    public static String getImageUrl(Context context, String bankCode) {
        return getBankLogoUrl(context, bankCode);
    }

    // ---- agreements of a kind ----

    /**
     * The agreement of a kind ("XPLAN", "TRANSFER" …) or of a contract number.
     */
    public static String getAgreementUrl(Context context, String type) {
        // A null or empty type leaves the query out, giving the bare agreement page.
        return page(context, "agreement", "type", type);
    }

    public static String getUrl(Context context, String type) {
        return getAgreementUrl(context, type);
    }

    public static String getAgreementUrl(String bidNo) {
        // The number goes in as the type parameter. With a null context, the host comes from
        // preferences that already exist.
        return getAgreementUrl(null, bidNo);
    }

    public static String getAutoTenderAgreementUrl(Context context) {
        return getAgreementUrl(context, "AUTO_TENDER");
    }

    public static String getTransferAgreementUrl(Context context, String goodsId) {
        // An empty goodsId drops only that pair and keeps type=TRANSFER.
        return page(context, "agreement", "type", "TRANSFER", "goodsId", goodsId);
    }

    public static String getTransferProtocolUrl(Context context, String goodsId) {
        return getTransferAgreementUrl(context, goodsId);
    }

    public static String buildTransferAgreementUrl(Context context, String goodsId, String orderNo) {
        // Same page as getTransferAgreementUrl plus orderNo; an empty orderNo makes the two
        // addresses equal.
        return page(context, "agreement", "type", "TRANSFER", "goodsId", goodsId, "orderNo", orderNo);
    }

    // ---- contracts of a lending ----

    /**
     * The contract of the user's lending in a goods, by order number or agreement id.
     */
    public static String getContractUrl(Context context, String goodsId, String orderNo) {
        // Either key may be empty and is then left out.
        return page(context, "contract", "goodsId", goodsId, "orderNo", orderNo);
    }

    public static String getContractUrl(Context context, String goodsId) {
        return page(context, "contract", "goodsId", goodsId);
    }

    /**
     * This and the next four names give the same contract page as the three-argument
     * getContractUrl.
     */
    public static String getXplanContractUrl(Context context, String goodsId, String orderNo) {
        return getContractUrl(context, goodsId, orderNo);
    }

    public static String getInvestAgreementUrl(Context context, String goodsId, String orderNo) {
        return getContractUrl(context, goodsId, orderNo);
    }

    public static String getHoldingDetailUrl(Context context, String goodsId, String orderNo) {
        return getContractUrl(context, goodsId, orderNo);
    }

    public static String buildInvestUrl(Context context, String goodsId, String orderNo) {
        return getContractUrl(context, goodsId, orderNo);
    }

    public static String getBatchContractUrl(Context context, String goodsNo, String orderNo) {
        return getContractUrl(context, goodsNo, orderNo);
    }

    public static String getSplitContractUrl(Context context, String goodsNo, String agreementId) {
        // Same contract path, but keyed by agreementId instead of orderNo.
        return page(context, "contract", "goodsId", goodsNo, "agreementId", agreementId);
    }

    public static String getSplitBidAgreementUrl(Context context, String goodsId, String agreementId) {
        return getSplitContractUrl(context, goodsId, agreementId);
    }

    public static String forAgreement(Context context, String goodsId, String agreementId) {
        return getSplitContractUrl(context, goodsId, agreementId);
    }

    /**
     * Unlike the two-argument overload, this three-argument one gives the contract page, not the
     * agreement page.
     */
    public static String getAgreementUrl(Context context, String goodsId, String agreementId) {
        return getSplitContractUrl(context, goodsId, agreementId);
    }

    // ---- goods and assets ----

    public static String getGoodsDetailUrl(String goodsId) {
        // With a null context the host comes from preferences that already exist; the same holds
        // for the other context-less builders.
        return page(null, "goods/detail", "goodsId", goodsId);
    }

    public static String getProjectDetailUrl(String goodsId) {
        return getGoodsDetailUrl(goodsId);
    }

    public static String getBidDetailUrl(String goodsId) {
        return getGoodsDetailUrl(goodsId);
    }

    public static String buildDetailUrl(String goodsId) {
        return getGoodsDetailUrl(goodsId);
    }

    /**
     * The detail page of a goods of a given goods type.
     */
    public static String buildUrl(String goodsNo, String goodsType) {
        // An empty goodsType gives the same address as getGoodsDetailUrl.
        return page(null, "goods/detail", "goodsId", goodsNo, "goodsType", goodsType);
    }

    public static String getAssetDetailUrl(String assetId) {
        return page(null, "asset/detail", "assetId", assetId);
    }

    public static String getAssetUrl(String assetId) {
        return getAssetDetailUrl(assetId);
    }

    public static String forAsset(String assetId) {
        return getAssetDetailUrl(assetId);
    }

    public static String buildAssetDetailUrl(String assetId) {
        return getAssetDetailUrl(assetId);
    }

    public static String getPurchaseRecordUrl(Context context, String goodsId) {
        return page(context, "goods/records", "goodsId", goodsId);
    }

    public static String getBoughtRecordUrl(Context context, String goodsId) {
        return getPurchaseRecordUrl(context, goodsId);
    }

    // ---- invitation and asset combinations ----

    public static String getInviteUrl(Context context) {
        return page(context, "invite");
    }

    public static String getInvitationUrl(Context context) {
        return getInviteUrl(context);
    }

    public static String combinationCarLoadUrl(Context context) {
        // Each combination page differs only in its type value.
        return page(context, "combination", "type", "CAR_LOAN");
    }

    public static String combinationDuoMiUrl(Context context) {
        return page(context, "combination", "type", "DUOMI");
    }

    public static String combinationWeiFinanceUrl(Context context) {
        return page(context, "combination", "type", "WEI_FINANCE");
    }

    public static String combinationWeiTravelUrl(Context context) {
        return page(context, "combination", "type", "WEI_TRAVEL");
    }

    public static String combinationEveryoneLoadUrl(Context context) {
        return page(context, "combination", "type", "EVERYONE_LOAN");
    }

    /**
     * host + "h5/" + path, with the non-empty name/value pairs as query.
     */
    static String page(Context context, String path, String... query) {
        // page(ctx, "contract", "goodsId", "12", "orderNo", "") gives host +
        // "h5/contract?goodsId=12", because the empty orderNo is skipped.
        Uri.Builder builder = Uri.parse(host(context) + "h5/" + path).buildUpon();
        // Walks the pairs; an odd trailing name with no value is ignored because i + 1 must stay
        // in range.
        for (int i = 0; i + 1 < query.length; i += 2) {
            if (!TextUtils.isEmpty(query[i + 1])) {
                // Uri.Builder percent-encodes names and values, so callers pass them unescaped.
                builder.appendQueryParameter(query[i], query[i + 1]);
            }
        }
        return builder.build().toString();
    }

    /**
     * The host set under "mm_host" (ending in "/"), or the default host. Without a context the
     * preferences must already exist, as they do once the application has started.
     */
    private static String host(Context context) {
        String host = AppPreferences.getInstance(context).getString("mm_host", "");
        // An empty or absent setting falls back to the default host.
        if (TextUtils.isEmpty(host)) {
            return DEFAULT_HOST;
        }
        // The slash is added only when missing, so path joins never lose it or double it.
        return host.endsWith("/") ? host : host + "/";
    }
}
