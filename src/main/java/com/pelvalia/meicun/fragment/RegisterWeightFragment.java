/*
 * Collects height and weight as the final registration step and checks that both are numbers. It
 * then submits a plain or a social registration, depending on whether the host activity's intent
 * extras carry a usid. The earlier sign-up fields are also read from those extras. On success it
 * stores the returned user id and ticket, refreshes base info, starts the next activity and
 * broadcasts a RegisterOrLoginObServerModel. The fragment registers itself for that model, so the
 * broadcast comes back to NotifyObServer, which finishes the host activity.
 */
package com.pelvalia.meicun.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.MainActivity;
import com.pelvalia.meicun.activity.TogetherLoseWeightActivity;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.model.post.RegisterPost;
import com.pelvalia.meicun.model.post.SoicalRegisterPost;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.ISetBaseInfo;
import com.pelvalia.meicun.observer.INotifyObServer;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.ObServerModel;
import com.pelvalia.meicun.observer.RegisterOrLoginObServerModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterWeightFragment extends FragmentBase implements INotifyObServer {

	private EditText weight;
	private EditText height;
	private Button nextButton;
	/**
	 * Intent extras of the host activity, read once in onActivityCreatedMethod; they hold the
	 * earlier sign-up fields and, for social sign-up, usid, platformname and face.
	 */
	private Bundle bundle;
	private ImageView registered_height_weight_image;

	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.registered_height_weight, container, false);
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		// Registers before the button listener exists, so the notification sent after a successful
		// registration always reaches NotifyObServer below.
		ObServerHandler.CreateObServer(this, RegisterOrLoginObServerModel.class).add();

		bundle = activity.getIntent().getExtras();
		weight = (EditText) fragmentView.findViewById(R.id.registered_weight);
		height = (EditText) fragmentView.findViewById(R.id.registered_height);
		nextButton = (Button) fragmentView.findViewById(R.id.registered_info_button);
		registered_height_weight_image = (ImageView) fragmentView.findViewById(R.id.registered_height_weight_image);

		// Shows the boy avatar only when the sex extra equals 男; any other value shows the girl
		// avatar.
		if (bundle.getString("sex").equals("男")) {
			registered_height_weight_image.setImageDrawable(activity.getResources().getDrawable(R.drawable.face_boy_xuan));
		} else {
			registered_height_weight_image.setImageDrawable(activity.getResources().getDrawable(R.drawable.face_girl_xuan));
		}

		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Accepts an integer or digits with one optional dot between digits: "62.5" and
				// "7" match, but "62." and ".5" do not.
				Pattern p = Pattern.compile("^\\d+\\.?\\d+$|^\\d+$");
				Matcher weightMatcher = p.matcher(weight.getText().toString());
				Matcher heightMatcher = p.matcher(height.getText().toString());

				if (!weightMatcher.matches()) {
					Toast.makeText(activity, "体重必须的是数字。", Toast.LENGTH_SHORT).show();
				}

				else if (!heightMatcher.matches()) {
					Toast.makeText(activity, "身高必须的是数字。", Toast.LENGTH_SHORT).show();
				} else {
					// Without a usid this is a plain account registration; with one, the social
					// branch below also sends usid, platformname and face.
					if (bundle.getString("usid") == null) {
						new RegisterPost(bundle.getString("username"), bundle.getString("password"), bundle.getString("email"), bundle.getString("birthday"), bundle.getString("area1"), bundle.getString("area2"), bundle.getString("sex"), height.getText().toString(),
								weight.getText().toString()).FillData(activity, new BaseModel.IFillData() {

							@SuppressWarnings("unchecked")
							@Override
							public <T> void Success(T model) {
								RegisterPost registerPost = (RegisterPost) model;
								// Stores the returned user id and ticket before the base-info
								// refresh is started.
								sharedPreferences.setUser(registerPost.Content.UserId, registerPost.Content.Ticket);

								sharedPreferences.refreshNetworkBaseInfo(new ISetBaseInfo() {

									@Override
									public void successCallBack(Object model) {
										Intent intent = new Intent(activity, MainActivity.class);
										activity.startActivity(intent);
										// Reaches every registered observer, including this
										// fragment, whose NotifyObServer then closes the
										// registration activity.
										ObServerHandler.CreateNotify(new RegisterOrLoginObServerModel()).startNotify();
									}

									@Override
									public void failedCallBack(String errorMsg) {
									}
								});
								// Runs as soon as the refresh is requested, not when it finishes,
								// so a second tap cannot send another registration while the
								// refresh is pending.
								nextButton.setEnabled(false);
							}

							@Override
							public void Start() {
								// Start and Complete bracket the request with showLoading and
								// hideLoading.
								showLoading();
							}

							@Override
							public void Failed(String errorMsg) {
							}

							@Override
							public void Complete() {
								hideLoading();
							}
						});
					} else {
						// Same field order as RegisterPost, followed by the three social extras.
						new SoicalRegisterPost(bundle.getString("username"), bundle.getString("password"), bundle.getString("email"), bundle.getString("birthday"), bundle.getString("area1"), bundle.getString("area2"), bundle.getString("sex"), height.getText().toString(), weight.getText().toString(),
								bundle.getString("usid"), bundle.getString("platformname"), bundle.getString("face")).FillData(activity, new BaseModel.IFillData() {

							@SuppressWarnings("unchecked")
							@Override
							public <T> void Success(T model) {
								SoicalRegisterPost registerPost = (SoicalRegisterPost) model;
								sharedPreferences.setUser(registerPost.Content.UserId, registerPost.Content.Ticket);

								sharedPreferences.refreshNetworkBaseInfo(new ISetBaseInfo() {

									@Override
									public void successCallBack(Object model) {
										// The social path opens TogetherLoseWeightActivity instead
										// of MainActivity.
										Intent intent = new Intent(activity, TogetherLoseWeightActivity.class);
										activity.startActivity(intent);
										ObServerHandler.CreateNotify(new RegisterOrLoginObServerModel()).startNotify();
									}

									@Override
									public void failedCallBack(String errorMsg) {
									}
								});

								nextButton.setEnabled(false);
							}

							@Override
							public void Start() {
								showLoading();
							}

							@Override
							public void Failed(String errorMsg) {
							}

							@Override
							public void Complete() {
								hideLoading();
							}
						});
					}
				}
			}
		});
	}

	@Override
	public void NotifyObServer(ObServerModel result) {
		// Any register-or-login notification closes the host activity, whichever instance sent it;
		// other models are ignored.
		if (result instanceof RegisterOrLoginObServerModel) {
			activity.finish();
		}
	}

}
