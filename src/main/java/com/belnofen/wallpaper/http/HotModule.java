/*
 * Fetches one page of hot wallpapers across all games and hands the parsed list to the listener
 * kept by the base class. loadData encodes the page number and a gameId of -1 as the data query
 * parameter and sends the request asynchronously through the shared OkHttp client. From OkHttp's
 * callback it calls the listener with the result of parse, or with null when the call, the body
 * read or the JSON parsing fails. Subclasses reuse this path by replacing mUrl in their
 * constructors and overriding parse.
 */
package com.belnofen.wallpaper.http;

import android.content.Context;

import com.belnofen.wallpaper.bean.MonumentInfo_CategoryInfo;
import com.belnofen.wallpaper.utils.LogUtil;
import com.belnofen.wallpaper.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热门壁纸（所有游戏）的一页
 */
public class HotModule extends BaseModel<List<MonumentInfo_CategoryInfo>> {
    /**
     * Protected and read on each loadData call, so a subclass constructor, which runs after this
     * initializer, can point the same request at another endpoint.
     */
    protected String mUrl = "https://www.wallpaper-api.example/wallpaper/hot";

    public HotModule(Context context, BaseModel.DataCompleteListener dataCompleteListener) {
        super(context, dataCompleteListener);
    }

    @Override
    public void loadData(int page) {
        Map<String, String> map = new HashMap<>();
        map.put("pn", page + "");
        map.put("gameId", "-1");
        String url = mUrl + "?data=" + new BaseParams().getParamsStr(map);
        LogUtil.d("lzz-url", "url = " + url);
        Request request = new Request.Builder().url(url).build();
        Utils.sOkHttpClient.newCall(request).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                mListener.dataComplete(null);
            }

            public void onResponse(Call call, Response response) throws IOException {
                try {
                    mListener.dataComplete(parse(new JSONObject(response.body().string())));
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                    mListener.dataComplete(null);
                }
            }
        });
    }

    protected Object parse(JSONObject json) throws JSONException {
        JSONArray array = json.getJSONArray("list");
        List<MonumentInfo_CategoryInfo> list = new ArrayList<MonumentInfo_CategoryInfo>();
        for (int i = 0; i < array.length(); i++) {
            list.add(new MonumentInfo_CategoryInfo(array.getJSONObject(i)));
        }
        return list;
    }
}
