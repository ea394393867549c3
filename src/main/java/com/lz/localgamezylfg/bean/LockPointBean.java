package com.lz.localgamezylfg.bean;

/**
 * Lock of one home entry: locktype "1" needs a video, "2" needs VIP, any other value is no lock.
 */
public class LockPointBean {
    private String mtype;
    private String locktype;
    private boolean unlock;

    public LockPointBean(String mtype, String locktype, boolean unlock) {
        this.mtype = mtype;
        this.locktype = locktype;
        this.unlock = unlock;
    }

    public String getMtype() {
        return mtype;
    }

    public String getLocktype() {
        return locktype;
    }

    public boolean isUnlock() {
        return unlock;
    }
}
