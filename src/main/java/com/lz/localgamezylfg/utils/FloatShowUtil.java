/*
 * Builds one float view from view_float inside a caller-supplied FrameLayout, replacing whatever
 * the layer held, and makes the layer visible. Buttons with null text are hidden, the close button
 * is always shown with no action, and every button click hides and empties the layer before its
 * action. Two presets build on showFloat: a WeChat login prompt that stores the listener on
 * WXEntryActivity before sending the auth request, and a pay confirmation that calls back with no
 * arguments.
 */
package com.lz.localgamezylfg.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lz.localgamezylfg.R;
import com.lz.localgamezylfg.interfac.IOnBtnClick;
import com.lz.localgamezylfg.interfac.IOnWxLoginOrBind;
import com.lz.localgamezylfg.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamezylfg.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Floats shown in a screen's float layer: a title, a message, up to two buttons and a close
 * button. Each button closes the float before it runs its action.
 */
public class FloatShowUtil {

    public static void showFloat(Activity activity, final FrameLayout layer, String title, String msg,
                                 String btn1, Runnable onBtn1, String btn2, Runnable onBtn2) {
        // Clearing first keeps one float per layer; a new float replaces an open one without
        // notice.
        layer.removeAllViews();
        // Inflated with the layer as parent but not attached, so it takes FrameLayout layout
        // params and addView attaches it exactly once.
        View view = LayoutInflater.from(activity).inflate(R.layout.view_float, layer, false);
        ((TextView) view.findViewById(R.id.tv_float_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_float_msg)).setText(msg);
        setButton((TextView) view.findViewById(R.id.tv_float_btn1), layer, btn1, onBtn1);
        setButton((TextView) view.findViewById(R.id.tv_float_btn2), layer, btn2, onBtn2);
        setButton((TextView) view.findViewById(R.id.tv_float_close), layer, "关闭", null);
        layer.addView(view);
        layer.setVisibility(View.VISIBLE);
    }

    private static void setButton(TextView button, final FrameLayout layer, String text, final Runnable action) {
        // Only null hides the button; an empty string still shows an empty button.
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layer is closed before the action runs, so an action that opens another
                // float in the same layer is not wiped out by this close.
                layer.setVisibility(View.GONE);
                layer.removeAllViews();
                if (action != null) {
                    action.run();
                }
            }
        });
    }

    /**
     * Sends a WeChat login request; its reply comes to WXEntryActivity, which hands the account
     * to the listener.
     */
    public static void showWxLoginFloat(final Activity activity, FrameLayout layer, final IOnWxLoginOrBind listener) {
        showFloat(activity, layer, "登录", "开通会员前请先登录", "微信登录", new Runnable() {
            @Override
            public void run() {
                // Stored in a static field because the reply reaches WXEntryActivity, not this
                // code; a later login request overwrites the listener set here.
                WXEntryActivity.sOnWxLoginOrBind = listener;
                String appId = SharedPreferencesUtil.getInstance(activity).getWxAppId();
                IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, false);
                // Registers the saved app id with the SDK before the request is sent.
                api.registerApp(appId);
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // The state value travels with the request and comes back with the reply.
                req.state = "login";
                api.sendReq(req);
            }
        }, null, null);
    }

    public static void showConfirmPayFloat(Activity activity, FrameLayout layer, String price, String name, final IOnBtnClick onConfirm) {
        // The message is the name, a newline, then the price after a yuan sign, for example name
        // VIP and price 30 shows VIP above ¥ 30.
        showFloat(activity, layer, "确认支付", name + "\n¥ " + price, "确认支付", new Runnable() {
            @Override
            public void run() {
                // Called with no arguments; onConfirm must not be null or the tap throws.
                onConfirm.onClick();
            }
        }, null, null);
    }
}
