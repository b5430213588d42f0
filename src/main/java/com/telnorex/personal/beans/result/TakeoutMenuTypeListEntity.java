/*
 * Holds one reply about a shop's menu: the result code and message, page number and size, shop
 * name and notes, prices, a collect flag and the list of menu categories. Every value goes in and
 * out through a plain getter/setter pair with no checks, and unset fields keep Java defaults.
 */
package com.telnorex.personal.beans.result;

import java.io.Serializable;
import java.util.List;

public class TakeoutMenuTypeListEntity implements Serializable{

    private String message;
    /**
     * result is kept as text; BaseFragment.onSuccess reads the same key from the raw reply and
     * parses it to an int before comparing codes.
     */
    private String result;
    /**
     * Paging values are stored as given; nothing here checks that pageNo or pageSize is positive.
     */
    private int pageNo;
    private String shopName;

    private List<CateListEntity> cateList;
    private int pageSize;
    private String shopMsg;

    /**
     * Prices are kept as strings, so their format is whatever the setter received.
     */
    private String basePrice;
    private String freeDispatch;
    private String dispatchPrice;
    private int isCollect;

    public String getDispatchPrice() {
        return dispatchPrice;
    }

    public void setDispatchPrice(String dispatchPrice) {
        this.dispatchPrice = dispatchPrice;
    }

    public String getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(String basePrice) {
        this.basePrice = basePrice;
    }

    public String getFreeDispatch() {
        return freeDispatch;
    }

    public void setFreeDispatch(String freeDispatch) {
        this.freeDispatch = freeDispatch;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setCateList(List<CateListEntity> cateList) {
        this.cateList = cateList;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setShopMsg(String shopMsg) {
        this.shopMsg = shopMsg;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public int getPageNo() {
        return pageNo;
    }

    public String getShopName() {
        return shopName;
    }

    /**
     * Returns the stored list, not a copy; a list that was never set stays null.
     */
    public List<CateListEntity> getCateList() {
        return cateList;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getShopMsg() {
        return shopMsg;
    }

    /**
     * CateListEntity is an inner class, so each instance needs an enclosing
     * TakeoutMenuTypeListEntity; it pairs a category code with its name.
     */
    public class CateListEntity implements Serializable {
        private String cateCode;
        private String cateName;

        public void setCateCode(String cateCode) {
            this.cateCode = cateCode;
        }

        public void setCateName(String cateName) {
            this.cateName = cateName;
        }

        public String getCateCode() {
            return cateCode;
        }

        public String getCateName() {
            return cateName;
        }
    }
}
