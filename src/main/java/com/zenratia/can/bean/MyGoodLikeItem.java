/*
 * Holds one liked article row with its ids, title, link and creation time; getCreated returns
 * milliseconds from stored seconds.
 */
package com.zenratia.can.bean;

/**
 * 类描述 我的点赞文章的item实体
 */

public class MyGoodLikeItem {
    /**
     * id : 1
     * article_id : 1
     * customer_id : 1
     * article_title : 汶川地震十周年集中特别报道汶川地震十周年集中特别报道 ...
     * created : 1520414871
     * content_url : http://192.168.1.100/api/article
     */

    private long id;
    private long article_id;
    private long customer_id;
    private String article_title;
    /**
     * Stored in seconds, as the sample value 1520414871 shows.
     */
    private long created;
    private String content_url;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getArticle_id() {
        return article_id;
    }

    public void setArticle_id(long article_id) {
        this.article_id = article_id;
    }

    public long getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(long customer_id) {
        this.customer_id = customer_id;
    }

    public String getArticle_title() {
        return article_title;
    }

    public void setArticle_title(String article_title) {
        this.article_title = article_title;
    }

    /**
     * Multiplies by 1000: 1520414871 seconds becomes 1520414871000 milliseconds; setCreated
     * expects seconds again.
     */
    public long getCreated() {
        return created * 1000;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }
}
