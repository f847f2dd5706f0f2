/*
 * check reads the package's signing certificates from PackageManager. It hashes each with sha256
 * into upper-case hex and returns true on the first one equal to the stored fingerprint. Any
 * failure along the way ends in false.
 */
package com.telvovan.zalbelor.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * Checks that the installed package is signed with the release certificate, by comparing the
 * SHA-256 fingerprint of the package's signing certificate with the release certificate's.
 */
public class SignatureChecker {

    /**
     * SHA-256 fingerprint of the release certificate, upper-case hex. The release certificate is
     * not part of this source tree, so it is empty here and every package fails the check.
     */
    private static final String RELEASE_CERTIFICATE_SHA256 = "";

    private final Context mContext;

    public SignatureChecker(Context context) {
        mContext = context;
    }

    /**
     * @return true only if a signing certificate of the package has the release fingerprint
     */
    public boolean check() {
        if (RELEASE_CERTIFICATE_SHA256.isEmpty()) {
            return false;
        }
        try {
            PackageInfo info = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            // A package that reports no signatures fails the check.
            if (info.signatures == null) {
                return false;
            }
            // When several certificates are listed, one match is enough.
            for (Signature signature : info.signatures) {
                if (RELEASE_CERTIFICATE_SHA256.equals(sha256(signature.toByteArray()))) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Any exception, such as a package or digest algorithm not found, is logged and falls
            // through to false.
            LogUtils.logError("SignatureChecker", e.toString());
        }
        return false;
    }

    private static String sha256(byte[] data) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(data);
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // Each byte becomes two zero-padded upper-case hex digits, so a 32-byte digest gives
            // 64 characters and byte 0x0A gives "0A". The stored constant must use the same form
            // to compare equal.
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
