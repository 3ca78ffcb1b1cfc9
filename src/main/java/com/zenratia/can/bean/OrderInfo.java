/*
 * Models one order's detail view as three parts: a header holding status, pickup contact, address
 * and totals; the ordered product lines, reusing Product; and a history of status notes. Both
 * nested classes are static, so each can be created on its own without an outer OrderInfo. No
 * field starts with a value, so any part, including each list, stays null until its setter runs,
 * and callers must check before looping.
 */
package com.zenratia.can.bean;

import java.util.List;

/**
 * 订单详情
 */
public class OrderInfo {

    /**
     * Holds the single order header. It is null until set.
     */
    private OrderInfoInner order_info;
    /**
     * Uses the same Product type as cart rows, so each line also carries coupons and a checked
     * flag, whether or not an order view uses them.
     */
    private List<Product> products;
    /**
     * Holds the order's history entries in the order they were set. No code here sorts them.
     */
    private List<OrderHistory> order_history;

    public OrderInfoInner getOrder_info() {
        return order_info;
    }

    public void setOrder_info(OrderInfoInner order_info) {
        this.order_info = order_info;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public List<OrderHistory> getOrder_history() {
        return order_history;
    }

    public void setOrder_history(List<OrderHistory> order_history) {
        this.order_history = order_history;
    }

    /**
     * 订单信息
     */
    public static class OrderInfoInner {
        private String order_no;
        private String order_status;
        private String pickup_name;
        private String pickup_telphone;
        private String pickup_city;
        private String pickup_detail;
        private String memo;
        /**
         * The price, shipping fee and shipping number are strings, so any sum such as price plus
         * shipping_fee has to parse them first.
         */
        private String price;
        private String shipping_fee;
        private String shipping_method;
        private String shipping_no;

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public String getPickup_name() {
            return pickup_name;
        }

        public void setPickup_name(String pickup_name) {
            this.pickup_name = pickup_name;
        }

        public String getPickup_telphone() {
            return pickup_telphone;
        }

        public void setPickup_telphone(String pickup_telphone) {
            this.pickup_telphone = pickup_telphone;
        }

        public String getPickup_city() {
            return pickup_city;
        }

        public void setPickup_city(String pickup_city) {
            this.pickup_city = pickup_city;
        }

        public String getPickup_detail() {
            return pickup_detail;
        }

        public void setPickup_detail(String pickup_detail) {
            this.pickup_detail = pickup_detail;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getShipping_fee() {
            return shipping_fee;
        }

        public void setShipping_fee(String shipping_fee) {
            this.shipping_fee = shipping_fee;
        }

        public String getShipping_method() {
            return shipping_method;
        }

        public void setShipping_method(String shipping_method) {
            this.shipping_method = shipping_method;
        }

        public String getShipping_no() {
            return shipping_no;
        }

        public void setShipping_no(String shipping_no) {
            this.shipping_no = shipping_no;
        }
    }

    /**
     * 订单历史
     */
    public static class OrderHistory {
        private String comment;
        /**
         * Holds seconds, as the getter's scaling shows, even though this field carries no note
         * like the other timestamp fields.
         */
        private long created;

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public long getCreated() {
            // Returns milliseconds, e.g. stored 1500000000 gives 1500000000000. Passing the result
            // back to setCreated would scale it twice.
            return created * 1000;
        }

        public void setCreated(long created) {
            this.created = created;
        }
    }
}
