/*
 * Groups a list of News and a list of AdItem values in one object with no merging logic; either
 * list stays null until its setter runs, so callers should check both.
 */
package com.zenratia.can.bean;

import java.util.List;

/**
 * 推荐或热点新闻: news with ads
 */
public class RecommendNews {

    private List<News> news;
    private List<AdItem> ad;

    public List<News> getNews() {
        return news;
    }

    public void setNews(List<News> news) {
        this.news = news;
    }

    public List<AdItem> getAd() {
        return ad;
    }

    public void setAd(List<AdItem> ad) {
        this.ad = ad;
    }
}
