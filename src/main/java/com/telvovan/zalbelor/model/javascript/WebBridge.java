/*
 * Acts as the single JavaScript entry object, routing calls from web pages to native code by
 * method name. WDJSCallNative takes a name plus a JSON argument that is parsed straight into a
 * bean. WDNativeMethod takes one JSON object: its methodName field picks the action, and the whole
 * object is parsed into the generic BaseJsBean wrapper. Most navigation and share-dialog actions
 * go to a JavaScriptInterface built on the same activity, while share-target cases build a
 * ShareEntity and start the share activity themselves. WDJSCallNative returns false for an empty
 * or unknown name and for share parameters that fail to parse.
 */
package com.telvovan.zalbelor.model.javascript;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telvovan.share.library.bean.MiniProgramEntity;
import com.telvovan.share.library.bean.ShareEntity;
import com.telvovan.share.library.util.Base64Utils;
import com.telvovan.share.library.util.ShareIntentUtils;
import com.telvovan.zalbelor.model.bean.BaseJsBean;
import com.telvovan.zalbelor.model.bean.FindBean;
import com.telvovan.zalbelor.model.bean.JsMiniProgramBean;
import com.telvovan.zalbelor.model.bean.JumpNativeBean;
import com.telvovan.zalbelor.model.bean.NavigationBarBean;
import com.telvovan.zalbelor.model.bean.PageTitleBean;
import com.telvovan.zalbelor.model.bean.SavePicBean;
import com.telvovan.zalbelor.model.bean.ShareImageBean;
import com.telvovan.zalbelor.model.bean.ShareParamBean;
import com.telvovan.zalbelor.model.bean.UploadRiskReportBean;
import com.telvovan.zalbelor.plugin.PicSavePlugin;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.activity.WebActivity;
import com.telvovan.zalbelor.utils.RouterManager;

import ikidou.reflect.TypeBuilder;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The name fields are compile-time constants, which lets the switch statements use them as case
 * labels; a page must send exactly these strings.
 */
public class WebBridge {
    private final String setShareContentName = "setShareContent";
    private final String itemListMethodName = "gotoItemListController";
    private final String homeMethodName = "gotoHomeController";
    private final String mineMethodName = "gotoMineController";
    private final String autoBidMethodName = "gotoAutoBidController";
    private final String couponMethodName = "gotoCouponController";
    private final String toShareMethodName = "toShare";
    private final String toShareImageMethodName = "toShareImage";
    private final String xplanListMethodName = "gotoXplanList";
    private final String uploadRiskReportMethodName = "uploadRiskReport";
    private final String closePageMethodName = "closePage";
    private final String openNewWebViewMethodName = "openNewWebView";
    private final String rechargeMethodName = "gotoRecharge";
    private final String bankDepositMethodName = "gotoBankDeposit";
    private final String guidanceMethodName = "guidanceToItemsList";
    /**
     * Held weakly so the bridge alone does not keep the activity alive. get() returns null once
     * the activity is collected, and WDNativeMethod checks for that before dispatching.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Built on the same activity as the bridge but holds it strongly; it performs most of the
     * delegated actions.
     */
    private JavaScriptInterface jsInterface;

    public WebBridge(Activity activity) {
        activityRef = new WeakReference<>(activity);
        jsInterface = new JavaScriptInterface(activity);
    }

