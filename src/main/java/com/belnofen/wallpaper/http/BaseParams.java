package com.belnofen.wallpaper.http;

import android.util.Base64;

import org.json.JSONObject;

import java.util.Map;

public class BaseParams {

    /**
     * 请求参数：JSON 经 URL 安全的 Base64 编码，作为 data 参数的值
     */
    public String getParamsStr(Map<String, String> map) {
        String json = new JSONObject(map).toString();
        return Base64.encodeToString(json.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
