/*
 * Describes one coupon: its code, name, image, status, validity date and minimum price, and the
 * category, platform, shop and area it applies to. All of these are Strings that are set and read
 * back with no checks.
 */
package com.telnorex.personal.beans.result;

import java.io.Serializable;

public class CouponListEntity implements Serializable {

    /**
     * Status is an opaque String with no allowed values enforced, so any text can be stored.
     */
    private String status;
    /**
     * The validity date is stored as text. This class never parses it or compares it with the
     * current date; any such check must parse the text first.
     */
    private String validDate;
    private String category;
    private String platform;
    private String shop;
    private String imgUrl;
    private String area;
    private String name;
    private String couponCode;
    /**
     * The minimum price is also a String, so a threshold like "100" is never compared with an
     * order total here.
     */
    private String lowPrice;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setShop(String shop) {
        this.shop = shop;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setLowPrice(String lowPrice) {
        this.lowPrice = lowPrice;
    }

    public String getStatus() {
        return status;
    }

    public String getValidDate() {
        return validDate;
    }

    public String getCategory() {
        return category;
    }

    public String getPlatform() {
        return platform;
    }

    public String getShop() {
        return shop;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getArea() {
        return area;
    }

    public String getName() {
        return name;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getLowPrice() {
        return lowPrice;
    }


}
