/*
 * Holds one page of a category listing in a serializable object: the first-level category name,
 * the result and message strings, the page number and size, and three lists for banners,
 * second-level categories and products. Banners and second-level categories are non-static inner
 * classes declared here. Each instance keeps a hidden reference to the MultiAllInfo it was created
 * from and must be made through one, as in info.new MultipleBannarEntity(). The object only stores
 * values: it does no paging or filtering, and each list is returned by reference.
 */
package com.telnorex.personal.beans.result;

import java.io.Serializable;
import java.util.List;

/**
 * 综超
 */
public class MultiAllInfo implements Serializable{

    private String message;
    /**
     * The first-level category name is plain text, set and read back without checks, and null
     * until set.
     */
    private String firstCateName;
    private String result;
    /**
     * The page number and size start at 0 and are stored as given, so an unset page cannot be told
     * apart from one explicitly set to 0, and a negative value is accepted.
     */
    private int pageNo;
    private int pageSize;
    private List<MultipleBannarEntity> multipleBannar;
    private List<MultipleProductTypeSecondEntity> multipleProductTypeSecond;
    /**
     * Products use MultipleProductEntity, a separate type, while the other two lists use the inner
     * classes below.
     */
    private List<MultipleProductEntity> multipleProductList;

    public String getFirstCateName() {
        return firstCateName;
    }

    public void setFirstCateName(String firstCateName) {
        this.firstCateName = firstCateName;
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

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setMultipleBannar(List<MultipleBannarEntity> multipleBannar) {
        this.multipleBannar = multipleBannar;
    }

    public void setMultipleProductTypeSecond(List<MultipleProductTypeSecondEntity> multipleProductTypeSecond) {
        this.multipleProductTypeSecond = multipleProductTypeSecond;
    }

    public void setMultipleProductList(List<MultipleProductEntity> multipleProductList) {
        this.multipleProductList = multipleProductList;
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

    public int getPageSize() {
        return pageSize;
    }

    public List<MultipleBannarEntity> getMultipleBannar() {
        return multipleBannar;
    }

    public List<MultipleProductTypeSecondEntity> getMultipleProductTypeSecond() {
        return multipleProductTypeSecond;
    }

    public List<MultipleProductEntity> getMultipleProductList() {
        return multipleProductList;
    }

    /**
     * A banner tile with the home-page banner fields except the title. It is declared separately,
     * so a field added to either class does not appear in the other, and constructing one needs an
     * enclosing MultiAllInfo.
     */
    public class MultipleBannarEntity {

        private String actionUrl;
        private String imgUrl;
        private String productId;
        private String actionType;
        private String firstCategory;
        private String shopId;
        private String secondCategory;

        public void setActionUrl(String actionUrl) {
            this.actionUrl = actionUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        /**
         * The action type is free text, and nothing here checks it against the URL, product, shop
         * or category fields.
         */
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

    /**
     * Describes one second-level category entry with its area code, sort key, code and name, all
     * Strings that stay null until set.
     */
    public class MultipleProductTypeSecondEntity {

        private String areaCode;
        /**
         * The sort key is a String, so comparing two values as text puts "10" before "9"; sorting
         * by it as a number needs parsing first.
         */
        private String sort;
        /**
         * The category code is text, so a code like "007" keeps its leading zeros when stored and
         * returned.
         */
        private String cateCode;
        private String cateName;

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setCateCode(String cateCode) {
            this.cateCode = cateCode;
        }

        public void setCateName(String cateName) {
            this.cateName = cateName;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public String getSort() {
            return sort;
        }

        public String getCateCode() {
            return cateCode;
        }

        public String getCateName() {
            return cateName;
        }
    }
}
