/*
 * Callback interface signalling that a Facebook ad has finished loading.
 */
package com.belnofen.wallpaper.interfaces;

public interface FacebookAdListener {
    void facebookAdLoaded();
}
