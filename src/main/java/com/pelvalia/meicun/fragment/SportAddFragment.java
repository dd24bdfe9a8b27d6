/*
 * Shows one sport's detail and lets the user save an integer value for it. When editing, the value
 * updates an existing record item; otherwise it is posted as a new record for a given datetime,
 * and a delete action is offered only in edit mode. onActivityCreatedMethod reads ids and flags
 * from the host activity's intent extras, wires the save button, then requests SportDetailModel to
 * fill in the image, title and computed heat. Save and delete both report back through the shared
 * fillData callback, which notifies observers and finishes the activity on success.
 */
package com.pelvalia.meicun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.infrastructure.NumberUtils;
import com.pelvalia.meicun.infrastructure.StringUtils;
import com.pelvalia.meicun.model.delete.SportDelete;
import com.pelvalia.meicun.model.post.CalRecordSportPost;
import com.pelvalia.meicun.model.put.SportTimePut;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.sport.SportDetailModel;
import com.pelvalia.meicun.observer.CalRecordObServerModel;
import com.pelvalia.meicun.observer.ObServerHandler;

public class SportAddFragment extends FragmentBase {
	private ImageView image;
	private Bundle bundle;
	private TextView title;
	private TextView heat;
	private EditText weight;
	private int sportId;
	private int sportRecordItemId;
	private int calRecordId;
	private String datetime;
	private Button saveButton;
	private SportDetailModel sportDetailModel;
	/**
	 * Boxed, so it stays null until onActivityCreatedMethod reads the extras; onCreateOptionsMenu
	 * checks for null before unboxing it.
	 */
	private Boolean isEdit;

	/**
	 * Recomputed on every save tap: true only when the text parses as an int no greater than 360.
	 */
	private Boolean isPassWeight=true;
	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.sport_add, container, false);
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		image=(ImageView) fragmentView.findViewById(R.id.calrecord_record_image);
		title=(TextView)fragmentView.findViewById(R.id.calrecord_record_name);
		heat=(TextView)fragmentView.findViewById(R.id.calrecord_record_detail_daka);	
		weight=(EditText)fragmentView.findViewById(R.id.calrecord_record_shuliang);
		saveButton=(Button)fragmentView.findViewById(R.id.calrecord_record_button);
		bundle = activity.getIntent().getExtras();
		sportId=bundle.getInt("sportid");
		isEdit=bundle.getBoolean("isedit");
		sportRecordItemId=bundle.getInt("sportRecordItemId");
		calRecordId=bundle.getInt("calRecordId");
		datetime=bundle.getString("datetime");
		int weightKg=bundle.getInt("weight");
		// A missing or zero extra falls back to 60, so the field always starts with a number.
		if(weightKg==0){
			weightKg=60;
		}
		weight.setText(StringUtils.subZeroAndDot(weightKg));
		weight.setSelection(weight.getText().length());
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isPassWeight = true;
				// Non-numeric text fails here first, so the parseInt calls below only run on text
				// NumberUtils accepted.
				if (!NumberUtils.isConvertInt(weight.getText().toString())) {
				isPassWeight = false;
			} else {

				// Only an upper bound of 360 is checked; no lower bound is applied here.
				if (Integer.parseInt(weight.getText().toString()) > 360) {
					isPassWeight = false;
				}
			}
			if (isPassWeight == false) {
				Toast.makeText(activity, "时间不正确或大于360分钟，请修改。", Toast.LENGTH_SHORT).show();
			} else {
				// Edit mode sends the new value for the existing record item. Add mode posts a new
				// record with the sport id from the loaded detail, so it needs the detail request
				// to have succeeded first.
				if (bundle.getBoolean("isedit")) {
					new SportTimePut(sportRecordItemId,calRecordId,Integer.parseInt(weight.getText().toString())).FillData(activity,new fillData());
				} else {
					new CalRecordSportPost(sportDetailModel.Content.Sport.Id,Integer.parseInt(weight.getText().toString()),datetime).FillData(activity,new fillData());
				}
			}
			}
		});
		new SportDetailModel(sportId).FillData(activity, new BaseModel.IFillData() {
			@Override
			public <T> void Success(T model) {
				sportDetailModel=(SportDetailModel)model;
				ImageLoader.getInstance().displayImage(sportDetailModel.Content.Sport.Image, image);
				// Heat is the user's body weight times the sport's Meituo times 60, truncated to
				// int. For example, weight 50 and Meituo 0.1 give 300.
				int daka =(int) (getBaseInfo().Content.UserInfo.NewBodyParam.Weight*sportDetailModel.Content.Sport.Meituo*60.0F);
				title.setText(sportDetailModel.Content.Sport.Title);
				heat.setText(daka+"");
				showData();
			}
			@Override
			public void Start() {
				// Hides the content and shows the full-screen loading state until Complete runs.
				hideData();
				showEmptyLoading();
			}
			
			@Override
			public void Failed(String errorMsg) {
				showNoData();
			}
			
			@Override
			public void Complete() {
				hideNoData();
				hideEmptyLoading();
			}
		});
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The delete action exists only in edit mode.
		if (isEdit!=null&&isEdit)
			inflater.inflate(R.menu.delete_menu,menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.delete) {
			new SportDelete(sportRecordItemId,calRecordId).FillData(activity,new fillData());
			return true;
		} 
		else {
			return super.onOptionsItemSelected(item);
		}
	}
	/**
	 * Result handler shared by the update, add and delete requests. Failed leaves the screen open
	 * with no message, and Complete hides the loading indicator.
	 */
	private class fillData implements BaseModel.IFillData{

		@Override
		public <T> void Success(T model) {
			showSuccess();
			// Notifies CalRecordObServerModel observers so they can reload before this activity
			// finishes.
			ObServerHandler.CreateNotify(new CalRecordObServerModel()).startNotify();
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

	}
}
