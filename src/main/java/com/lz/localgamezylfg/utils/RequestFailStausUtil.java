package com.lz.localgamezylfg.utils;

import android.app.Activity;
import android.text.TextUtils;

import org.json.JSONObject;

import java.net.URLDecoder;

/**
 * Shows the msg of a reply whose status is not 0.
 */
public class RequestFailStausUtil {
    public static void handlerRequestErrorStatus(Activity activity, String result) {
        handlerRequestErrorStatus(activity, result, false);
    }

    /**
     * With showDefault, a reply without a msg shows a plain failure toast.
     */
    public static void handlerRequestErrorStatus(Activity activity, String result, boolean showDefault) {
        String msg = "";
        try {
            msg = URLDecoder.decode(new JSONObject(result).optString("msg", ""), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShortToast(activity, msg);
        } else if (showDefault) {
            ToastUtils.showShortToast(activity, "请求失败，请稍后再试");
        }
    }
}
