/*
 * Broadcast receiver that posts a picture notification, but only during certain hours of the day.
 * onReceive stores a handler and the context, checks the current hour, and within the allowed
 * hours hands itself to NotificationPersenter. showNotification posts the model to the handler,
 * which calls performshowNotification. That method builds a notification that opens
 * ImagePagerActivity, then loads the picture with Glide and posts it once the bitmap arrives.
 */
package com.belnofen.wallpaper.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.belnofen.wallpaper.R;
import com.belnofen.wallpaper.activity.ImagePagerActivity;
import com.belnofen.wallpaper.bean.MonumentInfo_CategoryInfo;
import com.belnofen.wallpaper.bean.NotificationModel;
import com.belnofen.wallpaper.presenter.NotificationPersenter;
import com.belnofen.wallpaper.utils.LogUtil;
import com.belnofen.wallpaper.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;

public class NotificationReciver extends BroadcastReceiver {
    /**
     * Builds the notification with the outer receiver's mContext rather than the host argument, so
     * onReceive must have set mContext before a message arrives; other message codes are ignored.
     */
    public class MainHandler extends AbsMainHandler<NotificationReciver> {
        public MainHandler(NotificationReciver host) {
            super(host);
        }

        @Override
        public void onHandleMessage(Message msg,
                NotificationReciver notificationReciver) {
            switch (msg.what) {
                case MESSAGE_SHOW_NOTIFICATION:
                    performshowNotification(mContext,(NotificationModel) msg.obj);
                    break;
            }
        }
    };

    /**
     * The channel is registered on Android 8.0 and later, but the builder uses this ID on every
     * version.
     */
    private static final String PUSH_CHANNEL_ID = "PUSH_NOTIFY_ID_lzz";
    private static final String PUSH_CHANNEL_NAME = "PUSH_NOTIFY_NAME_lzz";
    private final int MESSAGE_SHOW_NOTIFICATION = 0x00010001;
    /**
     * Because the ID is fixed, each new notification replaces the previous one instead of
     * stacking.
     */
    private final int NOTIFICATION_ID = 2562;
    /**
     * Both fields are set in onReceive; showNotification dereferences mMainHandler, so it must not
     * run before onReceive.
     */
    private MainHandler mMainHandler = null;
    private Context mContext = null;

    public void performshowNotification(Context context,NotificationModel nm) {
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 兼容8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registering the same channel ID again on every call does not create a duplicate
            // channel.
            NotificationChannel channel = new NotificationChannel(PUSH_CHANNEL_ID, PUSH_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,PUSH_CHANNEL_ID);
        builder.setSmallIcon(R.mipmap.imageicon);
        builder.setAutoCancel(true);
        LogUtil.d("lzz--push", " recommend_title = "+context.getString(R.string.recommend_title));
        // The title string is used as a format pattern filled with the game name; when the
        // language string ends in "ar", the unformatted string is used instead.
        String title = String.format(context.getString(R.string.recommend_title),nm.gameName);
        if(Utils.getLaunguage().endsWith("ar")){
            title = context.getString(R.string.recommend_title);
        }
        LogUtil.d("lzz--push", " recommend_title = "+title);
        LogUtil.d("lzz--push", " game_title = "+nm.gameName);
        final String finalTitle = title;
        // Wraps the data in a one-element list so ImagePagerActivity opens it at position 0, with
        // "from" marking the source.
        MonumentInfo_CategoryInfo cif = new MonumentInfo_CategoryInfo();
        ArrayList<MonumentInfo_CategoryInfo> mAL = new ArrayList<>();
        cif.setPic_o(nm.picUrl);
        cif.setPicUrl(nm.iconUrl);
        cif.setId(""+nm.id);
        cif.setWidth(nm.width);
        cif.setHeight(nm.height);
        cif.setDnum(nm.dnum);
        cif.setGameId(nm.gameId);
        mAL.add(cif);
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putParcelableArrayListExtra("data", mAL);
        intent.putExtra("from","Notification");
        intent.putExtra("position", 0);
        // With request code 0 and FLAG_UPDATE_CURRENT, a matching pending intent is reused and its
        // extras are overwritten, so a tap opens the latest payload.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pIntent);
        LogUtil.d("lzz-push", "pic Url = "+nm.picUrl);
       try {
           // The image loads asynchronously, and the notification is posted only from
           // onResourceReady, so nothing appears until the bitmap is ready; the try covers only
           // exceptions thrown while starting the load.
           Glide.with(context).load(nm.picUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                   @Override
                   public void onResourceReady(Bitmap resource,
                           GlideAnimation<? super Bitmap> glideAnimation) {
                       NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle().bigPicture(resource);
                       s.setBigContentTitle(finalTitle);
                       s.setSummaryText(nm.desc);
                       builder.setStyle(s);
                       manager.notify(NOTIFICATION_ID, builder.build());
                       LogUtil.d("lzz-push", "NOTIFICATION IS START");
                   }
           });
           
       }catch(Exception e)
       {
           e.printStackTrace();
       }
    }

    /**
     * The context argument is unused; the handler builds the notification with mContext.
     */
    public void showNotification(Context context,NotificationModel nm) {
        Message msg = new Message();
        msg.what = MESSAGE_SHOW_NOTIFICATION;
        msg.obj = nm;
        mMainHandler.sendMessage(msg);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each broadcast replaces the handler and context stored by earlier deliveries.
        mMainHandler = new MainHandler(this);
        mContext = context;
        LogUtil.d("gggl", "NotificationReciver onReceive!");
        NotificationPersenter mNotificationPresenter = new NotificationPersenter(context);
        Calendar calendar = Calendar.getInstance();
        long time = System.currentTimeMillis();
        calendar.setTimeInMillis(time);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        LogUtil.d("lzz-push", "hour = "+hour);
        //非6,7,8,9,12,13,15,16,18,19,20,21点均为免打扰时刻
        if(hour==6||hour==7||hour==8||hour==9||
                hour==12||hour==13||
                hour==15||hour==16||
                hour==18||hour==19||hour==20||hour==21)
        {
            mNotificationPresenter.startNotify(this);
        }
    }
}
