/*
 * Fills each item_coupon row with a coupon's image, name, code, minimum spend, category, shop,
 * platform, area and validity date, then marks its state. Status "0" or "2" labels the coupon 已过期
 * or 已使用 and turns the eight text lines gray. Status "1" clears the label and uses dark gray.
 */
package com.telnorex.personal.adapters;

import android.content.Context;
import android.view.View;

import com.telnorex.personal.beans.result.CouponListEntity;
import com.example.android_wanzun.R;

import java.util.List;

public class CouponListAdapter extends BaseAdapter<CouponListEntity> {

    public CouponListAdapter(Context context, List<CouponListEntity> list) {
        super(context, list);

    }

    @Override
    public int getContentView() {
        return R.layout.item_coupon;
    }

    @Override
    public void onInitView(View view, int position) {
        // Both colours are looked up on each bind: dark gray marks a usable coupon, gray an
        // unusable one.
        int usefullColor = context.getResources().getColor(R.color.dark_gray_text);
        int unusefullColor = context.getResources().getColor(R.color.gray_text);
        CouponListEntity couponListEntity = getList().get(position);

        displayImage(R.id.iv_coupon, couponListEntity.getImgUrl(),
                0.20833333f, 1f);
        setText(R.id.tv_title, couponListEntity.getName());
        setText(R.id.tv_pwd, "券密码:" + couponListEntity.getCouponCode());
        setText(R.id.tv_minimum_requirements, "最低消费要求:" + couponListEntity.getLowPrice());
        setText(R.id.tv_category, "可用品类:" + couponListEntity.getCategory());
        setText(R.id.tv_shop, "可用商家:" + couponListEntity.getShop());
        setText(R.id.tv_platform, "可用平台:" + couponListEntity.getPlatform());
        setText(R.id.tv_area, "可用区域:" + couponListEntity.getArea());
        setText(R.id.tv_validity, "有效期至:" + couponListEntity.getValidDate());
        // Status is compared as a string and must be non-null. Any value other than "0", "1" or
        // "2" changes neither the label nor the colours, so a reused row keeps those of the coupon
        // it last showed.
        if (couponListEntity.getStatus().equals("0") || couponListEntity.getStatus().equals("2")) {
            if (couponListEntity.getStatus().equals("0")) {
                setText(R.id.tv_expired, "已过期");
            } else if (couponListEntity.getStatus().equals("2")) {
                setText(R.id.tv_expired, "已使用");
            }
            setTextColor(R.id.tv_title, unusefullColor);
            setTextColor(R.id.tv_pwd, unusefullColor);
            setTextColor(R.id.tv_minimum_requirements, unusefullColor);
            setTextColor(R.id.tv_category, unusefullColor);
            setTextColor(R.id.tv_shop, unusefullColor);
            setTextColor(R.id.tv_platform, unusefullColor);
            setTextColor(R.id.tv_area, unusefullColor);
            setTextColor(R.id.tv_validity, unusefullColor);
        } else if (couponListEntity.getStatus().equals("1")) {
            // Clearing the label matters for a reused row that last held an expired or used
            // coupon.
            setText(R.id.tv_expired, "");
            setTextColor(R.id.tv_title, usefullColor);
            setTextColor(R.id.tv_pwd, usefullColor);
            setTextColor(R.id.tv_minimum_requirements, usefullColor);
            setTextColor(R.id.tv_category, usefullColor);
            setTextColor(R.id.tv_shop, usefullColor);
            setTextColor(R.id.tv_platform, usefullColor);
            setTextColor(R.id.tv_area, usefullColor);
            setTextColor(R.id.tv_validity, usefullColor);
        }
    }
}
