/*
 * Holds one serializable channel entry with its id, name, kind, parent id, sort order, display
 * flag and sub-channel marker, read and written through plain accessors; hasSubChannel turns the
 * string marker into a boolean.
 */
package com.zenratia.can.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 频道类
 */

public class Channel implements Serializable{
    /**
     * id : 1
     * name : china
     * channel_kind : news
     */

    private long id;
    private String name;
    private String channel_kind;
    private int parent_channel_id;
    private int sort;
    /**
     * Starts true, so a new channel counts as shown until setShow(false) is called.
     */
    private boolean isShow=true;
    private String has_sub_channel;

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

    public String getChannel_kind() {
        return channel_kind;
    }

    public void setChannel_kind(String channel_kind) {
        this.channel_kind = channel_kind;
    }

    public int getParent_channel_id() {
        return parent_channel_id;
    }

    public void setParent_channel_id(int parent_channel_id) {
        this.parent_channel_id = parent_channel_id;
    }

    /**
     * True only for the exact text "1"; null, "0" or any other value gives false.
     */
    public boolean hasSubChannel() {
        return TextUtils.equals("1", getHas_sub_channel());
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public String getHas_sub_channel() {
        return has_sub_channel;
    }

    public void setHas_sub_channel(String has_sub_channel) {
        this.has_sub_channel = has_sub_channel;
    }
}
