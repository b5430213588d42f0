/*
 * Holds one page of address results, along with the result and message strings and the user code
 * they belong to. It is a serializable bean filled through setters and read back through getters,
 * with no checks in between.
 */
package com.telnorex.personal.beans.result;

import com.telnorex.personal.beans.AddressEntity;

import java.io.Serializable;
import java.util.List;

public class AddressListEntity implements Serializable {

    private String message;
    /**
     * The list is stored by reference and stays null until set. Changing the list after
     * setAddressList, or changing the list returned by getAddressList, changes what this object
     * holds.
     */
    private List<AddressEntity> addressList;
    private String result;
    private String userCode;
    /**
     * Both page values default to 0 and are stored as given; nothing here checks that they are
     * positive or computes offsets from them.
     */
    private int pageNo;
    private int pageSize;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setAddressList(List<AddressEntity> addressList) {
        this.addressList = addressList;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getMessage() {
        return message;
    }

    public List<AddressEntity> getAddressList() {
        return addressList;
    }

    public String getResult() {
        return result;
    }

    public String getUserCode() {
        return userCode;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

}
