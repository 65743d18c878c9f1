/*
 * Provides static helpers that open a private SharedPreferences file by name on each call and read
 * or write one typed value, with setters writing through commit. Nested classes group each file
 * name with KEY objects that pair a preference name with its default. Callers pass KEY.key and a
 * default value separately; for example, SwitchService reads AutoWallpaper.KET_CURRENT_TIME.key
 * with 0. The getters and setters shown never read KEY.defaultValue itself.
 */
package com.belnofen.wallpaper.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceManager {

    public static String getString(Context ctx, String xml, String key, String defaultValue) {
        SharedPreferences sp = ctx.getSharedPreferences(xml, Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    public static void setString(Context ctx, String xml, String key, String value) {
        SharedPreferences sp = ctx.getSharedPreferences(xml, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);
        // commit writes synchronously and blocks the caller until the write finishes; its boolean
        // success result is discarded.
        edit.commit();
    }

    /**
     * The boxed Long default is unboxed for getLong, so a null default throws
     * NullPointerException; the boxed Integer and Boolean parameters below behave the same way.
     */
    public static Long getLong(Context ctx, String xml, String key, Long defaultValue) {
        SharedPreferences sp = ctx.getSharedPreferences(xml, Context.MODE_PRIVATE);
        return sp.getLong(key, defaultValue);
    }

    public static void setLong(Context ctx, String xml, String key, Long value) {
        SharedPreferences sp = ctx.getSharedPreferences(xml, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putLong(key, value);
        edit.commit();
    }

    public static int getInt(Context ctx, String xml, String key, int defaultValue) {
        SharedPreferences sp = ctx.getSharedPreferences(xml, Context.MODE_PRIVATE);
        return sp.getInt(key, defaultValue);
    }

    public static void setInt(Context ctx, String xml, String key, Integer value) {
        SharedPreferences sp = ctx.getSharedPreferences(xml, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    public static Boolean getBoolean(Context ctx, String xml, String key, Boolean defaultValue) {
        SharedPreferences sp = ctx.getSharedPreferences(xml, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultValue);
    }

    public static void setBoolean(Context ctx, String xml, String key, Boolean value) {
        SharedPreferences sp = ctx.getSharedPreferences(xml, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }


    /**
     * Binds a preference name to its value type and default; both fields are final, so each
     * constant keeps the same name and default reference.
     */
    public static class KEY<T> {
        public final String key;
        public final T defaultValue;

        public KEY(String key, T defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }
    }


    public static class SettingXML {
        public static final String XML_NAME = "wallpaper_setting";
        /**
         * Both settings default to false until they are set.
         */
        public static final KEY<Boolean> KEY_HAS_RATE = new KEY<>("has_rate", false);
        public static final KEY<Boolean> KEY_HAS_SET = new KEY<>("has_cast",false);
    }

    public static class ShowAD {
        public static final String XML_SHOWAD = "SETTINGS_AD";
        public static final KEY<Boolean> KET_GHANA_FBAD_SWITCH = new KEY<>("fbad", false);
        public static final KEY<Boolean> KET_SET_AD_SWITCH = new KEY<>("first", false);
    }

    public static class DownloadXml{
        public static final String XML_DOWNLOAD = "SETTINGS_DOWNLOAD";
        public static final KEY<Boolean> KET_PAY_DOWNLOAD = new KEY<>("pay", false);
        public static final KEY<Boolean> KET_ADULT_SWITCH = new KEY<>("adult", false);
        /**
         * Defaults to an empty string.
         */
        public static final KEY<String> KET_REFRESH_TIME = new KEY<>("refreshtime","");
    }

    public static class AutoWallpaper{
        public static final String XML_AUTO = "SETTINGS_AUTO";
        public static final KEY<String> KET_CURRENT = new KEY<>("current", "");
        /**
         * Stores the list index from 0 to 8 that SwitchService turns into minutes, not the minutes
         * themselves.
         */
        public static final KEY<Integer> KET_CURRENT_TIME = new KEY<>("current_item", 0);
        /**
         * Unlike the other flags, this one defaults to true.
         */
        public static final KEY<Boolean> KET_STOP = new KEY<>("stop", true);
        public static final KEY<Integer> KET_W = new KEY<>("width", 0);
        public static final KEY<Integer> KET_H = new KEY<>("height", 0);
    }

    public static class PayXml {
        public static final String XML_PAY = "SETTINGS_PAY";
        /**
         * Each of these time keys defaults to 0L.
         */
        public static final KEY<Long> KET_PAY_TIME_0 = new KEY<>("paytime0", 0L);
        public static final KEY<Long> KET_PAY_TIME_1 = new KEY<>("paytime1", 0L);
        public static final KEY<Long> KET_PAY_TIME_2 = new KEY<>("paytime2", 0L);
        public static final KEY<Long> KET_PAY_TIME_DOWNLOAD = new KEY<>("paytime3", 0L);
        public static final KEY<Boolean> KET_GHANA_SWITCH = new KEY<>("send", false);
    }
}
