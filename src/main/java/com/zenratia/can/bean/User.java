/*
 * Carries an account's profile and membership fields as one serializable bean with getters and
 * setters and no logic of its own. Only the id is numeric. Every other field, including
 * vip_end_date, vip_enable and is_company, is held as text exactly as set, so any parsing or
 * comparison happens in the callers.
 */
package com.zenratia.can.bean;

import java.io.Serializable;

/**
 * 用户信息 (kept in the cache, so Serializable)
 */
public class User implements Serializable {

    /**
     * The only numeric field; it stays 0 until setId is called.
     */
    private long id;
    private String name;
    private String head_image;
    private String tel_no;
    private String mail;
    private String is_company;
    /**
     * Held as plain text; because the class is Serializable, this value is written out with the
     * rest of the object wherever the object is serialized.
     */
    private String session_token;
    private String vip_no;
    /**
     * Kept as an unparsed String; no date format is checked here.
     */
    private String vip_end_date;
    private String vip_enable;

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

    public String getHead_image() {
        return head_image;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public String getTel_no() {
        return tel_no;
    }

    public void setTel_no(String tel_no) {
        this.tel_no = tel_no;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getIs_company() {
        return is_company;
    }

    public void setIs_company(String is_company) {
        this.is_company = is_company;
    }

    public String getSession_token() {
        return session_token;
    }

    public void setSession_token(String session_token) {
        this.session_token = session_token;
    }

    public String getVip_no() {
        return vip_no;
    }

    public void setVip_no(String vip_no) {
        this.vip_no = vip_no;
    }

    public String getVip_end_date() {
        return vip_end_date;
    }

    public void setVip_end_date(String vip_end_date) {
        this.vip_end_date = vip_end_date;
    }

    public String getVip_enable() {
        return vip_enable;
    }

    public void setVip_enable(String vip_enable) {
        this.vip_enable = vip_enable;
    }
}
