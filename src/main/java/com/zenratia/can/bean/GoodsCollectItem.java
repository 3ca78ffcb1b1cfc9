/*
 * Holds one saved goods entry as plain fields with getters and setters, copying the item's name,
 * image and two prices so a list can show them without loading the full item.
 */
package com.zenratia.can.bean;

/**
 * 收藏的商品
 */
public class GoodsCollectItem {

    private long id;
    /**
     * Kept apart from id: id identifies this saved entry, while product_id refers to the item it
     * points at, so the two values need not match.
     */
    private long product_id;
    private String name;
    private String image;
    private int vip_price;
    private int cost_price;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getProduct_id() {
        return product_id;
    }

    public void setProduct_id(long product_id) {
        this.product_id = product_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getVip_price() {
        return vip_price;
    }

    public void setVip_price(int vip_price) {
        this.vip_price = vip_price;
    }

    public int getCost_price() {
        return cost_price;
    }

    public void setCost_price(int cost_price) {
        this.cost_price = cost_price;
    }
}
