package com.telvovan.androidlib.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AppUtils {
    /**
     * 跳转到应用市场并下载应用
     *
     * @param context   上下文
     * @param appId     应用的唯一id号
     * @param pkgApp    应用市场的包名
     */
    public static void openAppMarket(Context context,String appId,String pkgApp){
        try {
            if (!TextUtils.isEmpty(appId)) {
                Uri uriApp = Uri.parse("market://details?id="+appId);
                Intent intentApp = new Intent(Intent.ACTION_VIEW, uriApp);
                if (!TextUtils.isEmpty(pkgApp)) {//指定应用市场的包名
                    // Restricts the intent to the given store package; if that package is not
                    // installed, the start throws and lands in the catch below.
                    intentApp.setPackage(pkgApp);
                }
                // Needed when the context is not an Activity, because starting an activity from
                // another context without a task flag throws.
                intentApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentApp);
                }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 过滤后的应用包名
     */

    public static ArrayList<String> filterInstalledPackages(Context context,ArrayList<String> list){
        ArrayList<String> retList = new ArrayList<>();
        // A null context, or a null or empty input list, gives an empty list. Each requested name
        // is checked against every installed package, so the cost grows with both sizes. Output
        // keeps the input order, and a name listed twice is added twice: input [a, b] with only b
        // installed gives [b].
        if(context != null && list != null && list.size() != 0){
            List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
            int isize = pinfo.size();
            int itemSize = list.size();
            for(int i = 0 ; i < itemSize ; i++){
                for (int j = 0; j < isize ; j++){
                    String packageName = "";
                    String rPackageName = list.get(i);
                    try {
                        // If reading this entry's name fails, packageName stays empty and the
                        // entry is skipped instead of ending the scan.
                        packageName = pinfo.get(j).applicationInfo.packageName;
                    } catch (Exception e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                    if(!TextUtils.isEmpty(packageName) && packageName
                            .equals(rPackageName)){
                        retList.add(packageName);
                        // Stops scanning installed packages once this requested name has matched.
                        break;
                    }
                }
            }
        }
        return retList;
    }

    /**
     * Same as {@link #filterInstalledPackages(Context, ArrayList)}.
     */
    public static ArrayList<String> appStoreFilter(Context context, ArrayList<String> list) {
        return filterInstalledPackages(context, list);
    }

    public static String getMetaDataValue(Context context, String name) {
        return CommonUtils.getMetaDataValue(context, name);
    }

    public static String getVersionName(Context context) {
        return CommonUtils.getVersionName(context);
    }

    public static int getVersionCode(Context context) {
        return CommonUtils.getVersionCode(context);
    }

    /**
     * The screen level sent as the ScreenRes header, see {@link CommonUtils#getScreenLevel(Context)}.
     */
    public static String getDeviceModel(Context context) {
        return CommonUtils.getScreenLevel(context);
    }

    public static String getProcessName(Context context, int pid) {
        return CommonUtils.getProcessName(context, pid);
    }
}
