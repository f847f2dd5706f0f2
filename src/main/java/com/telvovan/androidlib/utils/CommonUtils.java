/*
 * Static helpers with no shared state, in four groups. The groups are number and duration
 * formatting with DecimalFormat and BigDecimal, string masking and phone-number checks, date
 * formatting, and queries through PackageManager, TelephonyManager, ConnectivityManager and
 * WindowManager. It also opens an app-store page and shows a toast on failure. Each method builds
 * its own formatter or service handle per call, so no call order is needed. Several lookups catch
 * failures and return fixed fallback values instead of throwing.
 */
package com.telvovan.androidlib.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("unchecked")
public class CommonUtils {

    /**
     * 对double类型的数进行两位小数的格式化
     * 格式化为####################0.00
     */
    public static String formatTwoDecimals(double d) {
        // Always prints exactly two decimals with no grouping, using DecimalFormat's default
        // half-even rounding: 3 gives "3.00" and 1234.567 gives "1234.57".
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.applyPattern("####################0.00");
        return decimalFormat.format(d);
    }

    /**
     * @param d 源数字
     * @return 最多两位小数并去除多余的0
     * 格式化为#####################有小数则最多保留两位小数无则保留整数
     */
    public static String formatTrimmedDecimal(double d) {
        DecimalFormat decimalFormat = new DecimalFormat();
        // The int cast decides whether the value is whole: 2.0 gives "2" and 2.456 gives "2.46".
        // Values outside the int range never equal their cast, so a whole 3e9 takes the decimal
        // pattern and prints "3000000000.00".
        int i = (int) d;
        if (i == d) {
            decimalFormat.applyPattern("#####################");
        } else {
            decimalFormat.applyPattern("####################0.00");
        }
        return decimalFormat.format(d);
    }

    /**
     * @param d 源数字
     * @return 1位小数或整数;最多一位小数
     * 格式化为#####################有小数则保留一位小数无则保留整数
     */
    public static String formatOneDecimalOrInteger(double d) {
        DecimalFormat decimalFormat = new DecimalFormat();
        // Same whole-number test as above, but with one decimal: 7.0 gives "7" and 7.26 gives
        // "7.3".
        int i = (int) d;
        if (i == d) {
            decimalFormat.applyPattern("#####################");
        } else {
            decimalFormat.applyPattern("####################0.0");
        }
        return decimalFormat.format(d);
    }

    /**
     * 格式化为###,###,###,###,###,###,##0.00
     */
    public static String formatGroupedTwoDecimals(double d) {
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.applyPattern("###,###,###,###,###,###,##0.00");
        return decimalFormat.format(d);
    }

    /**
     * @param d 源数字
     * @return 1位小数且向下取舍
     *         格式化为###,###,###,###,###,###,##0.0带有部分需求要向下取舍
     */
    public static String formatGroupedOneDecimalDown(double d){
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.applyPattern("###,###,###,###,###,###,##0.0");
        decimalFormat.setMaximumFractionDigits(1);
        decimalFormat.setGroupingSize(0);
        // DOWN truncates toward zero instead of rounding, so 12.39 gives "12.3" and -12.39 gives
        // "-12.3".
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        return decimalFormat.format(d);
    }

    /**
     * @param d 源数字
     * @return 格式化后的金额：有小数保留2位，无则整数
     * 格式化为###,###,###,###,###,###,###或###,###,###,###,###,###,##0.00
     */
    public static String formatGroupedAmount(double d) {
        DecimalFormat decimalFormat = new DecimalFormat();
        // Whole values get group separators and no decimals, so 1234567 gives "1,234,567" in a
        // comma locale. Other values keep two decimals, so 1234.5 gives "1,234.50". The int-range
        // limit of the cast applies here too.
        int i = (int) d;
        if (i == d) {
            decimalFormat.applyPattern("###,###,###,###,###,###,###");
        } else {
            decimalFormat.applyPattern("###,###,###,###,###,###,##0.00");
        }
        return decimalFormat.format(d);
    }

    /**
     * 最多两位小数
     */
    public static String formatUpToTwoDecimals(double num) {
        // Optional fraction digits drop trailing zeros: 3.10 gives "3.1", 3.0 gives "3" and 3.456
        // gives "3.46".
        return new DecimalFormat("0.##").format(num);
    }

    /**
     * double 四舍五入转换为 int
     */
    public static int roundToInt(double number) {
        // new BigDecimal(double) keeps the exact binary value, so HALF_UP rounds away from zero
        // only on true ties: 2.5 gives 3 and -2.5 gives -3. Results outside the int range make
        // parseInt throw NumberFormatException, and NaN or infinity already throws in the
        // BigDecimal constructor.
        BigDecimal temp = new BigDecimal(number);
        temp = temp.setScale(0, BigDecimal.ROUND_HALF_UP);
        return Integer.parseInt(temp.toString());
    }

