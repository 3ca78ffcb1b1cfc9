/*
 * Serializable ad record whose fields are set and read through plain accessors. As a
 * MultiItemEntity, it tells a multi-type list which view type to use, derived from style.
 */
package com.zenratia.can.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;

/**
 * 广告; style 1 big, 2 small, 3 big image (item types 11-13)
 */
public class AdItem implements MultiItemEntity, Serializable {

    private long id;
    private String title;
    private String image1;
    /**
     * Held as text, but getItemType parses it as a decimal integer.
     */
    private String style;
    private String ad_kind;
    private String call_link;
    private String data_kind;
    private long data_id;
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

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getAd_kind() {
        return ad_kind;
    }

    public void setAd_kind(String ad_kind) {
        this.ad_kind = ad_kind;
    }

    public String getCall_link() {
        return call_link;
    }

    public void setCall_link(String call_link) {
        this.call_link = call_link;
    }

    public String getData_kind() {
        return data_kind;
    }

    public void setData_kind(String data_kind) {
        this.data_kind = data_kind;
    }

    public long getData_id() {
        return data_id;
    }

    public void setData_id(long data_id) {
        this.data_id = data_id;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    @Override
    public int getItemType() {
        // Adds 10 to the parsed style, so style "2" gives 12. The style is parsed on every call,
        // and a null or non-numeric style throws NumberFormatException.
        return 10 + Integer.parseInt(style);
    }
}
