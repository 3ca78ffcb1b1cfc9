/*
 * Adds wishlist, stock, sold and comment-count fields plus image and coupon lists to the shared
 * goods fields inherited from Goods; every member is a plain accessor with no checks.
 */
package com.zenratia.can.bean;

import java.util.List;

/**
 * 商品详情
 */

public class GoodsDetail extends Goods {


    /**
     * product_images : []
     * product_coupons : []
     * is_wishlist : 0
     * is_show_stock : 1
     * is_show_sold : 1
     * appraise_count : 0
     */

    private String is_wishlist;
    private String is_show_stock;
    private String is_show_sold;
    private String appraise_count;
    /**
     * Both lists default to null and remain null unless a setter runs; the sample shows them as
     * empty arrays.
     */
    private List<ProductImage> product_images;
    private List<GoodsCoupons> product_coupons;


    public List<ProductImage> getProduct_images() {
        return product_images;
    }

    public void setProduct_images(List<ProductImage> product_images) {
        this.product_images = product_images;
    }

    public List<GoodsCoupons> getProduct_coupons() {
        return product_coupons;
    }

    public void setProduct_coupons(List<GoodsCoupons> product_coupons) {
        this.product_coupons = product_coupons;
    }

    public String getIs_wishlist() {
        return is_wishlist;
    }

    public void setIs_wishlist(String is_wishlist) {
        this.is_wishlist = is_wishlist;
    }

    public String getIs_show_stock() {
        return is_show_stock;
    }

    public void setIs_show_stock(String is_show_stock) {
        this.is_show_stock = is_show_stock;
    }

    public String getIs_show_sold() {
        return is_show_sold;
    }

    public void setIs_show_sold(String is_show_sold) {
        this.is_show_sold = is_show_sold;
    }

    public String getAppraise_count() {
        return appraise_count;
    }

    public void setAppraise_count(String appraise_count) {
        this.appraise_count = appraise_count;
    }

}
