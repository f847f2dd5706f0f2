/*
 * Static null-or-empty checks over strings, arrays, collections, maps and Android sparse
 * containers, plus small null-tolerant helpers. The Object overload tests each known container
 * type in turn. The typed overloads are picked at compile time by the argument's static type. Each
 * isNotEmpty is the negation of the matching isEmpty, and isGrater, equals, requireNonNull,
 * getOrDefault and hashCode treat null explicitly.
 */
package com.telvovan.login.utils;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.util.LongSparseArray;
import android.support.v4.util.SimpleArrayMap;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class LEmptyUtil {

    private LEmptyUtil() {
        // Throwing here stops reflection from creating an instance of this static-only class.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 判断对象是否为null或为空
     *
     * @return true-为null或为空 false-不为null且不为空
     */
    public static boolean isEmpty(Object o) {
        // Any object that matches none of the container checks, such as an Integer, counts as not
        // empty.
        if (o == null) return true;
        // Uses reflection, so primitive arrays such as int[0] count as empty too.
        if (o.getClass().isArray() && Array.getLength(o) == 0) return true;
        if (o instanceof CharSequence && o.toString().length() == 0) return true;
        if (o instanceof Collection && ((Collection) o).isEmpty()) return true;
        if (o instanceof Map && ((Map) o).isEmpty()) return true;
        if (o instanceof SimpleArrayMap && ((SimpleArrayMap) o).isEmpty()) return true;
        if (o instanceof SparseArray && ((SparseArray) o).size() == 0) return true;
        if (o instanceof SparseBooleanArray && ((SparseBooleanArray) o).size() == 0) return true;
        if (o instanceof SparseIntArray && ((SparseIntArray) o).size() == 0) return true;
        // The API-level test comes first, so && skips the SparseLongArray check below API 18.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && o instanceof SparseLongArray && ((SparseLongArray) o).size() == 0) return true;
        // This is the support-library LongSparseArray; the platform class of the same name is
        // checked next, only from API 16.
        if (o instanceof LongSparseArray && ((LongSparseArray) o).size() == 0) return true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && o instanceof android.util.LongSparseArray && ((android.util.LongSparseArray) o).size() == 0) return true;
        return false;
    }

    /**
     * Overloads are chosen by static type: a String held in an Object variable goes to
     * isEmpty(Object), which gives the same answer.
     */
    public static boolean isEmpty(CharSequence charSequence) {
        return charSequence == null || charSequence.toString().length() == 0;
    }

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(SimpleArrayMap simpleArrayMap) {
        return simpleArrayMap == null || simpleArrayMap.isEmpty();
    }

    public static boolean isEmpty(SparseArray index) {
        return index == null || index.size() == 0;
    }

    public static boolean isEmpty(SparseBooleanArray index) {
        return index == null || index.size() == 0;
    }

    public static boolean isEmpty(SparseIntArray index) {
        return index == null || index.size() == 0;
    }

    /**
     * Takes the support-library LongSparseArray; the platform version has its own overload below.
     */
    public static boolean isEmpty(LongSparseArray index) {
        return index == null || index.size() == 0;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static boolean isEmpty(SparseLongArray index) {
        return index == null || index.size() == 0;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static boolean isEmpty(android.util.LongSparseArray index) {
        return index == null || index.size() == 0;
    }

    /**
     * 判断对象是否不为null且不为空
     *
     * @return true-不为null且不为空 false-为null或为空
     */
    public static boolean isNotEmpty(Object o) {
        return !isEmpty(o);
    }

    public static boolean isNotEmpty(CharSequence charSequence) {
        return !isEmpty(charSequence);
    }

    public static boolean isNotEmpty(Collection collection) {
        return !isEmpty(collection);
    }

    public static boolean isNotEmpty(Map map) {
        return !isEmpty(map);
    }

    public static boolean isNotEmpty(SimpleArrayMap simpleArrayMap) {
        return !isEmpty(simpleArrayMap);
    }

    public static boolean isNotEmpty(SparseArray index) {
        return !isEmpty(index);
    }

    public static boolean isNotEmpty(SparseBooleanArray index) {
        return !isEmpty(index);
    }

    public static boolean isNotEmpty(SparseIntArray index) {
        return !isEmpty(index);
    }

    public static boolean isNotEmpty(LongSparseArray index) {
        return !isEmpty(index);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static boolean isNotEmpty(SparseLongArray index) {
        return !isEmpty(index);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static boolean isNotEmpty(android.util.LongSparseArray index) {
        return !isEmpty(index);
    }

    /**
     * True when the size is at least num, e.g. size 3 with num 3 gives true; a null or empty
     * collection is false even for num 0.
     */
    public static boolean isGrater(Collection collection, int num) {
        return isNotEmpty(collection) && collection.size() >= num;
    }

    /**
     * 比较两个对象是否相同
     *
     * @param a 第一个对象
     * @param b 第二个对象
     * @return true-两者相同,false-不相同
     */
    public static boolean equals(Object a, Object b) {
        // Two nulls are equal; a null a with a non-null b is false without calling equals.
        return (a == b) || (a != null && a.equals(b));
    }

    /**
     * 检测对象obj是否为null
     *
     * @param obj     要检测的对象
     * @param message 出错时输出的信息
     * @return 返回obj本身
     */
    public static <T> T requireNonNull(T obj, String message) {
        // Throws with the caller's message on null and otherwise returns the same reference, so it
        // can be used inline.
        if (obj == null) throw new NullPointerException(message);
        return obj;
    }

    /**
     * 当对象obj为NULL时返回对象def
     *
     * @param obj 要检测的对象
     * @param def 如果obj为null则返回此对象
     * @return obj为null则返回def, 否则返回obj
     */
    public static <T> T getOrDefault(T obj, T def) {
        // Returns def as is, which may itself be null.
        return obj != null ? obj : def;
    }

    /**
     * 获取对象hashcode
     *
     * @param a 要计算的对象
     * @return a为null时返回0, 否则返回a的hashcode
     */
    public static int hashCode(Object a) {
        // Null hashes to 0.
        return (a != null) ? a.hashCode() : 0;
    }
}
