/*
 * Binds comment entries to rows with an avatar, a masked nickname, a star image chosen from the
 * score string, and the comment text.
 */
package com.telnorex.personal.adapters;

import android.content.Context;
import android.view.View;

import com.telnorex.personal.beans.result.MultiGoodsInfoEntity.BillingProductMapInfoEntity;
import com.example.android_wanzun.R;

import java.util.List;

public class MultiCommentListAdapter extends BaseAdapter<BillingProductMapInfoEntity> {

	public MultiCommentListAdapter(Context context, List<BillingProductMapInfoEntity> list) {
		super(context, list);
	}

	@Override
	public int getContentView() {
		return R.layout.item_multi_comment;
	}

	@Override
	public void onInitView(View convertView, int position) {
		BillingProductMapInfoEntity entity = getList().get(position);
		displayImage(R.id.iv_head, entity.getUserImage(), 31F / 360F, 1f);
		String nickName = entity.getNickName();
		if (nickName != null) {
			// Names of zero or one character are shown as they are. Longer ones keep only their
			// first and last characters around three asterisks, so "abcd" becomes "a***d" and a
			// two-character name "ab" becomes "a***b".
			if (nickName.length() == 1||nickName.length()==0) {
				setText(R.id.tv_name, nickName);
			} else if(nickName.length()>1){
				setText(R.id.tv_name, nickName.charAt(0)+"***"+nickName.charAt(nickName.length()-1));
			}
		}
		// Score is compared as text, so only the exact strings "1" to "5" pick a star image.
		if (entity.getScore().equals("1")) {
			setImageResource(R.id.iv_star, R.drawable.comment_star_1);
		} else if (entity.getScore().equals("2")) {
			setImageResource(R.id.iv_star, R.drawable.comment_star_2);
		} else if (entity.getScore().equals("3")) {
			setImageResource(R.id.iv_star, R.drawable.comment_star_3);
		} else if (entity.getScore().equals("4")) {
			setImageResource(R.id.iv_star, R.drawable.comment_star_4);
		} else if (entity.getScore().equals("5")) {
			setImageResource(R.id.iv_star, R.drawable.comment_star_5);
		}
		setText(R.id.tv_comment, entity.getUserSay());
	}

}
