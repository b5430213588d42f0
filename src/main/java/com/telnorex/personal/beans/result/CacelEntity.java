/*
 * Holds an order code, a product count and a creation date for a serializable result, all as
 * Strings that are stored and returned without parsing.
 */
package com.telnorex.personal.beans.result;

import java.io.Serializable;

public class CacelEntity implements Serializable {

    private String orderCode;
    /**
     * The count is a String, so a value like "3" must be parsed by whoever needs it as a number.
     */
    private String proCounts;
    private String createDate;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getProCounts() {
        return proCounts;
    }

    public void setProCounts(String proCounts) {
        this.proCounts = proCounts;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
