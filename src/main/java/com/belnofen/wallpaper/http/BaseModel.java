/*
 * Base for data loaders: a subclass fetches one page in loadData and reports the result, as an
 * untyped Object, through the listener given to the constructor.
 */
package com.belnofen.wallpaper.http;

import android.content.Context;

public abstract class BaseModel<T> {
    protected DataCompleteListener mListener;

    public interface DataCompleteListener {
        void dataComplete(Object o);
    }

    public BaseModel(Context context, DataCompleteListener dataCompleteListener) {
        mListener = dataCompleteListener;
    }

    public abstract void loadData(int page);
}
