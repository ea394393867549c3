/*
 * Dispatches a ClickBean by its method string to one of four actions; any other method, including
 * null, does nothing. Only the two web methods read the config JSON, and only its url key.
 */
package com.lz.localgamezylfg.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lz.localgamezylfg.activity.CzVipActivity;
import com.lz.localgamezylfg.activity.WebViewActivity;
import com.lz.localgamezylfg.bean.ClickBean;
import com.lz.localgamezylfg.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamezylfg.utils.HTTPUtils.HttpUtil;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries out a ClickBean: czVip opens the VIP page for a result, WebView opens an in-app page
 * with the user's id added, WebViewWithoutParams opens it as given, OpenWxfk opens WeChat.
 */
public class ClickUtil {
    /**
     * BaseActivity.runAfterBuyVip does not look at this code; only the paysuccess extra in the
     * result decides what runs.
     */
    public static final int REQUEST_CZ_VIP = 1001;

    public static void click(Context context, ClickBean clickBean) {
        String method = clickBean.getMethod();
        // The context must be an Activity here because startActivityForResult needs one; any other
        // context throws ClassCastException.
        if ("czVip".equals(method)) {
            ((Activity) context).startActivityForResult(new Intent(context, CzVipActivity.class), REQUEST_CZ_VIP);
        } else if ("WebView".equals(method) || "WebViewWithoutParams".equals(method)) {
            String url;
            try {
                // A missing url key gives an empty string; config text that is not valid JSON ends
                // the click with nothing opened.
                url = new JSONObject(clickBean.getConfig()).optString("url");
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            if ("WebView".equals(method)) {
                url = HttpUtil.toServerHost(url) + (url.contains("?") ? "&" : "?") + "uid="
                        + SharedPreferencesUtil.getInstance(context).getUserid();
            }
            context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url));
        } else if ("OpenWxfk".equals(method)) {
            // Uses the app id that IndexActivity saved from the config reply.
            WXAPIFactory.createWXAPI(context, SharedPreferencesUtil.getInstance(context).getWxAppId(), false).openWXApp();
        }
    }
}
