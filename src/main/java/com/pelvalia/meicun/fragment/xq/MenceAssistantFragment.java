/*
 * Shows the user's cycle status as computed by MenceCalTool, and keeps it current through the
 * observer mechanism. onActivityCreatedMethod registers the fragment for MenceSetDateObserverModel
 * notifications, creates the calculator, binds the views and draws once. When a settings model
 * arrives, NotifyObServer passes it to the calculator and redraws. The options menu opens
 * MenseSetActivity, where new settings are entered.
 */
package com.pelvalia.meicun.fragment.xq;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.xq.MenseSetActivity;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.infrastructure.MenceCalTool;
import com.pelvalia.meicun.observer.INotifyObServer;
import com.pelvalia.meicun.observer.MenceSetDateObserverModel;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.ObServerModel;

public class MenceAssistantFragment extends FragmentBase implements INotifyObServer{

	/**
	 * Created in onActivityCreatedMethod; every rendering value comes from it, and it stays null
	 * until that method runs.
	 */
	MenceCalTool menceCalTool;
	TextView lastTimeTextView;
	TextView leftDay;
	TextView menceDuringTextView;
	TextView menceContentTextView;
	TextView menceAdView;
	TextView menceTitleTextView;
	TextView menceCaution;
	
	ImageView mence_icon_jingqi;
	ImageView mence_icon_huangjin;
	ImageView mence_icon_pingdan;
	ImageView mence_icon_shuizhong;
	TextView mecenseTextView;
	LinearLayout menLinearLayout;
	RelativeLayout ll_circle;
	
