/*
 * Lists balance spending records in item_consumer_inquiries, showing each record's spend name,
 * spend time and a signed amount.
 */
package com.telnorex.personal.adapters;

import android.content.Context;
import android.view.View;

import com.telnorex.personal.beans.result.BalanceEntity;
import com.example.android_wanzun.R;

import java.util.List;

public class ConsumerInquiriesAdapter extends BaseAdapter<BalanceEntity> {
    public ConsumerInquiriesAdapter(Context context, List<BalanceEntity> list) {
        super(context, list);
    }

    @Override
    public int getContentView() {
        return R.layout.item_consumer_inquiries;
    }

    @Override
    public void onInitView(View view, int position) {
        BalanceEntity balanceEntity = getList().get(position);
        setText(R.id.tv_integral_use, balanceEntity.getSpendName());
        setText(R.id.tv_date, balanceEntity.getSpendTime());
        // Only a spend type of exactly "0" gets a minus sign, and any other value such as "1" gets
        // a plus, so a money of 20 reads -20 or +20. The type must be non-null.
        if (balanceEntity.getSpendType().equals("0")) {
            setText(R.id.tv_integral, "-" + balanceEntity.getSpendMoney());
        } else {
            setText(R.id.tv_integral, "+" + balanceEntity.getSpendMoney());
        }

    }
}
