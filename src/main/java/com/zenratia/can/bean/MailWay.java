/*
 * Holds one delivery option as three plain strings: a key, a display name and a logo image, with
 * getters and setters and no logic.
 */
package com.zenratia.can.bean;

/**
 * 配送方式
 */
public class MailWay {

    /**
     * An opaque string key used as given. Payment and OrderItem have fields with the same name,
     * but no shown code links them.
     */
    private String pfn;
    private String name;
    private String logo_image;

    public String getPfn() {
        return pfn;
    }

    public void setPfn(String pfn) {
        this.pfn = pfn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo_image() {
        return logo_image;
    }

    public void setLogo_image(String logo_image) {
        this.logo_image = logo_image;
    }
}
