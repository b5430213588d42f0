/*
 * Carries the feedback type list returned with a result and a message, holding FeedbackTypeEntity
 * items in the order the list was given.
 */
package com.telnorex.personal.beans.result;

import java.io.Serializable;
import java.util.List;

public class FeedbackTypeListEntity implements Serializable {

    private String message;
    private String result;
    /**
     * The list is stored by reference and is null until setTypeList runs; the getter hands back
     * the same list.
     */
    private List<FeedbackTypeEntity> typeList;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setTypeList(List<FeedbackTypeEntity> typeList) {
        this.typeList = typeList;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public List<FeedbackTypeEntity> getTypeList() {
        return typeList;
    }
}
