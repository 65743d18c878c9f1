/*
 * Requests the latest wallpapers across all games, sharing HotModule's request and parsing and
 * changing only the endpoint.
 */
package com.belnofen.wallpaper.http;

import android.content.Context;

/**
 * 最新壁纸（所有游戏）的一页
 */
public class NewModule extends HotModule {

    public NewModule(Context context, BaseModel.DataCompleteListener dataCompleteListener) {
        super(context, dataCompleteListener);
        mUrl = "https://www.wallpaper-api.example/wallpaper/new";
    }
}
