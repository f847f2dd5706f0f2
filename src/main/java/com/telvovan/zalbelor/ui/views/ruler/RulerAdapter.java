/*
 * Base class a ruler pulls tag views from: on each rebuild the ruler calls hasTag for every
 * candidate value, then createView and bindView for those that have one. A DataSetObservable fans
 * notifyData out to all registered observers, and the adapter also carries the scale listener the
 * ruler reads during drags.
 */
package com.telvovan.zalbelor.ui.views.ruler;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the tag views a ruler draws at some of its positions. The ruler registers an observer
 * and redraws its tags when {@link #notifyData()} is called.
 */
public abstract class RulerAdapter {

    /** Told of the ruler's value while it moves and when it stops. */
    public interface IScaleChangingListener {
        void onScaleChanging(float value);

        void onScaleChanged(float value);
    }

    protected final Context mContext;
    private final DataSetObservable observable = new DataSetObservable();
    private IScaleChangingListener scaleChangingListener;

    public RulerAdapter(Context context) {
        this.mContext = context;
    }

    /** The tag view for a position that has a tag, or null for none. */
    public abstract View createView(ViewGroup viewGroup, float position);

    /**
     * Called right after createView returns a non-null view for the same position.
     */
    public abstract void bindView(View rulerTagView, float position);

    /**
     * Asked for 10001 values on each rebuild; only true leads to createView.
     */
    public abstract boolean hasTag(float position);

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    public void notifyData() {
        observable.notifyChanged();
    }

    public void setScaleChangingListener(IScaleChangingListener listener) {
        scaleChangingListener = listener;
    }

    public IScaleChangingListener getScaleChangingListener() {
        return scaleChangingListener;
    }
}
