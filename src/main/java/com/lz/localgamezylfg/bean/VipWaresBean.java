/*
 * Gson target holding a status code and a list of wares, each item carrying waresid, waresname,
 * tag, nprice, oprice, canbuy and buymsg as strings.
 */
package com.lz.localgamezylfg.bean;

import java.util.List;

/**
 * Reply of vip.ashx action=getVipWares; the texts arrive URL-encoded.
 */
public class VipWaresBean {
    private int status;
    /**
     * Null when the reply has no items key.
     */
    private List<ItemsBean> items;

    public int getStatus() {
        return status;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * Gson leaves any field the reply omits at null, so callers must check each string before
     * decoding it.
     */
    public static class ItemsBean {
        private String waresid;
        private String waresname;
        private String tag;
        private String nprice;
        private String oprice;
        private String canbuy;
        private String buymsg;

        public String getWaresid() {
            return waresid;
        }

        public String getWaresname() {
            return waresname;
        }

        public String getTag() {
            return tag;
        }

        public String getNprice() {
            return nprice;
        }

        public String getOprice() {
            return oprice;
        }

        public String getCanbuy() {
            return canbuy;
        }

        public String getBuymsg() {
            return buymsg;
        }
    }
}
