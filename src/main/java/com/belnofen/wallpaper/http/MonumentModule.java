/*
 * Loads one page of the home screen's game list through HotModule's request path; only the
 * endpoint and the parsing differ. parse keeps the page number from pn and turns each entry of
 * list into a game item. A missing pn or list makes parse throw, and the listener then receives
 * null.
 */
package com.belnofen.wallpaper.http;

import android.content.Context;

import com.belnofen.wallpaper.bean.MonumentInfo_Home;
import com.belnofen.wallpaper.bean.MonumentInfo_HomeItemInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页游戏列表的一页：{"pn":页码,"list":[{"id","name","cover"}]}
 */
public class MonumentModule extends HotModule {

    public MonumentModule(Context context, BaseModel.DataCompleteListener dataCompleteListener) {
        super(context, dataCompleteListener);
        mUrl = "https://www.wallpaper-api.example/wallpaper/games";
    }

    @Override
    protected Object parse(JSONObject json) throws JSONException {
        MonumentInfo_Home home = new MonumentInfo_Home();
        home.mPageInfo.currentPageNumber = json.getInt("pn");
        JSONArray array = json.getJSONArray("list");
        for (int i = 0; i < array.length(); i++) {
            home.mItemInfolist.add(new MonumentInfo_HomeItemInfo(array.getJSONObject(i)));
        }
        return home;
    }
}