    /**
     * H5 调用原生公共方法：获取js给的方法名，调用native中对应的方法
     */
    @JavascriptInterface
    public boolean WDJSCallNative(String methodName, String jsonParam) {
        // Starts true and is cleared by share cases whose parameters fail to parse and by the
        // default branch for unknown names.
        boolean isExecuteMethod = true;
        // A null or empty name returns false before the switch, which would throw on a null
        // string.
        if (TextUtils.isEmpty(methodName)) {
            return false;
        }
        switch (methodName) {
            case setShareContentName:
                ShareParamBean shareSetParams = parseBean(ShareParamBean.class, jsonParam);
                // Unlike the share cases below, missing parameters still reset the share content
                // to empty strings and count as executed.
                if (shareSetParams == null) {
                    jsInterface.setShareContent("", "", "", "", "");
                    break;
                }
                jsInterface.setShareContent(shareSetParams.shareTitle,shareSetParams.shareContent,
                        shareSetParams.shareUrl,shareSetParams.shareIconUrl,shareSetParams.isAccusation);
                break;
            case itemListMethodName:
                jsInterface.gotoItemListController();
                break;
            case homeMethodName:
                jsInterface.gotoHomeController();
                break;
            case mineMethodName:
                jsInterface.gotoMineController();
                break;
            case autoBidMethodName:
                jsInterface.gotoAutoBidController();
                break;
            case couponMethodName:
                jsInterface.gotoCouponController();
                break;
            case toShareMethodName:
                ShareParamBean shareParams = parseBean(ShareParamBean.class, jsonParam);
                if (shareParams == null) {
                    isExecuteMethod = false;
                    break;
                }
                jsInterface.openShareDialog(shareParams.shareTitle,
                        shareParams.shareContent,
                        shareParams.shareUrl,
                        shareParams.shareIconUrl);
                break;
            case toShareImageMethodName:
                ShareImageBean shareImageValue = parseBean(ShareImageBean.class, jsonParam);
                if (shareImageValue == null) {
                    isExecuteMethod = false;
                    break;
                }
                // The value may be base64 image data or a plain image url. Data is decoded,
                // written to a file through the activity and shared by file path; anything else is
                // passed on as given.
                if (Base64Utils.isValidBase64(shareImageValue.shareImageValue)) {
                    Bitmap bitmap = Base64Utils.decodeBitmap(shareImageValue.shareImageValue);
                    String imgFilePath = ShareIntentUtils.saveBitmapToFile((Context) activityRef.get(), bitmap);
                    jsInterface.openShareImageDialog(imgFilePath);
                }else{
                    //是普通图片url
                    jsInterface.openShareImageDialog(shareImageValue.shareImageValue);
                }

                break;
            case xplanListMethodName:
                jsInterface.gotoXplanList();
                break;
            case uploadRiskReportMethodName:
                // The parsed bean is passed on even when it is null, since this case has no
                // parameter check.
                UploadRiskReportBean uploadRiskReportBean = parseBean(UploadRiskReportBean.class, jsonParam);
                jsInterface.uploadRiskReport(uploadRiskReportBean);
                break;
            case closePageMethodName:
                jsInterface.closePage();
                break;
            case openNewWebViewMethodName:
                // openNewWebView ignores a null bean, so missing or malformed parameters open
                // nothing yet still return true.
                FindBean findBean = parseBean(FindBean.class, jsonParam);
                jsInterface.openNewWebView(findBean);
                break;
            case rechargeMethodName:
                jsInterface.gotoRecharge();
                break;
            case bankDepositMethodName:
                jsInterface.gotoBankDeposit();
                break;
            case guidanceMethodName:
                jsInterface.guidanceToItemsList();
                break;
            // Share-target cases skip the dialog and start the share activity directly. The second
            // argument differs per target, while the request code 0x4e90 is the same for all.
            case "shareToWeChat":
                ShareParamBean shareToWXParams = parseBean(ShareParamBean.class, jsonParam);
                if (shareToWXParams == null) {
                    isExecuteMethod = false;
                    break;
                }
                ShareEntity shareEntity = new ShareEntity(shareToWXParams.shareTitle, shareToWXParams.shareContent,
                        shareToWXParams.shareUrl, shareToWXParams.shareIconUrl);
                ShareIntentUtils.startShareActivity(activityRef.get(), 1, shareEntity, 0x4e90);
                break;
            case "shareToWeChatCircle":
                // Reuses the local variables declared in the shareToWeChat case; only the target
                // argument passed to startShareActivity changes.
                shareToWXParams = parseBean(ShareParamBean.class, jsonParam);
                if (shareToWXParams == null) {
                    isExecuteMethod = false;
                    break;
                }
                shareEntity = new ShareEntity(shareToWXParams.shareTitle, shareToWXParams.shareContent,
                        shareToWXParams.shareUrl, shareToWXParams.shareIconUrl);
                ShareIntentUtils.startShareActivity(activityRef.get(), 2, shareEntity, 0x4e90);
                break;
            default:
                isExecuteMethod = false;
                break;
        }
        return isExecuteMethod;
    }

