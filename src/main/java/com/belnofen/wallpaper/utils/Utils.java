/*
 * Static helpers used across the app: one shared OkHttp client, lookups of this package's version,
 * store-page links, the default locale's language, a directory listing sorted oldest first and
 * compact number formatting.
 */
package com.belnofen.wallpaper.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;

public class Utils {

    /**
     * One client for the whole process, so Helper's requests share its connection pool and
     * threads.
     */
    public static final OkHttpClient sOkHttpClient = new OkHttpClient();
    private static final String GOOGLE_PLAY_PAGE = "https://play.google.com/store/apps/details?id=";

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void goAppStore(Context context, String packageName) {
        startGooglePlay(context, packageName);
    }

    /**
     * 打开应用商店的详情页，没有商店应用时打开网页
     */
    public static void startGooglePlay(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Falls back to the web page when no app handles market: links, which would otherwise make
        // startActivity throw.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(GOOGLE_PLAY_PAGE + packageName));
        }
        // NEW_TASK lets callers pass a non-Activity context such as the Application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String getGoolePlayShareLink(Context context) {
        return GOOGLE_PLAY_PAGE + context.getPackageName();
    }

    public static String getLaunguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 文件夹中的文件，按修改时间、再按文件名排序
     */
    public static List<File> getFileSort(String path) {
        File[] files = new File(path).listFiles();
        // listFiles returns null for a missing path or a non-directory; that case becomes an empty
        // list instead of a crash.
        List<File> list = new ArrayList<File>(files == null ? Collections.<File>emptyList() : Arrays.asList(files));
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                // Oldest first; equal timestamps fall back to name order so the result is
                // deterministic.
                int c = Long.compare(f1.lastModified(), f2.lastModified());
                return c != 0 ? c : f1.getName().compareTo(f2.getName());
            }
        });
        return list;
    }

    public static String digitalFormate(int num) {
        // For example, 1500 gives 1.5K, 2345678 gives 2.3M and 999 stays 999. Rounding turns
        // 999999 into 1000.0K, and Locale.US keeps the decimal point a dot.
        if (num >= 1000000) {
            return String.format(Locale.US, "%.1fM", num / 1000000f);
        } else if (num >= 1000) {
            return String.format(Locale.US, "%.1fK", num / 1000f);
        }
        return String.valueOf(num);
    }
}
