/*
 * Holds one saved article entry: its own id, the article it refers to, a title and a link to open,
 * plus a creation time stored in seconds and read back in milliseconds.
 */
package com.zenratia.can.bean;

/**
 * 我收藏的文章
 */
public class NewsCollectItem {

    private long id;
    /**
     * Refers to the saved article, kept apart from id, which identifies this saved entry itself.
     */
    private long article_id;
    private String title;
    private String content_url;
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

    public long getArticle_id() {
        return article_id;
    }

    public void setArticle_id(long article_id) {
        this.article_id = article_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public long getCreated() {
        // Scales stored seconds by 1000, e.g. 1500000000 becomes 1500000000000 ms. setCreated
        // expects seconds.
        return created * 1000;
    }

    public void setCreated(long created) {
        this.created = created;
    }
}
