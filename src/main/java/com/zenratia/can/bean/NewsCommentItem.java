/*
 * Holds one comment the user wrote: the comment, the article's id and title, a link to the
 * article, and a creation time stored in seconds and read as milliseconds.
 */
package com.zenratia.can.bean;

/**
 * 我的评论
 */
public class NewsCommentItem {

    private long id;
    /**
     * Points at the commented article and is separate from id, which identifies the comment record
     * itself.
     */
    private long article_id;
    private String article_title;
    private String comment;
    /**
     * Stored in seconds as received.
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

    public String getArticle_title() {
        return article_title;
    }

    public void setArticle_title(String article_title) {
        this.article_title = article_title;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public long getCreated() {
        // Multiplies the stored seconds by 1000, e.g. 1500000000 becomes 1500000000000, so
        // setCreated must be given seconds, not this value.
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
