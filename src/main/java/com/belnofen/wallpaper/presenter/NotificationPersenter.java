/*
 * Fetches a push-notification payload for this app and hands it to the given receiver for display.
 * startNotify requests the push endpoint asynchronously. On a response, it parses the body into a
 * NotificationModel and passes it, with the stored context, to showNotification. Network failures
 * and JSON errors produce no notification and no callback.
 */
package com.belnofen.wallpaper.presenter;

import android.content.Context;

import com.belnofen.wallpaper.bean.NotificationModel;
import com.belnofen.wallpaper.receiver.NotificationReciver;
import com.belnofen.wallpaper.utils.LogUtil;
import com.belnofen.wallpaper.utils.Utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationPersenter {
	private Context mContext;
	private final String mBaseUrl = "https://www.wallpaper-api.example/wallpaper/push";
	public NotificationPersenter(Context context)
	{
		mContext= context;
	}
	public void startNotify(final NotificationReciver nr)
	{
		// The package name identifies the app; for example, package "com.x" gives
		// ".../push?p3=com.x".
		String url = String.format("%s?p3=%s", mBaseUrl,mContext.getPackageName());
		LogUtil.d("lzz", "push url = "+url);
	    Request request = new Request.Builder().url(url).build();
	    Call call = Utils.sOkHttpClient.newCall(request);
	    call.enqueue(new Callback(){
			
			@Override
			public void onFailure(Call call, IOException e) {
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String resultJson = response.body().string();
	            JSONObject rootObj ;
				try {
					 rootObj = new JSONObject(resultJson);
					 NotificationModel nm = new NotificationModel(rootObj);
					 // This runs on OkHttp's worker thread, not the thread that called
					 // startNotify.
					 nr.showNotification(mContext, nm);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}});
	}
}
