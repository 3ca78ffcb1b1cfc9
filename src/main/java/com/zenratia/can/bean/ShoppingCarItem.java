/*
 * Holds a cart split into usable and unusable product lists, plus customer coupons, shipping
 * address and free-shipping amount, all behind plain accessors. For Java serialization to succeed,
 * the Product, GoodsCoupons and Address objects it holds must be serializable as well.
 */
package com.zenratia.can.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述 购物车item 实体类
 */

public class ShoppingCarItem implements Serializable{
    /**
     * The usable and unusable products stay in separate lists; nothing here moves items between
     * them.
     */
    private List<Product> enable_product;
    private List<GoodsCoupons> customer_coupons;
    private Address shipping_address;
    private List<Product> disable_product;
    private int free_shipping_amount;

    public List<Product> getDisable_product() {
        return disable_product;
    }

    public void setDisable_product(List<Product> disable_product) {
        this.disable_product = disable_product;
    }

    public int getFree_shipping_amount() {
        return free_shipping_amount;
    }

    public void setFree_shipping_amount(int free_shipping_amount) {
        this.free_shipping_amount = free_shipping_amount;
    }

    public List<GoodsCoupons> getCustomer_coupons() {
        return customer_coupons;
    }

    public void setCustomer_coupons(List<GoodsCoupons> customer_coupons) {
        this.customer_coupons = customer_coupons;
    }

    public List<Product> getEnable_product() {
        return enable_product;
    }

    public void setEnable_product(List<Product> enable_product) {
        this.enable_product = enable_product;
    }

    public Address getShipping_address() {
        return shipping_address;
    }

    public void setShipping_address(Address shipping_address) {
        this.shipping_address = shipping_address;
    }
}
