// Stand-in for the DDComponent router's com.luojilab.router.facade.annotation.Autowired (unserved).
package com.luojilab.router.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that the generated {@code <Class>$$Router$$Autowired} injector fills from the
 * route's extras.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.CLASS)
public @interface Autowired {
}
