/*
 * Describes one tile of a category area: an image, a title, an action type with its URL, and the
 * product, shop, first-level category and second-level category it can point to.
 */
package com.telnorex.personal.beans.result;

import java.io.Serializable;

/**
 * HomeData holds a list of these. Every field is a String that stays null until set.
 */
public class CategoryAreaEntity implements Serializable {

    /**
     * The URL is stored next to the product, shop and category ids. Nothing here makes them agree
     * or chooses between them, so any mix of set and unset values is accepted.
     */
    private String actionUrl;
    private String imgUrl;
    private String productId;
    /**
     * The action type is an opaque String with no allowed values enforced, so an unknown type is
     * stored as readily as a known one.
     */
    private String actionType;
    private String firstCategory;
    /**
     * Shop and product ids are Strings, so an id like "0012" keeps its leading zeros, which it
     * would lose if held as a number.
     */
    private String shopId;
    private String secondCategory;
    private String titleName;

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setFirstCategory(String firstCategory) {
        this.firstCategory = firstCategory;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setSecondCategory(String secondCategory) {
        this.secondCategory = secondCategory;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getProductId() {
        return productId;
    }

    public String getActionType() {
        return actionType;
    }

    public String getFirstCategory() {
        return firstCategory;
    }

    public String getShopId() {
        return shopId;
    }

    public String getSecondCategory() {
        return secondCategory;
    }


}
