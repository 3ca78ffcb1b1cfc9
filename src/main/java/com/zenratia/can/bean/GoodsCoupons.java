/*
 * Holds one coupon with its threshold and discount kept as numeric strings, validity times stored
 * in seconds but read back in milliseconds, and a mutable checked flag. Sorting a list of coupons
 * with compareTo orders them by the threshold's numeric value, not by its text.
 */
package com.zenratia.can.bean;

import java.io.Serializable;

/**
 * 优惠券; ordered by full_price
 */
public class GoodsCoupons implements Serializable, Comparable<GoodsCoupons> {

    private long id;
    private String name;
    /**
     * Kept as a String rather than a boolean, so callers must compare it against whatever text the
     * data uses.
     */
    private String is_owner;
    private long product_id;
    private String full_price;
    private String minus_price;
    /**
     * Stored in seconds as received.
     */
    private long start_time;
    /**
     * Stored in seconds as received.
     */
    private long end_time;
    private boolean checked;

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

    public String getIs_owner() {
        return is_owner;
    }

    public void setIs_owner(String is_owner) {
        this.is_owner = is_owner;
    }

    public long getProduct_id() {
        return product_id;
    }

    public void setProduct_id(long product_id) {
        this.product_id = product_id;
    }

    public String getFull_price() {
        return full_price;
    }

    public void setFull_price(String full_price) {
        this.full_price = full_price;
    }

    public String getMinus_price() {
        return minus_price;
    }

    public void setMinus_price(String minus_price) {
        this.minus_price = minus_price;
    }

    public long getStart_time() {
        // Returns milliseconds: stored seconds times 1000, e.g. 1600000000 becomes 1600000000000.
        // getEnd_time scales the same way.
        return start_time * 1000;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time * 1000;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int compareTo(GoodsCoupons o) {
        // Parses both strings on every comparison. "100" versus "50" compares 100.0 with 50.0 and
        // gives a positive result, whereas a String comparison would put "100" first. A null or
        // non-numeric full_price throws from parseDouble.
        return Double.compare(Double.parseDouble(full_price), Double.parseDouble(o.full_price));
    }
}
