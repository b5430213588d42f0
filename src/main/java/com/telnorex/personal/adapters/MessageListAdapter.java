/*
 * Binds message entities to rows showing title and content. While the public isShow flag is set,
 * each row also shows a checkbox mirroring the entity's delete mark. Toggling a checkbox writes
 * the new state back to the entity at that row's position through one shared listener.
 */
package com.telnorex.personal.adapters;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.telnorex.personal.beans.result.MessageEntity;
import com.example.android_wanzun.R;

import java.util.List;

public class MessageListAdapter extends BaseAdapter<MessageEntity> {

	/**
	 * Read only while binding, so rows pick up a change only when they are bound again.
	 */
	public boolean isShow = false;

	public MessageListAdapter(Context context, List<MessageEntity> list) {
		super(context, list);
	}

	@Override
	public int getContentView() {
		return R.layout.item_message;
	}

	@Override
	public void onInitView(View convertView, int position) {
		MessageEntity entity = getList().get(position);
		setText(R.id.tv_title, entity.getName());
		setText(R.id.tv_content, entity.getContent());
		if (isShow) {
			setVisibility(R.id.cb_message, View.VISIBLE);
			CheckBox check_message = get(convertView, R.id.cb_message);
			// The tag is set before setChecked so that the listener fired by setChecked writes to
			// this row's entity, not to the one a recycled view held before.
			check_message.setTag(position);
			check_message.setOnCheckedChangeListener(onCheckedChangeListener);
			if (entity.isDelete()) {
				check_message.setChecked(true);
			} else {
				check_message.setChecked(false);
			}
		} else {
			setVisibility(R.id.cb_message, View.GONE);
		}
	}

	CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// One listener serves every row, so the position comes from the tag set during
			// binding.
			int position = (Integer) buttonView.getTag();
			getList().get(position).setDelete(isChecked);
		}
	};
}
