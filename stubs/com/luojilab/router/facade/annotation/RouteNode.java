// Stand-in for the DDComponent router's com.luojilab.router.facade.annotation.RouteNode (unserved).
package com.luojilab.router.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an activity as the target of a route path. The routes themselves are the ones written in
 * the generated {@code com.luojilab.gen.router.AppUiRouter}.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface RouteNode {

    /** The route path, e.g. {@code "/main"}. */
    String path();

    /** What the page is. */
    String desc();
}
