package com.lz.localgamezylfg.interfac;

/**
 * Result codes: 0 no lock or already unlocked, 1 video watched, 2 user is VIP, 3 VIP chosen from
 * a video lock, 4 the video failed to load, 5 VIP chosen from a VIP lock.
 */
public interface IUnlockSuccess {
    void onSuccess(int result);
}
