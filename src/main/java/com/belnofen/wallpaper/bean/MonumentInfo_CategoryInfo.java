/*
 * Parcelable model of one server wallpaper, built from JSON and passed between screens in Intents
 * and Fragment arguments. pic_o is the full-size image that ImageDetailFragment downloads, picUrl
 * is the thumbnail the adapters show, and id names the saved file. dnum and gameId are stored and
 * parceled but have only setters.
 */
package com.belnofen.wallpaper.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 一张壁纸：原图 pic_o，缩略图 picUrl
 */
public class MonumentInfo_CategoryInfo implements Parcelable {

    private String pic_o;
    private String picUrl;
    private String id;
    private int width;
    private int height;
    private int dnum;
    private int gameId;

    public MonumentInfo_CategoryInfo() {
    }

    /**
     * optString and optInt never throw on a missing key. A missing width or height falls back to
     * 1080 by 1920 portrait, and a missing dnum or gameId becomes 0.
     */
    public MonumentInfo_CategoryInfo(JSONObject obj) {
        pic_o = obj.optString("pic_o");
        picUrl = obj.optString("picUrl");
        id = obj.optString("id");
        width = obj.optInt("width", 1080);
        height = obj.optInt("height", 1920);
        dnum = obj.optInt("dnum");
        gameId = obj.optInt("gameId");
    }

    /**
     * Must mirror writeToParcel field for field: three strings, then four ints.
     */
    protected MonumentInfo_CategoryInfo(Parcel in) {
        pic_o = in.readString();
        picUrl = in.readString();
        id = in.readString();
        width = in.readInt();
        height = in.readInt();
        dnum = in.readInt();
        gameId = in.readInt();
    }

    public static final Creator<MonumentInfo_CategoryInfo> CREATOR = new Creator<MonumentInfo_CategoryInfo>() {
        @Override
        public MonumentInfo_CategoryInfo createFromParcel(Parcel in) {
            return new MonumentInfo_CategoryInfo(in);
        }

        @Override
        public MonumentInfo_CategoryInfo[] newArray(int size) {
            return new MonumentInfo_CategoryInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When adding a field, write it here and read it in the Parcel constructor at the same
        // position.
        dest.writeString(pic_o);
        dest.writeString(picUrl);
        dest.writeString(id);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(dnum);
        dest.writeInt(gameId);
    }

    public String getPic_o() {
        return pic_o;
    }

    public void setPic_o(String pic_o) {
        this.pic_o = pic_o;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDnum(int dnum) {
        this.dnum = dnum;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }
}
