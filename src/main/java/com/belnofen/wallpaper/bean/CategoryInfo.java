/*
 * Parcelable record of a downloaded wallpaper. identity names the saved file, and pic_url is the
 * full-size source whose extension the file keeps. icon_url is the thumbnail, and width and height
 * give the image size. ImageDetailFragment fills one after a download, and DownloadPictureActivity
 * sends lists of them to the detail screen.
 */
package com.belnofen.wallpaper.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 已下载的壁纸，对应 PictureDBOpenHelper 的一行
 */
public class CategoryInfo implements Parcelable {

    private String identity;
    private String name;
    private String pic_url;
    private String icon_url;
    private int width;
    private int height;

    public CategoryInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: four strings, then two ints.
     * Changing one side without the other mixes up the values.
     */
    protected CategoryInfo(Parcel in) {
        identity = in.readString();
        name = in.readString();
        pic_url = in.readString();
        icon_url = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    /**
     * Lets Android rebuild instances, and arrays of them, from a Parcel when a list travels as an
     * Intent extra.
     */
    public static final Creator<CategoryInfo> CREATOR = new Creator<CategoryInfo>() {
        @Override
        public CategoryInfo createFromParcel(Parcel in) {
            return new CategoryInfo(in);
        }

        @Override
        public CategoryInfo[] newArray(int size) {
            return new CategoryInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identity);
        dest.writeString(name);
        dest.writeString(pic_url);
        dest.writeString(icon_url);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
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
}
