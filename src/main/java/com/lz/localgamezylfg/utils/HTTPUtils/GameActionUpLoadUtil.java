/*
 * Sends two kinds of fire-and-forget form posts through HttpUtil to one endpoint, told apart by
 * the action field; the user id is added by HttpUtil.
 */
package com.lz.localgamezylfg.utils.HTTPUtils;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Reports play time and watched ads to the game server; the replies are not needed.
 */
public class GameActionUpLoadUtil {
    private static final String URL = "https://app.example//miniapp/zylfg/zylfg.ashx";

    /**
     * One shared callback that drops both success and failure, so neither method reports anything
     * back to its caller.
     */
    private static final HttpUtil.DataCallBack IGNORE = new HttpUtil.DataCallBack() {
        @Override
        public void requestSuccess(String result) {
        }

        @Override
        public void requestFailure(Request request, IOException e) {
        }
    };

    public static void upLoadGamePlayTime(Context context, String mtype, String seconds) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "uploadPlayTime");
        params.put("mtype", mtype);
        // seconds is sent as given; a null value goes out empty because HttpUtil replaces null
        // values with empty strings.
        params.put("playtime", seconds);
        HttpUtil.getInstance().postFormRequest(context, URL, params, "", IGNORE);
    }

    public static void submitAdAction(Context context, String scene, String adtype, String codeid, int clickcnt) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "submitAdAction");
        params.put("scene", scene);
        params.put("adtype", adtype);
        params.put("codeid", codeid);
        // The click count is converted to text, for example 3 is sent as the string 3.
        params.put("clickcnt", String.valueOf(clickcnt));
        HttpUtil.getInstance().postFormRequest(context, URL, params, "", IGNORE);
    }
}