    /**
     * 格式化倒计时任务剩余时长
     */
    public static String formatDurationChinese(long millisecond) {
        // The sub-second remainder is dropped and hours are not wrapped at 24: 3725000 ms gives
        // "01时02分05秒" and 90000000 ms gives "25时00分00秒".
        long myLeftTime = millisecond / 1000L;
        // This is already integer long division, so Math.floor only changes the type.
        int hour = (int) Math.floor(myLeftTime / 3600);
        int minute = (int) Math.floor(myLeftTime % 3600 / 60);
        int second = (int) Math.floor(myLeftTime % 60);

        StringBuffer printString = new StringBuffer();
        if (hour >= 0) {
            printString.append(String.format("%02d", hour)).append("时");
        }
        if (minute >= 0) {
            printString.append(String.format("%02d", minute)).append("分");
        }
        printString.append(String.format("%02d", second)).append("秒");
        return printString.toString();
    }

    /**
     * 格式化倒计时任务剩余时长
     */
    public static String formatDurationClock(long millisecond) {
        // Same split as formatDurationChinese but with colons: 3725000 ms gives "01:02:05".
        long myLeftTime = millisecond / 1000L;
        int hour = (int) Math.floor(myLeftTime / 3600);
        int minute = (int) Math.floor(myLeftTime % 3600 / 60);
        int second = (int) Math.floor(myLeftTime % 60);

        StringBuffer printString = new StringBuffer();
        if (hour >= 0) {
            printString.append(String.format("%02d", hour)).append(":");
        }
        if (minute >= 0) {
            printString.append(String.format("%02d", minute)).append(":");
        }
        printString.append(String.format("%02d", second));
        return printString.toString();
    }

    /**
     * 格式化成最通用的留两位小数点的金额
     */
    public static String formatFixedTwoDecimals(double d) {
        DecimalFormat decimalFormat = new DecimalFormat();
        // Produces the same text as formatTwoDecimals, because leading # signs set no minimum
        // digits: 0.5 gives "0.50".
        decimalFormat.applyPattern("##0.00");
        return decimalFormat.format(d);
    }

    /**
     * 隐藏掉部分字符串
     *
     * @param srcStr         要处理的字符串
     * @param startVisibleNo 开始隐藏的字符的序列号
     * @param endVisibleNo   结束隐藏的字符的序列号
     * @return 处理结果
     */
    public static String maskString(String srcStr, int startVisibleNo, int endVisibleNo) {
        // Passing 0 as dotNum writes one asterisk per hidden character.
        return maskStringRange(srcStr, startVisibleNo, endVisibleNo, 0);

    }

    public static String maskStringRange(String srcStr, int startVisibleNo, int endVisibleNo, int dotNum) {
        // Positions are zero-based with an exclusive end. The input comes back unchanged when
        // start is 0 or less, start is not before end, or end exceeds the length, so the first
        // character is never hidden.
        if (TextUtils.isEmpty(srcStr) || endVisibleNo > srcStr.length() || startVisibleNo >= endVisibleNo || startVisibleNo <= 0) {
            return srcStr;
        }
        StringBuilder stringBuilder = new StringBuilder();
        int i = startVisibleNo;
        // A positive dotNum caps the asterisk count, which shortens the result. For "13812345678"
        // with start 3 and end 7, dotNum 0 gives "138****5678" and dotNum 2 gives "138**5678".
        while (i < endVisibleNo && (dotNum <= 0 || i - startVisibleNo < dotNum)) {
            stringBuilder.append("*");
            i += 1;
        }
        return new StringBuilder(srcStr).replace(startVisibleNo, endVisibleNo, stringBuilder.toString()).toString();
    }

