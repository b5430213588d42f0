/*
 * Pairs an image URL with an int interval for one serializable advertising image; the fields stay
 * null and 0 until set.
 */
package com.telnorex.personal.beans.result;

import java.io.Serializable;

public class AdverImg implements  Serializable{
    private String imgUrl;
    private int interval;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
