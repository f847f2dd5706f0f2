/*
 * Gathers device, app and environment facts for a tracker into singleton maps, and answers
 * standalone queries about network, carrier, manifest meta-data, view resource names and text.
 * initBuildInfo takes a Context and first loads the snapshot saved by its previous run. It records
 * which live values differ from that snapshot in changedInfo, then refills buildInfo and saves it
 * for the next run. The maps are plain HashMaps shared through the object with no synchronization.
 */
package com.telvovan.lib.tracker.utils

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.support.v4.content.ContextCompat
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import com.telvovan.lib.tracker.model.TrackerMNC
import com.telvovan.lib.tracker.model.TrackerNetworkType
import java.io.File
import java.io.FileFilter
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern

object DeviceInfo {
    /**
     * The getters below return these same HashMap instances rather than copies, so a caller's
     * writes change the state every other caller sees.
     */
    private val localInfo = HashMap<String, Any>()
    private var libInfo = HashMap<String, Any>()
    private val buildInfo = HashMap<String, Any>()
    private val changedInfo = HashMap<String, Any>()
    private var cachedValue: String = ""

    fun getLocalInfo(): HashMap<String, Any> {
        return localInfo
    }

    fun getBuildInfo(): HashMap<String, Any> {
        return buildInfo
    }

    fun getChangedInfo(): HashMap<String, Any> {
        return changedInfo
    }

    fun initBuildInfo(context: Context) {
        // The old snapshot is read before buildInfo is refilled and saved, so changedInfo holds
        // only fields that differ from the previous run; when nothing has been stored yet no
        // comparison happens.
        val localMap = TrackerSpfUtils.getInstance().getObject("build-in-lib") as HashMap<String, Any>?
        localMap?.let {
            mergeLocalInfo(context, localMap)
        }
        libInfo["lib"] = "Android"
        libInfo["libVersion"] = "0.0.1"

        buildInfo["appVersion"] = getAppVersion(context)

        buildInfo["osName"] = "Android"
        buildInfo["osVersion"] = Build.VERSION.RELEASE

        // Lollipop and later store the whole Build.SUPPORTED_ABIS array, older releases a single
        // Build.CPU_ABI string, so readers of "cpu" must handle both types.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            buildInfo["cpu"] = Build.SUPPORTED_ABIS
        } else {
            buildInfo["cpu"] = Build.CPU_ABI
        }

        buildInfo["concurrency"] = getCpuCount()
        // Memory is stored as a string of whole gigabytes, not as a number of bytes.
        buildInfo["memory"] = DeviceInfo.getTotalMemory(context)

        buildInfo["screenWidth"] = DeviceInfo.getScreenWidth(context)
        buildInfo["screenHeight"] = DeviceInfo.getScreenHeight(context)

        // View size is filled from the same screen measurements, so it always equals the screen
        // size, and the pixel ratio is fixed at 1.
        buildInfo["viewWidth"] = DeviceInfo.getScreenWidth(context)
        buildInfo["viewHeight"] = DeviceInfo.getScreenHeight(context)

        buildInfo["devicePixelRatio"] = 1

        buildInfo["language"] = DeviceInfo.getLanguage(context)
        buildInfo["dateOffset"] = DeviceInfo.getTimeZoneName()
        buildInfo["appVersion"] = getAppVersion(context)

        buildInfo["vendor"] = Build.BRAND

