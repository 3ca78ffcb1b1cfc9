/*
 * Holds the date and count of one selected day's items, both kept as text, so callers parse the
 * count themselves.
 */
package com.zenratia.can.bean;

/**
 * 类描述 选中日的研究条目实体
 */

public class SelectedDateItem {
    /**
     * news_letter_date : 2018-03-04
     * news_letter_count : 2
     */

    private String news_letter_date;
    private String news_letter_count;

    public String getNews_letter_date() {
        return news_letter_date;
    }

    public void setNews_letter_date(String news_letter_date) {
        this.news_letter_date = news_letter_date;
    }

    public String getNews_letter_count() {
        return news_letter_count;
    }

    public void setNews_letter_count(String news_letter_count) {
        this.news_letter_count = news_letter_count;
    }
}
