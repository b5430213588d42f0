/*
 * Lists credit records with a name, a time and a signed amount whose background shows the
 * direction of the change.
 */
package com.telnorex.personal.adapters;

import android.content.Context;
import android.view.View;

import com.telnorex.personal.beans.result.CreditsEntity;
import com.example.android_wanzun.R;

import java.util.List;

public class IntegralQueryAdapter extends BaseAdapter<CreditsEntity> {

	public IntegralQueryAdapter(Context context, List<CreditsEntity> list) {
		super(context, list);
	}

	@Override
	public int getContentView() {
		return R.layout.item_integral_query;
	}

	@Override
	public void onInitView(View convertView, int position) {
		CreditsEntity result = getList().get(position);
		setText(R.id.tv_integral_use, result.getName());
		setText(R.id.tv_date, result.getCreateTime());
		// With a null type or a null credit value, neither the amount nor its background is set
		// for that row.
		if (result.getType() != null && result.getCredits() != null) {
			// Only "add" counts as a gain, so 20 credits show as "+20". Any other type shows "-20"
			// with the other background.
			if (result.getType().equals("add")) {
				setText(R.id.tv_integral, "+" + result.getCredits());
				setBackground(R.id.ll_integral, R.drawable.integralright);
			} else {
				setText(R.id.tv_integral, "-" + result.getCredits());
				setBackground(R.id.ll_integral, R.drawable.integrallefts);
			}
		}
	}

}
