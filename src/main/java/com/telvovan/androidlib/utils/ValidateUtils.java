/*
 * The phone check is decided wholly by CommonUtils.isMobileNumber.
 */
package com.telvovan.androidlib.utils;

/**
 * Input checks.
 */
public class ValidateUtils {

    public static boolean isPhoneNumber(String phone) {
        return CommonUtils.isMobileNumber(phone);
    }
}
