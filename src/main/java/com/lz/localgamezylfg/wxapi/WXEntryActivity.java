/*
 * Receives WeChat SDK replies for login. handleWxIntent, which the pay activity shares, hands the
 * intent to the SDK with the app id kept in preferences. onResp then trades the authorisation code
 * for the user's account through a form POST. On success it stores the user id and the login flag
 * and calls the static listener once, then clears it. Every path ends by finishing the activity.
 * The listener has to be set before the login starts, because a reply that arrives with none set
 * still stores the account but notifies nobody.
 */
package com.lz.localgamezylfg.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.lz.localgamezylfg.bean.UserAccountBean;
import com.lz.localgamezylfg.interfac.IOnWxLoginOrBind;
import com.lz.localgamezylfg.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamezylfg.utils.HTTPUtils.HttpUtil;
import com.lz.localgamezylfg.utils.RequestFailStausUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

/**
 * Where the WeChat SDK delivers the login reply: the code is exchanged for the user's account at
 * the game server, and the waiting listener gets the account.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Set by the page that starts a login. Only a successful reply clears it; failures leave it in
     * place.
     */
    public static IOnWxLoginOrBind sOnWxLoginOrBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleWxIntent(this, getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the reply that is now being handled.
        setIntent(intent);
        handleWxIntent(this, intent, this);
    }

    /**
     * Hands a WeChat reply to the handler; an intent that is not one ends the activity.
     */
    static void handleWxIntent(Activity activity, Intent intent, IWXAPIEventHandler handler) {
        String appId = SharedPreferencesUtil.getInstance(activity).getWxAppId();
        // handleIntent returns false when the intent carries no SDK message; the activity then
        // closes, since it sets no content of its own.
        if (!WXAPIFactory.createWXAPI(activity, appId, false).handleIntent(intent, handler)) {
            activity.finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Cancelled or denied logins, and replies of any other kind, close the page without
        // sending a request.
        if (!(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "wxLogin");
        // The server receives action=wxLogin together with the code taken from the SDK reply.
        params.put("code", ((SendAuth.Resp) resp).code);
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//miniapp/zylfg/zylfg.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                UserAccountBean account = new Gson().fromJson(result, UserAccountBean.class);
                // Status 0 marks success. Any other status shows the server's msg, or a default
                // failure toast when msg is empty.
                if (account.getStatus() == 0) {
                    SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(WXEntryActivity.this);
                    sp.setUserid(account.getUserid());
                    sp.setIsWxLogin(true);
                    if (sOnWxLoginOrBind != null) {
                        sOnWxLoginOrBind.onBindOrLoginResult(account);
                        // The listener is cleared after use so that a later login reply cannot
                        // reach the listener of an earlier request.
                        sOnWxLoginOrBind = null;
                    }
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(WXEntryActivity.this, result, true);
                }
                finish();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure closes the page silently and keeps the listener.
                finish();
            }
        });
    }
}
