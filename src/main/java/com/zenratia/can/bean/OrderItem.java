/*
 * Holds one row of the order list: order number, status, payment key, products, and price and
 * shipping fee as strings. Its lists and strings stay null until set.
 */
package com.zenratia.can.bean;

import java.util.List;

/**
 * 订单列表条目
 */
public class OrderItem {

    private String order_no;
    private String order_status;
    /**
     * A payment key string that matches Payment's pfn field by name only; nothing here resolves it
     * to a Payment.
     */
    private String payment_pfn;
    /**
     * Reuses Product for each line, the same type OrderInfo uses. The list is null until
     * setProducts is called.
     */
    private List<Product> products;
    /**
     * A string, not a number, so adding shipping_fee to it means parsing both first.
     */
    private String price;
    private String shipping_fee;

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

    public String getPayment_pfn() {
        return payment_pfn;
    }

    public void setPayment_pfn(String payment_pfn) {
        this.payment_pfn = payment_pfn;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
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
}
