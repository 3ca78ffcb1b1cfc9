/*
 * Holds one feed article or video row. It also serves as a MultiItemEntity, so a multi-type list
 * adapter from the BaseRecyclerViewAdapterHelper library can pick each row's layout from the
 * numeric style string. The flags are kept as strings and the counters as ints, exactly as set.
 * recommend_vedio nests further News items under this one, so a single instance can carry a tree
 * of related rows. Serializable lets the whole object, nested list included, be passed by Java
 * serialization, provided the list set into it is serializable.
 */
package com.zenratia.can.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import java.util.List;

/**
 * 新闻条目; style is the row layout type
 */
public class News implements MultiItemEntity, Serializable {

    private long id;
    private String title;
    /**
     * The row layout code, stored as numeric text. getItemType parses it and isVideo compares it,
     * so the two must agree on the same digits.
     */
    private String style;
    private String image1;
    private String image2;
    private String image3;
    private String vedio_file;
    private String content_url;
    private String share_url;
    private String article_type;
    /**
     * is_top, is_chosen, is_like and is_wishlist are strings, not booleans, so callers test them
     * by comparing text.
     */
    private String is_top;
    private String is_chosen;
    /**
     * Stored in seconds as received.
     */
    private long created;
    private String from_source;
    /**
     * The four counters are plain ints with no method that adds to them; any increment happens
     * outside this class.
     */
    private int click_count;
    private int like_count;
    private int wishlist_count;
    private int comment_count;
    private String is_like;
    private String is_wishlist;
    private String comment_view_on;
    /**
     * Holds further News objects of the same type. Each may carry its own list, and serializing
     * this instance walks the whole nested structure.
     */
    private List<News> recommend_vedio;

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

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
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

    public String getVedio_file() {
        return vedio_file;
    }

    public void setVedio_file(String vedio_file) {
        this.vedio_file = vedio_file;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getArticle_type() {
        return article_type;
    }

    public void setArticle_type(String article_type) {
        this.article_type = article_type;
    }

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    public String getIs_chosen() {
        return is_chosen;
    }

    public void setIs_chosen(String is_chosen) {
        this.is_chosen = is_chosen;
    }

    public long getCreated() {
        // Returns milliseconds: stored seconds times 1000, e.g. 1500000000 becomes 1500000000000.
        return created * 1000;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getFrom_source() {
        return from_source;
    }

    public void setFrom_source(String from_source) {
        this.from_source = from_source;
    }

    public int getClick_count() {
        return click_count;
    }

    public void setClick_count(int click_count) {
        this.click_count = click_count;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getWishlist_count() {
        return wishlist_count;
    }

    public void setWishlist_count(int wishlist_count) {
        this.wishlist_count = wishlist_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public String getIs_wishlist() {
        return is_wishlist;
    }

    public void setIs_wishlist(String is_wishlist) {
        this.is_wishlist = is_wishlist;
    }

    public String getComment_view_on() {
        return comment_view_on;
    }

    public void setComment_view_on(String comment_view_on) {
        this.comment_view_on = comment_view_on;
    }

    public List<News> getRecommend_vedio() {
        return recommend_vedio;
    }

    public void setRecommend_vedio(List<News> recommend_vedio) {
        this.recommend_vedio = recommend_vedio;
    }

    @Override
    public int getItemType() {
        // The adapter calls this for every row. Integer.parseInt turns "4" into 4, but a null or
        // non-numeric style throws NumberFormatException and breaks list binding for that row.
        return Integer.parseInt(style);
    }

    /**
     * Styles 4 and 5 are the video rows.
     */
    public boolean isVideo() {
        // Calling equals on the literals makes a null style return false instead of throwing,
        // unlike getItemType, so a row can be tested as video even when its style is missing.
        return "4".equals(style) || "5".equals(style);
    }
}
