package com.lz.localgamezylfg.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

/**
 * Sizes are designed for a 375dp wide screen and scaled to the real screen width.
 */
public class ScreenUtils {
    private static final float DESIGN_WIDTH_DP = 375f;

    public static void hideSystemUI(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * A design size in dp, in pixels of this screen: 10dp on a 1080px wide screen gives 29px.
     */
    public static int getFitScreenSizeDp2Px(Context context, float dp) {
        return Math.round(dp * getScreenWidth(context) / DESIGN_WIDTH_DP);
    }

    /**
     * A size already turned into pixels by the density, scaled the same way as a dp size.
     */
    public static int getFitScreenSizePx2Px(Context context, float px) {
        return getFitScreenSizeDp2Px(context, px / context.getResources().getDisplayMetrics().density);
    }
}
