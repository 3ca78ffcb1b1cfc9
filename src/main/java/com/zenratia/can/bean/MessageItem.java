/*
 * Holds one message thread: a title, the sender's text, a reply, and up to three images in fixed
 * slots. Its three timestamps are stored in seconds, as the setters receive them, and the getters
 * return them multiplied by 1000 as milliseconds.
 */
package com.zenratia.can.bean;

/**
 * 留言
 */
public class MessageItem {

    private long id;
    private String title;
    private String from_message;
    private String reply_message;
    /**
     * Images sit in three fixed fields rather than a list, so an unused slot is simply null and a
     * fourth image has no place to go.
     */
    private String image1;
    private String image2;
    private String image3;
    /**
     * Stored in seconds as received.
     */
    private long created;
    /**
     * Stored in seconds as received.
     */
    private long modified;
    /**
     * Stored in seconds as received.
     */
    private long created_time;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFrom_message() {
        return from_message;
    }

    public void setFrom_message(String from_message) {
        this.from_message = from_message;
    }

    public String getReply_message() {
        return reply_message;
    }

    public void setReply_message(String reply_message) {
        this.reply_message = reply_message;
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getImage3() {
        return image3;
    }

    public void setImage3(String image3) {
        this.image3 = image3;
    }

    public long getCreated() {
        // Returns milliseconds, e.g. stored 1500000000 gives 1500000000000. Do not feed this
        // result back into setCreated.
        return created * 1000;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getModified() {
        // Scaled by 1000 on read like the other timestamps, so the caller gets milliseconds while
        // setModified expects seconds.
        return modified * 1000;
    }

    public void setModified(long modified) {
        this.modified = modified;
    }

    public long getCreated_time() {
        // Scaled by 1000 on read like the other timestamps, so the caller gets milliseconds while
        // setCreated_time expects seconds.
        return created_time * 1000;
    }

    public void setCreated_time(long created_time) {
        this.created_time = created_time;
    }
}
