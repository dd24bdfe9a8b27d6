/*
 * Lets the user report an item: the target's id, channel, content type, user name, quoted content
 * and badId come from the activity's intent extras, and the screen shows who and what is being
 * reported. The radio group keeps ContentType in step with the chosen category. The button sends a
 * ReportPost built from the typed reason and these fields. A successful post shows a toast and
 * closes the activity, while Start and Complete show and hide the loading indicator.
 */
package com.pelvalia.meicun.fragment.xq;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.model.post.ReportPost;
import com.pelvalia.meicun.model.shared.BaseModel;

public class ReportFragment extends FragmentBase implements View.OnClickListener, BaseModel.IFillData, RadioGroup.OnCheckedChangeListener {

	TextView titleTextView;
	TextView contentTextView;
	EditText addEditText;
	Button reportButton;
	RadioGroup radioGroup;
	int infoId;
	int ChannelType;
	int ContentType;
	String userName;
	String content;
	int badId;

	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fg_report, container, false);
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		// The default category, kept when the intent has no extras bundle.
		ContentType = ReportPost.ReportContentTypeEnum.Ad.value();
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		Intent intent = activity.getIntent();
		Bundle bundle = intent.getExtras();

		if (bundle != null) {
			// Bundle.getInt returns 0 for any missing key.
			ContentType = bundle.getInt("ContentType");
			ChannelType = bundle.getInt("ChannelType");
			userName = bundle.getString("userName");
			content = bundle.getString("content");
			infoId = bundle.getInt("infoId");
			badId = bundle.getInt("badId");
		}
		titleTextView = (TextView) findView(R.id.title);
		contentTextView = (TextView) findView(R.id.content);
		addEditText = (EditText) findView(R.id.et_report);
		addEditText.clearFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Together with the hidden soft-input mode, this keeps the keyboard closed when the screen
		// opens.
		imm.hideSoftInputFromWindow(addEditText.getWindowToken(), 0);
		reportButton = (Button) findView(R.id.btn_report);
		reportButton.setOnClickListener(this);
		radioGroup = (RadioGroup) findView(R.id.radiogroup);
		radioGroup.setOnCheckedChangeListener(this);
		// The listener is attached first, so if this changes the selection, onCheckedChanged sets
		// ContentType to Ad and replaces the value from the bundle.
		radioGroup.check(R.id.ad);
		String chanString = ReportPost.ReportChannelTypeEnum.valueOf(ChannelType).toString();
		// htmlEncode escapes the name so it can't add markup to the fromHtml text, and
		// String.valueOf turns a null name into "null".
		String text = "举报   <font color=\"#ff527b\">" + TextUtils.htmlEncode(String.valueOf(userName)) + "</font>  " + chanString;
		titleTextView.setText(Html.fromHtml(text));
		// A null or empty quote hides the content view entirely.
		if (content==null||content.equals("")) {
			contentTextView.setVisibility(View.GONE);
		} else {
			contentTextView.setVisibility(View.VISIBLE);
			contentTextView.setText(content);
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_report) {
			String cString = addEditText.getText().toString();
			// ContentType reflects the latest radio choice; ChannelType, infoId and badId come
			// unchanged from the extras.
			ReportPost reportPost = new ReportPost(cString, infoId, ReportPost.ReportContentTypeEnum.valueOf(ContentType), ReportPost.ReportChannelTypeEnum.valueOf(ChannelType), badId);
			reportPost.FillData(activity, this);
		}

	}

	@Override
	public void Start() {
		showLoading();
	}

	@Override
	public <T> void Success(T model) {
		Toast.makeText(activity, "举报成功", Toast.LENGTH_LONG).show();
		activity.finish();
	}

	@Override
	public void Failed(String errorMsg) {

	}

	@Override
	public void Complete() {
		hideLoading();

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each radio id maps to one ReportContentTypeEnum value; an id not listed leaves
		// ContentType unchanged.
		switch (checkedId) {
		case R.id.ad:
			ContentType = ReportPost.ReportContentTypeEnum.Ad.value();
			break;
		case R.id.sex:
			ContentType = ReportPost.ReportContentTypeEnum.Sex.value();
			break;
		case R.id.anti:
			ContentType = ReportPost.ReportContentTypeEnum.Government.value();
			break;
		case R.id.attack:
			ContentType = ReportPost.ReportContentTypeEnum.Person.value();
			break;
		case R.id.copyright:
			ContentType = ReportPost.ReportContentTypeEnum.Company.value();
			break;
		case R.id.other:
			ContentType = ReportPost.ReportContentTypeEnum.Other.value();
			break;
		}

	}
}
