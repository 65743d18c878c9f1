/*
 * Checks that a VideoModel built from JSON with an identity and a name but no update time still
 * parses, taking the name as its title and leaving uploadTime at 0.
 */
package com.belnofen.wallpaper;

import com.belnofen.wallpaper.bean.VideoModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VideoModelTest {

    @Test
    public void aVideoWithoutUpdateTimeStillParses() throws Exception {
        VideoModel video = new VideoModel(new JSONObject("{\"identity\":\"v1\",\"name\":\"Trailer\"}"));
        assertEquals("Trailer", video.title);
        assertEquals(0, video.uploadTime);
    }
}
