/*
 * Asks a remote endpoint whether a newer build exists for a given version code and reports the
 * result through the listener inherited from BaseModel. loadData builds a GET URL and enqueues it
 * on the shared OkHttp client, so the reply is handled later on OkHttp's background thread rather
 * than the caller's. The callback parses the JSON reply. Only a "success" reply carrying an update
 * object with a non-empty version produces an UpdateInfo; network errors, other replies and parse
 * errors are reported as null.
 */
package com.belnofen.wallpaper.http;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.belnofen.wallpaper.bean.UpdateInfo;
import com.belnofen.wallpaper.utils.LogUtil;
import com.belnofen.wallpaper.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class UpdateModule extends BaseModel<BaseModel> {
    private Context mContext;

    public UpdateModule(Context context, BaseModel.DataCompleteListener dataCompleteListener) {
        super(context, dataCompleteListener);
        this.mContext = context;
    }

    @Override
    public void loadData(int versionCode) {
        Map<String, String> map = new HashMap<>();
        StringBuilder builder = new StringBuilder("https://www.wallpaper-api.example/wallpaper/checkUpdate");
        // The version goes in as the appvsn query parameter; for example, versionCode 12 gives
        // ".../checkUpdate?appvsn=12".
        builder.append("?appvsn="+versionCode);
        LogUtil.d("lzz-url", "url = " + builder);
        Request request = new Request.Builder().url(builder.toString()).build();
        Call call = Utils.sOkHttpClient.newCall(request);
        // The call returns at once, and dataComplete is invoked later from OkHttp's worker thread.
        call.enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                mListener.dataComplete(null);
            }

            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    mListener.dataComplete(null);
                } else {
                    // The body can be read only once; an IOException here propagates out of
                    // onResponse without calling the listener.
                    String resultJson = response.body().string();
                    // On pre-Lollipop devices, a Looper is prepared for this worker thread when it
                    // has none; if that throws, null is reported and parsing still continues
                    // below.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        try {
                            if (Looper.myLooper() == null) Looper.prepare();
                        } catch (Exception e) {
                            mListener.dataComplete(null);
                        }
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(resultJson);
                        LogUtil.d("lzz-update", "json = " + resultJson);
                        String msg = jsonObject.optString("msg");
                        // A missing or different "msg" value is treated as a failed check.
                        if (TextUtils.equals("success", msg)) {
                            JSONObject updateObj = jsonObject.optJSONObject("update");
                            if (updateObj != null) {
                                LogUtil.d("lzz-update","updateObj!=null");
                                UpdateInfo info = new UpdateInfo(updateObj);
                                // An empty version string means there is no update, so null is
                                // reported.
                                if(info.version.equalsIgnoreCase(""))
                                    mListener.dataComplete(null);
                                else
                                    mListener.dataComplete(info);
                            }else{
                                LogUtil.d("lzz-update","updateObj!=null");
                                mListener.dataComplete(null);
                            }
                        } else {
                            mListener.dataComplete(null);
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        mListener.dataComplete(null);
                    }
                }
            }
        });
    }

}
