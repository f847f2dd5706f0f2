// Stand-in for HermesEventBus's xiaofei.library.hermeseventbus.HermesEventBus (unserved): one process, so it is the default EventBus.
package xiaofei.library.hermeseventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * The cross-process event bus, here within one process: subscribers are registered with the
 * default {@link EventBus}, so events posted there reach them.
 */
public class HermesEventBus {

    private static final HermesEventBus DEFAULT = new HermesEventBus();

    public static HermesEventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
