/*
 * Holds one questionnaire entry: an id, a title, a link string, and a creation time stored in
 * seconds and returned in milliseconds.
 */
package com.zenratia.can.bean;

/**
 * 问卷
 */
public class QuestionnaireItem {

    private long id;
    private String title;
    /**
     * Kept exactly as set; nothing here checks or parses the link.
     */
    private String call_link;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCall_link() {
        return call_link;
    }

    public void setCall_link(String call_link) {
        this.call_link = call_link;
    }

    public long getCreated() {
        // Returns milliseconds: stored seconds times 1000, e.g. 1600000000 becomes 1600000000000.
        return created * 1000;
    }

    public void setCreated(long created) {
        this.created = created;
    }
}
