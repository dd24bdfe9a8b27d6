/*
 * Lets the user enter a delivery address and save it, either as a new address or as an edit of an
 * existing one. onActivityCreatedMethod fills the form from the hosting activity's intent when the
 * intent carries the edit marker. It also builds a two-step picker (province, then area) from
 * CityHandler data and wires the save button. Saving validates the phone and the required fields,
 * sends a post for a new address or a put for an edit, and finishes the activity on success.
 */
package com.pelvalia.meicun.fragment.xq;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.DialogFactory;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.infrastructure.CityHandler;
import com.pelvalia.meicun.infrastructure.NumberUtils;
import com.pelvalia.meicun.model.post.ReceviceAddressPost;
import com.pelvalia.meicun.model.put.ReceiveAddressPut;
import com.pelvalia.meicun.model.shared.BaseModel;

public class FillAddressFragment extends FragmentBase {
	/**
	 * ADD_SAVE is the default; UPDATE_SAVE is set only when the intent carries the edit marker,
	 * and it makes save send ReceiveAddressPut.
	 */
	public static enum SAVE_MODE {
		ADD_SAVE, UPDATE_SAVE;
	}

	private EditText nameEditText;
	private EditText telEditText;
	private TextView locationEditText;
	private EditText detailAddressEditText;
	private EditText postcodeEditText;
	private Button saveButton;
	private SAVE_MODE saveMode = SAVE_MODE.ADD_SAVE;
	/**
	 * Id of the address being edited; -1 when the intent has no updateId.
	 */
	private int updateId;

	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mall_fill_address_layout, container,
				false);
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		CityHandler cityHandler = new CityHandler();
		// provinces must be set before the picker opens; the same CityHandler supplies the areas
		// for the second step, indexed by the chosen province.
		provinces = cityHandler.citys;
		nameEditText = (EditText) fragmentView
				.findViewById(R.id.et_fill_address_name);
		telEditText = (EditText) fragmentView
				.findViewById(R.id.et_fill_address_tel);
		locationEditText = (TextView) fragmentView
				.findViewById(R.id.et_fill_address_location);
		detailAddressEditText = (EditText) fragmentView
				.findViewById(R.id.et_fill_address_detail_address);
		postcodeEditText = (EditText) fragmentView
				.findViewById(R.id.et_fill_address_postcode);
		saveButton = (Button) fragmentView
				.findViewById(R.id.btn_fill_address_save);
		// 是否是地址修改
		Intent intent = activity.getIntent();

		String tag = intent.getStringExtra("RecieveAddressFragment");
		// Edit mode needs this extra's value to equal its own key; the form is then prefilled and
		// the button relabeled.
		if ("RecieveAddressFragment".equals(tag)) {
			saveMode = SAVE_MODE.UPDATE_SAVE;
			updateId = intent.getIntExtra("updateId", -1);
			String name = intent.getStringExtra("Name");
			nameEditText.setText(name);
			String tel = intent.getStringExtra("Phone");
			telEditText.setText(tel);
			String location = intent.getStringExtra("Area");
			locationEditText.setText(location);
			String detailAddress = intent.getStringExtra("Address");
			detailAddressEditText.setText(detailAddress);
			String postCode = intent.getStringExtra("Zip");
			postcodeEditText.setText(postCode);
			saveButton.setText("修改");
		}

		RelativeLayout relativeLayout = (RelativeLayout) fragmentView
				.findViewById(R.id.rl_fill_address_location);
		relativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(activity).setTitle("请选择省市");

				DialogFactory.createSingleChoiceItemsDialog(activity, "请选择省市",
						provinces, 1, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Index 0 is ignored and leaves the dialog open. Any other choice
								// replaces the location text with the province, loads that
								// province's areas and opens the area picker, so choosing again
								// resets the area. Both dialogs open with item 1 checked.
								if (which != 0) {
									locationEditText.setText(provinces[which]);
									citys = cityHandler.areas.get(which);
									dialog.dismiss();
									DialogFactory.createSingleChoiceItemsDialog(
											activity, "请选择地区", citys, 1,
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// The area is appended after a space, so the single
													// location field reads province, a space, then area.
													if (which != 0) {
														locationEditText
																.append(" "
																		+ citys[which]);
														dialog.dismiss();
													}
												}
											});
								}
							}
						});
			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = nameEditText.getText().toString();
				String tel = telEditText.getText().toString();
				String location = locationEditText.getText().toString();
				String address = detailAddressEditText.getText().toString();
				String postcode = postcodeEditText.getText().toString();

				boolean isPhoneNum = NumberUtils.isPhoneNum(tel);

				// The phone format is checked before the empty-field check, and postcode is the
				// only optional field.
				if (!isPhoneNum) {
					DialogFactory.CreateDialog(activity, "", "请正确填写中国大陆手机号",
							null);
				} else if (name.isEmpty() || tel.isEmpty() || location.isEmpty()
						|| address.isEmpty()) {

					DialogFactory.CreateDialog(activity, "", "请将必填的空填满",
							null);
				} else {
					if (saveMode == SAVE_MODE.UPDATE_SAVE) {
						ReceiveAddressPut put = new ReceiveAddressPut(
								updateId, name, tel, location, address,
								postcode, true);
						// Edit path: success shows the message and closes the screen; this request
						// shows no loading indicator.
						put.FillData(activity, new BaseModel.IFillData() {

							@Override
							public <T> void Success(T model) {
								showSuccess();
								activity.finish();
							}

							@Override
							public void Start() {
							}

							@Override
							public void Failed(String errorMsg) {
							}

							@Override
							public void Complete() {
							}
						});
					} else {

						ReceviceAddressPost post = new ReceviceAddressPost(
								name, tel, location, address, postcode);
						post.FillData(activity, new BaseModel.IFillData() {

							@Override
							public <T> void Success(T model) {
								// A null model closes the screen without the success message.
								if (model != null) {
									showSuccess();
								}
								activity.finish();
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

	/**
	 * provinces holds the first picker's items; citys is replaced on each province choice and read
	 * by the area dialog that follows.
	 */
	private String[] provinces;
	private String[] citys;
}
