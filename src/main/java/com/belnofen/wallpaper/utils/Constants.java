/*
 * Holds shared compile-time and class-load values for the app: byte size units, external storage
 * folder paths, broadcast action strings, country and operator tags, numeric operation type codes,
 * list paging settings, item type and message codes, and click event name strings. SwitchService
 * uses NOTIFICATION_ALRM_ACTION_SWITCH_NEXT both for its alarm PendingIntent and for the broadcast
 * it sends at once. The path strings call Environment when the class is first initialized, so they
 * reflect the storage root at that moment.
 */
package com.belnofen.wallpaper.utils;

import android.os.Environment;

import java.io.File;

public class Constants {

    public static final boolean debug = true;

    /**
     * The multiplications are done in int and then widened to long; 1024 * 1024 * 1024 =
     * 1,073,741,824 still fits in int, so gb has the expected value.
     */
    public static final long kb = 1024;
    public static final long mb = 1024 * 1024;
    public static final long gb = 1024 * 1024 * 1024;

    /**
     * Built once at class initialization from the external storage root plus a folder name;
     * DOWNLOAD_DIR and path use folder names that differ in spelling, so they are two separate
     * directories.
     */
    public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Coco Game Wallpaper";

    /**
     * Computed as int then widened: 1000 * 60 * 30 = 1,800,000 ms.
     */
    public static final long NOTIFICATION_PERIOD = 1000 * 60 * 30;//时间间隔半个小时
    public static final String NOTIFICATION_ALRM_ACTION = "com.belnofen.lock.notification_alrm";
    public static final String NOTIFICATION_ALRM_ACTION_SWITCH = "com.belnofen.lock.notification_alrm_SWITCH";
    /**
     * Must match the action set on the alarm intent and the action the receiver checks, or alarms
     * and immediate switches are not recognized.
     */
    public static final String NOTIFICATION_ALRM_ACTION_SWITCH_NEXT = "com.belnofen.lock.notification_alrm_SWITCH_NEXT";
    public static final String NOTIFICATION_ALRM_ACTION_SWITCH_PRE = "com.belnofen.lock.notification_alrm_SWITCH_PRE";

    public static final boolean OPEN_AD = false;

    public static final int AdDensity = 5;


    /**
     * 国家/运营商分类
     */
    public static final String IRAQ = "Iraq";
    public static final String PAKISTAN = "Pakistan";
    public static final String INDIA = "India";
    public static final String GHANA = "ghana";
    public static final String BRAZIL = "Brazil";
    public static final String PHILIPPINES = "PHILIPPINES";
    public static final String INDONESIA = "INDONESIA";

    public static final String RUSSIA_MTS = "Russia_MTS";
    public static final String RUSSIA_BEELINE = "Russia_BEELINE";
    public static final String RUSSIA_TELE2 = "Russia_TELE2";
    public static final String RUSSIA_MEGAFON = "Russia_MEGAFON";


    /**
     * 操作类型
     */
    public static final int OPERAT_FAVORITE_TYPE = 1;//操作类型，1标示收藏
    public static final int OPERAT_WATCH_TYPE = 2;//操作类型，2标示为收藏并且进入详情页
    public static final int OPERAT_APPROVE_TYPE = 3;//操作类型，3标示点赞
    public static final int OPERAT_PARSE_FAILD_TYPE = 4;//操作类型，4标示为解析失败
    public static final int OPERAT_DOWNLOAD_TYPE = 5;   //操作类型，5标示为下载到本地
    public static final int OPERAT_UNAPPROVE_TYPE = 6;   //操作类型，6标示为取消点赞

    /**
     * Evaluated at class initialization like DOWNLOAD_DIR, with its own folder name.
     */
    public static final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "CoCo Games Wallpaper";

    public static final int PICTURE_COUNT_PER_LOAD = 30;//每次加载图片数量
    public static final int PICTURE_TOTAL_COUNT = 10000;//图片总数
    public static final int MESSAGE_DELAY = 200;//延迟加载时间
    public static final int COLUMN_COUNT = 2;
    public static final int HANDLER_WHAT = 1;//handler 识别码

    /**
     *  FLAG: fb_native_ad
     */
    public static final int TYPE_PICTURE = 0;
    public static final int TYPE_FB_NATIVE = 1;
    public static final int ADD_ITEM_TO_CONTAINER_1 = 161;
    public static final int ADD_ITEM_TO_CONTAINER_2 = 162;
    public static final int FB_NATIVE_FOR_LOAD = 163;
    public static final int RESET_FOOTER = 164;
    public static final int REFRESH_PAY = 165;

    /**
     * Each click event string equals its constant name, which keeps the logged value readable and
     * unique.
     */
    public static final String CLICK_DOWNLOAD = "CLICK_DOWNLOAD";
    public static final String CLICK_NOTIFICATION = "CLICK_NOTIFICATION";
    public static final String CLICK_INTO_HOT = "CLICK_INTO_HOT";
    public static final String CLICK_INTO_NEW = "CLICK_INTO_NEW";
    public static final String CLICK_INTO_LIST = "CLICK_INTO_LIST";
    public static final String CLICK_SET_WALLPAPER_FROM_DETAILS = "CLICK_SET_WALLPAPER_FROM_DETAILS";
    public static final String CLICK_SHARE_FROM_DETAILS = "CLICK_SHARE_FROM_DETAILS";
    public static final String CLICK_EVALUATE_FROM_SIDESLIPBAR = "CLICK_EVALUATE_FROM_SIDESLIPBAR";
    public static final String CLICK_SET_WALLPAPER = "CLICK_SET_WALLPAPER";
    public static final String CLICK_SHARE_FROM_SIDESLIPBAR = "CLICK_SHARE_FROM_SIDESLIPBAR";
    public static final String CLICK_WALLPAPER_MANAGER = "CLICK_WALLPAPER_MANAGER";


}
