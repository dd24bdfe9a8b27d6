/*
 * Shows a two-option sex choice during registration and passes the choice on to the next step.
 * onActivityCreatedMethod takes the extras the hosting activity was started with, sets "sex" to 女
 * as the default, and wires the two option rows. Tapping a row restyles both rows and overwrites
 * "sex" with 男 or 女. The next button starts RegisterWeightActvity with that same bundle, so fields
 * gathered on earlier steps travel on with the sex added. The fragment also subscribes to
 * RegisterOrLoginObServerModel and finishes its activity when one arrives.
 */
package com.pelvalia.meicun.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.RegisterWeightActvity;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.observer.INotifyObServer;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.ObServerModel;
import com.pelvalia.meicun.observer.RegisterOrLoginObServerModel;

/**
 * 注册选择性别界面
 */
public class RegisterSexFragment extends FragmentBase implements INotifyObServer{

	private TextView mQianshou;
	private TextView oxing;

	private ImageView mQianshouImage;
	private ImageView mMeicunImage;

	/**
	 * The launching intent's extras; they are changed in place and forwarded whole to the next
	 * step.
	 */
	private Bundle bundle;
	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.registered_sex, container,false);
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		
		// Subscribing here lets a register-or-login notification close this step through
		// NotifyObServer.
		ObServerHandler.CreateObServer(this, RegisterOrLoginObServerModel.class).add();
		
		bundle=activity.getIntent().getExtras();
		// The default matches the girl option, so pressing next without tapping either row still
		// sends 女.
		bundle.putString("sex", "女");
		
		mQianshou=(TextView) fragmentView.findViewById(R.id.registered_sex_boy_button);
		oxing=(TextView) fragmentView.findViewById(R.id.registered_sex_girl_button);
		
		mQianshouImage=(ImageView) fragmentView.findViewById(R.id.registered_sex_boy_image);
		mMeicunImage=(ImageView) fragmentView.findViewById(R.id.registered_sex_girl_image);
	
		registered_sex_button=(Button) fragmentView.findViewById(R.id.registered_sex_button);
		
		
		((View)mQianshou.getParent()).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener sits on the text's parent, so the whole row is tappable; each tap
				// restyles both rows so only one looks checked.
				mQianshou.setTextColor(activity.getResources().getColor(R.color.white));
				mQianshou.setBackgroundResource(R.drawable.registered_sex_layout_checked);
				
				oxing.setTextColor(activity.getResources().getColor(R.color.light_black));
				oxing.setBackgroundResource(R.drawable.registered_sex_layout);
				
				mQianshouImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.face_boy_xuan));
				mMeicunImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.face_girl_xuanno));
				
				bundle.putString("sex", "男");
			}
		});
		
		((View)oxing.getParent()).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Mirror of the other row: it highlights this one, resets the other and writes 女
				// back.
				oxing.setTextColor(activity.getResources().getColor(R.color.white));
				oxing.setBackgroundResource(R.drawable.registered_sex_layout_checked);
				
				mQianshou.setTextColor(activity.getResources().getColor(R.color.light_black));
				mQianshou.setBackgroundResource(R.drawable.registered_sex_layout);
				
				mQianshouImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.face_boy_xuanno));
				mMeicunImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.face_girl_xuan));
				bundle.putString("sex", "女");
			}
		});
		
		
		registered_sex_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The original extras plus "sex" are forwarded, so the weight step receives every
				// earlier field.
				Intent intent=new Intent(activity,RegisterWeightActvity.class);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		});
			
		
	}

	private Button registered_sex_button;
	@Override
	public void NotifyObServer(ObServerModel result) {
		// Only register-or-login notifications close the screen; other model types are ignored.
		if(result instanceof RegisterOrLoginObServerModel){
			activity.finish();
		}
	}

}
