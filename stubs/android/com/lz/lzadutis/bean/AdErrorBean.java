package com.lz.lzadutis.bean;

/**
 * Stand-in for the ad service's failure report; error code -1 is a cancelled video.
 */
public class AdErrorBean {
    private final int errorCode;

    public AdErrorBean(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
