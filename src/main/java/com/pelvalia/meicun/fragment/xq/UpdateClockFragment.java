/*
 * Edits the time of a reminder clock. The intent supplies the title, the clock id and the clock
 * details as a JSON list, which Gson parses into ClockDetail objects; only the first entry's Time
 * is shown and edited. Tapping the time row opens a picker that writes into the time text view;
 * save copies that text into the first entry, serialises the whole list and sends it with the id
 * through UpdateClockPutModel. Success shows a success message and notifies UpdateClockNotice
 * observers.
 */
package com.pelvalia.meicun.fragment.xq;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.DateTimePickDialogUtil;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.infrastructure.GsonFactory;
import com.pelvalia.meicun.model.put.UpdateClockPutModel;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.ClockDetail;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.xq.UpdateClockNotice;

import java.lang.reflect.Type;
import java.util.List;

public class UpdateClockFragment extends FragmentBase implements View.OnClickListener, BaseModel.IFillData{

	TextView titleTextView;
	Button saveButton;
	RelativeLayout timeLayout;
	TextView timeTextView;
	

	private String nameString;
	private String clockString;
	/**
	 * -1 when the intent has no "id" extra.
	 */
	private int id;
	List<ClockDetail> clockDetails;
	
	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.update_clock, container, false);
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		titleTextView = (TextView) fragmentView.findViewById(R.id.title);
		saveButton = (Button) findView(R.id.button);
		timeLayout = (RelativeLayout) findView(R.id.rl_layout);
		timeTextView = (TextView) findView(R.id.time);
		
		Intent intent = activity.getIntent();
		nameString = intent.getStringExtra("name");
		id = intent.getIntExtra("id", -1);
		clockString = intent.getStringExtra("clock");
		titleTextView.setText(nameString);
		
		// A TypeToken keeps the List<ClockDetail> element type that Gson needs, since generics are
		// erased at runtime.
		Type type = new TypeToken<List<ClockDetail>>() {
		}.getType();
		clockDetails = GsonFactory.getGson().fromJson(clockString, type);
		// The list needs at least one entry; the first entry's Time is the only value this screen
		// shows.
		timeTextView.setText(clockDetails.get(0).Time);
		
		
		timeLayout.setOnClickListener(this);
		saveButton.setOnClickListener(this);
	}

	/**
	 * Click
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.button){
			// The edited text goes into the first entry before serialising; any other entries are
			// sent as received.
			clockDetails.get(0).Time = timeTextView.getText().toString();
            UpdateClockPutModel mUpdateClockPutModel = new UpdateClockPutModel(id, GsonFactory.getGson().toJson(clockDetails));
            mUpdateClockPutModel.FillData(activity, this);
        }else if(v.getId() == R.id.rl_layout){

            // The picker starts from the currently shown time and writes its choice back into
            // timeTextView.
            DateTimePickDialogUtil dateTimePicKDialog=new DateTimePickDialogUtil(activity,timeTextView.getText().toString());
            dateTimePicKDialog.dateTimePicKDialog(timeTextView);
        }

	}
	
	/****************************************
	 * 
	 * BaseModel Callback Function
	 */
	@Override
	public void Start() {
		showLoading();
	}

	@Override
	public <T> void Success(T model) {
		showSuccess();
		// Tells clock observers to reload after the server accepts the update.
		ObServerHandler.CreateNotify(new UpdateClockNotice()).startNotify();
    }

	@Override
	public void Failed(String errorMsg) {

	}

	@Override
	public void Complete() {
		hideLoading();
	}

	

}
