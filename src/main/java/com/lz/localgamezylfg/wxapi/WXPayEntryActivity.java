/*
 * Receives WeChat SDK pay replies through the same intent handling as the login activity. A reply
 * counts only when it is a pay reply, it succeeded, and IndexActivity is still open and holds a
 * pay callback. In every other case, including failures and cancels, the page simply closes.
 */
package com.lz.localgamezylfg.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lz.localgamezylfg.activity.IndexActivity;
import com.lz.localgamezylfg.utils.AppManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Where the WeChat SDK delivers the pay reply: a paid order calls the IOnPaySuccess that the VIP
 * page left with IndexActivity.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXEntryActivity.handleWxIntent(this, getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        WXEntryActivity.handleWxIntent(this, intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // AppManager's activity list is the only route to the callback, so a payment that finishes
        // after IndexActivity is gone is not reported here.
        IndexActivity indexActivity = (IndexActivity) AppManager.getInstance().getActivity(IndexActivity.class);
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK
                && indexActivity != null && indexActivity.getiOnPaySuccess() != null) {
            indexActivity.getiOnPaySuccess().onSuccess();
        }
        finish();
    }
}
