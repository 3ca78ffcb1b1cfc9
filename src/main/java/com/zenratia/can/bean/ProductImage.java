/*
 * Wraps a single image string in its own Serializable class, so a list of images can be stored or
 * passed by Java serialization.
 */
package com.zenratia.can.bean;

import java.io.Serializable;

/**
 * 商品图片
 */
public class ProductImage implements Serializable {

    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
