/*
 * Reads a URI's query into a name-to-value map and writes string values into a Bundle, converting
 * each one by an integer code compared with Type ordinals. getQueryParameterNames splits the raw
 * encoded query itself and decodes each name, and parseParams then asks the Uri for each name's
 * value. The Map form of setBundleValue walks the name-to-code map and hands each pair to the
 * single-value form, which does the conversion. parseInt is a separate, lenient integer parser
 * that falls back to a default.
 */
package com.luojilab.component.componentlib.utils;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.luojilab.router.facade.enums.Type;

import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class UriUtils {

    /**
     * Always returns a new mutable map, and a null Uri gives an empty one. A repeated name appears
     * once, holding whatever Uri.getQueryParameter returns for it.
     */
    public static HashMap<String, String> parseParams(Uri uri) {
        HashMap<String, String> params;
        if (uri == null) {
            params = new HashMap<>();
        } else {
            params = new HashMap<>();
            Set<String> set = getQueryParameterNames(uri);
            for (String key : set) {
                params.put(key, uri.getQueryParameter(key));

            }
        }
        return params;
    }

    /**
     * Scans the encoded query one segment at a time. A segment ends at the next char code 38 or at
     * the end of the query. Its name ends at the first char code 61 inside the segment, or at the
     * segment end if there is none. A trailing code 38 adds no empty segment, because start then
     * equals the length and the loop stops.
     */
    public static Set<String> getQueryParameterNames(Uri uri) {
        String query = uri.getEncodedQuery();
        if (query == null) {
            return Collections.emptySet();
        } else {

            // Keeps names in first-seen order and drops repeated ones.
            Set<String> names = new LinkedHashSet();
            int start = 0;

            // A do-while, so a non-null query is scanned at least once even if it has no
            // characters.
            do {
                int next = query.indexOf(38, start);
                int end = next == -1?query.length():next;
                int separator = query.indexOf(61, start);
                if(separator > end || separator == -1) {
                    separator = end;
                }

                String encodedName = query.substring(start, separator);

                // A name that fails to decode is skipped, and the scan goes on with the next
                // segment.
                try{
                    String decodedName = URLDecoder.decode(encodedName, "UTF-8");
                    names.add(decodedName);
                }catch (Exception e){
                    ThrowableExtension.printStackTrace(e);
                }
                start = end + 1;
            } while (start < query.length());

            // Callers get a read-only view and cannot add names to it.
            return Collections.unmodifiableSet(names);
        }
    }

    public static int parseInt(String text) {
        return parseInt(text,0);
    }

    /**
     * Cuts at the first '.' only when it comes after index 0. For example, "-2.9" becomes "-2" and
     * gives -2, while ".5" is parsed whole, fails and gives defaultV. Non-numeric text and values
     * outside the int range also give defaultV.
     */
    public static int parseInt(String text,int defaultV) {

        if(TextUtils.isEmpty(text)){
            return  defaultV;
        }

        int end = text.indexOf(".");
        String number=text;
        if (end>0) {
            number=number.substring(0,end);
        }

        try {
            return Integer.parseInt(number);
        }catch (Exception e)
        {
            return defaultV ;
        }

    }

    /**
     * Only names in params1 are visited. A name missing from params yields null, which the
     * single-value form ignores, and extra names in params are never read. A null or empty map on
     * either side makes the method do nothing.
     */
    public static void setBundleValue(Bundle newBundle, Map<String, String> params, Map<String, Integer> params1) {

        if (params1 == null || params == null || params1.isEmpty() || params.isEmpty()) {
            return;
        }

        for (Map.Entry<String, Integer> param1 : params1.entrySet()) {
            String key = param1.getKey();
            setBundleValue(newBundle, param1.getValue(), key, params.get(key));
        }
    }

    /**
     * The code is compared with Type ordinals after unboxing, so the match is by value. A null or
     * unmatched code stores value1 as a String. A conversion that throws, such as an int code with
     * "abc", leaves the key unset. Boolean.parseBoolean never throws, so any text other than
     * "true" (in any case) stores false.
     */
    public static void setBundleValue(Bundle newBundle, Integer value, String key, String value1) {

        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value1)) {
            return;
        }

        try {
            if (value != null) {
                if (value == Type.BOOLEAN.ordinal()) {
                    newBundle.putBoolean(key, Boolean.parseBoolean(value1));
                } else if (value == Type.BYTE.ordinal()) {
                    newBundle.putByte(key, Byte.valueOf(value1));
                } else if (value == Type.SHORT.ordinal()) {
                    newBundle.putShort(key, Short.valueOf(value1));
                } else if (value == Type.INT.ordinal()) {
                    newBundle.putInt(key, Integer.valueOf(value1));
                } else if (value == Type.LONG.ordinal()) {
                    newBundle.putLong(key, Long.valueOf(value1));
                } else if (value == Type.FLOAT.ordinal()) {
                    newBundle.putFloat(key, Float.valueOf(value1));
                } else if (value == Type.DOUBLE.ordinal()) {
                    newBundle.putDouble(key, Double.valueOf(value1));
                } else if (value == Type.STRING.ordinal()) {
                    newBundle.putString(key, value1);
                } else if (value == Type.PARCELABLE.ordinal()) {
                    // parcelable values are left unset

                } else if (value == Type.OBJECT.ordinal()) {
                    newBundle.putString(key, value1);

                } else {
                    newBundle.putString(key, value1);
                }
            } else {
                newBundle.putString(key, value1);
            }
        } catch (Throwable e) {
        }

    }

}
