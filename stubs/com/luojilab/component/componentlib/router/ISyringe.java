// Stand-in for the DDComponent router's com.luojilab.component.componentlib.router.ISyringe (unserved).
package com.luojilab.component.componentlib.router;

/** A generated injector that copies route extras into the {@code @Autowired} fields of a target. */
public interface ISyringe {

    void inject(Object target);
}
