package com.lz.localgamezylfg.utils.ShakeUtils;

import android.os.SystemClock;

/**
 * Drops a repeated tap on the same view within INTERVAL ms.
 */
public class AntiShake {
    private static final long INTERVAL = 500;
    private Object mLastTarget;
    private long mLastTime;

    /**
     * True when the tap is a repeat to drop.
     */
    public boolean check(Object target) {
        long now = SystemClock.uptimeMillis();
        boolean repeated = target == mLastTarget && now - mLastTime < INTERVAL;
        mLastTarget = target;
        mLastTime = now;
        return repeated;
    }
}
