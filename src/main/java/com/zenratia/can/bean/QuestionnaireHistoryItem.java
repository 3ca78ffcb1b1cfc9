/*
 * Holds one questionnaire history entry: an id, a title, and a creation time stored in seconds and
 * read as milliseconds.
 */
package com.zenratia.can.bean;

/**
 * 问卷记录
 */
public class QuestionnaireHistoryItem {

    private long id;
    private String title;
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

    public long getCreated() {
        // Scales seconds to milliseconds, e.g. 1500000000 becomes 1500000000000. Give setCreated
        // seconds, not this value.
        return created * 1000;
    }

    public void setCreated(long created) {
        this.created = created;
    }
}
