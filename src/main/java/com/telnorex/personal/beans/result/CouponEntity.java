/*
 * Wraps a coupon list response: the result and message strings plus a list of CouponListEntity
 * items, each stored as set and null until then.
 */
package com.telnorex.personal.beans.result;

import java.io.Serializable;
import java.util.List;

public class CouponEntity implements Serializable {

    private String message;
    private String result;
    /**
     * The list is kept by reference, so edits to the list returned by getCouponList change this
     * object too.
     */
    private List<CouponListEntity> couponList;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setCouponList(List<CouponListEntity> couponList) {
        this.couponList = couponList;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public List<CouponListEntity> getCouponList() {
        return couponList;
    }

}
