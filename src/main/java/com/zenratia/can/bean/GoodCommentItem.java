/*
 * Holds one product comment row with its order, product and customer ids, comment text and
 * anonymity marker; getOrder_time turns the stored seconds into milliseconds.
 */
package com.zenratia.can.bean;

/**
 * 类描述 评论条目实体
 */

public class GoodCommentItem {

    /**
     * id : 2
     * order_time : 1520870400
     * appraise_content : 111
     * order_count :
     * is_anonymous : 0
     * customer_id : 1
     * product_id : 3
     * product_name : 三角形1
     * product_image :
     */

    private long id;
    /**
     * Stored in seconds, as the sample value 1520870400 shows.
     */
    private long order_time;
    private String appraise_content;
    private double order_count;
    /**
     * Kept as text, with 0 in the sample, so callers compare strings rather than booleans.
     */
    private String is_anonymous;
    private long customer_id;
    private long product_id;
    private String product_name;
    private String product_image;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAppraise_content() {
        return appraise_content;
    }

    public void setAppraise_content(String appraise_content) {
        this.appraise_content = appraise_content;
    }

    /**
     * Converts seconds to milliseconds: 1520870400 becomes 1520870400000. setOrder_time takes
     * seconds, so passing this result back to it would scale the value a second time.
     */
    public long getOrder_time() {
        return order_time * 1000;
    }

    public void setOrder_time(long order_time) {
        this.order_time = order_time;
    }

    public double getOrder_count() {
        return order_count;
    }

    public void setOrder_count(double order_count) {
        this.order_count = order_count;
    }

    public String getIs_anonymous() {
        return is_anonymous;
    }

    public void setIs_anonymous(String is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public long getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(long customer_id) {
        this.customer_id = customer_id;
    }

    public long getProduct_id() {
        return product_id;
    }

    public void setProduct_id(long product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_image() {
        return product_image;
    }

    public void setProduct_image(String product_image) {
        this.product_image = product_image;
    }
}
