package com.telvovan.share.library.request;

import android.os.AsyncTask;

/**
 * Runs compute on the AsyncTask worker thread and stores either its value or its exception. On the
 * main thread it then calls onSuccess or onError, and always calls onFinally after that.
 * Subclasses override compute and whichever hooks they need; exceptions thrown inside those hooks
 * are printed and swallowed.
 */
public abstract class ResultAsyncTask<T> extends AsyncTask<Void, Integer, T> {

    private T result;
    private Exception exception;

    // keeps either the computed result or the thrown exception for onPostExecute
    @Override
    protected T doInBackground(Void... unused) {
        try {
            result = compute();
            exception = null;
        } catch (Exception e) {
            result = null;
            exception = e;
        }
        // On failure the result is null, so onPostExecute tells the two cases apart by the
        // exception field, not by the value.
        return getResult();
    }

    protected abstract T compute() throws Exception;

    public T getResult() {
        return result;
    }

    @Override
    protected void onPostExecute(T result) {
        try {
            if (exception == null) {
                onSuccess(result);
            } else {
                onError(exception);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            onFinally();
        }
    }
    public void onSuccess(T result) {
    }

    public void onFinally() {

    }

    public void onError(Exception e) {

    }


}
