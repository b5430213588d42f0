/*
 * Gathers the home page's content into one serializable object: a header with two counters, the
 * result and message strings, and five lists of tiles for the banner, the active area, two
 * promotion sections and the category area. The header, banner, active-area and
 * horizontal-promotion types are non-static inner classes declared here. Category tiles use the
 * top-level CategoryAreaEntity, and the promotion list uses PromotionListEntity. Because the inner
 * classes are not static, each instance holds a hidden reference to the HomeData it was created
 * from and can only be constructed through one, as in home.new BannerEntity().
 */
package com.telnorex.personal.beans.result;

import java.io.Serializable;
import java.util.List;

/**
 * Home page result. Each list stays null until its setter runs, so callers check for null before
 * iterating. Lists are kept by reference, not copied.
 */
public class HomeData implements Serializable {

    /**
     * The header is an inner-class instance, so it is created through a HomeData. When it is
     * serialized through Java serialization, the hidden reference makes the enclosing HomeData be
     * written along with it.
     */
    private HeadEntity head;
    /**
     * The result and message strings have no format enforced here and are null until set.
     */
    private String result;
    private String message;
    private List<BannerEntity> banner;
    private List<ActiveAreaEntity> activeArea;
    /**
     * Promotion list items use PromotionListEntity rather than one of the inner tile classes
     * declared below.
     */
    private List<PromotionListEntity> promotionList;
    private List<PromotionHorizontalEntity> promotionHorizontal;
    /**
     * Category tiles use the top-level CategoryAreaEntity, so unlike the inner-class tiles in the
     * other lists they can be created without a HomeData.
     */
    private List<CategoryAreaEntity> categoryArea;

    /**
     * Replacing the header drops the old header object; its two counters are not carried over.
     */
    public void setHead(HeadEntity head) {
        this.head = head;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Passing null returns the banner to its initial state. An empty list and null stay distinct,
     * so readers see whichever was set.
     */
    public void setBanner(List<BannerEntity> banner) {
        this.banner = banner;
    }

    public void setActiveArea(List<ActiveAreaEntity> activeArea) {
        this.activeArea = activeArea;
    }

    public void setPromotionList(List<PromotionListEntity> promotionList) {
        this.promotionList = promotionList;
    }

    public void setPromotionHorizontal(List<PromotionHorizontalEntity> promotionHorizontal) {
        this.promotionHorizontal = promotionHorizontal;
    }

    /**
     * Kept by reference like the other lists, so the caller's list and this field are the same
     * object after the call.
     */
    public void setCategoryArea(List<CategoryAreaEntity> categoryArea) {
        this.categoryArea = categoryArea;
    }

    public HeadEntity getHead() {
        return head;
    }

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<BannerEntity> getBanner() {
        return banner;
    }

    public List<ActiveAreaEntity> getActiveArea() {
        return activeArea;
    }

    public List<PromotionListEntity> getPromotionList() {
        return promotionList;
    }

    public List<PromotionHorizontalEntity> getPromotionHorizontal() {
        return promotionHorizontal;
    }

    public List<CategoryAreaEntity> getCategoryArea() {
        return categoryArea;
    }

    public class HeadEntity implements Serializable {

        /**
         * Both counters are Strings, so a count such as "12" comes back as text and must be parsed
         * before any arithmetic; both are null until set.
         */
        private String signNum;
        private String messNum;

        public void setSignNum(String signNum) {
            this.signNum = signNum;
        }

        public void setMessNum(String messNum) {
            this.messNum = messNum;
        }

        public String getSignNum() {
            return signNum;
        }

        public String getMessNum() {
            return messNum;
        }
    }

    /**
     * Fields stay null until set.
     */
    public class BannerEntity implements Serializable {

        /**
         * Each banner tile holds a link URL and product, shop and category ids side by side. This
         * class stores all of them without checking, so which ones are used is left to the code
         * that reads actionType.
         */
        private String actionUrl;
        private String imgUrl;
        private String productId;
        /**
         * The action type is free text with no value validated, so an unknown type is stored as
         * readily as a known one.
         */
        private String actionType;
        private String titleName;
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

        public void setActionType(String actionType) {
            this.actionType = actionType;
        }

        public void setTitleName(String titleName) {
            this.titleName = titleName;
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

        public String getTitleName() {
            return titleName;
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
     * This has the same fields as BannerEntity, PromotionHorizontalEntity and CategoryAreaEntity.
     * They are separate types, so a field added to one does not appear in the others. It is also
     * an inner class.
     */
    public class ActiveAreaEntity implements Serializable {

        /**
         * Creating one needs an enclosing instance, for example home.new ActiveAreaEntity().
         * Serializing it also writes that HomeData, because the hidden outer reference is an
         * ordinary field.
         */
        private String actionUrl;
        private String imgUrl;
        private String productId;
        /**
         * As in the banner tile, the action type is stored as given, and nothing here checks it
         * against the URL or id fields.
         */
        private String actionType;
        private String titleName;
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

        public void setActionType(String actionType) {
            this.actionType = actionType;
        }

        public void setTitleName(String titleName) {
            this.titleName = titleName;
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

        public String getTitleName() {
            return titleName;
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
     * This is the same field set as BannerEntity, kept as its own type. It needs an enclosing
     * HomeData to construct.
     */
    public class PromotionHorizontalEntity implements Serializable {

        /**
         * Fields stay null until set, and each getter returns exactly what its setter last stored,
         * with no defaulting or trimming.
         */
        private String actionUrl;
        private String imgUrl;
        private String productId;
        private String actionType;
        private String titleName;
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

        public void setActionType(String actionType) {
            this.actionType = actionType;
        }

        public void setTitleName(String titleName) {
            this.titleName = titleName;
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

        public String getTitleName() {
            return titleName;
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


}
