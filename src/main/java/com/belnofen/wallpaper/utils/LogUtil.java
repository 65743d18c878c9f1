/*
 * Debug logging that prints only when Constants.debug is set; the one-argument form logs under the
 * tag lzz.
 */
package com.belnofen.wallpaper.utils;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String msg) {
        if (Constants.debug) {
            Log.d(tag, msg);
        }
    }

    public static void d(String msg) {
        d("lzz", msg);
    }
}
