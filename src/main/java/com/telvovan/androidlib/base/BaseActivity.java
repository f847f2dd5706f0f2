/*
 * Gives every activity one start-up order inside onCreate: it stores the activity and its
 * resources, runs the window-options hook, lets the superclass create itself, then asks the
 * subclass for its variables, layout id and views. Only the layout id and the view setup must be
 * written by a subclass.
 */
package com.telvovan.androidlib.base;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * Base activity: window options, then the subclass's variables, its layout and its views, in
 * that order, all inside onCreate.
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    protected Activity mContext;
    protected Resources mRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        mRes = getResources();
        // Runs before super.onCreate, so an override cannot count on anything the superclass
        // prepares in its own onCreate.
        setupBaseActivityOptions();
        super.onCreate(savedInstanceState);
        initVariables();
        setContentView(getContentViewLayoutID());
        initViews(savedInstanceState);
    }

    /**
     * Window options that must be set before the content view, such as orientation or flags.
     */
    protected void setupBaseActivityOptions() {
    }

    protected void initVariables() {
    }

    protected abstract int getContentViewLayoutID();

    protected abstract void initViews(Bundle savedInstanceState);

    /**
     * findViewById with the result cast to the type the caller wants.
     */
    @SuppressWarnings("unchecked")
    public <V extends android.view.View> V findViewFromLayout(int id) {
        return (V) findViewById(id);
    }
}
