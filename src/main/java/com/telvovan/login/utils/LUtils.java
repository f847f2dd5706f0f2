/*
 * Static helpers for the login screens: reading and checking EditText input, validating phone and
 * ID-card formats, building a hashed device id, RSA-encrypting through LRSAUtil, converting
 * between dp and pixels, loading resources and mapping the network operator code to an
 * IConstants.OPERATOR value. Several helpers reach resources through WDLoginSDK.getContext()
 * rather than a passed context, so they depend on that call returning a usable context. No state
 * is kept between calls.
 */
package com.telvovan.login.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.telvovan.login.IConstants;
import com.telvovan.login.WDLoginSDK;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LUtils {
    /**
     * 获取输入框内容
     * @param editText
     * @return
     */
    public static String getInputText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Measures the trimmed text, so input of only spaces has length 0, the same input that
     * isInputEmpty reports as empty.
     */
    public static int getInputLength(EditText editText) {
        return editText.getText().toString().trim().length();
    }

    /**
     * 输入框内容是否为空
     * @param editText
     * @return
     */
    public static boolean isInputEmpty(EditText editText) {
        return TextUtils.isEmpty(getInputText(editText));
    }

    /**
     * 是否是手机号
     * @param mobile
     * @return
     */
    public static boolean isMobile(CharSequence mobile) {
        // Accepts exactly 11 digits: a leading 1, a second digit from 3 to 9, then nine more. For
        // example, 13812345678 matches, while 12812345678 does not. Null or empty input returns
        // false without matching.
        Pattern p = Pattern.compile("^(1[3456789][0-9]{1})[0-9]{8}$");
        boolean isMobile= false;
        if (mobile != null && mobile.length() > 0) {
            Matcher m = p.matcher(mobile);
            isMobile = m.matches();
        }
        return isMobile;
    }

    /**
     * 是否是15位或18位身份证号
     * @param idcard
     * @return
     */
    public static boolean isIDCard(CharSequence idcard) {
        // The first pattern takes the 15-character form: a non-zero digit, seven digits, a
        // two-digit month from 00 to 12, a two-digit day field, then three digits.
        Pattern p = Pattern.compile("^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$");

        // The second takes the 18-character form: a non-zero digit, five digits, a four-digit year
        // starting 1 to 9, month, day, three digits and a final digit or X/x. Only this digit
        // layout is tested, and matching either pattern is enough.
        Pattern p2 = Pattern.compile("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9Xx])$");

        boolean isIDCard = false;
        if (idcard != null && idcard.length() > 0) {
            Matcher m = p.matcher(idcard);
            Matcher m2 = p2.matcher(idcard);
            isIDCard = m.matches() || m2.matches();
        }
        return isIDCard;
    }

    /**
     * 获取设备唯一id机器码
     * @return
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        String androidId = Settings.Secure.getString(WDLoginSDK.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        String serialId = android.os.Build.SERIAL;

        // Whichever of ANDROID_ID and SERIAL is null or empty is dropped. If both are missing, the
        // literal "default" is hashed, so all such devices get the same id.
        String resultId = (TextUtils.isEmpty(androidId) ? "" : androidId) + (TextUtils.isEmpty(serialId) ? "" : serialId);
        return LMD5Util.md5(TextUtils.isEmpty(resultId) ? "default" : resultId);
    }

    /**
     * RSA加密
     * @param content
     * @param publicKey
     * @return
     */
    public static String getEncryptPassword(String content, String publicKey) {
        // Any exception from LRSAUtil.encrypt is printed and swallowed, so the caller gets null
        // instead of an exception and must check for it.
        String encryptedData = null;
        try {
            encryptedData = LRSAUtil.encrypt(content, publicKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedData;
    }

    /**
     * 获取屏幕宽度
     *
     * @param activity
     * @return
     */
    public static int getScreenWidthPixels(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 获取屏幕高度
     *
     * @param activity
     * @return
     */
    public static int getScreenHeightPixels(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 像素转成dp
     *
     * @param pixels
     * @return
     */
    public static int px2dp(float pixels) {
        final float scale = WDLoginSDK.getContext().getResources().getDisplayMetrics().density;
        // Divides by the display density and adds 0.5 before the int cast truncates, which rounds
        // to nearest for non-negative input. For example, 100 px at density 3.0 gives 33.33 + 0.5
        // = 33.83, so 33.
        return (int)(pixels / scale + 0.5f);
    }

    /**
     * dp转成像素
     *
     * @param dips
     * @return
     */
    public static int dp2px(float dips) {
        final float scale = WDLoginSDK.getContext().getResources().getDisplayMetrics().density;
        // Same rounding in the other direction: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so
        // 28 px.
        return (int)(dips * scale + 0.5f);
    }

    /**
     * 获取颜色值
     * @param id
     * @return
     */
    public static int getColor(@ColorRes int id) {
        return WDLoginSDK.getContext().getResources().getColor(id);
    }

    /**
     * 获取图片资源
     * @param id
     * @return
     */
    public static Drawable getDrawable(@DrawableRes int id) {
        return WDLoginSDK.getContext().getResources().getDrawable(id);
    }

    /**
     * 左图
     * @param context
     * @param textView
     * @param resId
     */
    public static void setLeftDrawable(Context context, TextView textView, int resId) {
        Drawable leftImage = context.getResources().getDrawable(resId);
        // setCompoundDrawables draws a drawable at its bounds, so they are set to its minimum size
        // first. The top, right and bottom slots are cleared.
        leftImage.setBounds(0, 0, leftImage.getMinimumWidth(), leftImage.getMinimumHeight());
        textView.setCompoundDrawables(leftImage, null, null, null);
    }

    /**
     * 判断是否有某项权限
     * @param permission   权限String
     * @return true：已经获取权限
     */
    public static boolean checkHasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 获取手机运营商，UNKNOW-未知,CMCC-移动,CUCC-联通,CTCC-电信
     *
     * @param context
     * @return
     */
    public static IConstants.OPERATOR getOperator(Context context) {
        if (!checkHasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            Log.e("WD_LOGIN_SDK", "LUtils getOperator：no permission");
            return IConstants.OPERATOR.UNKNOW;
        }

        // 获取手机运营商信息
        TelephonyManager telephonyManager;
        telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return IConstants.OPERATOR.UNKNOW;
        }

        try {
            String info = telephonyManager.getNetworkOperator();
            if (TextUtils.isEmpty(info)) {
                return IConstants.OPERATOR.UNKNOW;
            } else {
                Log.e("WD_LOGIN_SDK", "LUtils getOperator：" + info);
                // Drops the first three characters and parses the rest, so "46001" gives 1 and
                // maps to CUCC. Three characters or fewer, or a non-numeric rest, throws inside
                // the try and ends as UNKNOW through the catch.
                int operatorType = Integer.parseInt(info.substring(3));
                if (operatorType == 0 || operatorType == 2) {
                    return IConstants.OPERATOR.CMCC;
                } else if (operatorType == 1) {
                    return IConstants.OPERATOR.CUCC;
                } else if (operatorType == 3 || operatorType == 11) {
                    return IConstants.OPERATOR.CTCC;
                } else {
                    return IConstants.OPERATOR.UNKNOW;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return IConstants.OPERATOR.UNKNOW;
    }
}
