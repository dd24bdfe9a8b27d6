/*
 * Collects a username and asks the server, through FindPasswordModel.FillData, for the matching
 * account; on success it opens FindPasswordEmailActivity with the email the model returns. A text
 * link opens the same activity directly, without passing an email. A loading indicator is shown
 * from Start to Complete. The fragment also watches for send-email and register/login
 * notifications, and when either arrives it finishes the hosting activity.
 */
package com.pelvalia.meicun.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.FindPasswordEmailActivity;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.model.common.FindPasswordModel;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.observer.INotifyObServer;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.ObServerModel;
import com.pelvalia.meicun.observer.RegisterOrLoginObServerModel;
import com.pelvalia.meicun.observer.SendEmailObServerModel;

public class FindPasswordUsernameFragment extends FragmentBase implements
		INotifyObServer {
	private TextView findByEmail;
	private EditText username;
	private Button nextButton;

	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.forgot_password_username, container,
				false);
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {

		// Registers for send-email and register/login notifications so NotifyObServer can close
		// this screen once the email step reports back or the user gets in.
		ObServerHandler.CreateObServer(this, SendEmailObServerModel.class).add();
		ObServerHandler.CreateObServer(this, RegisterOrLoginObServerModel.class).add();

		findByEmail = (TextView) fragmentView
				.findViewById(R.id.forgot_passwords_username_text);
		username = (EditText) fragmentView
				.findViewById(R.id.forgot_passwords_username);
		nextButton = (Button) fragmentView
				.findViewById(R.id.registered_info_button);

		findByEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// This path attaches no extras, so the email screen opened here gets no "email"
				// value, unlike the one opened after a successful lookup.
				Intent intent = new Intent(activity,
						FindPasswordEmailActivity.class);
				activity.startActivity(intent);
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The text is sent exactly as typed, with no trimming or empty check at this
				// point.
				FindPasswordModel model = new FindPasswordModel(username
						.getText().toString());
				model.FillData(activity, new BaseModel.IFillData() {

					@Override
					public <T> void Success(T model) {

						// The cast depends on FillData handing back the same FindPasswordModel
						// type; the address goes to the next screen under the key "email".
						FindPasswordModel m = (FindPasswordModel) model;
						Bundle bundle = new Bundle();
						bundle.putString("email", m.Content.Email);
						Intent intent = new Intent(activity,
								FindPasswordEmailActivity.class);
						intent.putExtras(bundle);
						activity.startActivity(intent);
					}

					@Override
					public void Start() {
						showLoading();
					}

					// Nothing is reported to the user from this callback, so a failed lookup
					// leaves the screen as it was.
					@Override
					public void Failed(String errorMsg) {
					}

					@Override
					public void Complete() {
						hideLoading();
					}

				});
			}
		});
	}

	@Override
	public void NotifyObServer(ObServerModel result) {

		// Either notification type finishes the whole host activity, not just this fragment; any
		// other ObServerModel is ignored.
		if (result instanceof SendEmailObServerModel
				|| result instanceof RegisterOrLoginObServerModel) {

			activity.finish();
		}
	}
}