    /**
     * H5 调用原生公共方法：传递方法名和参数字符串，后续根据传递过来的字符串自己调用对应的方法
     */
    @JavascriptInterface
    public boolean WDNativeMethod(String jsonParams) {
        boolean isExecuteMethod = true;
        // With the activity collected there is nothing to act on, so the call reports false before
        // the payload is read.
        if (activityRef.get() == null) {
            return false;
        }
        String methodName = "";
        // Malformed JSON leaves methodName empty, and optString also gives an empty string when
        // the field is absent. Either way no case matches and the default branch leaves the result
        // true.
        try {
            JSONObject object = new JSONObject(jsonParams);
            methodName = object.optString("methodName");
        } catch (JSONException e) {
        }

        switch (methodName) {
            case "launchMiniProgram":
                //微信跳转小程序
                BaseJsBean mApplet = parseBaseBean(JsMiniProgramBean.class, jsonParams);
                if (mApplet == null || mApplet.getParams() == null) {
                    isExecuteMethod = false;
                    break;
                }
                MiniProgramEntity entity = new
                        MiniProgramEntity(((JsMiniProgramBean) mApplet.getParams()).getUserName(),
                        ((JsMiniProgramBean) mApplet.getParams()).getPath(), 0);
                // The entity is flagged to carry a share ticket. It is then started with its own
                // target and request code, unlike the share cases.
                entity.setWithShareTicket(true);
                ShareIntentUtils.startShareActivity((WebActivity) activityRef.get(),
                        512, entity, 1089);
                break;
            case "miniprogramShare":
                //小程序触发分享
                BaseJsBean miniprogram = parseBaseBean(JsMiniProgramBean.class, jsonParams);
                ((WebActivity) activityRef.get()).sendMiniProgramShare((JsMiniProgramBean) miniprogram.getParams());
                break;
            case "jumpNativePage":
                BaseJsBean jump = parseBaseBean(JumpNativeBean.class, jsonParams);
                // Requires a non-empty pageUrl. A valid web url opens as a new web page; a string
                // containing the app scheme is routed, and whether routing succeeded becomes the
                // result. Any other url does nothing and still returns true.
                if (jump != null && jump.getParams() != null && !TextUtils.isEmpty(((JumpNativeBean)jump.getParams()).getPageUrl())) {
                    String url = ((JumpNativeBean) jump.getParams()).getPageUrl();
                    if (URLUtil.isValidUrl(url)){
                        ActivityNavigator.openWebPage(activityRef.get(), url);
                    }else if (url.contains("telvovan://")) {
                        isExecuteMethod = RouterManager.openUri(activityRef.get(), url, false);
                    }
                }
                break;
            case "setPageTitle":
                // The type argument makes Gson build params as the given bean class, so getParams
                // returns it without a cast.
                BaseJsBean<PageTitleBean> title = WebBridge.parseBaseBean(PageTitleBean.class, jsonParams);
                ((WebActivity)activityRef.get()).setTopTitle(title.getParams().getPageTitle());
                break;
            case "setNavigationBar":
                // setNavigationBar and setNavigationBarBg parse the same NavigationBarBean and
                // pass it to different WebActivity setters.
                BaseJsBean<NavigationBarBean> colors = WebBridge.parseBaseBean(NavigationBarBean.class,
                        jsonParams);
                ((WebActivity)activityRef.get()).setNavigationBar(colors.getParams());
                break;
            case "setNavigationBarBg":
                //设置导航栏背景色
                BaseJsBean<NavigationBarBean> alpha = WebBridge.parseBaseBean(NavigationBarBean.class, jsonParams);
                ((WebActivity)activityRef.get()).setNavigationBarWithAlpha(alpha.getParams());
                break;
            case setShareContentName:
                // Mirrors the setShareContent case of WDJSCallNative but reads the wrapper's
                // params. Missing params reset the share content to empty strings.
                BaseJsBean<ShareParamBean> share = WebBridge.parseBaseBean(ShareParamBean.class, jsonParams);
                if (share.getParams() == null) {
                    jsInterface.setShareContent("", "", "", "", "");
                    break;
                }
                jsInterface.setShareContent(share.getParams().shareTitle,share.getParams().shareContent,
                        share.getParams().shareUrl,share.getParams().shareIconUrl, share.getParams().isAccusation);
                break;
            case toShareMethodName:
                BaseJsBean<ShareParamBean> shareTo = WebBridge.parseBaseBean(ShareParamBean.class, jsonParams);
                if (shareTo.getParams() == null) {
                    isExecuteMethod = false;
                    break;
                }
                jsInterface.openShareDialog(shareTo.getParams().shareTitle,
                        shareTo.getParams().shareContent,
                        shareTo.getParams().shareUrl,
                        shareTo.getParams().shareIconUrl);
                break;
            case toShareImageMethodName:
                BaseJsBean<ShareImageBean> shareImage = WebBridge.parseBaseBean(ShareImageBean.class, jsonParams);
                if (shareImage.getParams() == null) {
                    isExecuteMethod = false;
                    break;
                }
                // Unlike WDJSCallNative, this path does not test for base64 data and passes the
                // value straight to the share image dialog.
                jsInterface.openShareImageDialog(shareImage.getParams().shareImageValue);
                break;
            // Asks WebActivity to report the navigation bar height; no parameters are read.
            case "requestNavigationBarHeight":
                ((WebActivity)activityRef.get()).requestNavigationBarHeight();
                break;
            case "savePic":
                BaseJsBean<SavePicBean> pic = WebBridge.parseBaseBean(SavePicBean.class, jsonParams);
                // A new PicSavePlugin is created on each call and given the image url and the
                // activity to save with.
                PicSavePlugin picSave = new PicSavePlugin();
                picSave.savePicture(pic.getParams().getImgUrl(), activityRef.get());
                break;
            case "shareToWeChat":
                BaseJsBean<ShareParamBean> shareToWXParams = WebBridge.parseBaseBean(ShareParamBean.class, jsonParams);
                // These share-target cases check both the wrapper and its params before building
                // the entity. The int argument differs per case, and the request code 0x4e90 is
                // shared.
                if (shareToWXParams == null || shareToWXParams.getParams() == null) {
                    isExecuteMethod = false;
                    break;
                }
                ShareEntity shareEntity = new ShareEntity(shareToWXParams.getParams().shareTitle, shareToWXParams.getParams().shareContent,
                        shareToWXParams.getParams().shareUrl, shareToWXParams.getParams().shareIconUrl);
                ShareIntentUtils.startShareActivity(activityRef.get(), 1, shareEntity, 0x4e90);
                break;
            case "shareToWeChatCircle":
                shareToWXParams = WebBridge.parseBaseBean(ShareParamBean.class, jsonParams);
                if (shareToWXParams == null || shareToWXParams.getParams() == null) {
                    isExecuteMethod = false;
                    break;
                }
                shareEntity = new ShareEntity(shareToWXParams.getParams().shareTitle, shareToWXParams.getParams().shareContent,
                        shareToWXParams.getParams().shareUrl, shareToWXParams.getParams().shareIconUrl);
                ShareIntentUtils.startShareActivity(activityRef.get(), 2, shareEntity, 0x4e90);
                break;
            case "shareToQQ":
                // shareToWXParams and shareEntity are reused from the shareToWeChat case for every
                // later share target.
                shareToWXParams = WebBridge.parseBaseBean(ShareParamBean.class, jsonParams);
                if (shareToWXParams == null || shareToWXParams.getParams() == null) {
                    isExecuteMethod = false;
                    break;
                }
                shareEntity = new ShareEntity(shareToWXParams.getParams().shareTitle, shareToWXParams.getParams().shareContent,
                        shareToWXParams.getParams().shareUrl, shareToWXParams.getParams().shareIconUrl);
                ShareIntentUtils.startShareActivity(activityRef.get(), 8, shareEntity, 0x4e90);
                break;
            case "shareToQZone":
                shareToWXParams = WebBridge.parseBaseBean(ShareParamBean.class, jsonParams);
                if (shareToWXParams == null || shareToWXParams.getParams() == null) {
                    isExecuteMethod = false;
                    break;
                }
                shareEntity = new ShareEntity(shareToWXParams.getParams().shareTitle, shareToWXParams.getParams().shareContent,
                        shareToWXParams.getParams().shareUrl, shareToWXParams.getParams().shareIconUrl);
                ShareIntentUtils.startShareActivity(activityRef.get(), 16, shareEntity, 0x4e90);
                break;
            case "shareToWeiBo":
                shareToWXParams = WebBridge.parseBaseBean(ShareParamBean.class, jsonParams);
                if (shareToWXParams == null || shareToWXParams.getParams() == null) {
                    isExecuteMethod = false;
                    break;
                }
                shareEntity = new ShareEntity(shareToWXParams.getParams().shareTitle, shareToWXParams.getParams().shareContent,
                        shareToWXParams.getParams().shareUrl, shareToWXParams.getParams().shareIconUrl);
                ShareIntentUtils.startShareActivity(activityRef.get(), 4, shareEntity, 0x4e90);
                break;
            case "shareToSms":
                shareToWXParams = WebBridge.parseBaseBean(ShareParamBean.class, jsonParams);
                if (shareToWXParams == null || shareToWXParams.getParams() == null) {
                    isExecuteMethod = false;
                    break;
                }
                shareEntity = new ShareEntity(shareToWXParams.getParams().shareTitle, shareToWXParams.getParams().shareContent,
                        shareToWXParams.getParams().shareUrl, shareToWXParams.getParams().shareIconUrl);
                ShareIntentUtils.startShareActivity(activityRef.get(), 32, shareEntity, 0x4e90);
                break;
            case "shareToCopy":
                shareToWXParams = WebBridge.parseBaseBean(ShareParamBean.class, jsonParams);
                if (shareToWXParams == null || shareToWXParams.getParams() == null) {
                    isExecuteMethod = false;
                    break;
                }
                shareEntity = new ShareEntity(shareToWXParams.getParams().shareTitle, shareToWXParams.getParams().shareContent,
                        shareToWXParams.getParams().shareUrl, shareToWXParams.getParams().shareIconUrl);
                ShareIntentUtils.startShareActivity(activityRef.get(), 128, shareEntity, 0x4e90);
                break;
            // Unknown names do nothing but leave the result true, unlike the default branch of
            // WDJSCallNative.
            default:
                break;
        }
        return isExecuteMethod;
    }

    public static <T> BaseJsBean<T> parseBaseBean(Class<T> clazz, String jsonString) {
        // Builds the parameterised type BaseJsBean<T> at runtime so Gson can fill params with
        // instances of clazz, which a plain class literal cannot express because of type erasure.
        Type type = TypeBuilder.newInstance(BaseJsBean.class).addTypeParam(clazz).build();
        // Unlike parseBean, this neither guards against empty input nor catches
        // JsonSyntaxException, so malformed JSON reaches the caller as an exception.
        return new Gson().fromJson(jsonString, type);
    }

    private <T> T parseBean(Class<T> clazz, String jsonData) {
        T bean = null;
        // Returns null for null or empty input and for JSON that fails to parse, so callers must
        // check the result.
        if (!TextUtils.isEmpty(jsonData)) {
            Gson gson = new Gson();
            try {
                // Parses the data directly into clazz, without the BaseJsBean wrapper used by
                // WDNativeMethod.
                bean = gson.fromJson(jsonData, clazz);
            } catch (JsonSyntaxException e) {
            }
        }
        return bean;
    }

}
