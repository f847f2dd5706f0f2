/*
 * Keeps one process-wide instance that HermesEventBus delivers NetworkEvents to. It stores them in
 * arrival order and hands out copies as NetInfoListBean lists until clearNetInfoList empties the
 * store.
 */
package com.zalbelor.skymonitoring.screen;

import com.zalbelor.skymonitoring.model.NetInfoListBean;
import com.zalbelor.skymonitoring.model.NetworkEvent;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * Records the requests that the monitored app reports as {@link NetworkEvent}s on the event bus,
 * from the time the manager is first used, in the order they came.
 */
public class NetInfoManager {

    private static NetInfoManager instance;

    private final List<NetworkEvent> events = new ArrayList<>();

    private NetInfoManager() {
    }

    public static synchronized NetInfoManager getInstance() {
        if (instance == null) {
            instance = new NetInfoManager();
            // Registration happens once, together with creating the instance, so events posted
            // before the first getInstance are not received.
            HermesEventBus.getDefault().register(instance);
        }
        return instance;
    }

    @Subscribe
    public void onNetworkEvent(NetworkEvent event) {
        // The bus may deliver on a different thread from the readers, so every access to events
        // takes its lock.
        synchronized (events) {
            events.add(event);
        }
    }

    /**
     * Emits, on subscription, the requests recorded so far.
     */
    public Observable<List<NetInfoListBean>> getNetInfoList() {
        // fromCallable defers the work to each subscription, so every subscriber gets a fresh list
        // of what was stored at that moment. Later events or a clear do not change a list already
        // emitted.
        return Observable.fromCallable(new Callable<List<NetInfoListBean>>() {
            @Override
            public List<NetInfoListBean> call() {
                List<NetInfoListBean> list = new ArrayList<>();
                synchronized (events) {
                    for (NetworkEvent event : events) {
                        list.add(new NetInfoListBean(event));
                    }
                }
                return list;
            }
        });
    }

    public void clearNetInfoList() {
        synchronized (events) {
            events.clear();
        }
    }
}
