/*
 * Holds one catalogue item as plain mutable fields, each with a getter and setter and no checks,
 * so stock, prices and sales counts are kept exactly as set. Serializable lets a whole instance go
 * through Java object serialization, which works because every field is a primitive or a String.
 */
package com.zenratia.can.bean;

import java.io.Serializable;

/**
 * 商品
 */
public class Goods implements Serializable {

    private long id;
    private String name;
    private String image;
    private int stock;
    /**
     * Both prices are whole ints, unlike the String prices in the order beans, so any fractional
     * amount has to be scaled to an integer before it is set here.
     */
    private int cost_price;
    private int vip_price;
    private String description;
    private int sold_count;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getCost_price() {
        return cost_price;
    }

    public void setCost_price(int cost_price) {
        this.cost_price = cost_price;
    }

    public int getVip_price() {
        return vip_price;
    }

    public void setVip_price(int vip_price) {
        this.vip_price = vip_price;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSold_count() {
        return sold_count;
    }

    public void setSold_count(int sold_count) {
        this.sold_count = sold_count;
    }
}
