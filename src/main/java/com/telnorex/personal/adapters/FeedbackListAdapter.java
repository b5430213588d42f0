/*
 * Shows each feedback entry's category and question, and shows the reply block only for entries
 * that have an answer.
 */
package com.telnorex.personal.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.telnorex.personal.beans.result.FeedbackEntity;
import com.example.android_wanzun.R;

import java.util.List;

public class FeedbackListAdapter extends BaseAdapter<FeedbackEntity> {

	public FeedbackListAdapter(Context context, List<FeedbackEntity> list) {
		super(context, list);
	}

	@Override
	public int getContentView() {
		return R.layout.item_feedback;
	}

	@Override
	public void onInitView(View convertView, int position) {
		FeedbackEntity result = getList().get(position);
		setText(R.id.tv_problems_category, result.getType());
		setText(R.id.tv_suggestion, result.getQuestion());
		// isEmpty treats null and "" alike, so either one hides the block. The other branch sets
		// VISIBLE again because a reused row may have been hidden.
		if (TextUtils.isEmpty(result.getAnswer())) {
			setVisibility(R.id.ll_answer, View.GONE);
		} else {
			setVisibility(R.id.ll_answer, View.VISIBLE);
			setText(R.id.tv_reply, result.getAnswer());
		}
	}

}
