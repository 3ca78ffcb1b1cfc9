/*
 * Holds one comment under an article: the text, the commenter's name and avatar, and a creation
 * time stored in seconds but returned in milliseconds.
 */
package com.zenratia.can.bean;

/**
 * 文章评论
 */
public class NewsComment {

    private long id;
    private String comment;
    /**
     * Stored in seconds as received.
     */
    private long created;
    private String customer_name;
    private String customer_head_image;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public long getCreated() {
        // Returns milliseconds, e.g. stored 1600000000 gives 1600000000000. Passing the result
        // back to setCreated would multiply it by 1000 again.
        return created * 1000;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getCustomer_head_image() {
        return customer_head_image;
    }

    public void setCustomer_head_image(String customer_head_image) {
        this.customer_head_image = customer_head_image;
    }
}
