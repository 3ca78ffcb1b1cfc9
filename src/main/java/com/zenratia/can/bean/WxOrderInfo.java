/*
 * Holds the result of placing a WeChat Pay order: the order number plus a nested Inner carrying
 * the values a client needs to start the payment. Every field is a String kept as received, with
 * no checks or conversions, and the nested object stays null until it is set.
 */
package com.zenratia.can.bean;

/**
 * 微信支付下单结果
 */
public class WxOrderInfo {

    private String order_no;
    /**
     * Stays null until setPayment_return runs, so readers must check it before reading its fields.
     */
    private Inner payment_return;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public Inner getPayment_return() {
        return payment_return;
    }

    public void setPayment_return(Inner payment_return) {
        this.payment_return = payment_return;
    }

    /**
     * 调起微信支付的参数
     */
    public static class Inner {
        private String partnerid;
        private String prepayid;
        private String noncestr;
        /**
         * Kept as a String, with no unit or format enforced here.
         */
        private String timestamp;
        /**
         * Stored as received; this class neither verifies nor recomputes the signature.
         */
        private String sign;

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
