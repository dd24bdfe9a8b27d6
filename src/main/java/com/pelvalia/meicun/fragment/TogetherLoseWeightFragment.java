/*
 * Shows a list of users loaded through StarUserModel, each row with a toggle button, and follows
 * the chosen users with one request. readData fetches the model; on success it fills userIds with
 * every user's id, binds MyAdapter to the list and wires the main button. Row buttons add or
 * remove ids in userIds, which both the row icons and the follow request read. Whether the follow
 * request succeeds or fails, the fragment opens MainActivity and finishes the host activity.
 */
package com.pelvalia.meicun.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.MainActivity;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.infrastructure.ListTool;
import com.pelvalia.meicun.model.post.MultiFollowAccountsPost;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.weibo.StarUserModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TogetherLoseWeightFragment extends FragmentBase
{
	private LayoutInflater inflater;
	private StarUserModel starUserModel;
	private ListView listview;
	private MyAdapter myAdapter;
	private Button together_lose_weight_btn;
	/**
	 * String ids of the users currently selected, shared by the row toggle buttons and the follow
	 * request; null until the first successful load.
	 */
	private List<String> userIds;
	
	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.together_lose_weight_index, container, false);
	}
	
	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState)
	{
		// The button is looked up here, but its click listener is only set after the data loads,
		// so a tap before then does nothing.
		together_lose_weight_btn = (Button)fragmentView.findViewById(R.id.together_lose_weight_btn);
		inflater = activity.getLayoutInflater();
		readData();
	}
	
	@Override
	public void readData()
	{
		new StarUserModel().FillData(activity, new BaseModel.IFillData()
		{
			@SuppressWarnings("unchecked")
			@Override
			public <T> void Success(T model)
			{
				starUserModel = (StarUserModel)model;
				
				// Every loaded user starts out selected: with three users the list holds three ids
				// and every row shows the selected icon.
				userIds = new ArrayList<String>();
				for (Iterator<StarUserModel.JsonClass> iterator = starUserModel.Content.Users.iterator(); iterator.hasNext();)
				{
					StarUserModel.JsonClass jsonClass = (StarUserModel.JsonClass)iterator.next();
					userIds.add(String.valueOf(jsonClass.User.UserBase.Id));
				}
				
				
				// The adapter is created only after starUserModel is assigned, because getCount
				// and getItem dereference it directly.
				listview = (ListView)fragmentView.findViewById(R.id.listview);
				myAdapter = new MyAdapter();
				listview.setAdapter(myAdapter);
				
				together_lose_weight_btn.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// userIds is read at click time, so every toggle made before the tap is
						// part of the request.
						new MultiFollowAccountsPost(ListTool.listToString(userIds)).FillData(activity, new BaseModel.IFillData()
						{
							@Override
							public <Y> void Success(Y model)
							{
								// Finishing the host activity after starting MainActivity keeps
								// the user from coming back to this list.
								showSuccess();
								Intent intent = new Intent(getContext(), MainActivity.class);
								startActivity(intent);
								activity.finish();
							}
							
							@Override
							public void Start()
							{
								showLoading();
							}
							
							@Override
							public void Failed(String errorMsg)
							{
								// 失败时同样跳转到主页
								Intent intent = new Intent(getContext(), MainActivity.class);
								startActivity(intent);
								activity.finish();
							}
							
							@Override
							public void Complete()
							{
								hideLoading();
							}
						});
					}
				});
				
				showData();
			}
			
			@Override
			public void Start()
			{
				// The list is hidden while loading; Complete later hides both the empty-loading
				// and no-data indicators.
				hideData();
				showEmptyLoading();
			}
			
			@Override
			public void Failed(String errorMsg)
			{
				showNoData();
			}
			
			@Override
			public void Complete()
			{
				hideNoData();
				hideEmptyLoading();
			}
		});
	}
	
	public class ListContentHolder
	{
		public Button together_lose_weight_button;
		public TextView together_lose_weight_title;
		public TextView together_lose_weight_description;
		public ImageView together_lose_weight_image;
	}
	
	/**
	 * Positions map straight to indexes in starUserModel.Content.Users.
	 */
	public final class MyAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return starUserModel.Content.Users.size();
		}
		
		@Override
		public Object getItem(int position)
		{
			return starUserModel.Content.Users.get(position);
		}
		
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// A fresh holder is built on every call but is replaced by the tagged one when the row
			// view is recycled.
			ListContentHolder contentHolder = new ListContentHolder();
			int CONTENTHOLDER_TAG = R.layout.together_lose_weight_item;
			if (convertView == null)
			{
				convertView = inflater.inflate(CONTENTHOLDER_TAG, null);
				contentHolder.together_lose_weight_image = (ImageView)convertView.findViewById(R.id.together_lose_weight_image);
				contentHolder.together_lose_weight_title = (TextView)convertView.findViewById(R.id.together_lose_weight_title);
				contentHolder.together_lose_weight_description = (TextView)convertView.findViewById(R.id.together_lose_weight_description);
				contentHolder.together_lose_weight_button = (Button)convertView.findViewById(R.id.together_lose_weight_button);
				
				convertView.setTag(contentHolder);
			} else
			{
				contentHolder = (ListContentHolder)convertView.getTag();
			}
			StarUserModel.JsonClass jsonClass = (StarUserModel.JsonClass)getItem(position);
			contentHolder.together_lose_weight_title.setText(jsonClass.User.UserBase.Username);
			// The text is the BMI, plus the lost weight in kilograms when NewBodyParam is present;
			// otherwise only the BMI is shown.
			String descriptionStr = "BMI "+jsonClass.User.Bmi;
			if(jsonClass.User.NewBodyParam!=null)
			{
				descriptionStr += " 已减"+jsonClass.User.NewBodyParam.LossWeight+"公斤";
			}
			contentHolder.together_lose_weight_description.setText(descriptionStr);
			ImageLoader.getInstance().displayImage(jsonClass.User.UserBase.Face, contentHolder.together_lose_weight_image, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build());
			// The position is stored on the button so the shared click listener finds the right
			// user even after the row is recycled.
			contentHolder.together_lose_weight_button.setTag(position);
			
			// The icon is reset from userIds on every bind, so a recycled row never keeps the
			// previous row's state.
			if(userIds.contains(String.valueOf(jsonClass.User.UserBase.Id)))
			{
				contentHolder.together_lose_weight_button.setBackgroundResource(R.drawable.icon_select_yes);
			}else {
				contentHolder.together_lose_weight_button.setBackgroundResource(R.drawable.icon_select_no);
			}
			contentHolder.together_lose_weight_button.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Button button = (Button)v;
					int position = Integer.parseInt(String.valueOf(v.getTag()));
					int userId = starUserModel.Content.Users.get(position).User.UserBase.Id;
					if(userIds.contains(String.valueOf(userId)))
					{
						// Every matching id is removed through the iterator, which avoids the
						// ConcurrentModificationException that removing from the list while
						// looping over it would cause.
						for (Iterator<String> iterator = userIds.iterator(); iterator.hasNext();)
						{
							String string = iterator.next();
							if(string.equals(String.valueOf(userId)))
							{
								button.setBackgroundResource(R.drawable.icon_select_no);
								iterator.remove();
							}
						}
					}else {
						userIds.add(String.valueOf(userId));
						button.setBackgroundResource(R.drawable.icon_select_yes);
					}
				}
			});
			return convertView;
		}
	}
}
