/*
 * A pushed wallpaper parsed field by field from a JSON object. Every lookup uses optInt or
 * optString, so missing keys never throw. Unlike MonumentInfo_CategoryInfo, a missing width or
 * height becomes 0, not a portrait default.
 */
package com.belnofen.wallpaper.bean;

import org.json.JSONObject;

/**
 * 推送的壁纸
 */
public class NotificationModel {
    public int id;
    public int gameId;
    public String gameName;
    public String picUrl;
    public String iconUrl;
    public int width;
    public int height;
    public int dnum;
    public String desc;

    public NotificationModel(JSONObject root) {
        id = root.optInt("id");
        gameId = root.optInt("gameId");
        gameName = root.optString("gameName");
        picUrl = root.optString("picUrl");
        iconUrl = root.optString("iconUrl");
        width = root.optInt("width");
        height = root.optInt("height");
        dnum = root.optInt("dnum");
        desc = root.optString("desc");
    }
}
