/*
 * Gson fills these fields by name; isvip and the expiry date stay as strings, only the status is
 * numeric.
 */
package com.lz.localgamezylfg.bean;

/**
 * Reply of vip.ashx action=getUserVipInfo.
 */
public class VipInfoBean {
    private int status;
    private String isvip;
    private String expire_date;

    public int getStatus() {
        return status;
    }

    public String getIsvip() {
        return isvip;
    }

    public String getExpire_date() {
        return expire_date;
    }
}
