/*
 * Builds the "mine" tab: a ListView whose rows come from itemList, namely a profile head row, a
 * history row, zero or more web-link rows parsed from a JSON entry of the base info, and a
 * settings row. MyAdapter picks one of three row layouts by item title and binds the head row from
 * getBaseInfo() on every draw. MyOnItemClickListener turns a tapped Item into an Intent for its
 * target activity. onActivityCreatedMethod must run first, since it registers the observers,
 * creates the image loader and adapter and fills itemList; readData, onResume and NotifyObServer
 * then only refresh what the adapter shows.
 */
package com.pelvalia.meicun.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.CouponAllIndexActivity;
import com.pelvalia.meicun.activity.FindFriendActivity;
import com.pelvalia.meicun.activity.PersonalInformationActivity;
import com.pelvalia.meicun.activity.SettingActivity;
import com.pelvalia.meicun.activity.WebViewActivity;
import com.pelvalia.meicun.activity.WelcomeActivity;
import com.pelvalia.meicun.activity.xq.HistoryWayActivity;
import com.pelvalia.meicun.activity.xq.ScoreMallActivity;
import com.pelvalia.meicun.activity.xq.VipServiceActivity;
import com.pelvalia.meicun.activity.xq.WeiboBgListActivity;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.infrastructure.DensityUtil;
import com.pelvalia.meicun.infrastructure.FitMissImageDisplayTool;
import com.pelvalia.meicun.infrastructure.SomeCommonTools;
import com.pelvalia.meicun.model.common.DefaultTextAndImageModel;
import com.pelvalia.meicun.model.my.UserInfoModel;
import com.pelvalia.meicun.model.shared.RedPointEnum;
import com.pelvalia.meicun.observer.FacePastObServerModel;
import com.pelvalia.meicun.observer.INotifyObServer;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.ObServerModel;
import com.pelvalia.meicun.observer.RedPointObServerModel;
import com.pelvalia.meicun.observer.RefreshActivityObServerModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pk.fedorvlasov.lazylist.ImageLoader;

