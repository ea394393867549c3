package com.lz.localgamezylfg.bean;

/**
 * Reply of the WeChat login at the game server: the user's account.
 */
public class UserAccountBean {
    private int status;
    private long userid;

    public int getStatus() {
        return status;
    }

    public long getUserid() {
        return userid;
    }
}
