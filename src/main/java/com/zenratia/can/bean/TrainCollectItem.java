/*
 * Holds one collected lesson entry as plain fields with getters and setters; its only logic is
 * that the creation time is stored as given in seconds and returned in milliseconds.
 */
package com.zenratia.can.bean;

/**
 * 收藏的课程
 */
public class TrainCollectItem {

    private long id;
    private long lession_id;
    private String title;
    private String cover_image;
    /**
     * Stored in seconds as received.
     */
    private long created;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getLession_id() {
        return lession_id;
    }

    public void setLession_id(long lession_id) {
        this.lession_id = lession_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover_image() {
        return cover_image;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    /**
     * Multiplies by 1000 on every read, so a stored 1600 comes back as 1600000; setCreated and
     * getCreated are not inverses, so passing the getter's result back to the setter would scale
     * it a second time.
     */
    public long getCreated() {
        return created * 1000;
    }

    public void setCreated(long created) {
        this.created = created;
    }
}
