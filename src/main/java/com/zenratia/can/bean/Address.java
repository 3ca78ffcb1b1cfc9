/*
 * Serializable holder for one delivery address: id, recipient name, phone, city, detail text and a
 * default flag, each with a plain getter and setter and no checks.
 */
package com.zenratia.can.bean;

import java.io.Serializable;

/**
 * 收货地址
 */
public class Address implements Serializable {

    private int id;
    private String name;
    private String telphone;
    private String city;
    private String detail;
    /**
     * The default flag is a String, not a boolean, so its meaning depends on the values stored in
     * it.
     */
    private String is_default;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
