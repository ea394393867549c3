/*
 * Holds the create-order reply as Gson fills it: a status code and a nested orderData block of
 * strings.
 */
package com.lz.localgamezylfg.bean;

/**
 * Reply of createOrder.ashx: the order and the fields of the WeChat pay request.
 */
public class WxPayCreateOrderBean {
    private int status;
    /**
     * Null when the reply has no orderData, so it must be checked before any pay field is read.
     */
    private OrderDataBean orderData;

    public int getStatus() {
        return status;
    }

    public OrderDataBean getOrderData() {
        return orderData;
    }

    public static class OrderDataBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * Gson matches fields by name, so the reply key must be packagevalue, not package.
         */
        private String packagevalue;
        private String noncestr;
        /**
         * Kept as the string the server sends; no number parsing happens here.
         */
        private String timestamp;
        private String sign;
        private String orderid;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackagevalue() {
            return packagevalue;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }

        public String getOrderid() {
            return orderid;
        }
    }
}
