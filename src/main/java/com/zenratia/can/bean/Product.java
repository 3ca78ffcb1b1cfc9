/*
 * Holds one goods line in a cart or an order: item details, two int prices, a quantity, coupons
 * that apply to it, a review flag, and a mutable checked flag. Serializable lets a line be passed
 * as a whole by Java serialization. GoodsCoupons is also Serializable, but the coupon list has to
 * be a serializable List as well.
 */
package com.zenratia.can.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车, 订单的商品行
 */
public class Product implements Serializable {

    private long product_id;
    private String product_name;
    private String product_image;
    private String product_description;
    /**
     * final_price and product_price are separate ints, and no method here works one out from the
     * other or from the coupons, so whatever code sets them must keep them consistent.
     */
    private int final_price;
    private int product_price;
    private int product_quantity;
    /**
     * Starts as an empty ArrayList, so getCoupons returns a usable list unless setCoupons is given
     * null. Collections.sort on it orders coupons by threshold through GoodsCoupons.compareTo.
     */
    private List<GoodsCoupons> coupons = new ArrayList<>();
    /**
     * A string flag rather than a boolean, so callers compare it against the data's text.
     */
    private String is_appraise;
    /**
     * checked is a mutable flag kept on the instance itself; because it is serialized too, a copy
     * passed through serialization keeps the same flag.
     */
    private boolean checked;

    public long getProduct_id() {
        return product_id;
    }

    public void setProduct_id(long product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_image() {
        return product_image;
    }

    public void setProduct_image(String product_image) {
        this.product_image = product_image;
    }

    public String getProduct_description() {
        return product_description;
    }

    public void setProduct_description(String product_description) {
        this.product_description = product_description;
    }

    public int getFinal_price() {
        return final_price;
    }

    public void setFinal_price(int final_price) {
        this.final_price = final_price;
    }

    public int getProduct_price() {
        return product_price;
    }

    public void setProduct_price(int product_price) {
        this.product_price = product_price;
    }

    public int getProduct_quantity() {
        return product_quantity;
    }

    public void setProduct_quantity(int product_quantity) {
        this.product_quantity = product_quantity;
    }

    public List<GoodsCoupons> getCoupons() {
        // Returns the stored list itself, not a copy, so adding, removing or sorting through it
        // changes this product's coupons directly.
        return coupons;
    }

    public void setCoupons(List<GoodsCoupons> coupons) {
        this.coupons = coupons;
    }

    public String getIs_appraise() {
        return is_appraise;
    }

    public void setIs_appraise(String is_appraise) {
        this.is_appraise = is_appraise;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
