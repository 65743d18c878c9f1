/*
 * Delivers handler messages to a host that is held only weakly, so queued messages do not keep it
 * alive. Subclasses implement onHandleMessage, which is skipped once the host has been collected.
 */
package com.belnofen.wallpaper.receiver;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class AbsMainHandler<T> extends Handler {
    
    private WeakReference<T> mHost = null;
    
    public AbsMainHandler(T host) {
        mHost = new WeakReference<T>(host);
    }
    
    @Override
    public final void handleMessage(Message msg) {
        if (mHost != null) {
            T host = mHost.get();
            if (null != host) {
                onHandleMessage(msg, host);
            }
        }
        
    }
    
    public abstract void onHandleMessage(Message msg, T host);
}
