package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's web page (not served by any registry): the link, title, text and thumbnail to
 * share; nothing is shared, so they are not kept.
 */
public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
