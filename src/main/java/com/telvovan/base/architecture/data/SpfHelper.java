/*
 * Process-wide wrapper over a PreferenceStore that saves typed values and reads booleans and
 * strings. init must run before getInstance, which returns null until then; BaseModel's
 * constructor calls init. put chooses the store method from the value's runtime class. Any other
 * type is stored as a Base64 string of its Java serialization.
 */
package com.telvovan.base.architecture.data;

import android.content.Context;
import android.util.Base64;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telvovan.lib.prefs.PreferenceStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class SpfHelper {

    private static SpfHelper instance;
    private PreferenceStore prefs;

    private SpfHelper(Context context) {
        prefs = new PreferenceStore(context, "examplecorp", context.getPackageName());
    }

    /**
     * Creates the instance only once; later calls with another context keep the first store.
     */
    public static void init(Context context){
        if(instance == null){
            instance = new SpfHelper(context);
        }
    }

    /**
     * Synchronized, although init is not; returns null before init.
     */
    public static synchronized SpfHelper getInstance() {
        return instance;
    }

    public void put(String key,Object value){
        // A null value writes nothing and leaves any earlier value under key in place.
        if(value != null){
            // Matches by simple class name. put("n", 5) autoboxes to Integer and uses putInt,
            // while put("d", 2.5) is a Double and is serialized as a string.
            String methodName = value.getClass().getSimpleName();


            PreferenceStore.Editor editor = prefs.edit();
            if ("Integer".equals(methodName)) {
                editor.putInt(key, (Integer) value);
            } else if ("Boolean".equals(methodName)) {
                editor.putBoolean(key, (Boolean) value);
            } else if ("String".equals(methodName)) {
                editor.putString(key, (String) value);
            } else if ("Float".equals(methodName)) {
                editor.putFloat(key, (Float) value);
            } else if ("Long".equals(methodName)) {
                editor.putLong(key, (Long) value);
            } else {
                // The value must be Serializable; otherwise serialize returns null and that null
                // is passed to putString.
                editor.putString(key, serialize(value));
            }
            editor.apply();
        }
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public boolean getBoolean(String key, Object defaultObject) {

        boolean result;
        try {
            // defaultObject must be a Boolean, since any other type makes both this cast and the
            // one in the catch throw. If the store throws ClassCastException, the default is
            // returned.
            result = prefs.getBoolean(key, (Boolean) defaultObject);
        }catch (ClassCastException e){
            result = (Boolean)defaultObject;
        }
        return result;
    }

    public String getString(String key, Object defaultObject) {
        String result;
        try {
            // Same fallback as getBoolean. A null default is allowed here because casting null to
            // String succeeds.
            result = prefs.getString(key, (String) defaultObject);
        }catch (ClassCastException e){
            result = (String) defaultObject;
        }

        return result;
    }

    public void remove(String key) {
        prefs.edit().remove(key).commit();
    }

    private static String serialize(Object object) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        String serStr = null;
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            // Base64.DEFAULT wraps lines, so long encoded values contain newline characters.
            serStr = new String(android.util.Base64.encode(baos.toByteArray(), android.util.Base64.DEFAULT));
            oos.close();
        } catch (IOException e) {
            // On failure, such as a non-Serializable object, serStr stays null and null is
            // returned.
            ThrowableExtension.printStackTrace(e);
        }
        return serStr;
    }
}
