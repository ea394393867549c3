package com.lz.localgamezylfg.utils;

import android.content.Context;

import com.lz.localgamezylfg.utils.CacheUtis.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Daily chances of a scene: FREE_TIMES starts a day per user, refilled by a rewarded video up to
 * AD_TIMES times a day. VIP users always have chances.
 */
public class TiLiUtil {
    public enum TiliFloatType {
        VIDEO, VIP
    }

    private static final int FREE_TIMES = 3;
    private static final int AD_TIMES = 3;

    private static String key(Context context, String kind, String scene) {
        return kind + "_" + scene + "_" + SharedPreferencesUtil.getInstance(context).getUserid() + "_"
                + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static boolean hasTili(Context context, String scene) {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
        return sp.getIsVip() || sp.getInt(key(context, "tili", scene)) < FREE_TIMES;
    }

    public static void cutTili(Context context, String scene) {
        String key = key(context, "tili", scene);
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
        sp.setInt(key, sp.getInt(key) + 1);
    }

    /**
     * Gives back the day's free starts of the scene.
     */
    public static void clearTili(Context context, String scene) {
        SharedPreferencesUtil.getInstance(context).setInt(key(context, "tili", scene), 0);
    }

    public static void addAdTimes(Context context, String scene) {
        String key = key(context, "ad", scene);
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
        sp.setInt(key, sp.getInt(key) + 1);
    }

    /**
     * VIP once the day's rewarded videos of the scene are used up, else VIDEO.
     */
    public static TiliFloatType checkFloatType(Context context, String scene) {
        return SharedPreferencesUtil.getInstance(context).getInt(key(context, "ad", scene)) >= AD_TIMES
                ? TiliFloatType.VIP : TiliFloatType.VIDEO;
    }
}
