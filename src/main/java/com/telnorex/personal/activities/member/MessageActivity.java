/*
 * Shows the signed-in user's messages in a paged XListView and lets the user delete some of them.
 * Request code 0 fetches a page of the list, and code 1 sends a delete. A reply for page 0
 * replaces the adapter, and a reply for any later page adds its rows to it. Load-more is turned on
 * only while the reply's page number has not reached its page size minus one. The delete button
 * switches the adapter into a marking mode, the checkbox marks or unmarks every row, and a
 * successful delete reloads page 0.
 */
package com.telnorex.personal.activities.member;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.telnorex.personal.activities.BaseActivity;
import com.telnorex.personal.adapters.MessageListAdapter;
import com.telnorex.personal.beans.request.RequestList;
import com.telnorex.personal.beans.request.RequestMessageDeleteList;
import com.telnorex.personal.beans.result.IsSuccessEntity;
import com.telnorex.personal.beans.result.MessageEntity;
import com.telnorex.personal.beans.result.MessageListEntity;
import com.telnorex.personal.widgets.x.XListView;
import com.example.android_wanzun.R;
import com.lidroid.xutils.exception.HttpException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 消息中心
 * 
 */
public class MessageActivity extends BaseActivity implements XListView.IXListViewListener {
	private XListView xlv_message;
	private Button btn_delete_msg;
	private CheckBox cb_message;
	private LinearLayout ll_bottom;
	private RelativeLayout rl_balance;
	private ImageButton btn_delete;
	/**
	 * Null until the first non-empty page 0 arrives; the delete handlers work on its list.
	 */
	private MessageListAdapter messageListAdapter;
	private ImageView iv_empty;
	/**
	 * Last accepted list reply; onLoadMore takes the next page number from it.
	 */
	private MessageListEntity messageListEntity;
	private IsSuccessEntity isSuccessEntity;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// The first page is requested as soon as the screen is created, with the dialog shown.
		requestMessage(0, true);
	}

	private void requestMessage(int pageNo, boolean showDialog) {
		RequestList requestList = new RequestList(application.getUserCode(), pageNo);
		// Both page requests use code 0, so onSuccess and onFailure handle each reply in the same
		// way.
		request("mobile/queryMessage.json", requestList, 0, showDialog);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_message;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setData() {
		xlv_message.setXListViewListener(this);
		// Pull refresh stays off for this screen, and load-more stays off until a reply shows that
		// more pages remain.
		xlv_message.setPullRefreshEnable(false);
		xlv_message.setPullLoadEnable(false);
		xlv_message.setAutoLoadEnable(false);
		btn_delete_msg.setOnClickListener(this);
		cb_message.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_delete:
			// This toggles delete mode. The adapter is set only after a non-empty page has
			// arrived; until then there is nothing to mark.
			if (messageListAdapter == null) {
				break;
			}
			// The adapter's isShow flag drives the row checkboxes, and the bottom bar with the
			// delete button appears only while it is set.
			messageListAdapter.isShow = !messageListAdapter.isShow;
			messageListAdapter.notifyDataSetChanged();
			if (messageListAdapter.isShow) {
				ll_bottom.setVisibility(View.VISIBLE);
			} else {
				ll_bottom.setVisibility(View.GONE);
			}
			break;
		case R.id.cb_message: // 复选框点击事件
			// Every loaded message is marked for deletion while the box is checked, and unmarked
			// when it is cleared.
			for (MessageEntity msg : messageListAdapter.getList()) {
				msg.setDelete(cb_message.isChecked());
			}
			messageListAdapter.notifyDataSetChanged();
			break;
		case R.id.btn_delete_msg: // 确定删除按钮点击事件
			// Marked ids are joined with a trailing comma, which is then cut off: ids 5 and 8 give
			// "5,8," and then "5,8".
			String messageCodeString = "";
			for (MessageEntity msg : messageListAdapter.getList()) {
				if (msg.isDelete()) {
					messageCodeString += msg.getId();
					messageCodeString += ",";
				}
			}
			if (messageCodeString.length() > 0) {
				messageCodeString = messageCodeString.substring(0, messageCodeString.length() - 1);
				RequestMessageDeleteList requestDelete = new RequestMessageDeleteList(application.getUserCode(), messageCodeString);
				// Request code 1 routes the delete reply to the branch that reloads the first
				// page.
				request("mobile/delMessage.json", requestDelete, 1, true);
			} else {
				Toast.makeText(this, "请选择您要删除的消息", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onSuccess(String result, int code) {
		super.onSuccess(result, code);
		switch (code) {
		case 0:
			// Only an accepted reply is kept, as onLoadMore follows its page number.
			MessageListEntity reply = JSON.parseObject(result, MessageListEntity.class);
			if (reply.getResult().equals(application.SUCCESS_CODE)) {
				messageListEntity = reply;
				if (messageListEntity.getMessageList() != null && messageListEntity.getMessageList().size() != 0) {
					// Page 0 builds a new adapter and hides the bottom bar, so any marks from
					// before the reload are dropped.
					if (messageListEntity.getPageNo() == 0) {

						messageListAdapter = new MessageListAdapter(this, messageListEntity.getMessageList());
						xlv_message.setAdapter(messageListAdapter);
						ll_bottom.setVisibility(View.GONE);
						rl_balance.setVisibility(View.VISIBLE);
					} else {
						messageListAdapter.addAll(messageListEntity.getMessageList());
						rl_balance.setVisibility(View.VISIBLE);
					}
					// The page number counts from 0: with a page size of 3, page 2 is the last, so
					// load-more is turned off.
					if (messageListEntity.getPageNo() == messageListEntity.getPageSize() - 1) {
						xlv_message.setPullLoadEnable(false);
						xlv_message.setAutoLoadEnable(false);
						// 没有更多数据了
					} else {
						// 还有更多数据
						xlv_message.setPullLoadEnable(true);
						xlv_message.setAutoLoadEnable(true);
					}

					// The refresh time shown by the list is set to the current month, day, hour
					// and minute.
					xlv_message.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
				} else if (messageListEntity.getPageNo() == 0) {
					// Only an empty first page empties the screen; a later one leaves the rows shown.
					iv_empty.setVisibility(View.VISIBLE);
					btn_delete.setVisibility(View.INVISIBLE);
					rl_balance.setVisibility(View.GONE);
				}
			}
			// Both indicators are stopped, whatever the reply, because either refresh or
			// load-more may have started this request.
			xlv_message.stopRefresh();
			xlv_message.stopLoadMore();
			break;
		case 1:
			isSuccessEntity = JSON.parseObject(result, IsSuccessEntity.class);
			if (isSuccessEntity.getResult().equals(application.SUCCESS_CODE)) {
				// After a successful delete the list is reloaded from page 0, so deleted rows
				// vanish and paging starts again.
				requestMessage(0, true);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onFailure(HttpException error, String msg, int code) {
		super.onFailure(error, msg, code);
		switch (code) {
		case 0:
			xlv_message.stopRefresh();
			xlv_message.stopLoadMore();
			// A failed page request still stops both indicators and updates the time shown.
			xlv_message.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// A refresh always starts from page 0 without the dialog, so the reply replaces the
		// adapter.
		requestMessage(0, false);
	}

	@Override
	public void onLoadMore() {
		// The next page follows the page number in the last accepted response. This runs only
		// after a page has been received.
		requestMessage(messageListEntity.getPageNo() + 1, false);
	}
}
