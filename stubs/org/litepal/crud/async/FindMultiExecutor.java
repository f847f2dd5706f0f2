// Stand-in for LitePal's org.litepal.crud.async.FindMultiExecutor (unserved).
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import org.litepal.crud.callback.FindMultiCallback;

import java.util.List;
import java.util.concurrent.Callable;

/** Runs a query on a background thread and hands its rows to the listener on the main thread. */
public class FindMultiExecutor<T> {

    private final Callable<List<T>> query;

    public FindMultiExecutor(Callable<List<T>> query) {
        this.query = query;
    }

    public void listen(final FindMultiCallback<T> callback) {
        new Thread(() -> {
            final List<T> list;
            try {
                list = query.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            new Handler(Looper.getMainLooper()).post(() -> callback.onFinish(list));
        }, "litepal-find").start();
    }
}
