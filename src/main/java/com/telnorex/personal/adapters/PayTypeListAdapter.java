/*
 * Lists payment methods, each with a radio-style icon that is checked when its isDefault is
 * non-zero. Tapping an icon sets isDefault to 0 on every item and to 1 on the tapped one. It then
 * stores that item's pay code in payCode and redraws the list, so only the tapped method shows
 * checked.
 */
package com.telnorex.personal.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.telnorex.personal.beans.result.PayType;
import com.example.android_wanzun.R;

import java.util.List;

public class PayTypeListAdapter extends BaseAdapter<PayType> {

	private String payCode;

	public PayTypeListAdapter(Context context, List<PayType> list, String payCode) {
		super(context, list);
		this.payCode = payCode;
	}

	@Override
	public int getContentView() {
		return R.layout.item_pay_type;
	}

	@Override
	public void onInitView(View convertView, int position) {
		PayType p = getList().get(position);
		displayImage(R.id.iv_pay, p.getLogoPath(), 0.11f, 1);
		setText(R.id.tv_title, p.getName());
		setText(R.id.tv_des, p.getNotice());
		ImageView iv_pay_icon = get(convertView, R.id.iv_pay_icon);
		if (p.getIsDefault() == 0) {
			iv_pay_icon.setBackgroundResource(R.drawable.rbtn_payway_unchecked);
		} else {
			iv_pay_icon.setBackgroundResource(R.drawable.rbtn_payway_checked);
		}
		iv_pay_icon.setTag(position);
		iv_pay_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				for (PayType p : getList()) {
					p.setIsDefault(0);
				}
				// The position comes from the tag because the same icon view may since have been
				// rebound to a different row.
				int position = (Integer) v.getTag();
				getList().get(position).setIsDefault(1);
				payCode = getList().get(position).getPayCode();
				notifyDataSetChanged();
			}
		});
	}
}
