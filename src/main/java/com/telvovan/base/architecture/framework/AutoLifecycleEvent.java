/*
 * The runtime annotation CommonLifecycle reads by reflection to find which observer methods to
 * call for each event.
 */
package com.telvovan.base.architecture.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public method of a lifecycle observer (a presenter) to be called when its screen
 * reaches one of the given events (CommonLifecycle.CREATE, CommonLifecycle.DESTROY).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AutoLifecycleEvent {
    /**
     * Each entry is compared with equals against the dispatched event name, so it must match
     * CREATE or DESTROY exactly. The empty default means the method is never called.
     */
    String[] common() default {};
}
