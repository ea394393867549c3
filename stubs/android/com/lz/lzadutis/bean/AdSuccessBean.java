package com.lz.lzadutis.bean;

/**
 * Stand-in for the ad service's "video watched" report: the ad slot, the ad type and the clicks.
 */
public class AdSuccessBean {
    private final String codeid;
    private final String type;
    private final int clickCnt;

    public AdSuccessBean(String codeid, String type, int clickCnt) {
        this.codeid = codeid;
        this.type = type;
        this.clickCnt = clickCnt;
    }

    public String getCodeid() {
        return codeid;
    }

    public String getType() {
        return type;
    }

    public int getClickCnt() {
        return clickCnt;
    }
}
