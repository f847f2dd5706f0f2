/*
 * Base dialog fragment following the same presenter lifecycle as the activity base. It sends
 * CREATE in onCreate and DESTROY in onDestroy. The subclass hooks initData and setEventListener
 * run only once the fragment's view exists, in onViewCreated. Toasts and stream binding follow the
 * fragment rather than an activity.
 */
package com.telvovan.base.architecture.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.telvovan.base.architecture.framework.lifecycle.CommonLifecycle;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.components.support.RxDialogFragment;

/**
 * Base dialog: onCreate attaches the presenters (CREATE); once the subclass has made its view,
 * initData and setEventListener run; onDestroy detaches the presenters (DESTROY).
 */
public abstract class WDBaseDialogFragment extends RxDialogFragment implements WDIBaseView {

    public abstract int getLayoutId();

    public abstract void initData(Bundle savedInstanceState);

    public abstract void setEventListener();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Like the activity, only presenters registered before onCreate receive CREATE.
        CommonLifecycle.dispatch(this, CommonLifecycle.CREATE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Running here, rather than in onCreate, means that views found in the created view
        // hierarchy exist when initData runs.
        initData(savedInstanceState);
        setEventListener();
    }

    @Override
    public void onDestroy() {
        CommonLifecycle.dispatch(this, CommonLifecycle.DESTROY);
        super.onDestroy();
    }

    @Override
    public void showToast(String message) {
        // getContext() is null while the fragment is not attached, and then the message is
        // dropped.
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public <T> LifecycleTransformer<T> bindDefault() {
        // Unlike the activity, this ends streams at the fragment's own onDestroy.
        return bindUntilEvent(FragmentEvent.DESTROY);
    }
}
