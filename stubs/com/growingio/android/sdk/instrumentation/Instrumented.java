// Stand-in for GrowingIO's @Instrumented marker (vds-android-agent).
package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks code that carries GrowingIO hooks; it has no effect.
 */
@Retention(RetentionPolicy.CLASS)
public @interface Instrumented {
}
