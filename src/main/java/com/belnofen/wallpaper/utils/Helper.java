/*
 * Network helpers: an active-connection check and a blocking GET through the shared OkHttp client
 * in Utils.
 */
package com.belnofen.wallpaper.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public class Helper {

    public static boolean checkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as disconnected.
        return info != null && info.isConnected();
    }

    /**
     * Blocks the calling thread; a non-2xx response returns null, while transport failures throw
     * IOException.
     */
    public static String getStringFromUrl(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        // Try-with-resources closes the response on every path, which releases its connection.
        try (Response response = Utils.sOkHttpClient.newCall(request).execute()) {
            return response.isSuccessful() ? response.body().string() : null;
        }
    }
}
