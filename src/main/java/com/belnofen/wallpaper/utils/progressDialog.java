/*
 * Singleton that owns at most one indeterminate progress dialog. Showing a new one first dismisses
 * any that is still up. cancelProgress does nothing when no dialog is showing.
 */
package com.belnofen.wallpaper.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class progressDialog {
    private static final progressDialog sInstance = new progressDialog();
    private ProgressDialog mDialog;

    public static progressDialog getInstance() {
        return sInstance;
    }

    public void showProgress(Context context, String message, boolean cancelable) {
        cancelProgress();
        mDialog = ProgressDialog.show(context, null, message, true, cancelable);
    }

    public void cancelProgress() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Cleared even when the dialog wasn't showing, so the singleton stops referring to the old
        // dialog and its context.
        mDialog = null;
    }
}
