/*
 * Stores a context, target image size, placeholder resource id and exit-early flag set by its
 * callers; the class itself performs no loading.
 */
package com.belnofen.wallpaper.bitmapUtil;

import android.content.Context;

/**
 * 缩略图加载设置（图片由 Glide 加载）
 */
public class ImageFetcher {
    private Context mContext;
    private int mImageSize;
    private int mLoadingImage;
    private boolean mExitTasksEarly;

    public ImageFetcher(Context context, int imageSize) {
        mContext = context;
        mImageSize = imageSize;
    }

    public void setLoadingImage(int resId) {
        mLoadingImage = resId;
    }

    public void setExitTasksEarly(boolean exitTasksEarly) {
        mExitTasksEarly = exitTasksEarly;
    }
}
