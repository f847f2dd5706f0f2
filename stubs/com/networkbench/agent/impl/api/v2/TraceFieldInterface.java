// Stand-in for Tingyun's api.v2.TraceFieldInterface (nbs.newlens.agent), added by its Gradle plugin to traced classes.
package com.networkbench.agent.impl.api.v2;

/**
 * Marks a class traced by the Tingyun agent.
 */
public interface TraceFieldInterface {
}
