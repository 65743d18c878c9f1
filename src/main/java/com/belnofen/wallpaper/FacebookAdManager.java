/*
 * Process-wide singleton that holds a Facebook native ad; isLoaded is true only when an ad object
 * is held and the SDK reports its content loaded.
 */
package com.belnofen.wallpaper;

import com.facebook.ads.NativeAd;

/**
 * 持有已加载的 Facebook 原生广告
 */
public class FacebookAdManager {
    private static final FacebookAdManager sInstance = new FacebookAdManager();
    private NativeAd mNativeAd;

    public static FacebookAdManager getInstance() {
        return sInstance;
    }

    public boolean isLoaded() {
        return mNativeAd != null && mNativeAd.isAdLoaded();
    }

    public NativeAd getAd() {
        return mNativeAd;
    }
}
