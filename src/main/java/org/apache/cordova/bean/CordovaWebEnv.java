/*
 * Declares WebEnv, a marker annotation that is dropped at compile time.
 */
package org.apache.cordova.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CordovaWebEnv {
    @Retention(RetentionPolicy.SOURCE)
    public @interface WebEnv {}
}
