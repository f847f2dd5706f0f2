/*
 * Declares the client's HTTP contract with its backend as a Retrofit service interface: each
 * abstract method pairs a relative URL and HTTP verb with the path segments, query keys, headers
 * and bodies it sends. Retrofit builds the implementation at runtime from these annotations. Every
 * method returns an RxJava 1 Observable, so with an RxJava call adapter the request is sent only
 * when something subscribes. Most responses are wrapped in BaseObjectBean for one payload,
 * BaseListBean for a list, or BaseMixedBean with two type arguments. The interface holds no state:
 * the user travels as a uid path or query value, and some calls also carry a Keys-Identity header.
 */
package com.telvovan.zalbelor.model.http;

import com.telvovan.zalbelor.base.BaseListBean;
import com.telvovan.zalbelor.base.BaseMixedBean;
import com.telvovan.zalbelor.base.BaseObjectBean;
import com.telvovan.zalbelor.model.bean.ActiveMessageBean;
import com.telvovan.zalbelor.model.bean.AdvertisingBean;
import com.telvovan.zalbelor.model.bean.AnswerBean;
import com.telvovan.zalbelor.model.bean.AssetBean;
import com.telvovan.zalbelor.model.bean.AssetInoutListBean;
import com.telvovan.zalbelor.model.bean.AssetInoutListDetailBean;
import com.telvovan.zalbelor.model.bean.AutoTenderBean;
import com.telvovan.zalbelor.model.bean.AutoTenderDetailBean;
import com.telvovan.zalbelor.model.bean.AutoTenderRecordBean;
import com.telvovan.zalbelor.model.bean.AutoTenderToBeReceivedBean;
import com.telvovan.zalbelor.model.bean.BankBinBean;
import com.telvovan.zalbelor.model.bean.BankCardColorBean;
import com.telvovan.zalbelor.model.bean.BankDepositIdInfoBean;
import com.telvovan.zalbelor.model.bean.BankDepositUrlBean;
import com.telvovan.zalbelor.model.bean.BannerResBean;
import com.telvovan.zalbelor.model.bean.BookingDateLimitBean;
import com.telvovan.zalbelor.model.bean.BootPictureBean;
import com.telvovan.zalbelor.model.bean.CalendarPeriodBean;
import com.telvovan.zalbelor.model.bean.CalendarPointBean;
import com.telvovan.zalbelor.model.bean.CalendarSummaryBean;
import com.telvovan.zalbelor.model.bean.CashPacketBean;
import com.telvovan.zalbelor.model.bean.CashSummaryBean;
import com.telvovan.zalbelor.model.bean.CombineRedPacketBean;
import com.telvovan.zalbelor.model.bean.CommonEvaluationBean;
import com.telvovan.zalbelor.model.bean.CommunityBean;
import com.telvovan.zalbelor.model.bean.ComplianceConfigBean;
import com.telvovan.zalbelor.model.bean.ContractBean;
import com.telvovan.zalbelor.model.bean.CouponMatchProjectBean;
import com.telvovan.zalbelor.model.bean.DeductionPacketBean;
import com.telvovan.zalbelor.model.bean.DepositBalanceBean;
import com.telvovan.zalbelor.model.bean.DirectionalADBean;
import com.telvovan.zalbelor.model.bean.DiscoveryBean;
import com.telvovan.zalbelor.model.bean.DiscoveryCommunityBean;
import com.telvovan.zalbelor.model.bean.DiscoveryCommunityTopicBean;
import com.telvovan.zalbelor.model.bean.DiscoveryConfigListBean;
import com.telvovan.zalbelor.model.bean.DueinListBean;
import com.telvovan.zalbelor.model.bean.DueinMonthSummaryBean;
import com.telvovan.zalbelor.model.bean.EarnBean;
import com.telvovan.zalbelor.model.bean.EvaluationInfoBean;
import com.telvovan.zalbelor.model.bean.EvaluationWelfareBean;
import com.telvovan.zalbelor.model.bean.ExclusiveInterestBean;
import com.telvovan.zalbelor.model.bean.FindConsultBean;
import com.telvovan.zalbelor.model.bean.GetPhoneCodeBean;
import com.telvovan.zalbelor.model.bean.GoodsPositionBean;
import com.telvovan.zalbelor.model.bean.GoodsPurchaseBean;
import com.telvovan.zalbelor.model.bean.GrowthTaskBean;
import com.telvovan.zalbelor.model.bean.GuessQuestionBean;
import com.telvovan.zalbelor.model.bean.GuessQuestionTypeBean;
import com.telvovan.zalbelor.model.bean.HXLoginBean;
import com.telvovan.zalbelor.model.bean.HelpBean;
import com.telvovan.zalbelor.model.bean.HomeAdOrChestBean;
import com.telvovan.zalbelor.model.bean.HomeAdvertisementBean;
import com.telvovan.zalbelor.model.bean.HomeRecommendProjectBean;
import com.telvovan.zalbelor.model.bean.HomeReportBean;
import com.telvovan.zalbelor.model.bean.IdentificationBean;
import com.telvovan.zalbelor.model.bean.IndexHomeConfigBean;
import com.telvovan.zalbelor.model.bean.InsuranceBean;
import com.telvovan.zalbelor.model.bean.InterestDetailBean;
import com.telvovan.zalbelor.model.bean.InterestPacketBean;
import com.telvovan.zalbelor.model.bean.InvestBean;
import com.telvovan.zalbelor.model.bean.InvestHistoryDetailBean;
import com.telvovan.zalbelor.model.bean.InvestHistoryListBean;
import com.telvovan.zalbelor.model.bean.InvestHistorySummaryBean;
import com.telvovan.zalbelor.model.bean.InvestSucessBean;
import com.telvovan.zalbelor.model.bean.IsRegisterBean;
import com.telvovan.zalbelor.model.bean.KeysBean;
import com.telvovan.zalbelor.model.bean.LazyTenderBean;
import com.telvovan.zalbelor.model.bean.LendGuideBean;
import com.telvovan.zalbelor.model.bean.LoginBean;
import com.telvovan.zalbelor.model.bean.LuckyDrawBean;
import com.telvovan.zalbelor.model.bean.MessageDetailListBean;
import com.telvovan.zalbelor.model.bean.MessageStatusBean;
import com.telvovan.zalbelor.model.bean.MessageSummaryBean;
import com.telvovan.zalbelor.model.bean.ModifyLoginPsdBean;
import com.telvovan.zalbelor.model.bean.MyAssetActBean;
import com.telvovan.zalbelor.model.bean.MyBalanceActBean;
import com.telvovan.zalbelor.model.bean.MyEarnActBean;
import com.telvovan.zalbelor.model.bean.NewHomeAdDialogBean;
import com.telvovan.zalbelor.model.bean.NewInvestHistoryDetailBean;
import com.telvovan.zalbelor.model.bean.NewInvestHistoryListBean;
import com.telvovan.zalbelor.model.bean.NewerTaskBean;
import com.telvovan.zalbelor.model.bean.NoobDialogBean;
import com.telvovan.zalbelor.model.bean.NormalBean;
import com.telvovan.zalbelor.model.bean.OneAccountInfoBean;
import com.telvovan.zalbelor.model.bean.OrderDetailBean;
import com.telvovan.zalbelor.model.bean.OtherDurationRateBean;
import com.telvovan.zalbelor.model.bean.PackageInvestBean;
import com.telvovan.zalbelor.model.bean.PackageRecordBean;
import com.telvovan.zalbelor.model.bean.PayBankDepositBean;
import com.telvovan.zalbelor.model.bean.PayPasswordBean;
import com.telvovan.zalbelor.model.bean.PlatformRealTimeTradingBean;
import com.telvovan.zalbelor.model.bean.PlatformSummaryData;
import com.telvovan.zalbelor.model.bean.PreVerifyBean;
import com.telvovan.zalbelor.model.bean.ProjectBean;
import com.telvovan.zalbelor.model.bean.ProjectDetailConfigBean;
import com.telvovan.zalbelor.model.bean.ProjectInfoAtHome;
import com.telvovan.zalbelor.model.bean.PurchaseRecordsDetailBean;
import com.telvovan.zalbelor.model.bean.QuickQuestionBean;
import com.telvovan.zalbelor.model.bean.ReceivableListBean;
import com.telvovan.zalbelor.model.bean.RechargeLimitBean;
import com.telvovan.zalbelor.model.bean.RechargePayInfoBean;
import com.telvovan.zalbelor.model.bean.RechargePurchaseBean;
import com.telvovan.zalbelor.model.bean.RecommendBankBean;
import com.telvovan.zalbelor.model.bean.RecordRechargeListBean;
import com.telvovan.zalbelor.model.bean.RecordWithdrawListBean;
import com.telvovan.zalbelor.model.bean.RegisterBean;
import com.telvovan.zalbelor.model.bean.RegisteredRequestBean;
import com.telvovan.zalbelor.model.bean.RepaymentBean;
import com.telvovan.zalbelor.model.bean.ReplyPlanGoodsDetailBean;
import com.telvovan.zalbelor.model.bean.ResetLoginPsdBean;
import com.telvovan.zalbelor.model.bean.ResetPayPsdBean;
import com.telvovan.zalbelor.model.bean.SmartServiceCouponsBean;
import com.telvovan.zalbelor.model.bean.SmartServiceGoodsBean;
import com.telvovan.zalbelor.model.bean.SmartServiceLendTimeBean;
import com.telvovan.zalbelor.model.bean.SmartServiceMatchingProjectBean;
import com.telvovan.zalbelor.model.bean.SmartServiceRecommendBean;
import com.telvovan.zalbelor.model.bean.StaticConfigBean;
import com.telvovan.zalbelor.model.bean.ToBeReceivedDetailBean;
import com.telvovan.zalbelor.model.bean.ToBeReceivedSummary;
import com.telvovan.zalbelor.model.bean.TokenConversionBean;
import com.telvovan.zalbelor.model.bean.TradingRecordBean;
import com.telvovan.zalbelor.model.bean.TransCountBean;
import com.telvovan.zalbelor.model.bean.TransferCannelBean;
import com.telvovan.zalbelor.model.bean.TransferInBalanceBean;
import com.telvovan.zalbelor.model.bean.TransferInBean;
import com.telvovan.zalbelor.model.bean.TransferOutBankDepositBean;
import com.telvovan.zalbelor.model.bean.TransferOutBean;
import com.telvovan.zalbelor.model.bean.TransferPreviewBean;
import com.telvovan.zalbelor.model.bean.TransferRecahrgeActiveBean;
import com.telvovan.zalbelor.model.bean.TransferRechargeAccountBean;
import com.telvovan.zalbelor.model.bean.TransferRechargeDredgeBean;
import com.telvovan.zalbelor.model.bean.TransferRechargeFQBean;
import com.telvovan.zalbelor.model.bean.TransferRecordBean;
import com.telvovan.zalbelor.model.bean.TransferableOutBean;
import com.telvovan.zalbelor.model.bean.TransferedOutBean;
import com.telvovan.zalbelor.model.bean.TransferingOutBean;
import com.telvovan.zalbelor.model.bean.UngetInterestPacketBean;
import com.telvovan.zalbelor.model.bean.UpdateBean;
import com.telvovan.zalbelor.model.bean.UploadRiskReportBean;
import com.telvovan.zalbelor.model.bean.UserActivityBannerBean;
import com.telvovan.zalbelor.model.bean.UserAssetBean;
import com.telvovan.zalbelor.model.bean.UserEarnBean;
import com.telvovan.zalbelor.model.bean.UserFragBean;
import com.telvovan.zalbelor.model.bean.VerifyCodeBean;
import com.telvovan.zalbelor.model.bean.VerifyPhoneCodeBean;
import com.telvovan.zalbelor.model.bean.VipLevelChangeBean;
import com.telvovan.zalbelor.model.bean.WDLoadAppInfoBean;
import com.telvovan.zalbelor.model.bean.WithdrawBankDepositBean;
import com.telvovan.zalbelor.model.bean.WithdrawBean;
import com.telvovan.zalbelor.model.bean.WithdrawFreeCountBean;
import com.telvovan.zalbelor.model.bean.XplanAccountBean;
import com.telvovan.zalbelor.model.bean.XplanContinueConfigBean;
import com.telvovan.zalbelor.model.bean.XplanContinueRateBean;
import com.telvovan.zalbelor.model.bean.XplanContinueRecordBean;
import com.telvovan.zalbelor.model.bean.XplanContinueTimeBean;
import com.telvovan.zalbelor.model.bean.XplanGoodsBean;
import com.telvovan.zalbelor.model.bean.XplanHoldingBean;
import com.telvovan.zalbelor.model.bean.XplanInvestedAssestBean;
import com.telvovan.zalbelor.model.bean.XplanInvestedProjectBean;
import com.telvovan.zalbelor.model.bean.XplanInvestedTransferedBean;
import com.telvovan.zalbelor.model.bean.XplanListBean;
import com.telvovan.zalbelor.model.bean.XplanMatchBean;
import com.telvovan.zalbelor.model.bean.XplanServiceBean;
import com.telvovan.zalbelor.model.bean.YesterdayEarningBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface IServerApi {

    /**
     * The Keys-Identity header name is also sent by login, register, the password calls, invest,
     * the auto-tender and lazy-tender saves, and the bidding transferOut. Callers pass the same
     * kind of identity string there. If keysIdentity is null, Retrofit drops the header rather
     * than sending an empty one.
     */
    @GET("api/v2/keys")
    Observable<BaseObjectBean<KeysBean>> getKeys(@Header("Keys-Identity") String keysIdentity);

    /**
     * The URL carries the bare static query key temp, so the request becomes api/v2/keys?temp.
     * Apart from that, the header and the response type are the same as in getKeys.
     */
    @GET("api/v2/keys?temp")
    Observable<BaseObjectBean<KeysBean>> getTempKeys(@Header("Keys-Identity") String keysIdentity);

    /**
     * The request body is serialised by whatever converter the Retrofit instance uses. The image
     * code goes in the security-code query key. When imgVerifyCode is null the key is omitted, and
     * the request is a plain POST to api/v2/login with only the header and body.
     */
    @POST("api/v2/login")
    Observable<BaseObjectBean<LoginBean.ResponseBody>> login(
            @Header("Keys-Identity") String keysIdentity,
            @Body LoginBean.RequestBody request,
            @Query("security-code") String imgVerifyCode);

    /**
     * A DELETE on the same path that login POSTs to. It takes no arguments, so the request has
     * only the verb and the path, and the payload is typed as Object.
     */
    @DELETE("api/v2/login")
    Observable<BaseObjectBean<Object>> logout();

    /**
     * The registration check sends its input as a JSON-style body through the converter rather
     * than as query keys.
     */
    @POST("api/v2/users/isRegistered")
    Observable<BaseObjectBean<IsRegisterBean>> isRegistered(@Body RegisteredRequestBean registeredRequest);

    /**
     * The event value fills the path segment and is URL-encoded by Retrofit. The static type=api
     * query stays in front of the dynamic id. For example, event "login" and id "7" give
     * api/v2/security/login?type=api&id=7, and a null id gives api/v2/security/login?type=api.
     */
    @GET("api/v2/security/{event}?type=api")
    Observable<BaseObjectBean<VerifyCodeBean>> getImageVerifyCode(
            @Path("event") String event,
            @Query("id") String id);

    /**
     * The mobile number is placed in the path, so it must not be null. type and security-code are
     * query keys that are left out when null. The image code from getImageVerifyCode is the value
     * these parameters are named after.
     */
    @GET("api/v2/verify/mobile/{mobile}")
    Observable<BaseObjectBean<GetPhoneCodeBean>> getPhoneCode(
            @Path("mobile") String mobile,
            @Query("type") String type,
            @Query("security-code") String imgVerifyCode);

    /**
     * A POST with no body: token, type and verify-code all travel as query keys. The same three
     * keys reappear on register, resetPayPassword, resetLoginPassword and bindPhoneNum.
     */
    @POST("api/v2/verify/mobile")
    Observable<BaseObjectBean<VerifyPhoneCodeBean.ResponseBody>> verifyPhoneCode(
            @Query("token") String token, @Query("type") String type, @Query("verify-code") String phoneVerifyCode);

    /**
     * Combines the identity header, the token/type/verify-code query keys used by verifyPhoneCode,
     * and a RegisterBean.RequestBody body. Retrofit appends the query keys in the order they are
     * declared.
     */
    @POST("api/v2/users")
    Observable<BaseObjectBean<RegisterBean.ResponseBody>> register(
            @Header("Keys-Identity") String keysIdentity,
            @Query("verify-code") String phoneVerifyCode,
            @Query("token") String token,
            @Query("type") String type,
            @Body RegisterBean.RequestBody request);

    /**
     * Both values go as query strings. For example, channel "c1" and version "2.0" give
     * api/v2/version?channelCode=c1&currentVersion=2.0.
     */
    @GET("api/v2/version")
    Observable<BaseObjectBean<UpdateBean.Response>> update(
            @Query("channelCode") String channelCode,
            @Query("currentVersion") String currentVersion);

    /**
     * Shares its request and response types with setPayPassword and verifyPayPassword. Only the
     * verb segment in the path (modify, set or verify) tells the three apart. The uid path value
     * must be non-null.
     */
    @POST("api/v2/password/{uid}/modify/payPassword")
    Observable<BaseObjectBean<PayPasswordBean.Response>> modifyPayPassword(
            @Header("Keys-Identity") String keysIdentity,
            @Path("uid") String uid,
            @Body PayPasswordBean.Request request);

    /**
     * Unlike modify, set and verify, the reset needs the token/type/verify-code query triple on
     * top of the uid, header and body. It also uses its own ResetPayPsdBean types.
     */
    @POST("api/v2/password/{uid}/reset/payPassword")
    Observable<BaseObjectBean<ResetPayPsdBean.Response>> resetPayPassword(
            @Header("Keys-Identity") String keysIdentity,
            @Path("uid") String uid,
            @Query("token") String token,
            @Query("type") String type,
            @Query("verify-code") String phoneVerifyCode,
            @Body ResetPayPsdBean.Request request);

    /**
     * Identical in shape to modifyPayPassword and verifyPayPassword. Only the set segment of the
     * path differs.
     */
    @POST("api/v2/password/{uid}/set/payPassword")
    Observable<BaseObjectBean<PayPasswordBean.Response>> setPayPassword(
            @Header("Keys-Identity") String keysIdentity,
            @Path("uid") String uid,
            @Body PayPasswordBean.Request request);

    /**
     * Same request and response types as the set and modify calls. Only the verify segment of the
     * path changes.
     */
    @POST("api/v2/password/{uid}/verify/payPassword")
    Observable<BaseObjectBean<PayPasswordBean.Response>> verifyPayPassword(
            @Header("Keys-Identity") String keysIdentity,
            @Path("uid") String uid,
            @Body PayPasswordBean.Request request);

    /**
     * This one is keyed by mobile in the path, not uid, and uses the same token/type/verify-code
     * triple as resetPayPassword.
     */
    @POST("api/v2/password/{mobile}/reset/loginPassword")
    Observable<BaseObjectBean<ResetLoginPsdBean.Response>> resetLoginPassword(
            @Header("Keys-Identity") String keysIdentity,
            @Path("mobile") String mobile,
            @Query("token") String token,
            @Query("type") String type,
            @Query("verify-code") String phoneVerifyCode,
            @Body ResetLoginPsdBean.Request request);

    /**
     * Takes the uid path value, the identity header and a ModifyLoginPsdBean.Request body. The
     * response is a ModifyLoginPsdBean.Response.
     */
    @POST("api/v2/password/{uid}/modify/loginPassword")
    Observable<BaseObjectBean<ModifyLoginPsdBean.Response>> modifyLoginPassword(
            @Header("Keys-Identity") String keysIdentity,
            @Path("uid") String uid,
            @Body ModifyLoginPsdBean.Request request);

    /**
     * The body is a free-form String map, so its keys are not checked at compile time. The
     * converter serialises it as given.
     */
    @POST("api/v2/user/gifts/motocraft/redpacket/{uid}/sendRedpacket")
    Observable<BaseObjectBean<Object>> sendRedpacketId(
            @Path("uid") String uid,
            @Body Map<String, String> params);

    /**
     * A parameterless GET whose payload is a BannerResBean.
     */
    @GET("api/v2/resource/static/bottomBanner")
    Observable<BaseObjectBean<BannerResBean>> getBottomBanner();

    /**
     * Sends a single type query key, which is omitted when null.
     */
    @GET("api/v2/ac/guideHints/bootPicture")
    Observable<BaseObjectBean<BootPictureBean>> getBootPicture(
            @Query(value = "type") String type
    );

    /**
     * All three filters are query strings. Null values are dropped one by one, so a call with only
     * type set sends just type.
     */
    @GET("api/v2/ac/guideHints/hint")
    Observable<BaseObjectBean<ActiveMessageBean>> checkActiveMessage(
            @Query(value = "type") String type,
            @Query(value = "period") String period,
            @Query(value = "durationTimeUnit") String durationTimeUnit);

    /**
     * The version string is sent as a query key. A null version leaves the URL bare.
     */
    @GET("api/v2/resource/static/res")
    Observable<BaseObjectBean<StaticConfigBean>> getStaticConfig(
            @Query(value = "version") String version
    );

    /**
     * uid travels as a query key here, not as a path segment. A null uid therefore drops the key
     * instead of making Retrofit throw, as a null path value would.
     */
    @GET("api/v2/index")
    Observable<BaseListBean<IndexHomeConfigBean>> getIndexConfig(
            @Query(value = "uid") String uid,
            @Query(value = "pixel") String pixel);

    /**
     * Returns the same list element type as getIndexConfig, from a different path, and takes only
     * pixel.
     */
    @GET("api/v2/index/recommend/banner")
    Observable<BaseListBean<IndexHomeConfigBean>> getHomeIndexConfig(
            @Query(value = "pixel") String pixel);


    /**
     * BaseMixedBean carries two type arguments: list items and a summary. page is an int, so it is
     * always sent; for example, page 0 gives page=0. The last argument, named type, is sent under
     * the size key.
     */
    @GET("api/v2/user/accounts/{uid}/details")
    Observable<BaseMixedBean<AssetInoutListBean.ListItem, AssetInoutListBean.Summary>> getAssetInoutList(
            @Path(value = "uid") String uid,
            @Query("page") int page,
            @Query("trade") String trade,
            @Query("size") String type);

    /**
     * Both flowType and uid are path segments, so the URL is
     * api/v2/user/accounts/flow/{flowType}/{uid}. The list element type is the same
     * AssetInoutListBean.ListItem that getAssetInoutList returns.
     */
    @GET("api/v2/user/accounts/flow/{flowType}/{uid}")
    Observable<BaseListBean<AssetInoutListBean.ListItem>> getXplanAccountFlow(
            @Path(value = "flowType") String flowType,
            @Path(value = "uid") String uid,
            @Query("page") int page);

    /**
     * The second type argument of BaseMixedBean is a plain String here. page and size are ints, so
     * both keys are always present.
     */
    @GET("api/v2/user/autoTender/receivable/{uid}")
    Observable<BaseMixedBean<AutoTenderToBeReceivedBean, String>> getAutoReceivable(
            @Path(value = "uid") String uid,
            @Query("page") int page,
            @Query("size") int size);

    /**
     * The date string fills the last path segment after uid. It is URL-encoded but otherwise
     * passed through as given.
     */
    @GET("api/v2/user/autoTender/receivable/{uid}/{date}")
    Observable<BaseObjectBean<AutoTenderDetailBean>> getAutoDetail(
            @Path(value = "uid") String uid,
            @Path(value = "date") String date);

    @GET("api/v2/user/accounts/{uid}/details/{transOrderNo}")
    Observable<BaseObjectBean<AssetInoutListDetailBean>> getAssetInoutDetail(
            @Path(value = "uid") String uid,
            @Path(value = "transOrderNo") String date);


    /**
     * Both this call and getHomeADOrChest return HomeAdOrChestBean, from the coupons and index/pop
     * paths.
     */
    @GET("api/v2/v3/advertising/coupons")
    Observable<BaseObjectBean<HomeAdOrChestBean>> getChestInfo();

    /**
     * Same response type as getChestInfo. Only the path differs.
     */
    @GET("api/v2/v3/advertising/index/pop")
    Observable<BaseObjectBean<HomeAdOrChestBean>> getHomeADOrChest();

    /**
     * A separate CMS route whose payload type, NewHomeAdDialogBean, differs from the two
     * HomeAdOrChestBean calls above.
     */
    @GET("api/v2/cms/front/web/pop/query_pop_List")
    Observable<BaseObjectBean<NewHomeAdDialogBean>> getHomeADOrChestDialog();

    /**
     * Both page and read are primitives, so both keys are always sent. For example, page 2 with
     * isRead false gives page=2&read=false.
     */
    @GET("api/v2/user/messages/{uid}")
    Observable<BaseListBean<MessageDetailListBean>> getMyMessage(
            @Path("uid") String uid,
            @Query("page") int pageNum,
            @Query("read") boolean isRead);

    /**
     * Reuses MessageDetailListBean as its list element, the same type as the message, notice and
     * news lists.
     */
    @GET("api/v2/system/banners")
    Observable<BaseListBean<MessageDetailListBean>> getHomeBanners();

    /**
     * The usable, used and disable red-packet lists share a path prefix and differ only in the
     * last segment. Of the three, only the used list takes an extra goodsType filter.
     */
    @GET("api/v2/user/gifts/{uid}/reds/usable")
    Observable<BaseListBean<DeductionPacketBean>> getUsableRedPacketList(
            @Path("uid") String uid,
            @Query("page") int page);

    /**
     * The parameter named type is sent under the goodsType key. It is left out when null.
     */
    @GET("api/v2/user/gifts/{uid}/reds/used")
    Observable<BaseListBean<DeductionPacketBean>> getUsedRedPacketList(
            @Path("uid") String uid,
            @Query("page") int page,
            @Query("goodsType") String type);

    /**
     * Same shape as the usable list, with the disable path segment.
     */
    @GET("api/v2/user/gifts/{uid}/reds/disable")
    Observable<BaseListBean<DeductionPacketBean>> getDisableRedPacketList(
            @Path("uid") String uid,
            @Query("page") int page);

    /**
     * duration is an int and always sent, while the unit uses the hyphenated key
     * duration-time-unit. The parameter named categoryCode is sent as bizCategoryCode.
     */
    @GET("api/v2/user/gifts/{uid}/reds")
    Observable<BaseListBean<DeductionPacketBean>> getSuitableRedPacketList(
            @Path("uid") String uid,
            @Query("goodsId") String goodsId,
            @Query("bizCategoryCode") String categoryCode,
            @Query("duration") int duration,
            @Query("duration-time-unit") String durationUnit);

    /**
     * goodsId is a query key, so a null value sends the path with no query string.
     */
    @GET("api/v2/user/gifts/{uid}/interestCoupon/receive")
    Observable<BaseListBean<InterestPacketBean>> getInterestPacket(
            @Path("uid") String uid,
            @Query("goodsId") String goodsId);

    /**
     * All three identifiers are path segments, so none of them may be null.
     */
    @GET("api/v2/user/gifts/{uid}/interestCoupon/{goodsId}/{giftId}")
    Observable<BaseObjectBean<InterestDetailBean>> getInterestList(
            @Path("uid") String uid,
            @Path("goodsId") String goodsId,
            @Path("giftId") String giftId);

    /**
     * Returns the same InterestDetailBean as getInterestList but without the goodsId segment.
     */
    @GET("api/v2/user/gifts/{uid}/interestCoupon/{giftId}")
    Observable<BaseObjectBean<InterestDetailBean>> getAssetPacket(
            @Path("uid") String uid,
            @Path("giftId") String giftId);

    /**
     * Unlike the usable red-packet list, this one also sends a size key. Both page and size are
     * ints.
     */
    @GET("api/v2/user/gifts/{uid}/interestCoupon/usable")
    Observable<BaseListBean<InterestPacketBean>> getUsableInterestList(
            @Path("uid") String uid,
            @Query("page") int page,
            @Query("size") int size);

    /**
     * goodsType is a String and is omitted when null. page is always present.
     */
    @GET("api/v2/user/gifts/{uid}/interestCoupon/used")
    Observable<BaseListBean<InterestPacketBean>> getUsedInterestList(
            @Path("uid") String uid,
            @Query("page") int page,
            @Query("goodsType") String goodsType);

    /**
     * Only uid and page are sent.
     */
    @GET("api/v2/user/gifts/{uid}/interestCoupon/disable")
    Observable<BaseListBean<InterestPacketBean>> getDisableInterestList(
            @Path("uid") String uid,
            @Query("page") int page);

    /**
     * Lists InterestPacketBean entries under the component segment for one giftId.
     */
    @GET("api/v2/user/gifts/{uid}/interestCoupon/{giftId}/component")
    Observable<BaseListBean<InterestPacketBean>> getRedPacketComponent(
            @Path("uid") String uid,
            @Path("giftId") String giftId);

    /**
     * Lists candidates under valueAdded/available for a giftId. combineRedPacket posts to the
     * compose segment under the same giftId path.
     */
    @GET("api/v2/user/gifts/{uid}/interestCoupon/{giftId}/valueAdded/available")
    Observable<BaseListBean<InterestPacketBean>> getCombineList(
            @Path("uid") String uid,
            @Path("giftId") String giftId);

    /**
     * Note the plural interestCoupons segment. The query keys match getSuitableRedPacketList, so
     * the same goods, category and duration values can feed both calls.
     */
    @GET("api/v2/user/gifts/{uid}/interestCoupons")
    Observable<BaseListBean<InterestPacketBean>> getSuitableInterestList(
            @Path("uid") String uid,
            @Query("goodsId") String goodsId,
            @Query("bizCategoryCode") String categoryCode,
            @Query("duration") int duration,
            @Query("duration-time-unit") String durationUnit);


    /**
     * goodsType is a path segment, so it must be non-null.
     */
    @GET("api/v2/purchase/records/{uid}/{goodsType}")
    Observable<BaseListBean<InvestHistoryListBean>> getPurchaseRecords(
            @Path("uid") String uid,
            @Path("goodsType") String goodsType,
            @Query("page") int page);

    /**
     * The orderNo values are the ones the record list's items are keyed by.
     */
    @GET("api/v2/purchase/records/detail/{uid}/{orderNo}")
    Observable<BaseObjectBean<PurchaseRecordsDetailBean>> getPurchaseRecordsDetail(
            @Path("uid") String uid,
            @Path("orderNo") String orderNo);

    /**
     * Returns a raw BaseObjectBean with no type argument, so callers get an untyped payload.
     */
    @POST("api/v2/purchase/{uid}/preVerify")
    Observable<BaseObjectBean> preVerify(@Path("uid") String uid, @Body PreVerifyBean request);

    /**
     * Takes no uid. requestPositionDetail returns the same AssetBean type from a different path.
     */
    @GET("api/v2/v3/user/assets/detail")
    Observable<BaseObjectBean<AssetBean>> getAssetInfo();

    /**
     * A parameterless GET whose payload is an EarnBean.
     */
    @GET("api/v2/v3/user/earnings/detail")
    Observable<BaseObjectBean<EarnBean>> getEarnInfo();

    /**
     * getMyAsset, getMyBalance and getMyTotalEarn take only the uid path value. Each has its own
     * response type.
     */
    @GET("api/v2/user/assets/{uid}")
    Observable<BaseObjectBean<MyAssetActBean>> getMyAsset(
            @Path(value = "uid") String uid);

    /**
     * The balance is read from the accounts path rather than the assets path.
     */
    @GET("api/v2/user/accounts/{uid}")
    Observable<BaseObjectBean<MyBalanceActBean>> getMyBalance(
            @Path(value = "uid") String uid);

    /**
     * Same uid-only shape as getMyAsset, under the earnings segment.
     */
    @GET("api/v2/user/assets/{uid}/earnings")
    Observable<BaseObjectBean<MyEarnActBean>> getMyTotalEarn(
            @Path(value = "uid") String uid);

    /**
     * A paged list under the transfer segment of the assets path.
     */
    @GET("api/v2/user/assets/{uid}/transfer")
    Observable<BaseListBean<TransferInBalanceBean>> getTransferInBalanceList(
            @Path(value = "uid") String uid,
            @Query("page") int page);

    /**
     * Reads the xaccounts path for one uid.
     */
    @GET("api/v2/user/xaccounts/{uid}")
    Observable<BaseObjectBean<XplanAccountBean>> getXAccount(
            @Path(value = "uid") String uid);

    /**
     * Three bank lists follow: this one returns BankBinBean, while limit and recommend return
     * RecommendBankBean.
     */
    @GET("api/v2/banks")
    Observable<BaseListBean<BankBinBean>> getBankList();

    /**
     * Same element type as getRecommendBankList, from the limit path.
     */
    @GET("api/v2/banks/limit")
    Observable<BaseListBean<RecommendBankBean>> getAllBankList();

    /**
     * Recommended banks, sharing its element type with getAllBankList and
     * getRecgargePageRecommendList.
     */
    @GET("api/v2/banks/recommend")
    Observable<BaseListBean<RecommendBankBean>> getRecommendBankList();

    /**
     * The card number is placed in the path and URL-encoded. Null is rejected by Retrofit before
     * any request is made.
     */
    @GET("api/v2/banks/check/{bankcardNo}")
    Observable<BaseObjectBean<Object>> checkBankNo(@Path("bankcardNo") String bankcardNo);

    /**
     * A POST with no arguments whose payload is a plain String. Like the other api/v2/crypt routes
     * (getUserInfo, getBankCardInfo, getCompanyInfo, getCompatriotInfo), it hands back a String
     * rather than a typed bean.
     */
    @POST("api/v2/crypt/bank/deposit/accInf")
    Observable<BaseObjectBean<String>> isRegBankDeposit();

    /**
     * The body is a String. How it is written on the wire depends on the converter factory the
     * Retrofit instance is built with.
     */
    @POST("api/v2/bank/deposit/doAction/openAccount")
    Observable<BaseObjectBean<BankDepositUrlBean>> openBankDeposit(@Body String identification);

    /**
     * An overload of modifyPayPassword that takes only uid and returns BankDepositUrlBean. The
     * compiler picks it over the four-argument password overload by the argument list.
     */
    @POST("api/v2/bank/deposit/{uid}/doAction/resetPwd")
    Observable<BaseObjectBean<BankDepositUrlBean>> modifyPayPassword(@Path("uid") String uid);

    /**
     * No arguments. Like most bank/deposit actions here, it returns a BankDepositUrlBean.
     */
    @POST("api/v2/bank/deposit/doAction/bindCard")
    Observable<BaseObjectBean<BankDepositUrlBean>> bindBankCard();

    /**
     * The recharge request uses PayBankDepositBean.Request, the outer type of the purchase request
     * used below.
     */
    @POST("api/v2/bank/deposit/{uid}/doAction/recharge")
    Observable<BaseObjectBean<BankDepositUrlBean>> recharge(@Path("uid") String uid, @Body PayBankDepositBean.Request request);

    /**
     * Its body type is WithdrawBankDepositBean itself, not a nested Request class.
     */
    @POST("api/v2/bank/deposit/{uid}/doAction/withdrawal")
    Observable<BaseObjectBean<BankDepositUrlBean>> withdraw(@Path("uid") String uid, @Body WithdrawBankDepositBean request);

    /**
     * Unlike the other deposit actions, the response is a typed RechargePurchaseBean.Response, not
     * a URL bean.
     */
    @POST("api/v2/bank/deposit/{uid}/doAction/rechargePurchase")
    Observable<BaseObjectBean<RechargePurchaseBean.Response>> rechargePurchase(@Path("uid") String uid, @Body RechargePurchaseBean.Request request);

    /**
     * The enterprise and compatriot openings take no body, while openBankDeposit sends a String
     * body.
     */
    @POST("api/v2/bank/deposit/doAction/enterpriseOpenAccount")
    Observable<BaseObjectBean<BankDepositUrlBean>> openCompanyBankDeposit();

    /**
     * Same shape as openCompanyBankDeposit, with the compatriot path.
     */
    @POST("api/v2/bank/deposit/doAction/compatriotOpenAccount")
    Observable<BaseObjectBean<BankDepositUrlBean>> openCompatriotBankDeposit();

    /**
     * Sends a BankDepositIdInfoBean body and returns a BankDepositUrlBean.
     */
    @POST("api/v2/bank/deposit/doAction/activeAccount")
    Observable<BaseObjectBean<BankDepositUrlBean>> activeBankDeposit(@Body BankDepositIdInfoBean bankDepositIdInfo);

    /**
     * Both purchase calls send the same PurchaseRequest body. This one, on purchase, returns
     * PayBankDepositBean.Response; the pwdPurchase one returns a BankDepositUrlBean.
     */
    @POST("api/v2/bank/deposit/{uid}/doAction/purchase")
    Observable<BaseObjectBean<PayBankDepositBean.Response>> investUesdBalanceWithoutPsd(@Path("uid") String uid, @Body PayBankDepositBean.Request.PurchaseRequest request);

    /**
     * Same body as investUesdBalanceWithoutPsd, but the pwdPurchase path and a BankDepositUrlBean
     * response.
     */
    @POST("api/v2/bank/deposit/{uid}/doAction/pwdPurchase")
    Observable<BaseObjectBean<BankDepositUrlBean>> investUesdBalanceWithPsd(@Path("uid") String uid, @Body PayBankDepositBean.Request.PurchaseRequest request);

    /**
     * Pairs with the transferOut overload below. They share the request body, but this path is
     * transferBidding and the response is typed.
     */
    @POST("api/v2/bank/deposit/{uid}/doAction/transferBidding")
    Observable<BaseObjectBean<TransferOutBankDepositBean.Response>> transferOutWithoutPsd(@Path("uid") String uid, @Body TransferOutBankDepositBean.Request request);

    /**
     * The pwdTransferBidding variant returns a BankDepositUrlBean. The annotation above still
     * applies across the blank line, because Java attaches annotations to the next declaration.
     */
    @POST("api/v2/bank/deposit/{uid}/doAction/pwdTransferBidding")

    Observable<BaseObjectBean<BankDepositUrlBean>> transferOut(@Path("uid") String uid, @Body TransferOutBankDepositBean.Request request);

    /**
     * uid in the path and a GoodsPurchaseBean.Request body. The response is
     * GoodsPurchaseBean.Response.
     */
    @POST("api/v2/bank/deposit/{uid}/doAction/goodsPurchase")
    Observable<BaseObjectBean<GoodsPurchaseBean.Response>> goodsPurchase(@Path("uid") String uid,
                                                                         @Body GoodsPurchaseBean.Request request);

    /**
     * goodsId fills the path of the same biddings route that the list calls query.
     */
    @GET("api/v2/biddings/{goodsId}")
    Observable<BaseObjectBean<ProjectBean>> getProjectDetail(
            @Path(value = "goodsId") String goodsId);

    /**
     * The first getNormalProjectList overload. sort and sortMode are dropped when null, while page
     * is always sent.
     */
    @GET("api/v2/biddings")
    Observable<BaseListBean<ProjectBean>> getNormalProjectList(
            @Query("page") int page, @Query("sort") String sort, @Query("sortMode") String sortMode);

    /**
     * The Boolean sort flags are boxed, so null drops them. For example, isPeriodSortAsc null and
     * isRateSortAsc true give rateSortAsc=true with no periodSortAsc key. The ints page and size
     * are always sent.
     */
    @GET("api/v2/market/goods/list/{goodsType}/conditions")
    Observable<BaseObjectBean<NormalBean>> getNormalProjectList(@Path("goodsType") String goodsType,
                                                                @Query("page") int page,
                                                                @Query("size") int size,
                                                                @Query("periodSortAsc") Boolean isPeriodSortAsc,
                                                                @Query("rateSortAsc") Boolean isRateSortAsc,
                                                                @Query("goodsStatus") String goodsStatus,
                                                                @Query("duration") String duration);

    /**
     * 标包列表
     */
    @GET("api/v2/biddings?asset-package")
    Observable<BaseListBean<ProjectBean>> getAssetPackageList(
            @Query("page") int page, @Query("sort") String sort, @Query("sortMode") String sortMode);

    /**
     * The static query fixes page=1 and size=10 along with the asset-package and out-of-stock
     * keys. Callers cannot page past the first ten entries through this method.
     */
    @GET("api/v2/biddings?asset-package&out-of-stock&page=1&size=10")
    Observable<BaseListBean<ProjectBean>> getSelledAssetPackageList();

    /**
     * Same as the call above but without asset-package. The page and size are fixed in the URL.
     */
    @GET("api/v2/biddings?out-of-stock&page=1&size=10")
    Observable<BaseListBean<ProjectBean>> getNormalSelledProjectList();

    /**
     * The bare static key index follows the uid segment, giving api/v2/biddings/{uid}?index.
     */
    @GET("api/v2/biddings/{uid}?index")
    Observable<BaseObjectBean<ProjectInfoAtHome>> getHomeProjectBriefInfo(@Path("uid") String uid);

    /**
     * Overload taking uid, with a ProjectInfoAtHome payload. The no-argument getHomeProject below
     * reads a different path and returns HomeRecommendProjectBean.
     */
    @GET("api/v2/market/goods/index/{uid}")
    Observable<BaseObjectBean<ProjectInfoAtHome>> getHomeProject(@Path("uid") String uid);

    /**
     * A no-argument overload that shares the name with the uid version but not the endpoint or the
     * type.
     */
    @GET("api/v2/v3/goods/onSell/recommend")
    Observable<BaseObjectBean<HomeRecommendProjectBean>> getHomeProject();

    /**
     * A parameterless GET for the project detail config.
     */
    @GET("api/v2/market/goods/config/info")
    Observable<BaseObjectBean<ProjectDetailConfigBean>> getProjectRaiseTime();

    /**
     * type=trade and the bare key simple are fixed in the URL, and the method adds no dynamic
     * keys.
     */
    @GET("api/v2/summary?type=trade&simple")
    Observable<BaseObjectBean<PlatformSummaryData>> getHomePlatformSummaryData();

    /**
     * The type filter is dropped when null.
     */
    @GET("api/v2/v3/trans/record/goods/realtime")
    Observable<BaseListBean<PlatformRealTimeTradingBean>> getPlatformRealTimeTrading(@Query("type") String type);

    /**
     * The parameter named monthSort is sent as sort, and totalEraningSort as sortMode. duration is
     * an int, so a caller must pass a number, and zero is sent as duration=0.
     */
    @GET("api/v2/bidding/transfers/list")
    Observable<BaseListBean<TransferInBean>> getTransferList(
            @Query("page") int page, @Query("duration") int duration, @Query("sort") String monthSort, @Query("sortMode") String totalEraningSort);

    /**
     * goodsId fills the path segment before detail.
     */
    @GET("api/v2/bidding/transfers/{goodsId}/detail")
    Observable<BaseObjectBean<TransferInBean>> getTransferInDetail(
            @Path(value = "goodsId") String goodsId);

    /**
     * bankCode is a path segment and cannot be null.
     */
    @GET("api/v2/banks/{bankCode}/color")
    Observable<BaseObjectBean<BankCardColorBean>> getBankCardColor(
            @Path(value = "bankCode") String bankCode);

    /**
     * Uses pageNo and pageSize keys as Strings, unlike the page and size ints used elsewhere.
     * Nulls drop the keys.
     */
    @GET("api/v2/user/auto-tender/modifyLog")
    Observable<BaseListBean<AutoTenderRecordBean>> getAutoTenderList(
            @Query("pageNo") String pageNo, @Query("pageSize") String pageSize);

    /**
     * Reads the lazy tender config for the uid in the path.
     */
    @GET("api/v2/user/auto-tender/lazy/{uid}")
    Observable<BaseObjectBean<LazyTenderBean.ResponseBody>> getLazyTenderConfig(
            @Path(value = "uid") String uid);

    /**
     * The read endpoint lives under user/settings, while the writes go to bank/deposit doAction
     * paths.
     */
    @GET("api/v2/user/settings/auto-tender/{uid}")
    Observable<BaseObjectBean<AutoTenderBean.ResponseBody>> getAutoTender(
            @Path(value = "uid") String uid);

    /**
     * Shares the path, verb, header and response with setAutoTenderEnable. Only the body type
     * differs: ConfigRequestBody here, SwitchRequestBody there.
     */
    @POST("api/v2/bank/deposit/{uid}/doAction/autoTender")
    Observable<BaseObjectBean<AutoTenderBean.ResponseBody>> saveAutoTenderConfig(
            @Header("Keys-Identity") String keysIdentity,
            @Path(value = "uid") String uid,
            @Body AutoTenderBean.ConfigRequestBody request);

    /**
     * POSTs to the same path that getAutoReceivable GETs, with an AutoTenderDetailBean body and a
     * Boolean payload.
     */
    @POST("api/v2/user/autoTender/receivable/{uid}")
    Observable<BaseObjectBean<Boolean>> setAutoTender(
            @Header("Keys-Identity") String keysIdentity,
            @Path(value = "uid") String uid,
            @Body AutoTenderDetailBean request);

    /**
     * Shares its path with setLazyTenderEnable. They differ only in the body type,
     * ConfigRequestBody versus SwitchRequestBody.
     */
    @POST("api/v2/bank/deposit/{uid}/doAction/lazyAutoTender")
    Observable<BaseObjectBean<LazyTenderBean.ResponseBody>> saveLazyTenderConfig(
            @Header("Keys-Identity") String keysIdentity,
            @Path(value = "uid") String uid,
            @Body LazyTenderBean.ConfigRequestBody request);

    /**
     * Same request line as saveAutoTenderConfig, with a switch body instead of a config body.
     */
    @POST("api/v2/bank/deposit/{uid}/doAction/autoTender")
    Observable<BaseObjectBean<AutoTenderBean.ResponseBody>> setAutoTenderEnable(
            @Header("Keys-Identity") String keysIdentity,
            @Path(value = "uid") String uid,
            @Body AutoTenderBean.SwitchRequestBody request);

    /**
     * Same request line as saveLazyTenderConfig, with the switch body.
     */
    @POST("api/v2/bank/deposit/{uid}/doAction/lazyAutoTender")
    Observable<BaseObjectBean<LazyTenderBean.ResponseBody>> setLazyTenderEnable(
            @Header("Keys-Identity") String keysIdentity,
            @Path(value = "uid") String uid,
            @Body LazyTenderBean.SwitchRequestBody request);

    /**
     * The system notice, news and activity lists share MessageDetailListBean as their element and
     * take only a page int.
     */
    @GET("api/v2/system/messages")
    Observable<BaseListBean<MessageDetailListBean>> getSystemNotice(@Query("page") int pageNum);

    /**
     * Same shape as getSystemNotice, from the news path.
     */
    @GET("api/v2/system/news")
    Observable<BaseListBean<MessageDetailListBean>> getTelvovanDynamic(@Query("page") int pageNum);

    /**
     * Same shape as getSystemNotice, from the activities path.
     */
    @GET("api/v2/system/activities")
    Observable<BaseListBean<MessageDetailListBean>> getActivityMessage(@Query("page") int pageNum);

    /**
     * The head photo is returned as a String payload.
     */
    @GET("api/v2/user/{uid}/headPhoto")
    Observable<BaseObjectBean<String>> getUserHeadImg(@Path(value = "uid") String uid);

    /**
     * A crypt route whose payload is a String, like the other crypt endpoints.
     */
    @GET("api/v2/crypt/users/info/{uid}")
    Observable<BaseObjectBean<String>> getUserInfo(@Path(value = "uid") String uid);

    /**
     * The Java names do not match the keys: backMoney is sent as total, partTotalMoney as month,
     * clearTotalMoney as day, and overTotalMoney as holdStatus.
     */
    @GET("api/v2/v3/user/repay/calendar/earnings/summary")
    Observable<BaseObjectBean<ToBeReceivedSummary>> getCalenderSummary(@Query("total") String backMoney
            , @Query("month") String partTotalMoney, @Query("day") String clearTotalMoney
            , @Query("holdStatus") String overTotalMoney);

    /**
     * goodsType and day are path segments. page and size are ints that are always appended.
     */
    @GET("api/v2/v3/user/repay/calendar/list/{goodsType}/{day}")
    Observable<BaseListBean<ReceivableListBean.RepaymentItemVO>> getDailyReceivableList(@Path("goodsType") String goodsType,
                                                                                          @Path("day") String day,
                                                                                          @Query("page") int page,
                                                                                          @Query("size") int size);


    /**
     * Returns the nested RepaymentPlanVO. getRepayPlanGoodsDetail takes the same four keys but
     * returns the whole ReplyPlanGoodsDetailBean.
     */
    @GET("api/v2/v3/user/repay/bid/plan")
    Observable<BaseObjectBean<ReplyPlanGoodsDetailBean.RepaymentPlanVO>> getRepayGoodsDetail(@Query("assetsNo") String assetsNo,
                                                                                                 @Query("goodsType") String goodsType,
                                                                                                 @Query("goodsNo") String goodsNo,
                                                                                                 @Query("bizOrderNo") String bizOrderNo);

    /**
     * The parameter order differs from getRepayGoodsDetail. Retrofit appends query keys in
     * declaration order, so goodsNo comes first here.
     */
    @GET("api/v2/v3/user/repay/nonxplan/detail")
    Observable<BaseObjectBean<ReplyPlanGoodsDetailBean>> getRepayPlanGoodsDetail(@Query("goodsNo") String goodsNo,
                                                                                       @Query("assetsNo") String assetsNo,
                                                                                       @Query("bizOrderNo") String bizOrderNo,
                                                                                       @Query("goodsType") String goodsType);

    /**
     * The URL reads uid then goodsId, while the parameters are declared goodsId first. Retrofit
     * binds by annotation name, so the argument order does not change the path.
     */
    @GET("api/v2/trans/records/summary/{uid}/{goodsId}")
    Observable<BaseObjectBean<ReplyPlanGoodsDetailBean>> getGoodsDetail(@Path("goodsId") String goodsId,
                                                                        @Path("uid") String uid,
                                                                        @Query("bizOrderNo") String bizOrderNo);

    /**
     * uid is a query key here, so a null uid is dropped rather than rejected.
     */
    @GET("api/v2/user/messages/index")
    Observable<BaseObjectBean<MessageSummaryBean>> getMessageSummary(@Query("uid") String uid);

    /**
     * A parameterless GET typed as a single MessageDetailListBean.
     */
    @GET("api/v2/system/urgency")
    Observable<BaseObjectBean<MessageDetailListBean>> getSystemUrgency();

    /**
     * The account, repay and other info calls take no uid and return the same UserFragBean.
     * getUserFragInfo fetches it by uid.
     */
    @GET("api/v2/users/index/account/info")
    Observable<BaseObjectBean<UserFragBean>> getUserAccountInfo();

    /**
     * Same type as getUserAccountInfo, from the repay/info path.
     */
    @GET("api/v2/users/index/repay/info")
    Observable<BaseObjectBean<UserFragBean>> getUserRepayInfo();

    /**
     * Same type as getUserAccountInfo, from the other/info path.
     */
    @GET("api/v2/users/index/other/info")
    Observable<BaseObjectBean<UserFragBean>> getUserOtherInfo();

    /**
     * The uid-based form of the UserFragBean reads.
     */
    @GET("api/v2/users/{uid}/index")
    Observable<BaseObjectBean<UserFragBean>> getUserFragInfo(@Path(value = "uid") String uid);

    /**
     * Posts the same InvestBean.Request that invest sends, to the preValidate suffix and without
     * the identity header.
     */
    @POST("api/v2/trade/{uid}/{goodsId}/preValidate")
    Observable<BaseObjectBean<Object>> checkBuyCondition(@Path("uid") String uid,
                                                         @Path("goodsId") String goodsId,
                                                         @Body InvestBean.Request request);

    /**
     * The same URL stem as checkBuyCondition without the suffix, plus the Keys-Identity header.
     * The response is InvestBean.Response.
     */
    @POST("api/v2/trade/{uid}/{goodsId}")
    Observable<BaseObjectBean<InvestBean.Response>> invest(@Header("Keys-Identity") String keysIdentity,
                                                           @Path("uid") String uid,
                                                           @Path("goodsId") String goodsId,
                                                           @Body InvestBean.Request request);

    /**
     * GET and POST share this path. This one reads an InsuranceBean, and getUserInsurance posts
     * with no body.
     */
    @GET("api/v2/user/insurance/{uid}")
    Observable<BaseObjectBean<InsuranceBean>> getInsuranceDetail(@Path(value = "uid") String uid);

    /**
     * A POST on the same path as getInsuranceDetail, with no body parameter and a Boolean payload.
     */
    @POST("api/v2/user/insurance/{uid}")
    Observable<BaseObjectBean<Boolean>> getUserInsurance(@Path(value = "uid") String uid);

    /**
     * Paged receivables for one uid.
     */
    @GET("api/v2/user/receivables/{uid}")
    Observable<BaseListBean<DueinListBean>> getDueinList(@Path(value = "uid") String uid,
                                                         @Query("page") int page);

    /**
     * All four values are queries or path segments. holdStatus is dropped when null.
     */
    @GET("api/v2/v3/user/repay/list/{goodsType}")
    Observable<BaseObjectBean<ReceivableListBean>> getReceivableList(@Path(value = "goodsType") String goodsType,
                                                                           @Query("holdStatus") String holdStatus,
                                                                           @Query("page") int page,
                                                                           @Query("size") int size);

    /**
     * Takes the same four query keys as getCalenderSummary, but the payload is a String rather
     * than ToBeReceivedSummary.
     */
    @GET("api/v2/v3/user/repay/earnings/summary")
    Observable<BaseObjectBean<String>> getReceivableSummary(@Query("total") String total,
                                                     @Query("month") String month,
                                                     @Query("day") String day,
                                                     @Query("holdStatus") String holdStatus);

    /**
     * holdStatus is the only input.
     */
    @GET("api/v2/v3/user/repay/stay/tab")
    Observable<BaseObjectBean<String>> getReceivedDefaultTab(@Query("holdStatus") String holdStatus);

    /**
     * The recovered segment is for received items, while getToBeReceivableList uses recover. Both
     * share DueinListBean.
     */
    @GET("api/v2/user/repay/recovered/list/{uid}")
    Observable<BaseListBean<DueinListBean>> getReceivedList(@Path(value = "uid") String uid,
                                                            @Query("goodsType") String goodsType,
                                                            @Query("page") int page);

    /**
     * The summary for the recovered path.
     */
    @GET("api/v2/user/repay/recovered/{uid}/summary")
    Observable<BaseObjectBean<ToBeReceivedSummary>> getReceivedSummary(@Path(value = "uid") String uid);

    /**
     * Differs from getReceivedList only by recover versus recovered in the path.
     */
    @GET("api/v2/user/repay/recover/list/{uid}")
    Observable<BaseListBean<DueinListBean>> getToBeReceivableList(@Path(value = "uid") String uid,
                                                                  @Query("goodsType") String goodsType,
                                                                  @Query("page") int page);

    /**
     * The summary for the recover path.
     */
    @GET("api/v2/user/repay/recover/{uid}/summary")
    Observable<BaseObjectBean<ToBeReceivedSummary>> getToBeReceivedSummary(@Path(value = "uid") String uid);


    /**
     * The month summary returns a list, not a single bean.
     */
    @GET("api/v2/user/receivables/{uid}/summary")
    Observable<BaseListBean<DueinMonthSummaryBean>> getDueinMonthSummary(
            @Path(value = "uid") String uid);

    /**
     * uid fills the last path segment.
     */
    @GET("api/v2/repayment-calendar/period/{uid}")
    Observable<BaseObjectBean<CalendarPeriodBean>> getCalendarData(
            @Path(value = "uid") String uid);

    /**
     * The path is day then uid. goodsType is dropped when null, while page is always sent.
     */
    @GET("api/v2/repayment-calendar/list/{day}/{uid}")
    Observable<BaseListBean<DueinListBean.ItemBean>> getCalendarList(
            @Path(value = "day") String day, @Path(value = "uid") String uid,
            @Query("goodsType") String goodsType, @Query("page") int page);

    /**
     * The parameter named day fills the month path segment.
     */
    @GET("api/v2/repayment-calendar/outline/{month}/{uid}")
    Observable<BaseListBean<CalendarPointBean>> getCalendarPoint(
            @Path(value = "month") String day, @Path(value = "uid") String uid);

    /**
     * Takes only the month, which is placed in the path.
     */
    @GET("api/v2/v3/user/repay/calendar/outline/{month}")
    Observable<BaseListBean<CalendarPointBean>> getCalenderTag(
            @Path(value = "month") String month);

    /**
     * Same day/uid path order as getCalendarList.
     */
    @GET("api/v2/repayment-calendar/summary/{day}/{uid}")
    Observable<BaseObjectBean<CalendarSummaryBean>> getCalendarSummary(
            @Path(value = "day") String day, @Path(value = "uid") String uid);

    /**
     * Reads the repay notify config that saveRepayNotifyConfig writes.
     */
    @GET("api/v2/user/messages/{uid}/repayNotifyConfig")
    Observable<BaseObjectBean<MessageStatusBean>> getMessageStatus(
            @Path(value = "uid") String uid);

    /**
     * The body is a String-to-Object map, so the value types depend on what the caller puts in.
     */
    @POST("api/v2/user/messages/{uid}/saveRepayNotifyConfig")
    Observable<BaseObjectBean<Object>> saveRepayNotifyConfig(
            @Path(value = "uid") String uid
    , @Body Map<String, Object> status);

    /**
     * Both uid and mobile are path segments. The HashMap body is serialised as given.
     */
    @POST("api/v2/user/settings/{uid}/{mobile}/bankcard/unbind")
    Observable<BaseObjectBean<Object>> unBindBankCard(@Path("uid") String uid,
                                                      @Path("mobile") String mobile,
                                                      @Body HashMap<String, Object> requestBody);

    /**
     * Sends the same IdentificationBean.Request as checkRealIdentity but to a settings path, with
     * an Object payload.
     */
    @POST("api/v2/user/settings/real-auth/{uid}")
    Observable<BaseObjectBean<Object>> authIdentificationInfo(
            @Path(value = "uid") String uid, @Body IdentificationBean.Request request);

    /**
     * Same body as authIdentificationInfo. The payload type here is BankCardColorBean.
     */
    @POST("api/v2/users/info/{uid}/real-auth")
    Observable<BaseObjectBean<BankCardColorBean>> checkRealIdentity(
            @Path(value = "uid") String uid, @Body IdentificationBean.Request request);

    /**
     * The holding, apply and finish lists differ only in the last path segment and share
     * XplanHoldingBean.
     */
    @GET("api/v2/user/goods/{uid}/{goodsType}/holding")
    Observable<BaseListBean<XplanHoldingBean>> getHolding(@Path("uid") String uid, @Path("goodsType") String goodsType, @Query("page") int page);

    /**
     * Same shape as getHolding, with the apply segment.
     */
    @GET("api/v2/user/goods/{uid}/{goodsType}/apply")
    Observable<BaseListBean<XplanHoldingBean>> getApply(@Path("uid") String uid, @Path("goodsType") String goodsType, @Query("page") int page);

    /**
     * Same shape as getHolding, with the finish segment.
     */
    @GET("api/v2/user/goods/{uid}/{goodsType}/finish")
    Observable<BaseListBean<XplanHoldingBean>> getFinish(@Path("uid") String uid, @Path("goodsType") String goodsType, @Query("page") int page);

    /**
     * goodsType and goodsNo are both path segments.
     */
    @GET("api/v2/user/goods/detail/{goodsType}/{goodsNo}")
    Observable<BaseObjectBean<XplanHoldingBean>> getXplanReceiveInfo(@Path("goodsType") String goodsType, @Path("goodsNo") String goodsNo);

    /**
     * goodsNo is a query key here, unlike getXplanReceiveInfo.
     */
    @GET("api/v2/user/goods/{uid}/{goodsType}/holding/detail")
    Observable<BaseObjectBean<XplanHoldingBean>> getXplanHoldingItemData(@Path("uid") String uid, @Path("goodsType") String goodsType,
                                                                         @Query("goodsNo") String goodsNo);

    /**
     * The assetLs list with page and size ints.
     */
    @GET("api/v2/goods/distribute/{uid}/{goodsId}/assetLs")
    Observable<BaseListBean<XplanInvestedProjectBean>> getAssetList(@Path("uid") String uid, @Path("goodsId") String goodsId,
                                                                    @Query("page") int page, @Query("size") int size);

    /**
     * goodsId is a query key here, not a path segment, so null drops it. exitedAcceptType is an
     * int and always sent.
     */
    @GET("api/v2/goods/distribute/{uid}/transfer-assetLs")
    Observable<BaseListBean<XplanInvestedTransferedBean>> getTransferedAssest(@Path("uid") String uid, @Query("goodsId") String goodsId,
                                                                              @Query("page") int page, @Query("size") int size,
                                                                              @Query("exitedAcceptType") int exitedAcceptType);

    /**
     * The assetLs2 route adds an accountType string key.
     */
    @GET("api/v2/goods/distribute/{uid}/{goodsId}/assetLs2")
    Observable<BaseListBean<XplanInvestedAssestBean>> getXplanInvestedAssets(@Path("uid") String uid, @Path("goodsId") String goodsId,
                                                                             @Query("accountType") String accountType, @Query("page") int page,
                                                                             @Query("size") int size);

    /**
     * The two path segments after distribute are uid and agreementId.
     */
    @GET("api/v2/goods/distribute/{uid}/{agreementId}")
    Observable<BaseObjectBean<InvestHistoryDetailBean>> getXplanDetail(@Path("uid") String uid,
                                                                       @Path("agreementId") String agreementId);

    /**
     * A parameterless list from the reformNew path.
     */
    @GET("api/v2/market/goods/xplan/reformNew")
    Observable<BaseListBean<XplanGoodsBean>> getNewXplanServiceGoods();

    /*** 官方服务信息 ***/
    @GET("api/v2/market/goods/xplan/reform")
    Observable<BaseListBean<XplanGoodsBean>> getXplanServiceGoods();

    /*** 官方服务详情 ***/
    @GET("api/v2/market/goods/xplan/reform/{month}")
    Observable<BaseObjectBean<XplanServiceBean>> getXplanServiceDetail(@Path("month") String month);

    /*** 持有中分类 ***/
    @GET("api/v2/v3/user/hold/position/list/{goodsType}")
    Observable<BaseListBean<GoodsPositionBean>> requestPositionList(@Path("goodsType") String goodsType,
                                                                          @Query("holdStatus") int holdStatus,
                                                                          @Query("page") int page,
                                                                          @Query("size") int size);

    /*** 持有中数据 ***/
    @GET("api/v2/v3/user/hold/position/detail")
    Observable<BaseObjectBean<AssetBean>> requestPositionDetail();


    /*** 通用接口 ***/
    @GET("api/v2/market/goods/list/{goodsType}")
    Observable<BaseMixedBean<XplanListBean, XplanListBean>> getXplanProjectListNormal(@Path("goodsType") String goodsType,
                                                                                      @Query("page") int page,
                                                                                      @Query("size") int size,
                                                                                      @Query("periodSortAsc") Boolean isPeriodSortAsc,
                                                                                      @Query("rateSortAsc") Boolean isRateSortAsc,
                                                                                      @Query("goodsStatus") String goodsStatus,
                                                                                      @Query("duration") String duration);

    /**
     * goodsNo fills the path. getTransferProjectDetail returns the same type from the transfer
     * path.
     */
    @GET("api/v2/market/goods/{goodsNo}")
    Observable<BaseObjectBean<XplanListBean>> getXplanProjectDetail(@Path("goodsNo") String goodsNo);

    /**
     * Reads the uid's available pop. deleteVipLevelChange closes a pop by popCode.
     */
    @GET("api/v2/user/pop/{uid}/avaliable")
    Observable<BaseObjectBean<VipLevelChangeBean>> getVipLevelChange(@Path(value = "uid") String uid);

    /**
     * A DELETE with uid and popCode in the path and an Object payload.
     */
    @DELETE("api/v2/user/pop/{uid}/{popCode}/close")
    Observable<BaseObjectBean<Object>> deleteVipLevelChange(@Path(value = "uid") String uid,
                                                            @Path(value = "popCode") String popCode);

    /**
     * A crypt route whose payload is a String.
     */
    @GET("api/v2/crypt/user/bank/cards/{uid}")
    Observable<BaseObjectBean<String>> getBankCardInfo(@Path(value = "uid") String uid);

    /**
     * transOrderNo is in the path, and uid is a dropped-when-null query key.
     */
    @GET("api/v2/tender/orders/{transOrderNo}/details")
    Observable<BaseListBean<InvestHistoryDetailBean>> getInvestRepaRepayingList(
            @Path(value = "transOrderNo") String transOrderNo,
            @Query("uid") String uid);

    /**
     * size and page are Strings here and are dropped when null. The order of the keys follows the
     * declaration, size then page.
     */
    @GET("api/v2/agreements/borrow/contract/{uid}/{goodsId}/{goodsType}")
    Observable<BaseListBean<ContractBean>> getContracts(
            @Path(value = "uid") String uid,
            @Path(value = "goodsId") String goodsId,
            @Path(value = "goodsType") String goodsType,
            @Query("size") String size,
            @Query("page") String page);

    /**
     * The v3 contract list takes goodsNo in the path and two query keys.
     */
    @GET("api/v2/v3/agreement/borrow/contract/{goodsNo}")
    Observable<BaseListBean<ContractBean>> getContractList(
            @Path(value = "goodsNo") String goodsNo,
            @Query("bizOrderNo") String bizOrderNo,
            @Query("assetsNo") String assetsNo);

    /**
     * Three path segments plus an int page.
     */
    @GET("api/v2/trans/records/{uid}/{goodsId}/{goodsType}")
    Observable<BaseListBean<TradingRecordBean>> getTradingRecord(
            @Path(value = "uid") String uid,
            @Path(value = "goodsId") String goodsId,
            @Path(value = "goodsType") String goodsType,
            @Query("page") int page);

    /**
     * Three query strings, each dropped when null.
     */
    @GET("api/v2/v3/trans/record/goods/list/repay")
    Observable<BaseListBean<TradingRecordBean>> getTradingList(
            @Query("bizOrderNo") String bizOrderNo,
            @Query("goodsNo") String goodsNo,
            @Query("assetsNo") String assetsNo);

    /**
     * period is an int and always sent. goodsType and periodUnit are dropped when null.
     */
    @GET("api/v2/v3/goods/onSell/goodsMaxRate")
    Observable<BaseObjectBean<SmartServiceLendTimeBean.MaxRateBean>> getOnSellGoodsMaxRate(
            @Query("goodsType") String goodsType,
            @Query("period") int period,
            @Query("periodUnit") String periodUnit);

    /**
     * A parameterless GET for the other-duration rates.
     */
    @GET("api/v2/v3/goods/onSell/otherRate")
    Observable<BaseObjectBean<OtherDurationRateBean>> getOtherRate();

    /**
     * The URL reads uid then transOrderNo, while the parameters are declared the other way round.
     * They are bound by name. This overload takes two strings; the other getInvestHistoryDetail
     * takes one.
     */
    @GET("api/v2/trans/records/detail/{uid}/{transOrderNo}")
    Observable<BaseObjectBean<InvestHistoryDetailBean>> getInvestHistoryDetail(
            @Path(value = "transOrderNo") String transOrderNo,
            @Path(value = "uid") String uid);

    /**
     * A raw BaseObjectBean response with an XplanContinueConfigBean.Request body.
     */
    @POST("api/v2/goods/setting/continue/operation")
    Observable<BaseObjectBean> operationXplanContinue(@Body XplanContinueConfigBean.Request request);

    /**
     * goodsNo fills the path.
     */
    @GET("api/v2/user/goods/continued/protocol/{goodsNo}")
    Observable<BaseObjectBean<XplanContinueConfigBean>> getXplanContinueConfig(
            @Path(value = "goodsNo") String goodsNo);

    /**
     * Both smart-service calls take goodsNo as a query key.
     */
    @GET("api/v2/v3/goods/onSell/getCoupons")
    Observable<BaseListBean<SmartServiceCouponsBean>> getSmartServiceCoupons(
            @Query("goodsNo") String goodsNo);

    /**
     * Same goodsNo query key as getSmartServiceCoupons, returning a single goods bean.
     */
    @GET("api/v2/v3/goods/onSell/goods")
    Observable<BaseObjectBean<SmartServiceGoodsBean>> getSmartServiceGoodsById(
            @Query("goodsNo") String goodsNo);

    /**
     * goodsNo is placed in the path.
     */
    @GET("api/v2/goods/setting/{goodsNo}/continue/rates")
    Observable<BaseListBean<XplanContinueTimeBean>> getXplanContinueTimeConfig(
            @Path(value = "goodsNo") String goodsNo);

    /**
     * uid and goodsId are both path segments.
     */
    @GET("api/v2/goods/setting/{uid}/{goodsId}/continue/rate")
    Observable<BaseObjectBean<XplanContinueRateBean>> getXplanContinueRate(
            @Path(value = "uid") String uid,
            @Path(value = "goodsId") String goodsId);

    /**
     * continueOpen and continueClose are GETs that differ only in the final segment and return a
     * raw BaseObjectBean.
     */
    @GET("api/v2/goods/setting/{uid}/{goodsId}/continue/open")
    Observable<BaseObjectBean> continueOpen(
            @Path(value = "uid") String uid,
            @Path(value = "goodsId") String goodsId);

    /**
     * Same shape as continueOpen, with the close segment.
     */
    @GET("api/v2/goods/setting/{uid}/{goodsId}/continue/close")
    Observable<BaseObjectBean> continueClose(
            @Path(value = "uid") String uid,
            @Path(value = "goodsId") String goodsId);

    /**
     * pageNo and pageSize are Strings, and uid is a query key. All three are dropped when null.
     */
    @GET("api/v2/user/goods/continued/operation/log/{goodsNo}")
    Observable<BaseListBean<XplanContinueRecordBean>> getXplanContinueRecord(
            @Path(value = "goodsNo") String goodsNo,
            @Query("uid") String uid,
            @Query("pageNo") String pageNo,
            @Query("pageSize") String pageSize);

    /**
     * The payload is a List inside BaseObjectBean, rather than a BaseListBean.
     */
    @GET("api/v2/mbbs/app/comment/appqkMsgslist")
    Observable<BaseObjectBean<List<CommonEvaluationBean>>> getCommonEvaluations(@Query("modelType") int modelType,
                                                                                @Query("pageNum") int pageNum,
                                                                                @Query("pageSize") int pageSize);

    /**
     * A POST with no body: modelType, pageNum and pageSize are all query ints.
     */
    @POST("api/v2/mbbs/app/comment/appcommentByType")
    Observable<BaseObjectBean<List<EvaluationInfoBean>>> getEvaluationByType(@Query("modelType") int modelType,
                                                                             @Query("pageNum") int pageNum,
                                                                             @Query("pageSize") int pageSize);

    /**
     * Same parameters as getEvaluationByType, on the appgetCommentList route.
     */
    @POST("api/v2/mbbs/app/comment/appgetCommentList")
    Observable<BaseObjectBean<List<EvaluationInfoBean>>> getEvaluationListByType(@Query("modelType") int modelType,
                                                                                 @Query("pageNum") int pageNum,
                                                                                 @Query("pageSize") int pageSize);

    /**
     * A GET that carries the review text in the content query key. Retrofit URL-encodes the value,
     * and null strings are dropped, while the star and modelType ints are always sent.
     */
    @GET("api/v2/mbbs/app/comment/appaddCommentByUser")
    Observable<BaseObjectBean<Object>> submitEvaluation(@Query("star") int star,
                                                        @Query("modelType") int modelType,
                                                        @Query("content") String content,
                                                        @Query("code") String code,
                                                        @Query("quickMsgId") String msgId);

    /**
     * A parameterless GET whose payload is a String.
     */
    @GET("api/v2/mbbs/app/comment/accumulatedComment")
    Observable<BaseObjectBean<String>> getTotalEvaluationNum();

    /**
     * modelType is an int and always sent.
     */
    @GET("api/v2/mbbs/app/comment/getTodayUserAppaddComments")
    Observable<BaseObjectBean<EvaluationInfoBean>> getTodayUserEvaluation(@Query("modelType") int modelType);

    /**
     * code is the only input and is dropped when null.
     */
    @GET("api/v2/mbbs/app/comment/appreturnMoney")
    Observable<BaseObjectBean<List<EvaluationInfoBean>>> getReceivableEvaluationByCode(@Query("code") String code);

    /**
     * A parameterless GET for the EvaluationWelfareBean.
     */
    @GET("api/v2/mbbs/app/comment/appgetFudouExpirenceConfig")
    Observable<BaseObjectBean<EvaluationWelfareBean>> getEvaluationWelfare();

    /**
     * id and ccid are dropped when null, while pageNum and pageSize are always sent.
     */
    @POST("api/v2/mbbs/app/comment/appgetCommentReplyList")
    Observable<BaseObjectBean<List<EvaluationInfoBean>>> getReplyList(@Query("id") String id,
                                                                      @Query("ccid") String ccid,
                                                                      @Query("pageNum") int pageNum,
                                                                      @Query("pageSize") int pageSize);

    /**
     * id, atId and content are all query keys, so each is dropped when null.
     */
    @GET("api/v2/mbbs/app/comment/appaddCommentReplyByUser")
    Observable<BaseObjectBean<EvaluationInfoBean>> sendReply(@Query("id") String id,
                                                             @Query("atId") String atId,
                                                             @Query("content") String content);

    /**
     * Same id and atId keys as sendReply.
     */
    @GET("api/v2/mbbs/app/comment/appgiveALike")
    Observable<BaseObjectBean<Object>> submitThumbAction(@Query("id") String id,
                                                         @Query("atId") String atId);

    /**
     * Returns a String payload. updateEvaluationPopStatus is its write counterpart.
     */
    @GET("api/v2/mbbs/app/comment/appisfirst")
    Observable<BaseObjectBean<String>> checkEvaluationPop();

    /**
     * A parameterless GET with an Object payload.
     */
    @GET("api/v2/mbbs/app/comment/apppop")
    Observable<BaseObjectBean<Object>> updateEvaluationPopStatus();

    /**
     * A parameterless GET for the CommunityBean.
     */
    @GET("api/v2/mbbs/app/top_question/query_leader_list")
    Observable<BaseObjectBean<CommunityBean>> getBbsQuestion();

    /**
     * A POST with both values in the path and no body.
     */
    @POST("api/v2/user/settings/{uid}/{mobile}/bindVerify")
    Observable<BaseObjectBean<Object>> verifyPhoneNumBindStatus(@Path(value = "uid") String uid,
                                                                @Path(value = "mobile") String mobile);

    /**
     * The parameter named oldMobile fills the mobile path segment. The token/type/verify-code
     * query keys follow the verifyPhoneCode pattern.
     */
    @POST("api/v2/user/settings/{uid}/bind/{mobile}")
    Observable<BaseObjectBean<Object>> bindPhoneNum(@Path(value = "uid") String uid,
                                                    @Path(value = "mobile") String oldMobile,
                                                    @Query("token") String token,
                                                    @Query("type") String type,
                                                    @Query("verify-code") String verifyCode);

    /**
     * Looks up by mobile before login. queryOneAccountAfterLogin uses uid.
     */
    @GET("api/v2/yzt/mobile/{mobile}")
    Observable<BaseObjectBean<OneAccountInfoBean>> queryOneAccountInfo(@Path(value = "mobile") String mobile);

    /**
     * The same yzt route keyed by uid.
     */
    @GET("api/v2/yzt/{uid}")
    Observable<BaseObjectBean<OneAccountInfoBean>> queryOneAccountAfterLogin(@Path(value = "uid") String uid);

    /**
     * A POST on the same path as the GET above, with no body and a String payload.
     */
    @POST("api/v2/yzt/{uid}")
    Observable<BaseObjectBean<String>> upgradeOneAccount(@Path(value = "uid") String uid);

    /**
     * uid and mobile are both path segments.
     */
    @GET("api/v2/yzt/{uid}/sendMsg/{mobile}")
    Observable<BaseObjectBean<String>> getBindMobileSmsCode(@Path(value = "uid") String uid,
                                                            @Path(value = "mobile") String mobile);

    /**
     * The Map body is serialised as given, and uid fills the path.
     */
    @POST("api/v2/yzt/mobile/{uid}")
    Observable<BaseObjectBean<String>> bindMobileOneAccount(@Path(value = "uid") String uid,
                                                            @Body Map<String, String> params);

    /**
     * uid is a query key in all three lend protocol calls.
     */
    @GET("api/v2/agreements/sign/role/lend/query")
    Observable<BaseObjectBean<LendGuideBean>> checkLendGuide(@Query("uid") String uid);

    /**
     * A POST with uid as its only query key.
     */
    @POST("api/v2/agreements/sign/role/lend")
    Observable<BaseObjectBean<String>> signDefaultAgreeLendProtocol(@Query("uid") String uid);

    /**
     * Mirrors the sign call on the unSign path.
     */
    @POST("api/v2/agreements/unSign/role/lend")
    Observable<BaseObjectBean<String>> unSignDefaultAgreeLendProtocol(@Query("uid") String uid);

    /**
     * A parameterless list of UserActivityBannerBean.
     */
    @GET("api/v2/resource/static/activities")
    Observable<BaseListBean<UserActivityBannerBean>> getUserActivityBanner();

    /**
     * The payload is a List of HelpBean inside BaseObjectBean.
     */
    @GET("api/v2/cms/front/all/wd_qa/query_qa_type_app")
    Observable<BaseObjectBean<List<HelpBean>>> getHelpList();

    /**
     * The usable and used cash coupon lists share the same uid, page and size shape.
     */
    @GET("api/v2/user/gifts/cashCoupon/{uid}/usable")
    Observable<BaseListBean<CashPacketBean>> getCashPacketUsable(
            @Path("uid") String uid, @Query("page") int page, @Query("size") int size);

    /**
     * Same shape as getCashPacketUsable, on the used path.
     */
    @GET("api/v2/user/gifts/cashCoupon/{uid}/used")
    Observable<BaseListBean<CashPacketBean>> getCashPacketUsed(
            @Path("uid") String uid, @Query("page") int page, @Query("size") int size);

    /**
     * Returns a summary bean, not a list.
     */
    @GET("api/v2/user/gifts/cashCoupon/{uid}/usableSummary")
    Observable<BaseObjectBean<CashSummaryBean>> getUsableWithSummary(@Path("uid") String uid);

    /**
     * Returns a List inside BaseObjectBean, reusing MessageDetailListBean.
     */
    @GET("api/v2/strategy/front/app/directedBanner/queryBannerList")
    Observable<BaseObjectBean<List<MessageDetailListBean>>> getHomeRecommendBanner();

    /**
     * strategyType is an int, so it is always sent.
     */
    @GET("api/v2/strategy/front/app/directedBanner/queryPopupList")
    Observable<BaseObjectBean<List<DirectionalADBean>>> getDirectionalAd(@Query("strategyType") int strategyType);

    /**
     * The weiso routes lie outside api/v2 but resolve against the same base URL. id is an int and
     * always sent.
     */
    @GET("weiso/so/v1/module/detail")
    Observable<BaseObjectBean<GuessQuestionBean>> getGuessAnswer(@Query(value = "id") int id);

    /**
     * The query key is literally glideImageView, taken from the annotation value.
     */
    @GET("weiso/so/v1/module/_query")
    Observable<BaseObjectBean<ArrayList<GuessQuestionTypeBean>>> getGuessQuestionsList(@Query(value = "glideImageView") String glideImageView);

    /**
     * A parameterless GET.
     */
    @GET("weiso/so/v1/module/hotIssue/_query")
    Observable<BaseObjectBean<GuessQuestionTypeBean>> getHotIssue();

    /**
     * The system value is dropped when null.
     */
    @GET("weiso/so/v1/actions")
    Observable<BaseObjectBean<ArrayList<QuickQuestionBean>>> getQuickQuestions(@Query(value = "system") String system);

    /**
     * The quiz text is sent as a URL-encoded query value.
     */
    @GET("weiso/so/v1/unit/conversation")
    Observable<BaseObjectBean<AnswerBean>> askQuestion(@Query(value = "quiz") String quiz);

    /**
     * recordId is an int and always sent.
     */
    @GET("weiso/so/v1/record/artificial")
    Observable<BaseObjectBean<Object>> reportAI2Artificial(@Query(value = "recordId") int recordId);

    /**
     * Returns an Integer payload. The feedback calls below take a recordId int.
     */
    @GET("weiso/so/v1/record/configAdd")
    Observable<BaseObjectBean<Integer>> getOperationRecordId(@Query(value = "quizId") int quizId);

    /**
     * recordId and solve are both ints and always sent.
     */
    @GET("weiso/so/v1/record/configSolved")
    Observable<BaseObjectBean<Object>> feedbackHelpful(@Query(value = "recordId") int recordId, @Query(value = "solve") int solve);

    /**
     * Same keys as feedbackHelpful, on the unitSolved path.
     */
    @GET("weiso/so/v1/record/unitSolved")
    Observable<BaseObjectBean<Object>> feedbackAIHelpful(@Query(value = "recordId") int recordId, @Query(value = "solve") int solve);

    /**
     * A parameterless GET typed HXLoginBean.
     */
    @GET("weiso/so/v1/app/user/register")
    Observable<BaseObjectBean<HXLoginBean>> loginHXIM();

    /**
     * step1 and step2 each take a String body. How it is encoded depends on the converter.
     */
    @POST("api/v2/enterprise/{uid}/step1")
    Observable<BaseObjectBean<Object>> saveCompanyBaseInfo(@Path(value = "uid") String uid,
                                                           @Body String requestBody);

    /**
     * Same shape as saveCompanyBaseInfo, with step2.
     */
    @POST("api/v2/enterprise/{uid}/step2")
    Observable<BaseObjectBean<Object>> saveCompanyDetailInfo(@Path(value = "uid") String uid,
                                                             @Body String requestBody);

    /**
     * A crypt route returning a String.
     */
    @GET("api/v2/crypt/enterprise/{uid}/info")
    Observable<BaseObjectBean<String>> getCompanyInfo(@Path(value = "uid") String uid);

    /**
     * A String body posted under the uid path.
     */
    @POST("api/v2/compatriot/{uid}")
    Observable<BaseObjectBean<Object>> saveCompatriotInfo(@Path(value = "uid") String uid,
                                                          @Body String requestBody);

    /**
     * A crypt route returning a String.
     */
    @GET("api/v2/crypt/compatriot/{uid}/info")
    Observable<BaseObjectBean<String>> getCompatriotInfo(@Path(value = "uid") String uid);

    /**
     * The assets2 routes return UserAssetBean and UserEarnBean, separate from the v1 assets calls.
     */
    @GET("api/v2/user/assets2/{uid}")
    Observable<BaseObjectBean<UserAssetBean>> getUserAsset(@Path(value = "uid") String uid);

    /**
     * The earnings counterpart of getUserAsset.
     */
    @GET("api/v2/user/assets2/{uid}/earnings")
    Observable<BaseObjectBean<UserEarnBean>> getUserEarn(@Path(value = "uid") String uid);

    /**
     * uid fills the last path segment.
     */
    @GET("api/v2/user/accounts/yesterdayEarnings/{uid}")
    Observable<BaseObjectBean<YesterdayEarningBean>> getYesterdayEarning(@Path(value = "uid") String uid);

    /**
     * Returns a DepositBalanceBean.
     */
    @GET("api/v2/user/{uid}/depository")
    Observable<BaseObjectBean<DepositBalanceBean>> getDepository(@Path(value = "uid") String uid);

    /**
     * page=1 and size=10 are fixed in the URL, with the bare out-of-stock key.
     */
    @GET("api/v2/bidding/transfers/list?out-of-stock&page=1&size=10")
    Observable<BaseListBean<TransferInBean>> getTransferedList();

    /**
     * uid in the path, and a WithdrawFreeCountBean payload.
     */
    @GET("api/v2/pay/{uid}/withdraw/config")
    Observable<BaseObjectBean<WithdrawFreeCountBean>> getWithdrawFreeCount(@Path(value = "uid") String uid);

    /**
     * The withdrawal and recharge records share the uid/page shape, each with its own element
     * type.
     */
    @GET("api/v2/user/orders/{uid}/withdrawal")
    Observable<BaseListBean<RecordWithdrawListBean>> getWithdrawRecords(@Path(value = "uid") String uid,
                                                     @Query(value = "page") int page);

    /**
     * Same shape as getWithdrawRecords, on the recharge path.
     */
    @GET("api/v2/user/orders/{uid}/recharge")
    Observable<BaseListBean<RecordRechargeListBean>> getRechargeRecords(@Path(value = "uid") String uid,
                                                     @Query(value = "page") int page);

    /**
     * Posts a RechargePayInfoBean.Request to the verify path.
     */
    @POST("api/v2/pay/{uid}/recharge/verify")
    Observable<BaseObjectBean<Object>> rechargeWithdrawAmount(@Path(value = "uid") String uid,
                                                     @Body RechargePayInfoBean.Request request);

    /**
     * Posts a WithdrawBean.Request to preVerify.
     */
    @POST("api/v2/pay/{uid}/withdraw/preVerify")
    Observable<BaseObjectBean<Object>> verifyWithdrawAmount(@Path(value = "uid") String uid,
                                                     @Body WithdrawBean.Request request);

    /**
     * Returns a RechargeLimitBean for one uid.
     */
    @GET("api/v2/user/statistics/{uid}")
    Observable<BaseObjectBean<RechargeLimitBean>> getRechargeTotalLimit(@Path(value = "uid") String uid);

    /**
     * A POST with no body.
     */
    @POST("api/v2/user/gifts/cashCoupon/{uid}/exchangeAllForCash")
    Observable<BaseObjectBean<Object>> exchangeForCash(@Path(value = "uid") String uid);

    /**
     * viplevel is an int and always sent.
     */
    @GET("api/v2/cms/front/app/report_banner/query_minepage_config")
    Observable<BaseObjectBean<HomeReportBean>> getMinePageConfig(@Query(value = "viplevel") int viplevel);

    /**
     * A parameterless GET sharing HomeReportBean with getMinePageConfig.
     */
    @GET("api/v2/cms/front/app/report_banner/query_index_config")
    Observable<BaseObjectBean<HomeReportBean>> getIndexReport();

    /**
     * Returns the same RecommendBankBean elements as the other bank lists.
     */
    @GET("api/v2/banks/show/recommend")
    Observable<BaseListBean<RecommendBankBean>> getRecgargePageRecommendList();

    /**
     * Returns a String payload.
     */
    @GET("api/v2/v3/transfer_recharge/config/best/recharge/type")
    Observable<BaseObjectBean<String>> getBestRechargeType();

    /**
     * Unlike the other methods, the Observable emits a plain String rather than a wrapper bean, so
     * the converter must produce a String from the raw response.
     */
    @POST("api/v2/h5/risk/evaluation/{uid}")
    Observable<String> uploadRiskReport(
                                        @Path(value = "uid") String uid,
                                        @Body UploadRiskReportBean request);
    /**
     * A raw BaseObjectBean response with a HashMap body.
     */
    @POST("api/v2/feedBack")
    Observable<BaseObjectBean> commitFeedback(@Body HashMap<String, String> request);

    /**
     * Each discovery call wraps an ArrayList in BaseObjectBean.
     */
    @GET("api/v2/mbbs/discover/top_four_topic")
    Observable<BaseObjectBean<ArrayList<DiscoveryCommunityTopicBean>>> getDiscoveryCommunityTopic();

    /**
     * Same element type as getDiscoveryCommunityLatest, from the wonderful list.
     */
    @GET("api/v2/mbbs/discover/today_wonderful_list")
    Observable<BaseObjectBean<ArrayList<DiscoveryCommunityBean>>> getDiscoveryCommunityHot();

    /**
     * The latest-list counterpart.
     */
    @GET("api/v2/mbbs/discover/today_latest_list")
    Observable<BaseObjectBean<ArrayList<DiscoveryCommunityBean>>> getDiscoveryCommunityLatest();

    /**
     * A POST with no body that returns an ArrayList of GrowthTaskBean.
     */
    @POST("api/v2/mbbs/achievement/get/allPrize/ForApp")
    Observable<BaseObjectBean<ArrayList<GrowthTaskBean>>> getGrowthTask();

    /**
     * A parameterless GET.
     */
    @GET("api/v2/mbbs/discover/my_info")
    Observable<BaseObjectBean<DiscoveryBean>> getDiscoveryTopInfo();

    /**
     * A parameterless GET for the discovery config list.
     */
    @GET("api/v2/mbbs/discover/query_discovery")
    Observable<BaseObjectBean<DiscoveryConfigListBean>> getDiscoveryConfigList();

    /**
     * Same query_discovery name under the ac path, returning FindConsultBean.
     */
    @GET("api/v2/ac/discovery/query_discovery")
    Observable<BaseObjectBean<FindConsultBean>> getFindData();

    /**
     * A parameterless GET typed NewerTaskBean.
     */
    @GET("api/v2/ac/noob/getNoobIndexForMobile")
    Observable<BaseObjectBean<NewerTaskBean>> getNewerStatus();

    /**
     * A parameterless GET typed NoobDialogBean.
     */
    @GET("api/v2/ac/newhand/pop_window")
    Observable<BaseObjectBean<NoobDialogBean>> getNoobDialog();

    /**
     * The opsmng path lies outside api/v2. receiveLuckyDraw posts to the same stem with a form
     * field.
     */
    @GET("opsmng/front/lend_reward/list")
    Observable<BaseObjectBean<ArrayList<LuckyDrawBean>>> getLuckyDrawList();

    /**
     * width and height are ints and always sent, on a POST with no body.
     */
    @POST("api/v2/advertising/page")
    Observable<BaseObjectBean<AdvertisingBean>> getAdvertising(@Query("width") int width,
                                                               @Query("height") int height);

    /**
     * getAdAtBidListTop and getFloatActivity share AdvertisingBean with getAdvertising.
     */
    @GET("api/v2/sys/dialog/ad/bidList")
    Observable<BaseObjectBean<AdvertisingBean>> getAdAtBidListTop();

    /**
     * A parameterless GET.
     */
    @GET("api/v2/sys/dialog/suspend")
    Observable<BaseObjectBean<AdvertisingBean>> getFloatActivity();

    /**
     * The no-uid form of getHomeAdvertisement.
     */
    @GET("api/v2/advertising/index")
    Observable<BaseObjectBean<HomeAdvertisementBean>> getHomeAdvertisementNoLogin();

    /**
     * uid fills the path.
     */
    @GET("api/v2/advertising/index/{uid}")
    Observable<BaseObjectBean<HomeAdvertisementBean>> getHomeAdvertisement(@Path(value = "uid") String uid);

    /**
     * Shares its URL with getSplitBidInvestHistoryDetail, but without orderNo and with an
     * InvestHistoryDetailBean payload. The parameter named projectId is sent as goodsNo.
     */
    @GET("api/v2/v3/trans/record/bid/package/split/detail")
    Observable<BaseObjectBean<InvestHistoryDetailBean>> getSplitPackageBidDetail(
            @Query("goodsNo") String projectId,
            @Query("agreementId") int agreementId);

    /**
     * Same URL as getSplitPackageBidDetail plus an orderNo key, which is dropped when null.
     * agreementId is an int and always sent.
     */
    @GET("api/v2/v3/trans/record/bid/package/split/detail")
    Observable<BaseObjectBean<NewInvestHistoryDetailBean>> getSplitBidInvestHistoryDetail(
            @Query("goodsNo") String projectId,
            @Query("agreementId") int agreementId,
            @Query("orderNo") String orderNo);

    /**
     * Shares its URL and goodsNo key with getPackageInvestList, but parses the list as
     * PackageRecordBean.
     */
    @GET("api/v2/v3/trans/record/bid/package/split")
    Observable<BaseListBean<PackageRecordBean>> getSplitPackageBids(
            @Query("goodsNo") String projectId);

    /**
     * Same request as getSplitPackageBids, with PackageInvestBean as the element type.
     */
    @GET("api/v2/v3/trans/record/bid/package/split")
    Observable<BaseListBean<PackageInvestBean>> getPackageInvestList(
            @Query("goodsNo") String goodsNo);

    /**
     * A POST with uid in the path and no body.
     */
    @POST("api/v2/sys/dialog/{uid}/purchase/success")
    Observable<BaseObjectBean<AdvertisingBean>> getRecommendWhenInvestSuccess(
            @Path(value = "uid") String uid);

    /**
     * The amount is sent as a String query value.
     */
    @GET("api/v2/cms/front/app/tender_out/query_detail")
    Observable<BaseObjectBean<InvestSucessBean>> getInvestSuccessDialog(@Query("tenderAmount") String tenderAmount);

    /**
     * A parameterless GET typed InvestSucessBean.
     */
    @GET("api/v2/cms/front/app/wx_tip/query_detail")
    Observable<BaseObjectBean<InvestSucessBean>> getInvestHistoryMiniProgram();

    /**
     * orderNo fills the path.
     */
    @GET("api/v2/v3/trans/record/goods/gio/{orderNo}")
    Observable<BaseObjectBean<OrderDetailBean>> getOrderDetail(@Path(value = "orderNo") String orderNo);

    /**
     * The one-argument getInvestHistoryDetail overload, on the v3 path, returns
     * NewInvestHistoryDetailBean.
     */
    @GET("api/v2/v3/trans/record/goods/detail/{orderNo}")
    Observable<BaseObjectBean<NewInvestHistoryDetailBean>> getInvestHistoryDetail(
            @Path(value = "orderNo") String orderNo);

    /**
     * getInvestHistoryList and getInvestHistory send identical requests and share the response
     * type.
     */
    @GET("api/v2/v3/trans/record/goods/{goodsType}")
    Observable<BaseListBean<NewInvestHistoryListBean>> getInvestHistoryList(
            @Path(value = "goodsType") String goodsType,
            @Query("page") int page,
            @Query("size") int size);

    /**
     * Identical in URL, parameters and type to getInvestHistoryList.
     */
    @GET("api/v2/v3/trans/record/goods/{goodsType}")
    Observable<BaseListBean<NewInvestHistoryListBean>> getInvestHistory(
            @Path(value = "goodsType") String goodsType,
            @Query("page") int page,
            @Query("size") int size);

    /**
     * Two path values plus an int page and a transProductCode string.
     */
    @GET("api/v2/tender/orders/{uid}/{goodsId}")
    Observable<BaseListBean<TransCountBean>> getTransCountInfo(
            @Path(value = "uid") String uid, @Path(value = "goodsId") String goodsId, @Query("page") int page, @Query("transProductCode") String transProductCode);

    /**
     * period, page and size are ints and always sent. unit and rs are dropped when null.
     */
    @GET("api/v2/asset/matching")
    Observable<BaseListBean<XplanMatchBean>> getAssetMatchList(@Query("period") int period,
                                                               @Query("unit") String unit,
                                                               @Query("rs") String rs,
                                                               @Query("page") int page,
                                                               @Query("size") int size);

    /**
     * page and size ints.
     */
    @GET("api/v2/biddings/xplan/continue")
    Observable<BaseListBean<XplanMatchBean>> getXplanMatchList(@Query("page") int page,
                                                               @Query("size") int size);

    /**
     * period and goodsCategory ints are always sent.
     */
    @GET("api/v2/v3/goods/onSell/list")
    Observable<BaseObjectBean<SmartServiceGoodsBean>> getSmartServiceOnSellGoods(@Query("goodsType") String goodsType,
                                                                                 @Query("period") int period,
                                                                                 @Query("periodUnit") String periodUnit,
                                                                                 @Query("goodsCategory") int goodsCategory);

    /**
     * A parameterless GET for the recommended smart-service goods.
     */
    @GET("api/v2/v3/goods/onSell/getTopAd")
    Observable<BaseObjectBean<SmartServiceRecommendBean>> getSmartServiceRecommendGoods();

    /**
     * A parameterless GET for the lend-time list.
     */
    @GET("api/v2/v3/goods/onSell/goodsServerPeriods")
    Observable<BaseObjectBean<SmartServiceLendTimeBean>> getSmartServiceLendTimeList();

    /**
     * Like the second getNormalProjectList, but with an extra oriRateSortAsc Boolean. Any null
     * Boolean drops its key.
     */
    @GET("api/v2/market/goods/transfer/list")
    Observable<BaseObjectBean<NormalBean>> getTransferProjectList(@Query("page") int page,
                                                                  @Query("size") int size,
                                                                  @Query("periodSortAsc") Boolean isPeriodSortAsc,
                                                                  @Query("oriRateSortAsc") Boolean isOriRateSortAsc,
                                                                  @Query("rateSortAsc") Boolean isRateSortAssc,
                                                                  @Query("goodsStatus") String goodsStatus,
                                                                  @Query("duration") String duration);

    /**
     * Same response type as getXplanProjectDetail, from the transfer path.
     */
    @GET("api/v2/market/goods/transfer/{goodsNo}")
    Observable<BaseObjectBean<XplanListBean>> getTransferProjectDetail(@Path(value = "goodsNo") String goodsNo);

    /**
     * uid and goodsType are path segments.
     */
    @GET("api/v2/trans/records/{uid}/{goodsType}")
    Observable<BaseListBean<InvestHistoryListBean>> getHolddingInvestment(@Path(value = "uid") String uid,
                                                                          @Path(value = "goodsType") String goodsType,
                                                                          @Query("page") int page);

    /**
     * Finished investments for a uid.
     */
    @GET("api/v2/user/tenders/{uid}/finished")
    Observable<BaseListBean<InvestHistoryListBean>> getFinishInvestment(@Path(value = "uid") String uid,
                                                                        @Query("page") int page);

    /**
     * The base tenders path for a uid, paged.
     */
    @GET("api/v2/user/tenders/{uid}")
    Observable<BaseListBean<InvestHistoryListBean>> getTransferedInvestment(@Path(value = "uid") String uid,
                                                                            @Query("page") int page);

    /**
     * Three query keys matching getTradingList.
     */
    @GET("api/v2/v3/transfer/record/list/repay")
    Observable<BaseListBean<TransferRecordBean>> getTransferRecordList(
            @Query("bizOrderNo") String bizOrderNo,
            @Query("goodsNo") String goodsNo,
            @Query("assetsNo") String assetsNo);

    /**
     * The transOrderNo segment comes after uid in the URL, although it is declared first.
     */
    @GET("api/v2/trans/records/asset/packet/{uid}/{transOrderNo}")
    Observable<BaseListBean<PackageRecordBean>> getInvestProjectList(@Path(value = "transOrderNo") String transOrderNo,
                                                                     @Path(value = "uid") String uid,
                                                                     @Query("page") int page, @Query("size") int size);

    /**
     * Returns the InvestHistorySummaryBean.
     */
    @GET("api/v2/user/tenders/{uid}/summary")
    Observable<BaseObjectBean<InvestHistorySummaryBean>> getInvestHistorySummary(@Path(value = "uid") String uid);

    /**
     * The third transferOut overload: the path spelling tansfers, the identity header, and typed
     * TransferOutBean types.
     */
    @POST("api/v2/user/tansfers/{uid}/{goodsId}/launch")
    Observable<BaseObjectBean<TransferOutBean.Response>> transferOut(@Header("Keys-Identity") String keysIdentity,
                                                                     @Path("uid") String uid,
                                                                     @Path("goodsId") String goodsId, @Body TransferOutBean.Request request);

    /**
     * Shares the tansfers path stem with transferOut, ending in cancel.
     */
    @POST("api/v2/user/tansfers/{uid}/{goodsId}/cancel")
    Observable<BaseObjectBean<TransferCannelBean.Response>> cancelTransfer(@Path(value = "uid") String uid,
                                                                           @Path(value = "goodsId") String goodsId,
                                                                           @Body TransferCannelBean.Request request);

    /**
     * Two path values and two query keys, dropped when null.
     */
    @GET("api/v2/user/repay/{uid}/{goodsId}")
    Observable<BaseObjectBean<RepaymentBean>> getRepayment(@Path(value = "uid") String uid,
                                                           @Path(value = "goodsId") String goodsId,
                                                           @Query(value = "transOrderNo") String transOrderNo,
                                                           @Query(value = "transProductCode") String transProductCode);

    /**
     * uid and goodsId are path segments.
     */
    @GET("api/v2/user/repay/plan/{uid}/{goodsId}")
    Observable<BaseObjectBean<ToBeReceivedDetailBean>> getRepayDetail(
            @Path(value = "uid") String uid, @Path(value = "goodsId") String goodsId);

    /**
     * A parameterless GET for the ComplianceConfigBean.
     */
    @GET("api/v2/app/config")
    Observable<BaseObjectBean<ComplianceConfigBean>> checkComplianceConfig();

    /**
     * A parameterless GET for the app download info.
     */
    @GET("api/v2/app/config/url")
    Observable<BaseObjectBean<WDLoadAppInfoBean>> getLoadAPPDownloadInfo();

    @FormUrlEncoded
    @POST("opsmng/front/lend_reward/receive")
    Observable<BaseObjectBean<String>> receiveLuckyDraw(@Field("id") String id);

    /**
     * The HashMap body is serialised as given.
     */
    @POST("api/v2/v3/crm/investment/advisor/mobileAppointment/add")
    Observable<BaseObjectBean<String>> saveTelephoneBooking(@Body HashMap<String, String> request);

    /**
     * A raw BaseObjectBean response, with uid and giftId path values and a CombineRedPacketBean
     * body.
     */
    @POST("api/v2/user/gifts/{uid}/interestCoupon/{giftId}/compose")
    Observable<BaseObjectBean> combineRedPacket(@Path(value = "uid") String uid,
                                                          @Path(value = "giftId") String giftId,
                                                          @Body CombineRedPacketBean request);

    /**
     * goodsId is a query key that is dropped when null.
     */
    @GET("api/v2/user/gifts/{uid}/interestCoupon/receivable")
    Observable<BaseObjectBean<UngetInterestPacketBean>> hasUngetInterestPacket(
            @Path("uid") String uid, @Query("goodsId") String goodsId);

    /**
     * A POST with no arguments and a raw BaseObjectBean response.
     */
    @POST("api/v2/idfa/record")
    Observable<BaseObjectBean> uploadIdfa();

    /**
     * checkXplanPop reads a Boolean, and updateXplanPop hits the same stem ending in update/ispop.
     */
    @GET("api/v2/user/goods/{uid}/{goodsType}/{goodsNo}/check/ispop")
    Observable<BaseObjectBean<Boolean>> checkXplanPop(@Path("uid") String uid,
                                                      @Path("goodsType") String goodsType,
                                                      @Path("goodsNo") String goodsNo);

    /**
     * A GET on the update/ispop path with an Object payload.
     */
    @GET("api/v2/user/goods/{uid}/{goodsType}/{goodsNo}/update/ispop")
    Observable<BaseObjectBean<Object>> updateXplanPop(@Path("uid") String uid,
                                                      @Path("goodsType") String goodsType,
                                                      @Path("goodsNo") String goodsNo);

    /**
     * A parameterless GET.
     */
    @GET("api/v2/purchase_recharge/open/config")
    Observable<BaseObjectBean<TransferRechargeAccountBean>> getTransferRechargeAccountInfo();

    /**
     * Returns a String status for the uid.
     */
    @GET("api/v2/purchase_recharge/{uid}/open/query")
    Observable<BaseObjectBean<String>> getTransferRechargeDredgeStatus(@Path("uid") String uid);

    /**
     * A POST with no body and a TransferRechargeDredgeBean payload.
     */
    @POST("api/v2/purchase_recharge/{uid}/open")
    Observable<BaseObjectBean<TransferRechargeDredgeBean>> openTransferRechargeDredge(@Path("uid") String uid);

    /**
     * A parameterless GET.
     */
    @GET("api/v2/v3/crm/investment/advisor/token_id")
    Observable<BaseObjectBean<TokenConversionBean>> getUidByToken();

    /**
     * A POST with no body.
     */
    @POST("api/v2/v3/crm/investment/advisor/mobileAppointment/limitTime")
    Observable<BaseObjectBean<BookingDateLimitBean>> getBookingDateLimit();

    /**
     * The HashMap body is serialised as given.
     */
    @POST("api/v2/v3/crm/investment/advisor/advisorStar/add")
    Observable<BaseObjectBean<String>> saveInvestorStar(@Body HashMap<String, String> request);

    /**
     * A parameterless GET.
     */
    @GET("api/v2/v3/crm/investment/advisor/query")
    Observable<BaseObjectBean<ExclusiveInterestBean>> getExclusiveInterestInfo();

    /**
     * A parameterless GET.
     */
    @GET("api/v2/v3/transfer_recharge/config/activity")
    Observable<BaseObjectBean<TransferRecahrgeActiveBean>> getTransferRechargeTopPrompt();

    /**
     * typeId=40 is fixed in the URL, and the payload is a List inside BaseObjectBean.
     */
    @GET("api/v2/cms/front/all/wd_qa/query_qa_list?typeId=40")
    Observable<BaseObjectBean<List<TransferRechargeFQBean>>> getTransferRechargeFQList();

    /**
     * Returns a Boolean payload.
     */
    @GET("api/v2/purchase_recharge/open/switch")
    Observable<BaseObjectBean<Boolean>> checkTransferRechargeConfig();

    /**
     * page is a query int, and the HashMap body, named size, is posted as given.
     */
    @POST("api/v2/user/tansfers/{uid}/transferable/conditions")
    Observable<BaseListBean<TransferableOutBean>> getTransferableOutWithConditions(
            @Path(value = "uid") String uid,
            @Query("page") int page,
            @Body HashMap<String, String> size);

    /**
     * The transfered and transfering lists share the uid/page shape, each with its own element
     * type.
     */
    @GET("api/v2/user/tansfers/{uid}/transferedList")
    Observable<BaseListBean<TransferedOutBean>> getTransferedOutList(
            @Path(value = "uid") String uid, @Query("page") int page);

    /**
     * Same shape, on the transferingList path.
     */
    @GET("api/v2/user/tansfers/{uid}/transferingList")
    Observable<BaseListBean<TransferingOutBean>> getTransferingOutList(
            @Path(value = "uid") String uid, @Query("page") int page);

    /**
     * The parameter named size is sent under the goodsType key.
     */
    @GET("api/v2/v3/goods/assets/match/info")
    Observable<BaseListBean<SmartServiceMatchingProjectBean>> getSmartServiceMatchingInfo(
            @Query("goodsType") String size);

    /**
     * The parameter named bidOrderNo fills the bizOrderNo path segment.
     */
    @GET("api/v2/user/tansfers/{uid}/{goodsId}/{bizOrderNo}/preview2")
    Observable<BaseObjectBean<TransferPreviewBean>> getTransferOutDetail(
            @Path("uid") String uid,
            @Path("goodsId") String goodsId,
            @Path("bizOrderNo") String bidOrderNo);

    /**
     * pageNum and size are ints, while couponId is dropped when null.
     */
    @GET("api/v2/v3/goods/onSell/use-coupon")
    Observable<BaseListBean<CouponMatchProjectBean>> getCouponMatchBidList(
            @Query("couponId") String couponId, @Query("pageNum") int pageNum, @Query("size")int size);

    /**
     * GET and POST share the couponsSetting path. The GET returns an Integer.
     */
    @GET("api/v2/v3/goods/onSell/couponsSetting")
    Observable<BaseObjectBean<Integer>> checkDefaultCouponsUseType();

    /**
     * A POST with the value int in the query and no body.
     */
    @POST("api/v2/v3/goods/onSell/couponsSetting")
    Observable<BaseObjectBean<Object>> setDefaultCouponsUseType(@Query("value") int value);

    /**
     * status is dropped when null, while page and size are always sent.
     */
    @GET("api/v2/user/gifts/{uid}/interestCoupon/valueAdded")
    Observable<BaseListBean<InterestPacketBean>> getInterestAppreciationList(
            @Path("uid") String uid,
            @Query("status") String status,
            @Query("page") int page,
            @Query("size") int size);

}