    /**
     * 是否是有效的手机号码
     *
     * @param mobileNum 手机号码
     * @return true为可用，false为不可用
     */
    public static boolean isMobileNumber(String mobileNum) {
        boolean flag = false;

        // Only checks the shape: exactly 11 characters, a leading '1', and all digits as proven by
        // Long parsing. So "13812345678" passes and "1381234567a" fails.
        if (mobileNum != null && mobileNum.length() != 0) {
            if (mobileNum.length() == 11) {
                if (mobileNum.charAt(0) == '1') {// 简单判断下
                    try {
                        Long.valueOf(mobileNum);
                        flag = true;
                    } catch (NumberFormatException ignore) {
                    }
                }
            }
        }
        return flag;
    }

    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns null when the process list is unavailable or no running process has this pid.
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo procInfo : runningAppProcesses) {
                if (procInfo.pid == pid) {
                    return procInfo.processName;
                }
            }
        }
        return null;
    }

    public static SpannableStringBuilder buildColoredText(String prefStr, String content, String postFix, int color) {
        SpannableStringBuilder textBuilder = new SpannableStringBuilder();
        textBuilder.append(prefStr);
        SpannableString str = new SpannableString(content);
        // A color of 0 leaves the content unstyled. The exclusive span covers exactly the content,
        // so prefix and postfix text stay uncolored.
        if (color != 0) {
            str.setSpan(new ForegroundColorSpan(color), 0,
                    content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textBuilder.append(str);
        textBuilder.append(postFix);
        return textBuilder;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Activity ac) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Fills the metrics from the activity's default display, so the width is in pixels.
        ac.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Activity ac) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ac.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * 获取应用当前版本号
     */
    public static int getVersionCode(Context context) {
        String packageName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode;
        } catch (NameNotFoundException e) {
            // 取不到时返回默认值
        }
        return 400;
    }

    /**
     * 获取应用当前版本名字
     */
    public static String getVersionName(Context context) {
        String packageName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionName;
        } catch (NameNotFoundException e) {
            // 取不到时返回默认值
        }
        return "4.0.0";
    }

    /**
     * 获取IMEI串号
     */
    public static String getDeviceId2(Context context) {
        String imei = "";
        try {
            TelephonyManager telephonyManager = ((TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE));
            // Returns whatever getDeviceId yields. Any exception, such as a SecurityException when
            // the phone-state permission is missing, leaves the empty string.
            imei = telephonyManager.getDeviceId();
        } catch (Exception e) {
            // 取不到时返回空字符串
        }
        return imei;
    }

    /**
     * 获取网络状态
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                // Both checks must pass, so a network that is connecting or disconnected counts as
                // offline.
                if (networkInfo != null && networkInfo.isConnected() && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取元数据
     */
    public static String getMetaDataValue(Context context, String name) {
        String value;
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // With no metadata bundle the result is "0". If the key holds no string, the int
            // lookup is used instead, and Bundle.getInt yields 0 for a missing key, so an absent
            // name also gives "0".
            value = applicationInfo.metaData == null ? "0" : applicationInfo.metaData.getString(name);
            if (TextUtils.isEmpty(value)) {
                value = "" + applicationInfo.metaData.getInt(name);
            }
        } catch (NameNotFoundException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            // Empty string when the app's own package cannot be found.
            value = "";
        }
        return value;
    }


    /**
     * URL encode，编码格式 utf-8
     */
    public static String urlEncode(String url) {
        try {
            return URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so the checked exception is rethrown unchecked and
            // callers need no try block. Spaces become "+" and reserved characters are
            // percent-encoded: "a b/c" gives "a+b%2Fc".
            throw new RuntimeException(e);
        }
    }

    /**
     * 列表去除重复数据
     */
    public static <T> List<T> removeDuplicates(Collection<T> datas) {
        ArrayList<T> destDatas;
        if (datas == null) {
            destDatas = new ArrayList<T>();
        } else {
            // LinkedHashSet keeps the first occurrence of each element in its original order,
            // comparing with equals and hashCode: [b, a, b, c] gives [b, a, c].
            LinkedHashSet<T> set = new LinkedHashSet<>(datas);
            destDatas = new ArrayList<>(set);
        }
        return destDatas;
    }


    /**
     * 获取当前日期字符串
     *
     * @param format 格式化
     * @return 返回time
     */
    public static String formatCurrentDate(String format) {
        Date currentTime = new Date();
        // Uses the default locale and time zone; an invalid pattern throws
        // IllegalArgumentException.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(currentTime);
    }

    /**
     * 时间戳转时间字符串
     *
     * @return 时间字符串
     */
    public static String formatTimestamp(String format, String timestamp) {
        // The timestamp is a decimal string of milliseconds since the epoch, formatted in the
        // default time zone with Chinese locale names. Empty input gives "--" and non-numeric
        // input throws NumberFormatException.
        return TextUtils.isEmpty(timestamp) ? "--" : new SimpleDateFormat(format, Locale.CHINA).format(Long.valueOf(timestamp));
    }


    public static void launchMarketOrNotify(Context context, String marketName, String failString) {
        try {
            // An empty store id shows failString instead of opening anything.
            if (!TextUtils.isEmpty(marketName)) {
                Uri uriApp = Uri.parse("market://details?id=" + marketName);
                Intent intentApp = new Intent(Intent.ACTION_VIEW, uriApp);
                intentApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentApp);
            } else {
                Toast toast = Toast.makeText(context, failString, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
        } catch (Exception e) {
            Toast toast = Toast.makeText(context, "您的手机没有安装应用市场", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }


    /**
     * 根据屏幕宽度获取屏幕等级
     *
     * @return 返回值
     */
    public static String getScreenLevel(Context mActivity) {
        // Compares the display width in pixels with 900: a width of 720 gives "2" and 1080 gives
        // "3".
        if ((((WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth()) < 900) {
            return "2";
        } else {
            return "3";
        }
    }

    /**
     * Resource转成Uri类型
     *
     * @param context     上下文
     * @param resourceIds 资源id
     * @return 返回Uri
     */
    public static Uri getResourceUri(Context context, int resourceIds) {
        Resources res = context.getResources();
        String resIdUrl = ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + res.getResourcePackageName(resourceIds) + '/'
                + res.getResourceTypeName(resourceIds) + '/'
                + res.getResourceEntryName(resourceIds);
        return Uri.parse(resIdUrl);
    }
}
