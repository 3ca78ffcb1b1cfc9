/*
 * Holds one newsletter issue: a name, a date string, a cover image and fifteen further page images
 * in fixed fields numbered 2 to 16, plus a creation time stored in seconds and read as
 * milliseconds. No method gathers the pages into a list, so showing an issue means calling each
 * getter in turn, and a missing page is simply null. Adding a page beyond 16 needs a new field
 * with its own getter and setter.
 */
package com.zenratia.can.bean;

/**
 * 快报 issue: cover then pages 2-16
 */
public class NewsLetterItem {

    private long id;
    private String name;
    /**
     * The issue date is kept as received text and is not parsed. It is separate from created,
     * which is a numeric timestamp.
     */
    private String news_letter_date;
    /**
     * Fills the first page slot, which is why the numbered fields start at image2 and there is no
     * image1.
     */
    private String cover_image;
    private String image2;
    private String image3;
    private String image4;
    private String image5;
    private String image6;
    private String image7;
    private String image8;
    private String image9;
    private String image10;
    private String image11;
    private String image12;
    private String image13;
    private String image14;
    private String image15;
    /**
     * The last page slot; together with cover_image it gives at most 16 pages per issue.
     */
    private String image16;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNews_letter_date() {
        return news_letter_date;
    }

    public void setNews_letter_date(String news_letter_date) {
        this.news_letter_date = news_letter_date;
    }

    public String getCover_image() {
        return cover_image;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getImage3() {
        return image3;
    }

    public void setImage3(String image3) {
        this.image3 = image3;
    }

    public String getImage4() {
        return image4;
    }

    public void setImage4(String image4) {
        this.image4 = image4;
    }

    public String getImage5() {
        return image5;
    }

    public void setImage5(String image5) {
        this.image5 = image5;
    }

    public String getImage6() {
        return image6;
    }

    public void setImage6(String image6) {
        this.image6 = image6;
    }

    public String getImage7() {
        return image7;
    }

    public void setImage7(String image7) {
        this.image7 = image7;
    }

    public String getImage8() {
        return image8;
    }

    public void setImage8(String image8) {
        this.image8 = image8;
    }

    public String getImage9() {
        return image9;
    }

    public void setImage9(String image9) {
        this.image9 = image9;
    }

    public String getImage10() {
        return image10;
    }

    public void setImage10(String image10) {
        this.image10 = image10;
    }

    public String getImage11() {
        return image11;
    }

    public void setImage11(String image11) {
        this.image11 = image11;
    }

    public String getImage12() {
        return image12;
    }

    public void setImage12(String image12) {
        this.image12 = image12;
    }

    public String getImage13() {
        return image13;
    }

    public void setImage13(String image13) {
        this.image13 = image13;
    }

    public String getImage14() {
        return image14;
    }

    public void setImage14(String image14) {
        this.image14 = image14;
    }

    public String getImage15() {
        return image15;
    }

    public void setImage15(String image15) {
        this.image15 = image15;
    }

    public String getImage16() {
        return image16;
    }

    public void setImage16(String image16) {
        this.image16 = image16;
    }

    public long getCreated() {
        // Returns milliseconds: stored seconds times 1000, e.g. 1500000000 becomes 1500000000000.
        return created * 1000;
    }

    public void setCreated(long created) {
        this.created = created;
    }
}
