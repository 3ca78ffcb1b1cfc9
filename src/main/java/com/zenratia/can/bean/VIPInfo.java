/*
 * Models a reply holding two lists: the membership plans as Inner entries and the payment methods
 * as Payment entries. Both lists stay null until set and are kept exactly as given, and nothing
 * here links a plan to a payment method.
 */
package com.zenratia.can.bean;

import java.util.List;

/**
 * 会员套餐与支付方式
 */
public class VIPInfo {

    /**
     * The getter hands back this same list, so changes made through it change this object.
     */
    private List<Inner> vip_list;
    private List<Payment> payment_plugin;

    public List<Inner> getVip_list() {
        return vip_list;
    }

    public void setVip_list(List<Inner> vip_list) {
        this.vip_list = vip_list;
    }

    public List<Payment> getPayment_plugin() {
        return payment_plugin;
    }

    public void setPayment_plugin(List<Payment> payment_plugin) {
        this.payment_plugin = payment_plugin;
    }

    /**
     * 会员套餐
     */
    public static class Inner {
        /**
         * key, value, name and comment are all free text; even value is a String, so any numeric
         * use of it needs parsing by the caller.
         */
        private String key;
        private String value;
        private String name;
        private String comment;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }
    }
}
