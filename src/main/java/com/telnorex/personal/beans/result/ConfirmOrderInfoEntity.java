/*
 * Carries what an order-confirmation step needs in one serializable object: the goods list, the
 * delivery address and phone, a set of price figures, coupon data, a shop status flag, and the
 * result and message strings. Every price is a String, so the object does no totals or discount
 * math and returns each value exactly as it was given. The fields are independent of one another,
 * and nothing here ties totalPrice, discountPrice, couponPrice or payPrice together.
 */
package com.telnorex.personal.beans.result;

import com.telnorex.personal.beans.AddressEntity;

import java.io.Serializable;
import java.util.List;

public class ConfirmOrderInfoEntity implements Serializable {


    /**
     * Like the other prices, the dispatch price is text. A caller that needs to add it to another
     * amount must parse both first; for example, "5.00" and "20.00" give 25.00 only after
     * conversion.
     */
    private String dispatchPrice;
    /**
     * Goods are kept by reference in the order the list was given; the list is null until
     * setProductList runs.
     */
    private List<ConfirmOrderMultiGoods> productList;
    private String payPrice;
    private String sharePrice;
    private String recomPrice;
    /**
     * This is the only int field. It reads 0 until setShopStatus runs, so an unset status cannot
     * be told apart from a status of 0.
     */
    private int shopStatus;
    private String couponPrice;
    /**
     * The coupon count is a String even though it holds a count, so it must be parsed before any
     * comparison such as greater than zero.
     */
    private String couponCount;
    private String totalPrice;
    private String discountPrice;
    private String telePhone;
    /**
     * The address object is held by reference, so changes made to it elsewhere show through
     * getAddress; it is null until set.
     */
    private AddressEntity address;
    private String message;
    private String result;

    public int getShopStatus() {
        return shopStatus;
    }

    public void setShopStatus(int shopStatus) {
        this.shopStatus = shopStatus;
    }

    public String getRecomPrice() {
        return recomPrice;
    }

    public void setRecomPrice(String recomPrice) {
        this.recomPrice = recomPrice;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public List<ConfirmOrderMultiGoods> getProductList() {
        return productList;
    }

    public void setProductList(List<ConfirmOrderMultiGoods> productList) {
        this.productList = productList;
    }

    public String getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(String couponCount) {
        this.couponCount = couponCount;
    }

    public String getDispatchPrice() {
        return dispatchPrice;
    }

    public void setDispatchPrice(String dispatchPrice) {
        this.dispatchPrice = dispatchPrice;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public String getSharePrice() {
        return sharePrice;
    }

    public void setSharePrice(String sharePrice) {
        this.sharePrice = sharePrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getTelePhone() {
        return telePhone;
    }

    public void setTelePhone(String telePhone) {
        this.telePhone = telePhone;
    }

    public AddressEntity getAddress() {
        return address;
    }

    public void setAddress(AddressEntity address) {
        this.address = address;
    }


}
