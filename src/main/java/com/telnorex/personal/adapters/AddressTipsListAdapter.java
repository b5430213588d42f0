/*
 * Shows each address suggestion's name in a single-text row reused from the search-history layout.
 */
package com.telnorex.personal.adapters;

import android.content.Context;
import android.view.View;

import com.telnorex.personal.beans.result.DetailAddressesEntity;
import com.example.android_wanzun.R;

import java.util.List;

/**
 * 地址输入提示列表适配器
 *
 */

public class AddressTipsListAdapter extends BaseAdapter<DetailAddressesEntity.Address> {


    public AddressTipsListAdapter(Context context, List<DetailAddressesEntity.Address> list) {
        super(context, list);
    }

    @Override
    public int getContentView() {
        return R.layout.item_history_search;
    }

    /**
     * Only the name is bound; the other fields of the entry are not displayed.
     */
    @Override
    public void onInitView(View convertView, final int position) {
        setText(R.id.tv_text, getList().get(position).getName());
    }
}
