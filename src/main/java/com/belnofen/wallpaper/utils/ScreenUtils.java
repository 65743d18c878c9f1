/*
 * Reads the platform's navigation bar height in pixels from its named dimension resource,
 * returning 0 when getIdentifier finds no such resource.
 */
package com.belnofen.wallpaper.utils;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtils {

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
