/*
 * Callback that ProgressSubscriber invokes when the user cancels a cancelable progress dialog.
 */
package com.telvovan.base.architecture.base.subscriber;

public interface ProgressCancelListener {
    void onCancelProgress();
}
