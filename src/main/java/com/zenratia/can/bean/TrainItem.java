/*
 * A serializable data holder for one training video lesson, with a getter and setter per field. It
 * carries the lesson's text, category ids, media paths, flags and counters. Most getters hand back
 * the stored value unchanged. There are two exceptions: the two timestamp getters scale stored
 * seconds to milliseconds, and isCollect turns the wishlist flag string into a boolean.
 * Implementing Serializable lets an instance be written with Java object serialization as a whole.
 */
package com.zenratia.can.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class TrainItem implements Serializable{
    /**
     * id
     */
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * 标题
     */
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 封面图片
     */
    private String cover_image;

    public String getCover_image() {
        return cover_image;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    /**
     * 视频大分类
     */
    private String train_category_id;

    public String getTrain_category_id() {
        return train_category_id;
    }

    public void setTrain_category_id(String train_category_id) {
        this.train_category_id = train_category_id;
    }

    /**
     * 视频二级栏目
     */
    private String train_category_sub_id;

    public String getTrain_category_sub_id() {
        return train_category_sub_id;
    }

    public void setTrain_category_sub_id(String train_category_sub_id) {
        this.train_category_sub_id = train_category_sub_id;
    }

    /**
     * 讲师名称
     */
    private String tearch_name;

    public String getTearch_name() {
        return tearch_name;
    }

    public void setTearch_name(String tearch_name) {
        this.tearch_name = tearch_name;
    }

    /**
     * 视频时长
     */
    private String lession_time;

    public String getLession_time() {
        return lession_time;
    }

    public void setLession_time(String lession_time) {
        this.lession_time = lession_time;
    }

    /**
     * 视频摘要
     */
    private String vedio_summary;

    public String getVedio_summary() {
        return vedio_summary;
    }

    public void setVedio_summary(String vedio_summary) {
        this.vedio_summary = vedio_summary;
    }

    /**
     * 是否首页显示
     */
    private String is_home;

    /**
     * Returned as the raw flag string. There is no boolean helper for this flag, so callers
     * compare the text themselves.
     */
    public String getIs_home() {
        return is_home;
    }

    public void setIs_home(String is_home) {
        this.is_home = is_home;
    }

    /**
     * vip标签
     */
    private String is_vip;

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    /**
     * 创建时间, 改为毫秒形式
     */
    private long created;

    /**
     * The stored value is seconds and is scaled on read. For example, 1500000000 comes back as
     * 1500000000000. So setCreated(getCreated()) multiplies the value by a further 1000.
     */
    public long getCreated() {
        return created * 1000L;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    /**
     * 修改时间, 改为毫秒形式
     */
    private long modified;

    /**
     * Same seconds-to-milliseconds scaling as getCreated, so the setter and the getter are not
     * symmetric.
     */
    public long getModified() {
        return modified * 1000L;
    }

    public void setModified(long modified) {
        this.modified = modified;
    }

    /**
     * 创建人
     */
    private long created_user;

    public long getCreated_user() {
        return created_user;
    }

    public void setCreated_user(long created_user) {
        this.created_user = created_user;
    }

    /**
     * 最后修改人
     */
    private long modified_user;

    public long getModified_user() {
        return modified_user;
    }

    public void setModified_user(long modified_user) {
        this.modified_user = modified_user;
    }

    /**
     * 浏览次数
     */
    private int look_count;

    public int getLook_count() {
        return look_count;
    }

    public void setLook_count(int look_count) {
        this.look_count = look_count;
    }

    /**
     * 视频内容
     */
    private String vedio_content;

    public String getVedio_content() {
        return vedio_content;
    }

    public void setVedio_content(String vedio_content) {
        this.vedio_content = vedio_content;
    }

    /**
     * 视频文件地址
     */
    private String vedio_file;

    public String getVedio_file() {
        return vedio_file;
    }

    public void setVedio_file(String vedio_file) {
        this.vedio_file = vedio_file;
    }

    /**
     * 是否收藏 1=是
     */
    private String is_wishlist;

    public String getIs_wishlist() {
        return is_wishlist;
    }

    public void setIs_wishlist(String is_wishlist) {
        this.is_wishlist = is_wishlist;
    }

    /**
     * True only when is_wishlist is exactly "1". TextUtils.equals tolerates null, so an unset flag
     * gives false instead of throwing. Any other value, such as "0" or "", also gives false.
     */
    public boolean isCollect(){
        return TextUtils.equals("1", is_wishlist);
    }

    /**
     * 是否推荐首页
     */
    private String is_top;

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    /**
     * 用户学习时长
     */
    private int study_time;

    /**
     * The stored count is returned unchanged, with no unit conversion, unlike the timestamp
     * getters.
     */
    public int getStudy_time() {
        return study_time;
    }

    public void setStudy_time(int study_time) {
        this.study_time = study_time;
    }

    /**
     * 收藏数量
     */
    private int wishlist_count;

    public int getWishlist_count() {
        return wishlist_count;
    }

    public void setWishlist_count(int wishlist_count) {
        this.wishlist_count = wishlist_count;
    }

    /**
     * 点赞数量
     */
    private int like_count;

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    /**
     * 是否点赞
     */
    private String is_like;

    /**
     * Kept as a raw string like the other flags. Unlike is_wishlist, it has no boolean helper.
     */
    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }
}
