/*
 * Carries two int flags, isDispatchTime and isRecomend, next to the result and message strings and
 * a list of RecommendEntity items. Everything is stored as given through setters.
 */
package com.telnorex.personal.beans.result;

import java.io.Serializable;
import java.util.List;

public class JudgeDispatchTime implements Serializable {
    private String message;
    private String result;
    /**
     * Both flags are ints that default to 0, so an object whose setters never ran reads the same
     * as one explicitly set to 0.
     */
    private int isDispatchTime;
    private int isRecomend;
    /**
     * The list is null until set and is kept by reference, so edits to the returned list change
     * this object.
     */
    private List<RecommendEntity> recommendList;

    public int getIsRecomend() {
        return isRecomend;
    }

    public void setIsRecomend(int isRecomend) {
        this.isRecomend = isRecomend;
    }

    public List<RecommendEntity> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<RecommendEntity> recommendList) {
        this.recommendList = recommendList;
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

    public int getIsDispatchTime() {
        return isDispatchTime;
    }

    public void setIsDispatchTime(int isDispatchTime) {
        this.isDispatchTime = isDispatchTime;
    }
}
