/*
 * Version-update notice read from JSON; force 1 makes UpdateDialog uncancellable, and a missing
 * force reads as 0.
 */
package com.belnofen.wallpaper.bean;

import org.json.JSONObject;

public class UpdateInfo {
    public String version;
    public int force;
    public String desc;

    public UpdateInfo(JSONObject obj) {
        version = obj.optString("version");
        force = obj.optInt("force");
        desc = obj.optString("desc");
    }
}
