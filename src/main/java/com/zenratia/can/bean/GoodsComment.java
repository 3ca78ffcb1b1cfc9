/*
 * Holds one review of an item: reviewer name and avatar, review text, and two timestamps. The
 * timestamps are stored in seconds, as the setters receive them, and the getters return
 * milliseconds.
 */
package com.zenratia.can.bean;

/**
 * 商品评论
 */
public class GoodsComment {

    private long id;
    private String customer_name;
    private String customer_head_image;
    private String appraise_content;
    /**
     * Stored in seconds as received.
     */
    private long created;
    /**
     * Stored in seconds as received.
     */
    private long order_time;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getAppraise_content() {
        return appraise_content;
    }

    public void setAppraise_content(String appraise_content) {
        this.appraise_content = appraise_content;
    }

    public long getCreated() {
        // Scales seconds to milliseconds on read, e.g. 1500000000 becomes 1500000000000. Passing
        // this result back to setCreated would scale it a second time.
        return created * 1000;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getOrder_time() {
        return order_time * 1000;
    }

    public void setOrder_time(long order_time) {
        this.order_time = order_time;
    }
}
