/*
 * Holds the metadata of one video entry, filled either from a server JSON object or from a Parcel
 * so it can be passed between Android components. writeToParcel and the Parcel constructor must
 * write and read the same fields in the same order. The display strings likeTimesStr and viewsStr
 * are not parcelled; their getters rebuild them lazily.
 */
package com.belnofen.wallpaper.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belnofen.wallpaper.utils.Utils;

import org.json.JSONObject;

public class VideoModel implements Parcelable {

    public String albumIdentity;
    public String desc;
    public String embedUrl;
    public String identity;
    public int likeTimes;
    public String title;
    public String picUrl;
    public String timeLong;
    public int status;
    public String uploadTimestr;
    public String uploader;
    public String uploaderIdentity;
    public String uploaderPicUrl;
    public String videoUrl;
    public int views;
    public String liked;
    public long uploadTime;
    public int uploadTimeDifference;
    private String playUrl;
    public int currentPlayPosition;
    public String channelIdentity;

    public String categoryIdentity;
    public String categoryName;

    /**
     * -1 means no fitted size has been set. The value survives parceling.
     */
    public int fitWidth = -1;
    public int fitHeight = -1;

    /**
     * Cached formatted count. It is not parcelled, so getLikeTimesStr rebuilds it after
     * unparceling.
     */
    public String likeTimesStr;

    public String viewsStr;

    public VideoModel() {
    }

    public void setPlayUrl(String url) {
        this.playUrl = url;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    /**
     * Missing keys leave strings as "" and ints as 0, because optString and optInt fall back to
     * those defaults. Several fields come from keys with other names: title from "name", views
     * from "view_times" and categoryIdentity from "category_identity_new".
     */
    public VideoModel(JSONObject root) {
        albumIdentity = root.optString("album_identity");
        desc = root.optString("description");
        embedUrl = root.optString("embed_url");
        identity = root.optString("identity");
        likeTimes = root.optInt("like_times");
        title = root.optString("name");
        picUrl = root.optString("pic_url");
        status = root.optInt("status");
        timeLong = root.optString("timelong");
        uploadTimestr = root.optString("upload_timestr");
        uploader = root.optString("uploader");
        uploaderIdentity = root.optString("uploader_identity");
        uploaderPicUrl = root.optString("channel_pic_url");
        videoUrl = root.optString("video_url");
        views = root.optInt("view_times");
        liked = root.optString("liked");
        categoryIdentity = root.optString("category_identity_new");
        categoryName = root.optString("category_name");
        channelIdentity = root.optString("channel_identity");
        // The upload time comes from the time value inside the nested update_time object. If that
        // object is absent, uploadTime stays 0.
        JSONObject obj = root.optJSONObject("update_time");
        uploadTime = obj == null ? 0 : obj.optLong("time");
        caculatTimeDifference();
    }

    public void caculatTimeDifference() {
        long now = System.currentTimeMillis();
        long d = now - uploadTime;
    }


    /**
     * Reads the fields in exactly the order writeToParcel writes them; here timeLong comes before
     * status, unlike in the JSON constructor. A new field must go at the same position in both
     * methods, or every later field is read out of place.
     */
    protected VideoModel(Parcel in) {
        albumIdentity = in.readString();
        desc = in.readString();
        embedUrl = in.readString();
        identity = in.readString();
        likeTimes = in.readInt();
        title = in.readString();
        picUrl = in.readString();
        timeLong = in.readString();
        status = in.readInt();
        uploadTimestr = in.readString();
        uploader = in.readString();
        uploaderIdentity = in.readString();
        uploaderPicUrl = in.readString();
        videoUrl = in.readString();
        views = in.readInt();
        uploadTime = in.readLong();
        uploadTimeDifference = in.readInt();
        playUrl = in.readString();
        fitWidth = in.readInt();
        fitHeight = in.readInt();
        liked = in.readString();
        currentPlayPosition = in.readInt();
        channelIdentity = in.readString();
        categoryIdentity = in.readString();
        categoryName = in.readString();
    }

    public boolean isLiked() {
        // TextUtils.equals accepts null. A null liked value, or anything other than "Y" (such as
        // "N" or ""), counts as not liked.
        return TextUtils.equals(liked, "Y");
    }

    /**
     * Changes only the flag. likeTimes and its cached string stay the same.
     */
    public void like() {
        liked = "Y";
    }

    public void unLike() {
        liked = "N";
    }

    /**
     * Android uses this Parcelable entry point to rebuild single instances and typed arrays.
     */
    public static final Creator<VideoModel> CREATOR = new Creator<VideoModel>() {
        @Override
        public VideoModel createFromParcel(Parcel in) {
            return new VideoModel(in);
        }

        @Override
        public VideoModel[] newArray(int size) {
            return new VideoModel[size];
        }
    };

    public String getLikeTimesStr() {
        // Formats once and caches the result. Later changes to likeTimes do not show until
        // likeTimesStr is set back to null or "".
        if (TextUtils.isEmpty(likeTimesStr)) {
            likeTimesStr = Utils.digitalFormate(likeTimes);
        }
        return likeTimesStr;
    }

    public String getViewsStr() {
        // Same lazy caching as getLikeTimesStr, based on views.
        if (TextUtils.isEmpty(viewsStr)) {
            viewsStr = Utils.digitalFormate(views);
        }
        return viewsStr;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(albumIdentity);
        dest.writeString(desc);
        dest.writeString(embedUrl);
        dest.writeString(identity);
        dest.writeInt(likeTimes);
        dest.writeString(title);
        dest.writeString(picUrl);
        dest.writeString(timeLong);
        dest.writeInt(status);
        dest.writeString(uploadTimestr);
        dest.writeString(uploader);
        dest.writeString(uploaderIdentity);
        dest.writeString(uploaderPicUrl);
        dest.writeString(videoUrl);
        dest.writeInt(views);
        dest.writeLong(uploadTime);
        dest.writeInt(uploadTimeDifference);
        dest.writeString(playUrl);
        dest.writeInt(fitWidth);
        dest.writeInt(fitHeight);
        dest.writeString(liked);
        dest.writeInt(currentPlayPosition);
        dest.writeString(channelIdentity);
        dest.writeString(categoryIdentity);
        dest.writeString(categoryName);
    }
}
