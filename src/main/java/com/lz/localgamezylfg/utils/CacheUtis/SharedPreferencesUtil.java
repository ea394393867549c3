/*
 * Wraps one private preferences file named zylfg with typed getters and setters. Each getInstance
 * call builds a new wrapper over the application context, but all wrappers read the same file, so
 * it can be called anywhere. Writes use apply, so the new value is visible at once and reaches
 * disk in the background.
 */
package com.lz.localgamezylfg.utils.CacheUtis;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings: the user, login and VIP flags, unlocked entries, best times per user,
 * the WeChat app id and the daily chance counters of TiLiUtil.
 */
public class SharedPreferencesUtil {
    private final SharedPreferences mSp;

    private SharedPreferencesUtil(Context context) {
        mSp = context.getApplicationContext().getSharedPreferences("zylfg", Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtil getInstance(Context context) {
        return new SharedPreferencesUtil(context);
    }

    public long getUserid() {
        // 0 means no user id has been stored yet; HttpUtil sends this value as uid on every
        // request.
        return mSp.getLong("userid", 0);
    }

    public void setUserid(long userid) {
        mSp.edit().putLong("userid", userid).apply();
    }

    public boolean getIsWxLogin() {
        return mSp.getBoolean("is_wx_login", false);
    }

    public void setIsWxLogin(boolean isWxLogin) {
        mSp.edit().putBoolean("is_wx_login", isWxLogin).apply();
    }

    public boolean getIsVip() {
        return mSp.getBoolean("is_vip", false);
    }

    public void setIsVip(boolean isVip) {
        mSp.edit().putBoolean("is_vip", isVip).apply();
    }

    public boolean getUnLock(String mtype) {
        // Example: mtype 3 is stored under unlock_3; any entry never set reads as false, meaning
        // locked.
        return mSp.getBoolean("unlock_" + mtype, false);
    }

    public void setUnLock(String mtype, boolean unlock) {
        mSp.edit().putBoolean("unlock_" + mtype, unlock).apply();
    }

    public long getBestLevelTimeByUser(String gameType, String level) {
        // Example: gameType sz, level 2 and user 7 give the key best_sz_2_7, so each user keeps
        // separate records and 0 means none stored. The id is read at call time, so after a new id
        // is saved the same call reads that user's records.
        return mSp.getLong("best_" + gameType + "_" + level + "_" + getUserid(), 0);
    }

    public void setBestLevelTimeByUser(String gameType, String level, long millis) {
        mSp.edit().putLong("best_" + gameType + "_" + level + "_" + getUserid(), millis).apply();
    }

    public String getWxAppId() {
        return mSp.getString("wx_appid", "");
    }

    public void setWxAppId(String appId) {
        mSp.edit().putString("wx_appid", appId).apply();
    }

    /**
     * Generic int slot under a caller-chosen key; a key never written reads as 0.
     */
    public int getInt(String key) {
        return mSp.getInt(key, 0);
    }

    public void setInt(String key, int value) {
        mSp.edit().putInt(key, value).apply();
    }
}
