/*
 * Describes one spending record with an id, name, time, type and amount, each kept as a String
 * exactly as set and null until then.
 */
package com.telnorex.personal.beans.result;

import java.io.Serializable;

public class BalanceEntity implements Serializable {

    private String spendId;
    private String spendName;
    /**
     * The time is plain text and is never parsed or compared here.
     */
    private String spendTime;
    private String spendType;
    /**
     * The amount is text, not a number, so no arithmetic or rounding happens here; a value such as
     * "12.50" comes back from getSpendMoney unchanged.
     */
    private String spendMoney;

    public String getSpendId() {
        return spendId;
    }

    public void setSpendId(String spendId) {
        this.spendId = spendId;
    }

    public String getSpendName() {
        return spendName;
    }

    public void setSpendName(String spendName) {
        this.spendName = spendName;
    }

    public String getSpendTime() {
        return spendTime;
    }

    public void setSpendTime(String spendTime) {
        this.spendTime = spendTime;
    }

    public String getSpendType() {
        return spendType;
    }

    public void setSpendType(String spendType) {
        this.spendType = spendType;
    }

    public String getSpendMoney() {
        return spendMoney;
    }

    public void setSpendMoney(String spendMoney) {
        this.spendMoney = spendMoney;
    }


}
