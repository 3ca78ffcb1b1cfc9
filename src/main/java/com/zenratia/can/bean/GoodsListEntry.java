/*
 * Pairs one ad item with the list of goods shown beside it, both behind plain accessors.
 */
package com.zenratia.can.bean;

import java.util.List;

/**
 * 类描述 商品列表内容实体
 */

public class GoodsListEntry {
    private AdItem ad;
    private List<Goods> product;

    public AdItem getAd() {
        return ad;
    }

    public void setAd(AdItem ad) {
        this.ad = ad;
    }

    public List<Goods> getProduct() {
        return product;
    }

    public void setProduct(List<Goods> product) {
        this.product = product;
    }
}
