/*
 * One home-list game read from JSON with opt lookups, so missing keys never throw; a missing id
 * becomes 0.
 */
package com.belnofen.wallpaper.bean;

import org.json.JSONObject;

/**
 * 首页的一个游戏
 */
public class MonumentInfo_HomeItemInfo {
    public int id;
    public String name;
    public String cover;

    public MonumentInfo_HomeItemInfo(JSONObject obj) {
        id = obj.optInt("id");
        name = obj.optString("name");
        cover = obj.optString("cover");
    }
}
