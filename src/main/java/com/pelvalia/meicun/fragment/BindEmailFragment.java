/*
 * Lets the user type an email and submit it to bind to the account. A click checks the field and
 * starts a UserInfoPut request, passing this fragment as the IFillData callback. Start and
 * Complete show and hide the loading indicator. Success broadcasts a BindEmailObServerModel and
 * finishes the host activity. The view is built in code, so emailText exists only after
 * onCreateViewMethod has run.
 */
package com.pelvalia.meicun.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.model.put.UserInfoPut;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.observer.BindEmailObServerModel;
import com.pelvalia.meicun.observer.ObServerHandler;

/**
 * Binds an email to the account. On success the account screen is told the new email and this
 * screen closes.
 */
public class BindEmailFragment extends FragmentBase implements View.OnClickListener, BaseModel.IFillData {
	private EditText emailText;
	/**
	 * Set in onClick and read again in Success, so the broadcast carries the address that was
	 * sent, not whatever the field holds when the request ends.
	 */
	private String email;

	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(inflater.getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		emailText = new EditText(inflater.getContext());
		emailText.setHint("请输入邮箱");
		// The email variation brings up a keyboard suited to addresses.
		emailText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		layout.addView(emailText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Button button = new Button(inflater.getContext());
		button.setText("绑定");
		button.setOnClickListener(this);
		layout.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return layout;
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
	}

	@Override
	public void onClick(View v) {
		email = emailText.getText().toString();
		// Only a completely empty field is rejected here; any other text is sent as typed.
		if (email.equals("")) {
			Toast.makeText(activity, "邮箱不能为空。", Toast.LENGTH_SHORT).show();
		} else {
			// This fragment is the callback, so the request's Start, Success, Failed and Complete
			// calls land in the methods below.
			new UserInfoPut(email).FillData(activity, this);
		}
	}

	@Override
	public void Start() {
		showLoading();
	}

	@Override
	public <T> void Success(T model) {
		ObServerHandler.CreateNotify(new BindEmailObServerModel(email)).startNotify();
		activity.finish();
	}

	@Override
	public void Failed(String errorMsg) {
	}

	@Override
	public void Complete() {
		hideLoading();
	}
}
