/*
 * Holds the order submission data: shipping address, products, payment and shipping options,
 * amounts, coin balance and rate, coupons and shipping fee. Every member is a plain getter or
 * setter with no checks, and the lists stay null until set.
 */
package com.zenratia.can.bean;

import java.util.List;

/**
 * 类描述 提交订单信息实体
 */

public class PayInfo {

    private Address shipping_address;
    private List<Product> product;
    /**
     * Each payment option carries an id, display name, image and value, as the trailing note
     * shows.
     */
    private List<Payment> payment_plugin;// [#{id:1(id),name:'支付宝',image:'',value:'alipay'(值，id)},]
    private List<MailWay> shipping_plugin;// [#{id:1(id),name:'平邮',image:'',value:'pingyou'(值，id)},]
    /**
     * The three amounts are whole numbers, while shipping_fee and the coin rate are doubles, so
     * mixing them in sums gives double arithmetic.
     */
    private int free_shipping_amount;
    private int sub_amount;
    private int total_amount;
    /**
     * Kept next to coin_count; no conversion between coins and currency happens here.
     */
    private double coin_to_rmb_rate;
    private int coin_count;
    /**
     * Coupons are held as GoodsCoupons, the same type GoodsDetail uses for product coupons.
     */
    private List<GoodsCoupons> customer_coupons;
    private double shipping_fee;

    public List<GoodsCoupons> getCustomer_coupons() {
        return customer_coupons;
    }

    public void setCustomer_coupons(List<GoodsCoupons> customer_coupons) {
        this.customer_coupons = customer_coupons;
    }

    public List<Product> getProduct() {
        return product;
    }

    public void setProduct(List<Product> product) {
        this.product = product;
    }

    public List<Payment> getPayment_plugin() {
        return payment_plugin;
    }

    public void setPayment_plugin(List<Payment> payment_plugin) {
        this.payment_plugin = payment_plugin;
    }

    public List<MailWay> getShipping_plugin() {
        return shipping_plugin;
    }

    public void setShipping_plugin(List<MailWay> shipping_plugin) {
        this.shipping_plugin = shipping_plugin;
    }

    public int getFree_shipping_amount() {
        return free_shipping_amount;
    }

    public void setFree_shipping_amount(int free_shipping_amount) {
        this.free_shipping_amount = free_shipping_amount;
    }

    public int getSub_amount() {
        return sub_amount;
    }

    public void setSub_amount(int sub_amount) {
        this.sub_amount = sub_amount;
    }

    public int getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(int total_amount) {
        this.total_amount = total_amount;
    }

    public Address getShipping_address() {
        return shipping_address;
    }

    public void setShipping_address(Address shipping_address) {
        this.shipping_address = shipping_address;
    }

    public double getCoin_to_rmb_rate() {
        return coin_to_rmb_rate;
    }

    public void setCoin_to_rmb_rate(double coin_to_rmb_rate) {
        this.coin_to_rmb_rate = coin_to_rmb_rate;
    }

    public int getCoin_count() {
        return coin_count;
    }

    public void setCoin_count(int coin_count) {
        this.coin_count = coin_count;
    }

    public double getShipping_fee() {
        return shipping_fee;
    }

    public void setShipping_fee(double shipping_fee) {
        this.shipping_fee = shipping_fee;
    }
}
