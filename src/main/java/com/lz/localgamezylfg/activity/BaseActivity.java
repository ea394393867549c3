/*
 * Registers each live activity with AppManager from onCreate until onDestroy, and gives every
 * subclass a Gson, an AntiShake instance and a helper that runs a stored action after a VIP
 * purchase.
 */
package com.lz.localgamezylfg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.gson.Gson;
import com.lz.localgamezylfg.utils.AppManager;
import com.lz.localgamezylfg.utils.ShakeUtils.AntiShake;

public class BaseActivity extends FragmentActivity {
    protected Gson mGson = new Gson();
    protected AntiShake mAntiShake = new AntiShake();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
    }

    /**
     * Runs the runnable kept for after a VIP purchase when CzVipActivity returned paysuccess.
     */
    protected static void runAfterBuyVip(Intent data, Runnable runnable) {
        // All three checks must pass: a null intent, a missing or false paysuccess extra, or a
        // null runnable means nothing runs.
        if (data != null && data.getBooleanExtra("paysuccess", false) && runnable != null) {
            runnable.run();
        }
    }
}
