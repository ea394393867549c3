/*
 * Two window helpers for the status bar: one lets the page draw under a transparent bar, the other
 * switches the bar's icons between dark and light while keeping every other system UI flag the
 * window already has.
 */
package com.lz.localgamezylfg.utils.StatusBarUtil;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

public class StatusBarUtils {
    public static void setTranslucentStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Dark status bar icons on a light page when dark is true.
     */
    public static void setStatusBarFontColor(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        // Reading the current flags first and only setting or clearing the light-bar bit keeps
        // flags set elsewhere, such as those from ScreenUtils.hideSystemUI.
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