	  @Override
	    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) { 
		  inflater.inflate(R.menu.mence_set, menu);
		  super.onCreateOptionsMenu(menu, inflater);
	    } 
	  
	  /**
	   * Returns true only for the settings item; other items are left to the superclass so its
	   * handling still applies.
	   */
	  @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
		  boolean result = false;
		  
		  if(item.getItemId() == R.id.menu_btn_mence_set)
		  {
			  Intent intent = new Intent(activity,MenseSetActivity.class);
			  this.startActivity(intent);
			  result = true;
		  }else
		  {
			  result = super.onOptionsItemSelected(item);
		  }
		  return  result;
	  }
	
	
	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 // Inflate the layout for this fragment
		return inflater.inflate(R.layout.mence_assistance_layout, container, false);
	}
	
	
	
	/**
	 * Registration comes before menceCalTool is assigned, so NotifyObServer must tolerate a null
	 * calculator. The view lookups must finish before UpdateDate, which dereferences every field.
	 */
	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		// 注册观察者
		ObServerHandler.CreateObServer(this, MenceSetDateObserverModel.class).add();
				
		menceCalTool = new MenceCalTool(activity);
		lastTimeTextView = (TextView)findView(R.id.last_time);
		leftDay = (TextView)this.findView(R.id.leftday);
		menceDuringTextView = (TextView)findView(R.id.mence_phase);
		menceAdView = (TextView)findView(R.id.advise);
		menceTitleTextView = (TextView)findView(R.id.mence_title);
		menceContentTextView = (TextView)this.findView(R.id.mence_content);
		menceCaution = (TextView)this.findView(R.id.mence_caution);
		
		mence_icon_jingqi = (ImageView)findView(R.id.mence_icon_yuejing);
		mence_icon_huangjin = (ImageView)findView(R.id.mence_icon_gold);
		mence_icon_pingdan = (ImageView)this.findView(R.id.mence_icon_pandan);
		mence_icon_shuizhong = (ImageView)this.findView(R.id.mence_icon_shuizhong);
		
		mecenseTextView = (TextView)this.findView(R.id.text_mence);		
		menLinearLayout = (LinearLayout)findView(R.id.ll_mence);		
		ll_circle = (RelativeLayout)findView(R.id.rl_circle);
		
		UpdateDate();
	}
	
	
	/**
	 * Shows a single prompt text when the calculator reports no saved settings, otherwise the full
	 * status panel. Calling it again overwrites every text, so it is safe to repeat after each
	 * settings change.
	 */
	public void UpdateDate()
	{
		// Without settings, the panel is hidden rather than filled, so none of the calculator
		// getters below are called.
		if(!menceCalTool.isSetting())
		{
			mecenseTextView.setVisibility(View.VISIBLE);
			menLinearLayout.setVisibility(View.GONE);
		}else
		{
			mecenseTextView.setVisibility(View.GONE);
			menLinearLayout.setVisibility(View.VISIBLE);
	
			lastTimeTextView.setText(menceCalTool.getLastTime());
			// Builds e.g. "12天" from 12 days: characters 0 to 2 get a 30dp span and the unit at 2
			// to 3 gets 14dp. The true flag makes the sizes density-independent.
			String days = new StringBuilder(String.valueOf(menceCalTool.getNextDays())).toString();
			SpannableString content = new SpannableString(days + "天");
			content.setSpan(new AbsoluteSizeSpan(30,true), 0, days.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			content.setSpan(new AbsoluteSizeSpan(14,true), 
					days.length(), 
					(days+"天").length(), 
					SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			leftDay.setText(content);
			
			menceDuringTextView.setText(Html.fromHtml(menceCalTool.getduringHTMLString()));
			menceAdView.setText(menceCalTool.getPeriodState().getAdvises());
			menceTitleTextView.setText(menceCalTool.getMenceTitle());
			menceContentTextView.setText(menceCalTool.getMenceText());
			menceCaution.setText(menceCalTool.getMenceCaution());
			
			// Each named state shows exactly one of the four icons and hides the other three, then
			// sets a matching text color on the day count and a matching ring background. For any
			// other state, icons and colors keep whatever the previous call set.
			switch(menceCalTool.getPeriodState())
			{
			case mencePeriod:
				mence_icon_jingqi.setVisibility(View.VISIBLE);
				mence_icon_huangjin.setVisibility(View.GONE);
				mence_icon_pingdan.setVisibility(View.GONE);
				mence_icon_shuizhong.setVisibility(View.GONE);
				
				leftDay.setTextColor(activity.getResources().getColor(R.color.mence_yuejing_ring));
				ll_circle.setBackgroundResource(R.drawable.cicle_mence_ring_yuejing);
				
				break;
			case goldLoseWeightPeriod:
				
				mence_icon_jingqi.setVisibility(View.GONE);
				mence_icon_huangjin.setVisibility(View.VISIBLE);
				mence_icon_pingdan.setVisibility(View.GONE);
				mence_icon_shuizhong.setVisibility(View.GONE);
				leftDay.setTextColor(activity.getResources().getColor(R.color.mence_huangjin_ring));
				ll_circle.setBackgroundResource(R.drawable.cicle_mence_ring_huangjin);
				break;
			case OKLoseWeightPeriod:
				
				mence_icon_jingqi.setVisibility(View.GONE);
				mence_icon_huangjin.setVisibility(View.GONE);
				mence_icon_pingdan.setVisibility(View.VISIBLE);
				mence_icon_shuizhong.setVisibility(View.GONE);
				
				leftDay.setTextColor(activity.getResources().getColor(R.color.mence_pingdan_ring));
				ll_circle.setBackgroundResource(R.drawable.cicle_mence_ring_pingdan);
				break;
			case DadLoseWeigghtPeriod:
				
				mence_icon_jingqi.setVisibility(View.GONE);
				mence_icon_huangjin.setVisibility(View.GONE);
				mence_icon_pingdan.setVisibility(View.GONE);
				mence_icon_shuizhong.setVisibility(View.VISIBLE);
				
					
				ll_circle.setBackgroundResource(R.drawable.cicle_mence_ring_shuizhong);
				leftDay.setTextColor(activity.getResources().getColor(R.color.mence_shuizhong_ring));
				break;
			default:
				break;
			}
		}
	}
	
	
	/**
	 * Ignores models of other types. If a notification arrives before the calculator exists, it is
	 * dropped and the first UpdateDate draws from the calculator's own data instead.
	 */
	@Override
	public void NotifyObServer(ObServerModel result) {
		if(result instanceof MenceSetDateObserverModel )
		{
			if(menceCalTool != null){
				menceCalTool.UpdateDate((MenceSetDateObserverModel) result);
				UpdateDate();
			}
		}
	}

}