        buildInfo["model"] = Build.MODEL
        buildInfo["carrier"] = DeviceInfo.getCarrier(context).desc()
        // Saved under the same key that the start of this method reads, so the next call compares
        // against these values.
        TrackerSpfUtils.getInstance().putObject("build-in-lib", buildInfo)
    }

    /**
     * Uses the same getters that initBuildInfo stores, so each compared value has the same key and
     * text form as the saved snapshot.
     */
    fun mergeLocalInfo(context: Context, localMap: HashMap<String, Any>) {
        putIfChanged("language", DeviceInfo.getLanguage(context), localMap)
        putIfChanged("dateOffset", DeviceInfo.getTimeZoneName(), localMap)
        val osVersion = Build.VERSION.RELEASE
        putIfChanged("osVersion", osVersion, localMap)
        putIfChanged("carrier", DeviceInfo.getCarrier(context).desc(), localMap)
        putIfChanged("appVersion", getAppVersion(context), localMap)
    }

    /**
     * A key missing from the old snapshot yields null, which never equals a String, so that field
     * always counts as changed. Only changedInfo is written and localMap is left untouched.
     */
    fun putIfChanged(key: String, value: String, localMap: HashMap<String, Any>) {
        if (value != localMap.get(key)) {
            changedInfo[key] = value
        }
    }

    private fun getAppVersion(context: Context): String {
        // If the package lookup fails, appVersion is stored as an empty string.
        return try {
            val packageInfo = context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_CONFIGURATIONS
            )
            packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }

    }

    fun getMetaDataValue(context: Context, meta: String): String {
        var value = ""
        try {
            val appInfo = context.packageManager.getApplicationInfo(context.packageName,
                    PackageManager.GET_META_DATA)
            // Bundle.getString gives null when the key holds an int, so the int lookup below picks
            // up numeric values; an int 12 returns "12". With no meta-data bundle or no such key,
            // the result is "0", not an empty string.
            value = appInfo.metaData?.getString(meta) ?: ""
            if (TextUtils.isEmpty(value)) {
                value = (appInfo.metaData?.getInt(meta) ?: 0).toString()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return value
    }

    fun getChannel(context: Context): String {
        // Goes through getMetaDataValue, so an undeclared channel comes back as "0".
        return getMetaDataValue(context, "UMENG_CHANNEL")
    }


    private fun getScreenWidth(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val dm = DisplayMetrics()
        display.getMetrics(dm)
        return dm.widthPixels
    }

    private fun getScreenHeight(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val dm = DisplayMetrics()
        // From Jelly Bean MR1 the height comes from getRealMetrics, the full display without
        // system decorations subtracted. The width always uses getMetrics, so the two sides may be
        // measured differently.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(dm)
        } else display.getMetrics(dm)
        return dm.heightPixels
    }

    @SuppressLint("MissingPermission")
    fun isWifiConnected(context: Context): Boolean {
        if (ContextCompat.checkSelfPermission(context,
                    android.Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
            val connectivityManager = context.getSystemService(Context
                    .CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetInfo = connectivityManager.activeNetworkInfo
            // False when there is no active network, and also when the permission is missing.
            return activeNetInfo != null && activeNetInfo.type == ConnectivityManager.TYPE_WIFI
        }
        return false
    }

    fun getCarrier(context: Context): TrackerMNC {
        if (ContextCompat.checkSelfPermission(context,
                    android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val operator = telephonyManager.networkOperator
            try {
                // The first three characters of the operator string are dropped and the rest is
                // parsed; a tail of "01" parses to 1 and maps to CUCC. A string of three
                // characters or fewer, or a non-numeric tail, throws and ends as OTHER.
                when (operator.substring(3).toInt()) {
                    0, 2 -> return TrackerMNC.CMCC //中国移动
                    1 -> return TrackerMNC.CUCC //中国联通
                    3, 11 -> return TrackerMNC.CTCC//中国电信
                    else -> return TrackerMNC.OTHER
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return TrackerMNC.OTHER
            }

        } else {
            // Without READ_PHONE_STATE no telephony lookup is attempted.
            return TrackerMNC.OTHER
        }
    }

    fun getNetworkType2(context: Context): TrackerNetworkType {
        if (ContextCompat.checkSelfPermission(context,
                    android.Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
            // Wi-Fi is checked first, then having no connection gives NO_NET, and only then is the
            // cellular radio type consulted.
            if (isWifiConnected(context)) {
                return TrackerNetworkType.WIFI
            } else {
                if (!isNetworkAvailable(context)) {
                    return TrackerNetworkType.NO_NET
                }
                val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                val mobileNetType = telephonyManager.networkType
                // Radio types not listed in these branches give NO_DEAL, which is kept apart from
                // UNKNOWN.
                when (mobileNetType) {
                    TelephonyManager.NETWORK_TYPE_UNKNOWN -> return TrackerNetworkType.UNKNOWN
                    TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_GSM -> return TrackerNetworkType.G2
                    TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_TD_SCDMA -> return TrackerNetworkType.G3
                    TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP -> return TrackerNetworkType.G4
                    else -> return TrackerNetworkType.NO_DEAL
                }
            }
        } else {
            return TrackerNetworkType.UNKNOWN
        }
    }

    @SuppressLint("MissingPermission")
    private fun isNetworkAvailable(context: Context): Boolean {
        if (ContextCompat.checkSelfPermission(context,
                    android.Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
            val connectivityManager = context.getSystemService(Context
                    .CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetInfo = connectivityManager.activeNetworkInfo
            return activeNetInfo != null && activeNetInfo.isConnectedOrConnecting
        }
        // Unlike isWifiConnected, this returns true when the permission is missing;
        // getNetworkType2 only calls it after confirming the permission.
        return true
    }

    /**
     * 获取手机CPU核数
     *
     * @return CPU核数
     */
    private fun getCpuCount(): Int {
        return try {
            // Counts the sysfs CPU directory entries whose names pass CpuDirFilter. If listFiles
            // returns null, reading its size throws and the catch reports one core.
            val files = File("/sys/devices/system/cpu/")
                    .listFiles(CpuDirFilter())
            files.size
        } catch (e: Exception) {
            e.printStackTrace()
            1 // Default to return 1 core
        }
    }

    private class CpuDirFilter : FileFilter {
        override fun accept(pathname: File): Boolean {
            // Pattern.matches must match the whole name, so entries such as cpufreq or cpuidle are
            // rejected.
            return Pattern.matches("cpu[0-9]", pathname.name)
        }
    }

    // 总内存，单位GB，向上取整
    private fun getTotalMemory(context: Context): String {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val info = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(info)
        // Total bytes are divided by 2^30 and rounded up, so 3.5 GiB gives "4" and exactly 4 GiB
        // stays "4".
        return Math.ceil(info.totalMem.toDouble() / (1024 * 1024 * 1024)).toInt().toString()
    }

    //获取手机语言
    fun getLanguage(context: Context): String {
        val locale = Locale.getDefault()
        // Only the default locale is read and the context is not used, so the result is a language
        // code such as "en".
        val language = locale.language

        return language
    }

    //获取时区名称
    fun getTimeZoneName(): String {
        //系统默认的TimeZone
        val timezone = TimeZone.getDefault()
        // The short standard-time name is kept as text under dateOffset, not as a numeric offset.
        return timezone.getDisplayName(false, TimeZone.SHORT)
    }

    //获取View 对应的资源Name
    fun getResourceName(context: Context, resId: Int): String {
        return try {
            // Any lookup failure, such as an id with no resource entry, yields an empty string.
            context.resources.getResourceEntryName(resId)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

    }

    fun getViewName(view: View): String? {
        val viewId = view.id
        // Views without an id return null instead of a name.
        return if (viewId != View.NO_ID) {
            try {
                // getResourceName catches its own failures, so a view that has an id gets ""
                // rather than null when the lookup fails.
                getResourceName(view.context, viewId)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else null
    }

    // 根据Unicode编码判断中文汉字
    fun isChineseChar(c: Char): Boolean {
        // Both ends of the range are inclusive.
        return c.toInt() in 0x4E00..0x9FA5
    }

    // 判断字符串是否包含中文汉字
    fun containsChinese(strName: String?): Boolean {
        var flag = false
        // Null input returns false, and an empty string never enters the loop, so it also gives
        // false. The scan stops at the first match.
        val ch = strName?.toCharArray() ?: return false
        for (c in ch) {
            if (isChineseChar(c)) {
                flag = true
                break
            }
        }
        return flag
    }

    /**
     * Dots become hyphens first, so the prefixes are stripped in hyphen form, e.g.
     * com.telvovan.app.loan gives app-loan.
     */
    fun normalizePackageName(packageName: String): String {
        // The replacements run in this order on the hyphenated string, so com.zalbelor.pay.core
        // becomes pay-core.
        return packageName
                .replace(".", "-")
                .replace("com-telvovan-", "")
                .replace("com-zalbelor-", "")
                .replace("cn-com-telvovan-", "")
    }
}
