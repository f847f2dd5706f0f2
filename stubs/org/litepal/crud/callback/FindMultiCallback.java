// Stand-in for LitePal's org.litepal.crud.callback.FindMultiCallback (unserved).
package org.litepal.crud.callback;

import java.util.List;

/** Receives the rows of an asynchronous query, on the main thread. */
public interface FindMultiCallback<T> {
    void onFinish(List<T> list);
}
