/*
 * Collects a feedback message and sends it with a chosen category and a contact. On create it
 * fetches the category list with request code 0 and fills the spinner from it, and the spinner
 * records the index the user picks. A watcher enables the submit button only while the message box
 * is non-empty. Submit checks the message length and the contact format before posting with
 * request code 1. A successful post shows a toast, returns result code 100 and closes the page.
 */
package com.telnorex.personal.activities.member;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.telnorex.personal.activities.BaseActivity;
import com.telnorex.personal.adapters.FeedbackTypeArrayAdapter;
import com.telnorex.personal.beans.request.AddFeedback;
import com.telnorex.personal.beans.result.FeedbackTypeListEntity;
import com.telnorex.personal.beans.result.IsSuccessEntity;
import com.telnorex.personal.utils.FormatCheckUtils;
import com.example.android_wanzun.R;

public class NewSuggestionActivity extends BaseActivity {
	/**
	 * Set when the category reply is parsed; submit reads the chosen type from its list at
	 * selectedType.
	 */
	private FeedbackTypeListEntity feedbackTypeListEntity;
	private Spinner sp_type;
	private EditText et_message, et_contact;
	private Button btn_submit;

	/**
	 * Index into the category list, 0 until the spinner reports a choice, so an untouched spinner
	 * sends the first category.
	 */
	private int selectedType = 0;

	@Override
	protected int getContentView() {
		return R.layout.activity_new_suggestion;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The category lookup is sent with an empty object as its body.
		request("mobile/queryFeedType.json", new Object(), 0, true);
	}

	@Override
	protected void initData() {
		btn_submit.setOnClickListener(this);
	}

	@Override
	protected void setData() {
		et_message.addTextChangedListener(messageTextWatcher);
	}

	TextWatcher messageTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The check is on the raw text, so a single space already enables the button; the
			// stricter length check runs at submit.
			if (et_message.getText().toString().equals("")) {
				btn_submit.setTextColor(getResources().getColor(
						R.color.half_white));
				btn_submit.setEnabled(false);
			} else {
				btn_submit.setTextColor(getResources().getColor(R.color.white));
				btn_submit.setEnabled(true);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_submit:
			// Until the type list has come there is no type to send under.
			if (sp_type.getAdapter() == null) {
				break;
			}
			String question = et_message.getText().toString();
			String contact = et_contact.getText().toString();
			String type = feedbackTypeListEntity.getTypeList()
					.get(selectedType).getType();
			// Length counts every character, spaces included: four characters raise the toast and
			// five pass.
			if (question.length() < 5) {
				Toast.makeText(this, "您输入的建议少于5个字符串", Toast.LENGTH_SHORT)
						.show();
			} else if (contact.equals("")) {
				Toast.makeText(this, "请输入您的联系方式", Toast.LENGTH_SHORT).show();
			} else if (FormatCheckUtils.checkMobileNumberValid(contact)
					|| FormatCheckUtils.checkEmailValid(contact)) {
				AddFeedback addFeedback = new AddFeedback(application
						.getUserCode(), type, question, contact);
				request("mobile/addFeedBack.json", addFeedback, 1, true);
			} else {
				Toast.makeText(this, "您输入的联系方式有误", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(String result, int code) {
		switch (code) {
		case 0:
			onGetTypeListSuccess(result);
			break;
		case 1:
			onSubmitSuccess(result);
			break;
		default:
			break;
		}
	}

	private void onGetTypeListSuccess(String result) {
		feedbackTypeListEntity = JSON.parseObject(result,
				FeedbackTypeListEntity.class);
		// On any other reply the spinner gets no adapter, so submit does nothing.
		if (feedbackTypeListEntity.getResult().equals(application.SUCCESS_CODE)) {
			FeedbackTypeArrayAdapter adapter = new FeedbackTypeArrayAdapter(
					this, feedbackTypeListEntity.getTypeList());
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_type.setAdapter(adapter);
			sp_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// Only the index is kept; the type string is looked up at submit time.
					selectedType = position;
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}
	}

	private void onSubmitSuccess(String result) {
		IsSuccessEntity isSuccessEntity = JSON.parseObject(result,
				IsSuccessEntity.class);
		if (isSuccessEntity.getResult().equals(application.SUCCESS_CODE)) {
			Toast.makeText(this, "提交成功！", Toast.LENGTH_SHORT).show();
			// Result code 100 with an empty intent tells the caller that feedback was added.
			setResult(100, new Intent());
			finish();
		}
	}
}
