/*
 * Holds one training category as a long id, a display name and an image string, with plain getters
 * and setters and no checks.
 */
package com.zenratia.can.bean;

/**
 * 培训分类
 */
public class TrainCategory {

    private long id;
    private String name;
    private String image;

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
}