public class MineIndexFragment extends FragmentBase implements
		INotifyObServer {
	TextView fanTextView;
	private ImageLoader imageLoader;
	private MyAdapter mMyAdapter;

	/**
	 * Key passed to SomeCommonTools.getTextAndImageModel to pick the entry whose Content holds the
	 * JSON list of extra rows.
	 */
	private String extendsString = "我的版块功能扩展android";

	ArrayList<HashMap<String, Object>> mList = new ArrayList<HashMap<String, Object>>();

	/**
	 * Rows shown by MyAdapter, in display order; initItems clears it before refilling, so calling
	 * it again does not duplicate rows.
	 */
	private List<Item> itemList = new ArrayList<Item>();

	Class<?>[] clazz = new Class<?>[] { PersonalInformationActivity.class,
			VipServiceActivity.class, ScoreMallActivity.class,
			CouponAllIndexActivity.class, WeiboBgListActivity.class, 
			HistoryWayActivity.class,FindFriendActivity.class,
			SettingActivity.class, null, WelcomeActivity.class };

	String[] titles = new String[] { "first", "开通VIP会员", "卡片背景",
			"我的收藏", "方法历史", "设置", "反馈问题给开发者", "last" };

	int[] picResIds = new int[] { 0, R.drawable.wode, R.drawable.gold,
		 R.drawable.my_index_icon15,
				R.drawable.card_bg_icon3x,
				R.drawable.my_index_icon14,
				R.drawable.list_icon3x,
				R.drawable.my_index_icon12,
				R.drawable.my_index_icon5,
				R.drawable.feedback_tome,
				0 };

	String[] gapItems = new String[] { "续费VIP会员", "VIP会员", "开通VIP会员", "我的收藏","设置"};
	
	private ListView mineListView;

	private ImageView headiImageView;

	UserInfoModel mUserInfoModel;
	/**
	 * Cached Content of the base info; readData and the face observer refresh it from
	 * getBaseInfo() before use.
	 */
	private UserInfoModel.GetClass mUserInfoContent;

	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that constructs the fragment; red-point notifications are posted here so the list refresh
	 * runs on that thread, not on the notifier's.
	 */
	Handler redPointHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mMyAdapter.notifyDataSetChanged();
		}
	};

	@Override
	public View onCreateViewMethod(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.mine_index, container, false);
	}

	/**
	 * Rebuilds the rows in a fixed order: head, history, extension rows, settings. Example: if the
	 * JSON holds two entries, the list is head, history, entry 1 (gap above), entry 2, settings
	 * (gap above), five rows in all.
	 */
	private void initItems() {
		itemList.clear();
		Item item = new Item(PersonalInformationActivity.class, "head", null,
				null, 0, false);
		itemList.add(item);

		item = new Item(HistoryWayActivity.class, "方法历史", null,
				null, R.drawable.list_icon3x, false);
		itemList.add(item);

		DefaultTextAndImageModel.DefaultTextAndImage defaultTextAndImage = null;
		// A missing base info or a failed lookup is caught and logged, leaving defaultTextAndImage
		// null so no extension rows are added.
		try {
			defaultTextAndImage = SomeCommonTools.getTextAndImageModel(
					getBaseInfo().Content.DefaultTextAndImages, extendsString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (defaultTextAndImage != null && defaultTextAndImage.Content != null) {
			Gson gson = new Gson();
			ArrayList<MineExtra> extendsList = new ArrayList<MineExtra>();
			// Gson fills MineExtra by field name; on a parse error the empty list created above
			// stays, and a null result is caught by the loop condition below.
			try {
				extendsList = gson.fromJson(defaultTextAndImage.Content,
						new TypeToken<List<MineExtra>>() {
						}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Only the first extension row draws a gap, separating the group from the history row.
			boolean firstgap = true;
			for (int i = 0; extendsList != null && i < extendsList.size(); i++) {
				item = new Item(WebViewActivity.class, extendsList.get(i).title
						, extendsList.get(i).image
						, extendsList.get(i).url
						, 0 , firstgap);
				itemList.add(item);
				firstgap = false;
			}
		}

		// The settings row is added last and always draws a gap above it.
		item = new Item(SettingActivity.class, "设置", null, null,
				R.drawable.my_index_icon5, true);
		itemList.add(item);
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		// Registers for face, red-point and refresh notifications, which arrive in NotifyObServer.
		ObServerHandler.CreateObServer(this, FacePastObServerModel.class).add();
		ObServerHandler.CreateObServer(this, RedPointObServerModel.class).add();
		ObServerHandler.CreateObServer(this, RefreshActivityObServerModel.class).add();
		imageLoader = new ImageLoader(activity.getApplicationContext());
		BitmapFactory.Options opt = new android.graphics.BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;

		mUserInfoModel = getBaseInfo();
		try {
			mUserInfoContent = getBaseInfo().Content;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		VipDrawable= activity.getResources().getDrawable(R.drawable.vipx);
		VipDrawable.setBounds(0, 0, DensityUtil.dp2px(activity, 14.0F), DensityUtil.dp2px(activity, 14.0F));

		mineListView = (ListView) fragmentView
				.findViewById(R.id.mine_index_list);

		// The adapter is attached before readData, which calls notifyDataSetChanged on it;
		// getCount reads itemList directly, so filling the list after attaching is enough.
		mMyAdapter = new MyAdapter();
		mineListView.setAdapter(mMyAdapter);
		mineListView.setOnItemClickListener(new MyOnItemClickListener());

		initItems();
		
		// When visibility hints drive loading, the first read waits for setUserVisibleHint;
		// otherwise data is read now.
		if (!setUserVisibleHintWork) {
			readData();
		}
		// Set last so setUserVisibleHint cannot call readData before the adapter exists.
		isCreated = true;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Loads on the first time the fragment becomes visible after creation; isDataLoaded, set
		// by readData, stops repeat loads through this path.
		if (isCreated && isVisibleToUser) {
			if (!isDataLoaded) {
				readData();
			}
		}
		
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void readData() {
		// Re-reads Content on each call so changes to the stored base info are picked up.
		mUserInfoContent = getBaseInfo().Content;
		int vipState = mUserInfoContent.UserInfo.UserBase.getVipState();
		// Maps the VIP state to the label in titles[1]: 1 gives "VIP会员", 2 or more gives
		// "续费VIP会员", and 0 or less gives "开通VIP会员".
		if (vipState > 0) {
			if (vipState == 1) {
				titles[1] = "VIP会员";
			} else {
				titles[1] = "续费VIP会员";
			}
		} else {
			titles[1] = "开通VIP会员";
		}

		// Redraws every row, so the head row shows the current face, name and VIP colour.
		mMyAdapter.notifyDataSetChanged();
		isDataLoaded = true;
	}

	@Override
	public void onResume() {
		// Reloads on every resume, so edits made in activities opened from this list show on
		// return.
		mUserInfoModel = getBaseInfo();
		readData();
		super.onResume();
	}

	private final class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public Object getItem(int i) {
			return itemList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public int getViewTypeCount() {
			// Three layouts: head, footer and content; this count must cover every value
			// getItemViewType returns.
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			// The type comes from the title alone: "head" is 0, "exit" is 1, anything else is 2.
			Item itemString = (Item) getItem(position);
			return itemString.title.equals("head") ? 0 : 
				(itemString.title.equals("exit") ? 1 : 2);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListHeadHolder headHolder = null;
			// Starts as a fresh holder so the content branch can fill it; on a recycled view it is
			// replaced by the tagged holder.
			ListContentHolder contentHolder = new ListContentHolder();
			LayoutInflater inflater = activity.getLayoutInflater();
			long t1 = System.currentTimeMillis();
			// New views are inflated per type and tagged with a holder; the footer layout gets no
			// holder because nothing is bound on it.
			if (convertView == null) {
				if (getItemViewType(position) == 0) {
					convertView = inflater.inflate(R.layout.mine_list_head,
							null);
					headHolder = new ListHeadHolder(convertView);
					convertView.setTag(headHolder);
				} else if (getItemViewType(position) == 1) {
					convertView = inflater.inflate(R.layout.mine_list_foot,
							null);

				} else if (getItemViewType(position) == 2) {
					convertView = inflater.inflate(R.layout.mine_list_content,
							null);

					contentHolder.mineContentImage = (ImageView) convertView
							.findViewById(R.id.mine_content_image);
					contentHolder.mineContentTitle = (TextView) convertView
							.findViewById(R.id.mine_content_title);

					contentHolder.mineContentImage
							.setImageDrawable(activity.getResources()
									.getDrawable(R.drawable.my_index_icon12));

					contentHolder.mineContentTitle.setText("查找朋友");
					contentHolder.contain = convertView
							.findViewById(R.id.mine_content);

					contentHolder.list_item_gap = convertView
							.findViewById(R.id.list_item_gap);

					contentHolder.lined = convertView.findViewById(R.id.lined);

					contentHolder.line_bottom = convertView
							.findViewById(R.id.line_bottom);
					convertView.setTag(contentHolder);
				}
			} else {
				// ListView hands back only a view of the same type, so the tag matches the row
				// type being bound.
				if (convertView.getTag() instanceof ListContentHolder) {
					contentHolder = (ListContentHolder) convertView.getTag();
				} else if (convertView.getTag() instanceof ListHeadHolder) {
					headHolder = (ListHeadHolder) convertView.getTag();
				}
			}
			if (getItemViewType(position) == 0) {
				headiImageView = headHolder.mineHeadImage;
				imageLoader
						.DisplayImage(getBaseInfo().Content.UserInfo.UserBase.Face,
								headHolder.mineHeadImage);
				
				// VIP users get the red name and a visible badge, others the black name and a
				// hidden badge; both branches set both properties so a recycled head row never
				// keeps the previous state.
				if (getBaseInfo().Content.UserInfo.UserBase.isVip()) {
					headHolder.mineHeadTitle
							.setTextColor(activity.getResources().getColor(
									R.color.red_vip));
					headHolder.iv_viph.setVisibility(View.VISIBLE);
				} else {
					headHolder.mineHeadTitle
							.setTextColor(activity.getResources().getColor(
									R.color.name_black));
					headHolder.iv_viph.setVisibility(View.GONE);
				}
				
				headHolder.mineHeadTitle
				.setText(getBaseInfo().Content.UserInfo.UserBase.Username);
			} else if (getItemViewType(position) == 2){
				Item item = (Item) getItem(position);

				// Gap and divider are set on every bind because a recycled content row may come
				// from an item with a different isGap.
				if (item.isGap) {
					contentHolder.list_item_gap.setVisibility(View.VISIBLE);
					contentHolder.lined.setVisibility(View.VISIBLE);
				} else {
					contentHolder.list_item_gap.setVisibility(View.GONE);
					contentHolder.lined.setVisibility(View.GONE);
				}
				
				if (!TextUtils.isEmpty(item.urlString)) {

				}
				
				String itmeString = item.title;
				// Coupon, fans, settings and "first" titles map to a RedPointEnum value, with
				// settings using 评价; "查找朋友" and all other titles pass no kind.
				if (itmeString.equals("优惠券")
						|| itmeString.equals("粉丝") 
						|| itmeString.equals("设置")
						|| itmeString.equals("first")) {
					RedPointEnum redPointEnum ;
					if (itmeString.equals("优惠券")) {
						redPointEnum = RedPointEnum.优惠券;
					} else if (itmeString.equals("粉丝")) {
						redPointEnum = RedPointEnum.新粉丝;
					} else if (itmeString.equals("first")) {
						redPointEnum = RedPointEnum.UPLOAD_IMAGE;
					} else {
						redPointEnum = RedPointEnum.评价;
					}
					showItemContent(item, contentHolder, redPointEnum, "ShowBadgeView");
				} else if (itmeString.equals("查找朋友")) {

					showItemContent(item, contentHolder, null, "CreateBadgeView");
				} else {
					showItemContent(item, contentHolder, null, "hideBadgeView");
				}
			}

			return convertView;
		}
		
		void showItemContent(Item item, ListContentHolder holder, RedPointEnum redPointEnum, String option) {
					
			// Icon precedence: a URL image when imageUrl is set, then a resource drawn over it
			// when picResId is positive, and with neither the image is cleared so a recycled row
			// shows no old icon. Example: the settings row has no URL and a positive resource, so
			// the resource is drawn; an extension row with a URL and picResId 0 gets the URL
			// image.
			if (!TextUtils.isEmpty(item.imageUrl)) {
				FitMissImageDisplayTool.display(holder.mineContentImage, item.imageUrl);
			} else if (item.picResId <= 0) {
				holder.mineContentImage.setImageDrawable(null);
			}
			
			if (item.picResId > 0) {
				holder.mineContentImage.setImageDrawable(activity.getResources()
						.getDrawable(item.picResId));
			}
			
			holder.mineContentTitle.setText(item.title);
		}

		boolean isGapItems(String itemString) {
			for (int i = 0; i < gapItems.length; i++) {
				if ((itemString).equals(gapItems[i])) {
					return true;
				}
			}
			return false;
		}
	}
	
	private Drawable VipDrawable;

	/**
	 * Views of a content row, looked up once at inflation and reused through the view tag.
	 */
	public class ListContentHolder {
		public ImageView mineContentImage;
		public TextView mineContentTitle;
		public View contain;
		public View line_bottom;
		public View lined;
		public View list_item_gap;
	}

	public class ListHeadHolder implements View.OnClickListener {
		public ImageView mineHeadImage;
		public TextView mineHeadTitle;
		public View contain;
		public ImageView iv_viph;

		public ListHeadHolder(View convertView) {

			mineHeadImage = (ImageView) convertView
					.findViewById(R.id.mine_head_image);

			mineHeadTitle = (TextView) convertView
					.findViewById(R.id.mine_head_title);

			iv_viph = (ImageView) convertView.findViewById(R.id.iv_viph);

			contain = convertView.findViewById(R.id.mine_head);
		}

		@Override
		public void onClick(View v) {

		}
	}

	/**
	 * One list row: the target activity, the title that also decides layout and click handling, an
	 * optional icon URL or resource id, whether a gap is drawn above, and an optional web URL
	 * passed to the target.
	 */
	class Item {
		public Class<?> clazz;
		public String title;
		public String imageUrl;
		public int picResId;
		public boolean isGap;
		public String urlString;

		public Item(Class<?> targetClass, String itemTitle, String itemImageUrl,String itemUrl, int itemPicResId,
				boolean itemIsGap) {
			clazz = targetClass;
			title = itemTitle;
			imageUrl = itemImageUrl;
			urlString = itemUrl;
			picResId = itemPicResId;
			isGap = itemIsGap;
		}
	}

	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int positon,
				long id) {
			// The item comes from the adapter, so the position indexes itemList.
			Item item = (Item) ((Adapter) parent.getAdapter())
					.getItem(positon);

			// The feedback row opens nothing.
			if (item.title.equals("反馈问题给开发者")) {
				return;
			} 
			Intent intent = new Intent(activity, item.clazz);

			// Extras depend on the title; a row with a urlString, as the extension rows have,
			// passes it as "url", and any other unmatched row starts its activity with no extras
			// because the bundle is set to null.
			Bundle bundle = new Bundle();
			String title = item.title;
			if (title.equals("主页")) {
				bundle.putString("username", getBaseInfo().Content.UserInfo.UserBase.Username);
			} else if (title.equals("我的收藏")) {
				bundle.putString("username", getBaseInfo().Content.UserInfo.UserBase.Username);
			} else if (title.equals("粉丝")) {
				bundle.putString("type", "fans");
			} else if (title.equals("关注")) {
				bundle.putString("type", "follow");
			} else if (title.equals("last")) {
				sharedPreferences.clearUser();
			} else if(!TextUtils.isEmpty(item.urlString)) {
				bundle.putString("url", item.urlString);
			} else {
				bundle = null;
			}

			if (bundle != null)
				intent.putExtras(bundle);

			// Opening the welcome screen logs out: the user is cleared, and NEW_TASK with
			// CLEAR_TASK removes the task's existing activities so back cannot return to the
			// logged-in screens.
			if (item.clazz.equals(WelcomeActivity.class)) {
				sharedPreferences.clearUser();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra("position", 7);
			}
			activity.startActivity(intent);
		}

	}

	@Override
	public void NotifyObServer(ObServerModel result) {
		// Updates only the on-screen head image with the new URL; child 0 is the first visible
		// row, so when the head row has scrolled off the null check skips drawing, and the next
		// getView binds the face from base info.
		if (result instanceof FacePastObServerModel) {
			FacePastObServerModel entity = (FacePastObServerModel) result;
			mUserInfoContent = getBaseInfo().Content;
			if (mineListView.getChildCount() > 0) {
				headiImageView = (ImageView) mineListView.getChildAt(0)
						.findViewById(R.id.mine_head_image);

				if (headiImageView != null)
					imageLoader
							.DisplayImage(entity.imageUrl, headiImageView, true);
			}
		} else if (result instanceof RedPointObServerModel) {
			// Hands the refresh to redPointHandler so notifyDataSetChanged runs on the handler's
			// thread.
			redPointHandler.obtainMessage().sendToTarget();
		} else if (result instanceof RefreshActivityObServerModel) {
			// Skips the refresh while not visible; onResume reads again on return.
			if (isVisiable) {
				readData();
			}
		}
		
	}

	/**
	 * Shape of one JSON entry for extension rows; Gson fills the fields by name.
	 */
	class MineExtra {
		String image;
		String title;
		String url;
	}
}
