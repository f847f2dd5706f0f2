// Stand-in for Tingyun's instrumentation.NBSInstrumented marker (nbs.newlens.agent).
package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks code that carries Tingyun hooks; it has no effect.
 */
@Retention(RetentionPolicy.CLASS)
public @interface NBSInstrumented {
}
