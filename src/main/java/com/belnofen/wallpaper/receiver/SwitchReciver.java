package com.belnofen.wallpaper.receiver;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.belnofen.wallpaper.PicApplication;
import com.belnofen.wallpaper.utils.Constants;
import com.belnofen.wallpaper.utils.LogUtil;
import com.belnofen.wallpaper.utils.SharePreferenceManager;
import com.belnofen.wallpaper.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Steps the auto wallpaper through the files in Constants.path. The PRE action moves to the
 * previous file and any other action to the next, wrapping at both ends.
 */
public class SwitchReciver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent)
    {
        LogUtil.d("lzz-service", "SwitchReciver action ="+intent.getAction());
            if(intent.getAction().equalsIgnoreCase("com.belnofen.lock.notification_alrm_SWITCH_PRE"))
            {
               
                    try {
                        List<File> mFilePathList = Utils.getFileSort(Constants.path);
                        int i = 0,j=0;
                        // The stored KET_CURRENT path sets the position; if it is empty or not in
                        // the list, j stays 0 and the first file is used.
                        String currentPath = SharePreferenceManager.getString(context, "SETTINGS_AUTO", SharePreferenceManager.AutoWallpaper.KET_CURRENT.key, "");
                        if(!currentPath.equalsIgnoreCase(""))
                        {
                            for(i=0;i<mFilePathList.size();i++)
                            {
                                if (mFilePathList.get(i).getPath().equalsIgnoreCase(currentPath)) {
                                    // With 3 files, the current file at index 0 moves to index 2,
                                    // and index 1 moves to 0.
                                    if ((i - 1) < 0) {
                                        j = mFilePathList.size() - 1;
                                        break;
                                    } else {
                                        j = i - 1;
                                        break;
                                    }
                                }
                            }
                        }
                        // An empty list makes get(0) throw; the catch only prints it, so no
                        // wallpaper is set and no broadcast is sent.
                        SetWallPaper(context,mFilePathList.get(j).getPath());
                    }catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
            }else
            {
                try {
                    List<File> mFilePathList = Utils.getFileSort(Constants.path);
                    int i = 0,j=0;
                    String currentPath = SharePreferenceManager.getString(context, "SETTINGS_AUTO", SharePreferenceManager.AutoWallpaper.KET_CURRENT.key, "");
                    if(!currentPath.equalsIgnoreCase(""))
                    {
                        for(i=0;i<mFilePathList.size();i++)
                        {
                            if (mFilePathList.get(i).getPath().equalsIgnoreCase(currentPath)) {
                                // With 3 files, index 2 wraps to 0, and index 0 moves to 1.
                                if ((i + 1) < mFilePathList.size()) {
                                    j = i + 1;
                                    break;
                                } else {
                                    j = 0;
                                    break;
                                }
                            }
                        }
                    }
                    SetWallPaper(context,mFilePathList.get(j).getPath());
                }catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }

    }

    /**
     * Decoding and setting run on a new thread; the result is reported only through the
     * setwallpaper_success or setwallpaper_fail broadcast.
     */
    public void SetWallPaper(final Context context,final String filePath)
    {
        new Thread(new Runnable(){

            @Override
            public void run() {
                // The file is decoded at full size; a missing or undecodable file gives null and
                // sends the fail broadcast.
                Bitmap mBitmap = BitmapFactory.decodeFile(filePath);
                if (mBitmap == null) {
                    context.sendBroadcast(new Intent("com.lzz.setwallpaper_fail"));
                    return;
                }
                LogUtil.d("lzz-auto", "-------------------------------------------------------------");
                LogUtil.d("lzz-auto", "bitmap w ="+mBitmap.getWidth());
                LogUtil.d("lzz-auto", "bitmap h ="+mBitmap.getHeight());
                try {
                    WallpaperManager mWallpaperManager = WallpaperManager.getInstance(context);
                    // The target size comes from KET_W and KET_H and is 0 when they were never
                    // stored.
                    int desiredMinimumWidth = SharePreferenceManager.getInt(context, "SETTINGS_AUTO", SharePreferenceManager.AutoWallpaper.KET_W.key, 0);
                    int desiredMinimumHeight = SharePreferenceManager.getInt(context, "SETTINGS_AUTO", SharePreferenceManager.AutoWallpaper.KET_H.key, 0);
                    LogUtil.d("lzz-auto", "-----screen w ="+desiredMinimumWidth);
                    LogUtil.d("lzz-auto", "-----screen h ="+desiredMinimumHeight);
                    Bitmap m = newBitmap2(mBitmap,desiredMinimumWidth,desiredMinimumHeight);
                    mWallpaperManager.setBitmap(m);
                    // KET_CURRENT changes only after setBitmap succeeds, so a failed attempt
                    // leaves the next switch starting from the same file.
                    SharePreferenceManager.setString(PicApplication.getInstance(), "SETTINGS_AUTO", SharePreferenceManager.AutoWallpaper.KET_CURRENT.key, filePath);
                    context.sendBroadcast(new Intent("com.lzz.setwallpaper_success"));
                } catch (IOException e) {
                    e.printStackTrace();
                    context.sendBroadcast(new Intent("com.lzz.setwallpaper_fail"));
                }

            }

        }).start();
    }

    /**
     * Scales landscape or square images so their width equals w, keeping the aspect ratio;
     * portrait images come back unchanged. For example, 2000x1000 with w 1080 scales by 0.54 to
     * 1080x540.
     */
    public static Bitmap sBitmap(Bitmap b,int w,int h){
        //原始图片的宽
        int b_width = b.getWidth();
        //原始图片的高
        int b_height = b.getHeight();
        if(b_height<=b_width)
        {
            //宽的缩放系数
            float scaleWidth = ((float) w / b_width);
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleWidth);
            //生成的新图片
            Bitmap newBitmap = Bitmap.createBitmap(b, 0, 0, b_width, b_height, matrix, true);
            LogUtil.d("lzz-auto", "new bitmap w ="+newBitmap.getWidth());
            LogUtil.d("lzz-auto", "new bitmap h ="+newBitmap.getHeight());
            return newBitmap;
        }
        return b;
    }

    /**
     * Landscape or square images keep their full height and are centre-cropped to a width of
     * b_width*w/h. For example, 2000x1000 with w/h 0.5 becomes 1000x1000 cut from x=500. Portrait
     * images are copied at full size.
     */
    public static Bitmap newBitmap(Bitmap b,float w,float h){
        float screenScale = (w/h);
        //原始图片的宽
        int b_width = b.getWidth();
        //原始图片的高
        int b_height = b.getHeight();
        int newH = 0 ;
        int newW = 0;
        LogUtil.d("lzz-auto", "screenScale ="+screenScale);
        if(b_height>b_width)
        {
            newH = b_height;
            newW = b_width;
        }
        else{
            newH = b_height;
            newW = (int)(b_width*screenScale);
        }
        LogUtil.d("lzz-auto", "new bitmap newH ="+newH);
        LogUtil.d("lzz-auto", "new bitmap newW ="+newW);
        Matrix matrix = new Matrix();
        matrix.postScale(1f, 1f);
        Bitmap newBitmap = Bitmap.createBitmap(b,(b_width-newW)/2,(b_height-newH)/2,newW, newH, matrix, true);
        LogUtil.d("lzz-auto", "new bitmap w ="+newBitmap.getWidth());
        LogUtil.d("lzz-auto", "new bitmap h ="+newBitmap.getHeight());
        return newBitmap;
    }

    /**
     * Centre-crops to the screen's aspect ratio, then scales to the screen. For example, a
     * 1000x1000 image on a 1080x1920 screen is cut to 562x1000 from x=218 and scaled by 1.92 to
     * about 1080x1920.
     */
    public static Bitmap newBitmap1(Bitmap b,float w,float h){
        float screenScale = (w/h);
        float b_width = b.getWidth();
        float b_height = b.getHeight();
        float bm_scale = (b_width/b_height);
        float newH = 0 ;
        float newW = 0;
        LogUtil.d("lzz-auto", "screenScale ="+screenScale);
        Bitmap newBitmap = null;
        if(screenScale>bm_scale)
        {

            newW = b_width;
            newH = (b_width/screenScale);
            LogUtil.d("lzz-auto", "new bitmap newH ="+newH);
            LogUtil.d("lzz-auto", "new bitmap newW ="+newW);
            Matrix matrix = new Matrix();
            matrix.postScale(w/newW, w/newW);
            newBitmap = Bitmap.createBitmap(b, 0,(int)((b_height-newH)/2),(int)newW, (int)newH, matrix, true);
            LogUtil.d("lzz-auto", "new bitmap w ="+newBitmap.getWidth());
            LogUtil.d("lzz-auto", "new bitmap h ="+newBitmap.getHeight());
        }
        else{
            newH = b_height;
            newW = (b_height*screenScale);
            LogUtil.d("lzz-auto", "new bitmap newH ="+newH);
            LogUtil.d("lzz-auto", "new bitmap newW ="+newW);
            Matrix matrix = new Matrix();
            matrix.postScale(h/newH, h/newH);
            newBitmap = Bitmap.createBitmap(b,(int)((b_width-newW)/2.0f),0,(int)newW, (int)newH, matrix, true);
            LogUtil.d("lzz-auto", "new bitmap w ="+newBitmap.getWidth());
            LogUtil.d("lzz-auto", "new bitmap h ="+newBitmap.getHeight());
        }
        return newBitmap;
    }

    /**
     * The variant SetWallPaper uses. Square images lose 5 px at the top and bottom and keep their
     * scale. Other images are scaled and may then be centre-cropped to w x h.
     */
    public static Bitmap newBitmap2(Bitmap b,float w,float h){
        float b_width = b.getWidth();
        float b_height = b.getHeight();

        float s1 = b_height/b_width;
        float s2 = h/w;
        LogUtil.d("lzz-auto", "bitmap s1 ="+s1);
        LogUtil.d("lzz-auto", "screen s2 ="+s2);

        Bitmap newBitmap = null;
        //正方形图片：上下各裁去边距
        if(b_width == b_height){
            Matrix matrix = new Matrix();
            matrix.postScale(1f, 1f);
            // The image must be taller than 10 px, because createBitmap rejects a height of zero
            // or less.
            int margin = 5;
            newBitmap = Bitmap.createBitmap(b, 0, margin, (int)b_width, (int)b_height-margin*2, matrix, true);

        }else{
            float scaleX = w/b_width;
            float scaleY = h/b_height;
            float baseScale = 1.0f;
            // When the image is smaller than the screen both ways, the larger scale is used so it
            // covers the screen; otherwise the smaller one, so it fits. For example, 1000x2000 on
            // 1080x1920 gives 1.08 and 0.96, so 0.96 and 960x1920 with no crop.
            if(scaleX>baseScale&&scaleY>baseScale)
            {
                baseScale = Math.max(scaleX,scaleY);
            }else{
                baseScale = Math.min(scaleX,scaleY);
            }
            LogUtil.d("lzz-auto", "new bitmap scaleX ="+scaleX);
            LogUtil.d("lzz-auto", "new bitmap scaleY ="+scaleY);
            LogUtil.d("lzz-auto", "new bitmap baseScale ="+baseScale);
            Matrix matrix = new Matrix();
            matrix.postScale(baseScale, baseScale);
            newBitmap = Bitmap.createBitmap(b, 0, 0, (int)b_width, (int)b_height, matrix, true);
            LogUtil.d("lzz-auto", "new bitmap w ="+newBitmap.getWidth());
            LogUtil.d("lzz-auto", "new bitmap h ="+newBitmap.getHeight());
            float newBwidth = newBitmap.getWidth();
            float newBheight = newBitmap.getHeight();
            // A width up to 30% over w is centre-cropped to w x h; beyond that the scaled bitmap
            // is kept whole. For example, 1300 wide on 1080 gives 1.20 and is cut from x=110.
            if(newBwidth>w)
            {
                float compareNum = newBwidth/w;
                if(compareNum>1.30d)
                {
                    LogUtil.d("lzz-auto", "w1/w ="+compareNum);
                }else{
                    matrix = new Matrix();
                    matrix.postScale(1f, 1f);
                    Bitmap newBitmap1 = Bitmap.createBitmap(newBitmap, (int)((newBwidth-w)/2.0f), 0, (int)w, (int)h, matrix, true);
                    LogUtil.d("lzz-auto", "new bitmap1 w ="+newBitmap1.getWidth());
                    LogUtil.d("lzz-auto", "new bitmap1 h ="+newBitmap1.getHeight());
                    newBitmap = newBitmap1;
                }

            }else if(newBheight>h)
            {
                // Reached only when the width does not exceed w; the extra height is trimmed
                // equally from the top and bottom.
                matrix = new Matrix();
                matrix.postScale(1f, 1f);
                Bitmap newBitmap1 = Bitmap.createBitmap(newBitmap, 0,(int)((newBheight-h)/2.0f) , (int)w, (int)h, matrix, true);
                LogUtil.d("lzz-auto", "new bitmap1 w ="+newBitmap1.getWidth());
                LogUtil.d("lzz-auto", "new bitmap1 h ="+newBitmap1.getHeight());
                newBitmap = newBitmap1;
            }else{
                LogUtil.d("lzz-auto", "--- else ---");
            }
        }

        return newBitmap;
    }
}
