/*
 * Holds one lesson row for the user's list: lesson and customer ids, title, cover image, lesson
 * time text, creation time and study time. getCreated turns stored seconds into milliseconds, and
 * every other member is a plain accessor.
 */
package com.zenratia.can.bean;

/**
 * 类描述 我的交流 list item 数据
 */

public class MyTrainItem {
    /**
     * train_lession_cover_image :
     * train_lession_id : 5
     * train_lession_time : 2018-06-30 10:00
     * customer_id : 104
     * id : 77
     * created : 1515055031
     * train_lession_title
     * study_time : 30
     */

    private long id;
    private long train_lession_id;
    private long customer_id;
    private String train_lession_title;
    private String train_lession_cover_image;
    /**
     * Kept as an already formatted text; no parsing happens here.
     */
    private String train_lession_time;
    /**
     * Stored in seconds, as the sample value 1515055031 shows.
     */
    private long created;
    /**
     * Whole number with sample value 30, stored as given.
     */
    private int study_time;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTrain_lession_id() {
        return train_lession_id;
    }

    public void setTrain_lession_id(long train_lession_id) {
        this.train_lession_id = train_lession_id;
    }

    public long getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(long customer_id) {
        this.customer_id = customer_id;
    }

    public String getTrain_lession_title() {
        return train_lession_title;
    }

    public void setTrain_lession_title(String train_lession_title) {
        this.train_lession_title = train_lession_title;
    }

    public String getTrain_lession_cover_image() {
        return train_lession_cover_image;
    }

    public void setTrain_lession_cover_image(String train_lession_cover_image) {
        this.train_lession_cover_image = train_lession_cover_image;
    }

    public String getTrain_lession_time() {
        return train_lession_time;
    }

    public void setTrain_lession_time(String train_lession_time) {
        this.train_lession_time = train_lession_time;
    }

    /**
     * Multiplies by 1000: 1515055031 becomes 1515055031000; setCreated takes seconds, so passing
     * this result back would scale it again.
     */
    public long getCreated() {
        return created * 1000;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public int getStudy_time() {
        return study_time;
    }

    public void setStudy_time(int study_time) {
        this.study_time = study_time;
    }
}
