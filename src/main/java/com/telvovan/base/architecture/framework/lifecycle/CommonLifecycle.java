/*
 * A static registry maps each screen to its observers, and dispatch delivers an event by
 * reflecting over each observer's public methods. Screens are held weakly, observers strongly.
 * DESTROY both delivers the event and removes the screen's entry, so a screen's observers hear
 * nothing after it. Exceptions thrown by an observer method propagate out of dispatch to the
 * screen.
 */
package com.telvovan.base.architecture.framework.lifecycle;

import com.telvovan.base.architecture.framework.AutoLifecycleEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Lifecycle events shared by activities and dialog fragments, and the registry that delivers them:
 * observers register against their screen, the screen dispatches an event, and every public
 * method of an observer annotated with AutoLifecycleEvent for that event is called.
 */
public final class CommonLifecycle {
    /**
     * Event names compared by equals against the values of AutoLifecycleEvent.common().
     */
    public static final String CREATE = "CREATE";
    public static final String DESTROY = "DESTROY";

    /** Screens are weak keys, so a screen that is gone drops its observers. */
    private static final Map<Object, List<Object>> OBSERVERS = new WeakHashMap<>();

    private CommonLifecycle() {
    }

    /**
     * Synchronized with dispatch's lookup. Registering the same observer twice adds it twice, so
     * its methods then run twice per event.
     */
    public static synchronized void register(Object owner, Object observer) {
        List<Object> list = OBSERVERS.get(owner);
        if (list == null) {
            list = new ArrayList<>();
            OBSERVERS.put(owner, list);
        }
        list.add(observer);
    }

    /**
     * Calls the annotated methods of the owner's observers; after DESTROY the owner's observers
     * are forgotten.
     */
    public static void dispatch(Object owner, String event) {
        List<Object> observers;
        synchronized (CommonLifecycle.class) {
            // DESTROY takes the list out of the map, so a later dispatch for the same owner finds
            // nothing. Other events leave the list in place.
            List<Object> list = DESTROY.equals(event) ? OBSERVERS.remove(owner) : OBSERVERS.get(owner);
            // The list is copied inside the lock and the methods run outside it. An observer that
            // registers or dispatches during the call therefore neither deadlocks nor changes the
            // list being walked.
            observers = list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
        for (Object observer : observers) {
            // getMethods returns public methods only, including inherited ones, so annotated
            // private or protected methods are never called.
            for (Method method : observer.getClass().getMethods()) {
                AutoLifecycleEvent annotation = method.getAnnotation(AutoLifecycleEvent.class);
                // Only parameterless methods can be called, because invoke passes no arguments.
                if (annotation == null || method.getParameterTypes().length != 0) {
                    continue;
                }
                for (String common : annotation.common()) {
                    if (common.equals(event)) {
                        invoke(observer, method);
                        // The break makes a method that lists the same event twice still run once.
                        break;
                    }
                }
            }
        }
    }

    private static void invoke(Object observer, Method method) {
        try {
            method.invoke(observer);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            // The observer's own exception is unwrapped so it reaches the screen as itself. Only
            // checked exceptions are wrapped in IllegalStateException.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}
