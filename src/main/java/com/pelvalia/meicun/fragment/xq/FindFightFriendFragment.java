/*
 * Loads a list of recommended users from the server, lets the user choose among them, and sends
 * the chosen ids in one follow request. readData fetches the recommendation model, and on success
 * fills userIds with every recommended id, so all users start chosen. It then builds the adapter
 * and wires the confirm button. The adapter's row listeners and the confirm handler share the
 * userIds list: it drives each row's check icon and becomes the request payload. When the follow
 * request succeeds, a notification carries the number of chosen ids and the host activity is
 * closed.
 */
package com.pelvalia.meicun.fragment.xq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.infrastructure.ListTool;
import com.pelvalia.meicun.infrastructure.Logs;
import com.pelvalia.meicun.model.fightfriend.FollewFightsModel;
import com.pelvalia.meicun.model.fightfriend.RecommendFightFriendListModel;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.observer.HaveFoundFightFriendModel;
import com.pelvalia.meicun.observer.ObServerHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FindFightFriendFragment extends FragmentBase {
	private LayoutInflater inflater;
	private Button together_lose_weight_btn;
	/**
	 * Recommendation block read by every adapter method; it is assigned in Success before the
	 * adapter is created, so the adapter never sees it null.
	 */
	private RecommendFightFriendListModel.CFindApplyFriends UserModel;
	private ListView listview;
	/**
	 * Ids of the currently chosen users, kept as strings; null until the first successful load.
	 */
	private List<String> userIds;
	private MyAdapter myAdapter;

	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.find_fitght_friend, container, false);
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		together_lose_weight_btn = (Button) fragmentView.findViewById(R.id.btn_find_fight);
		// The adapter inflates its rows with this inflater, so it must be set before any list
		// binding happens.
		inflater = activity.getLayoutInflater();
		readData();
	}
	
	@Override
	public void readData() {
		RecommendFightFriendListModel UserModels = new RecommendFightFriendListModel();
		UserModels.FillData(activity, new BaseModel.IFillData() {
			
			@SuppressWarnings("unchecked")
			@Override
			public <T> void Success(T model) {
				if(model instanceof RecommendFightFriendListModel){
					RecommendFightFriendListModel LosingUserListModel = (RecommendFightFriendListModel)model;
					UserModel = LosingUserListModel.Content.FindApplyFriends;
					// Each successful load replaces the list with all recommended ids, so earlier
					// choices are discarded. For example, three recommended users give three ids,
					// and every row shows icon_select_yes.
					userIds = new ArrayList<String>();
					for (RecommendFightFriendListModel.CUsers user : UserModel.Users) {
						userIds.add(String.valueOf(user.User.UserBase.Id));
					}
					listview = (ListView) fragmentView.findViewById(R.id.lv_find);
					myAdapter = new MyAdapter();
					listview.setAdapter(myAdapter);
					
					// The button listener is attached only after a successful load, so userIds is
					// non-null whenever it runs.
					together_lose_weight_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Logs.v("userIds: "+userIds.toString());
							FollewFightsModel FollewFightsModel = new FollewFightsModel(ListTool.listToString(FindFightFriendFragment.this.userIds));
							FollewFightsModel.FillData(activity,new BaseModel.IFillData() {
								@SuppressWarnings("unchecked")
								@Override
								public <Y> void Success(Y model) {
									if(model instanceof FollewFightsModel && userIds != null){
										// The count is taken when the response arrives. If one of
										// three users was unchosen, the notification carries 2.
										ObServerHandler.CreateNotify(new HaveFoundFightFriendModel(userIds.size())).startNotify();
										activity.finish();
									}
								}

								@Override
								public void Failed(String errorMsg) {

								}

								@Override
								public void Start() {
									FindFightFriendFragment.this.showLoading();
								}

								@Override
								public void Complete() {
									FindFightFriendFragment.this.hideLoading();
								}
							});
						}
					});
					
					showData();
				}
			}

			@Override
			public void Failed(String errorMsg) {
				showNoData();
			}

			@Override
			public void Start() {
				// Hides any previously shown data and shows the full-screen loader while the
				// request runs.
				hideData();
				showEmptyLoading();
			}

			@Override
			public void Complete() {//执行结束
				hideNoData();
				hideEmptyLoading();
			}
		});
	}
	
	// 内部类，用于缓存ListItem中的元素
	public class ListContentHolder{  
		public ImageView together_lose_weight_image;  
		public TextView together_lose_weight_title;  
		public TextView together_lose_weight_description;
		public Button together_lose_weight_button;
		public LinearLayout ll_together_item;  
	}  

	public final class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return UserModel.Users.size();
		}

		@Override
		public Object getItem(int position) {

			return UserModel.Users.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new holder is created on every call, but it is replaced by the tagged one whenever
			// a recycled view is passed in.
			ListContentHolder contentHolder = new ListContentHolder();  
			final  int CONTENTHOLDER_TAG = R.layout.together_lose_weight_item;  
			if(convertView == null ){   
				convertView=inflater.inflate(CONTENTHOLDER_TAG, null);
				contentHolder.together_lose_weight_image = (ImageView) convertView.findViewById(R.id.together_lose_weight_image);
				contentHolder.together_lose_weight_title = (TextView) convertView.findViewById(R.id.together_lose_weight_title);
				contentHolder.together_lose_weight_description = (TextView) convertView.findViewById(R.id.together_lose_weight_description);
				contentHolder.together_lose_weight_button = (Button) convertView.findViewById(R.id.together_lose_weight_button);
				contentHolder.ll_together_item = (LinearLayout) convertView.findViewById(R.id.ll_together_item);
				convertView.setTag(contentHolder);  
			}else{  
				contentHolder = (ListContentHolder)convertView.getTag();   
			}
			
			RecommendFightFriendListModel.CUsers user = (RecommendFightFriendListModel.CUsers) getItem(position);
			contentHolder.together_lose_weight_title.setText(user.User.UserBase.Username);
			// Builds a text such as "BMI 22.5". The weight-loss part is appended only when
			// NewBodyParam is present.
			String descriptionStr = "BMI " + user.User.Bmi;
			if(user.User.NewBodyParam != null){
				descriptionStr += " 已减"+user.User.NewBodyParam.LossWeight+"公斤";
			}
			contentHolder.together_lose_weight_description.setText(descriptionStr );
 			ImageLoader.getInstance().displayImage(user.User.UserBase.Face, contentHolder.together_lose_weight_image,
					new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build());
			// The button's tag records the row position, so the click listener can look the user
			// up from the view it receives.
			contentHolder.together_lose_weight_button.setTag(position);
			// The icon is recomputed from userIds on every bind, so a recycled row shows the
			// current choice rather than a stale one.
			if(userIds.contains(String.valueOf(user.User.UserBase.Id))){
				contentHolder.together_lose_weight_button.setBackgroundResource(R.drawable.icon_select_yes);
			}else{
				contentHolder.together_lose_weight_button.setBackgroundResource(R.drawable.icon_select_no);
			}
			
			contentHolder.ll_together_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// v is the row layout, so the button is looked up among its descendants to
					// reach the stored position.
					Button b = (Button)v.findViewById(R.id.together_lose_weight_button);
					// The tag holds a boxed int. Converting it to a string and parsing it back
					// yields the position.
					int position = Integer.parseInt(String.valueOf(b.getTag()));
					int userId = UserModel.Users.get(position).User.UserBase.Id;
					if(userIds.contains(String.valueOf(userId))){
						// Every matching entry is removed, including duplicates, and the icon
						// switches to unchosen.
						Iterator<String>  iter = userIds.iterator();
						while (iter.hasNext()) {
							String s = iter.next();
							if (s.equals(String.valueOf(userId))) {
								b.setBackgroundResource(R.drawable.icon_select_no);
								iter.remove();
							}
						}
					}else{
						// A re-chosen id goes to the end of the list. For example, with [5, 7, 9],
						// tapping 5 twice leaves [7, 9, 5], which changes the order of the request
						// payload.
						userIds.add(String.valueOf(userId));
						b.setBackgroundResource(R.drawable.icon_select_yes);
					}
				}
			});
			return convertView;
		}
		
	}

}
