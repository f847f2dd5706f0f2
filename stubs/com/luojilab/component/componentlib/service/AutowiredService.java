// Stand-in for the DDComponent router's com.luojilab.component.componentlib.service.AutowiredService (unserved).
package com.luojilab.component.componentlib.service;

import com.luojilab.component.componentlib.router.ISyringe;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Fills the {@code @Autowired} fields of a page from the extras it was started with. */
public interface AutowiredService {

    /**
     * Runs the generated injector of the target's class, named {@code <Class>$$Router$$Autowired};
     * a class without one is left as it is.
     */
    void autowire(Object target);

    /** Hands out the one service. */
    final class Factory {

        private static final Factory INSTANCE = new Factory();

        private final AutowiredService service = new Injectors();

        private Factory() {
        }

        public static Factory getInstance() {
            return INSTANCE;
        }

        public AutowiredService create() {
            return service;
        }
    }

    /** Finds each class's injector once and keeps it; classes without one are remembered too. */
    final class Injectors implements AutowiredService {

        private static final String SUFFIX = "$$Router$$Autowired";

        private final Map<String, ISyringe> found = new HashMap<>();
        private final Set<String> missing = new HashSet<>();

        @Override
        public synchronized void autowire(Object target) {
            String name = target.getClass().getName();
            if (missing.contains(name)) {
                return;
            }
            ISyringe syringe = found.get(name);
            if (syringe == null) {
                try {
                    syringe = (ISyringe) Class.forName(name + SUFFIX).newInstance();
                } catch (ClassNotFoundException e) {
                    missing.add(name);
                    return;
                } catch (InstantiationException | IllegalAccessException e) {
                    throw new IllegalStateException("cannot create " + name + SUFFIX, e);
                }
                found.put(name, syringe);
            }
            syringe.inject(target);
        }
    }
}
