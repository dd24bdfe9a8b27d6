/*
 * Shows a list of mall orders for one order state, loading them through OrderListModel and drawing
 * each order with OrderListAdapter. onCreateViewMethod subscribes to WeChat-pay and AddWeiBo
 * notifications and inflates the layout. onActivityCreatedMethod then wires the ListView and image
 * options and calls readData, so the views exist before any data arrives. The shared mOrderList is
 * replaced in readData's Success callback and read by the adapter, and the background view is
 * shown when it is empty. Row controls open express tracking, order detail or a payment chooser,
 * and NotifyObServer reacts to payment results and reloads after AddWeiBo events.
 */
package com.pelvalia.meicun.fragment.xq;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.xq.ExpressTrackActivity;
import com.pelvalia.meicun.activity.xq.OrderDetailActivity;
import com.pelvalia.meicun.controller.DialogFactory;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.infrastructure.AlipayUtils;
import com.pelvalia.meicun.infrastructure.DensityUtil;
import com.pelvalia.meicun.infrastructure.Logs;
import com.pelvalia.meicun.infrastructure.MDateUtils;
import com.pelvalia.meicun.infrastructure.ScreenUtils;
import com.pelvalia.meicun.infrastructure.SomeCommonTools;
import com.pelvalia.meicun.infrastructure.TextSizeColorStruct;
import com.pelvalia.meicun.infrastructure.TextViewTool;
import com.pelvalia.meicun.model.mall.OrderListModel;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.observer.AddWeiBoObServerModel;
import com.pelvalia.meicun.observer.INotifyObServer;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.ObServerModel;
import com.pelvalia.meicun.observer.WeiXinPayFailObserverModel;
import com.pelvalia.meicun.observer.WeiXinSuccessObserverModel;
import com.pelvalia.meicun.wxapi.WXPay;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 订单列表
 */
public class OrderListFragment extends FragmentBase implements INotifyObServer {
	/**
	 * Order state this instance lists; it picks the request filter, the state label on every row
	 * and which row controls (tracking block, pay button) are shown. It stays NoPayOrder when the
	 * no-argument constructor is used.
	 */
	private MyOrderFragment.OrderState mState = MyOrderFragment.OrderState.NoPayOrder;
	/**
	 * Page number sent with each OrderListModel request; it starts at 1 and readData passes it as
	 * is.
	 */
	private int mPage = 1;

	private View mView;
	private ListView mListView;
	private OrderListAdapter mOrderListAdapter;
	/**
	 * Orders currently shown. readData's Success callback replaces the whole reference, and the
	 * adapter reads this field on every getCount and getView, so it must be non-null before the
	 * ListView asks for rows.
	 */
	private List<OrderListModel.COrders> mOrderList;
	/**
	 * Empty-state view; it is hidden when a load starts and shown when a load succeeds with no
	 * orders.
	 */
	private View mbackgroundView;
	
	/**
	 * Built before readData runs, so getView always has it: the placeholder shows both while
	 * loading and on failure, images are cached in memory and on disk, and RGB_565 uses half the
	 * bitmap memory of ARGB_8888.
	 */
	private DisplayImageOptions options;


	public OrderListFragment(){
		
	}
	
	public OrderListFragment(MyOrderFragment.OrderState state) {
		mState = state;
	}

	@Override
	public View onCreateViewMethod(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		//订阅微信支付成功通知
		ObServerHandler.CreateObServer(this, WeiXinSuccessObserverModel.class).add();
		// Payment failure is subscribed as well; NotifyObServer handles it the same way as
		// success.
		ObServerHandler.CreateObServer(this, WeiXinPayFailObserverModel.class).add();
		// AddWeiBo notifications trigger a reload and the points dialog.
		ObServerHandler.CreateObServer(this, AddWeiBoObServerModel.class).add();
		mView = inflater.inflate(R.layout.mall_order_list_layout, container, false);
		return mView;
	}

	@Override
	public void onActivityCreatedMethod(
			Bundle savedInstanceState) {
		
		mbackgroundView=mView.findViewById(R.id.v_order_list_background);
		
		mListView = (ListView) mView.findViewById(R.id.listview);
		// Starts as an empty list so the adapter can be attached and report zero rows before the
		// first response.
		mOrderList = new ArrayList<OrderListModel.COrders>();
		mOrderListAdapter = new OrderListAdapter();
		mListView.setAdapter(mOrderListAdapter);
		
		//显示图片的配置  
		options = new DisplayImageOptions.Builder()  
		      .showImageOnLoading(R.drawable.zhanweitu)  
		      .showImageOnFail(R.drawable.zhanweitu)   
		      .cacheInMemory(true)   
		      .cacheOnDisk(true)   
		      .bitmapConfig(Bitmap.Config.RGB_565)   
		      .build();  

		readData();
	}

	@Override
	public void readData() {
		// Requests orders of the current state for page mPage.
		OrderListModel model = new OrderListModel(mState.Value(), mPage);
		model.FillData(activity, new BaseModel.IFillData() {
					@Override
					public <T> void Success(T model) {
						if (model instanceof OrderListModel) {
							// The adapter reads mOrderList directly, so swapping the reference and
							// then notifying is enough to redraw the list.
							mOrderList = ((OrderListModel) model).Content.Orders;
							// An empty result also shows the background view.
							if(mOrderList.isEmpty()){
								mbackgroundView.setVisibility(View.VISIBLE);
							}
							mOrderListAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void Start() {
						showEmptyLoading();
						// Hides the empty-state view while loading, so it does not linger from an
						// earlier empty result.
						mbackgroundView.setVisibility(View.GONE);
					}

					@Override
					public void Failed(String errorMsg) {
						// A failed load switches to the refresh view and leaves the current list
						// as it was.
						showRefresh();
					}

					@Override
					public void Complete() {
						hideEmptyLoading();
					}
				});

		super.readData();
	}

	/**
	 * 订单列表适配器控制器
	 *
	 */
	class OrderListAdapter extends BaseAdapter {
		private List<String> orderItemImageViews;
		@Override
		public int getCount() {
			return mOrderList.size();
		}

		@Override
		public Object getItem(int position) {
			return mOrderList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final HolderView holderView;

			// A new row is inflated once and its child views are cached in a HolderView tag;
			// recycled rows take the views from the tag and skip the lookups.
			if (convertView == null) {
				holderView = new HolderView();
				convertView = LayoutInflater.from(activity).inflate(R.layout.mall_order_item, null);
				holderView.orderLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_order_item_pic);
				holderView.orderNumTextView = (TextView) convertView.findViewById(R.id.tv_order_order_num);
				holderView.orderStateTextView = (TextView) convertView.findViewById(R.id.tv_order_order_state);
				holderView.orderTimeTextView = (TextView) convertView.findViewById(R.id.tv_order_order_time);
				holderView.payButton = (Button) convertView.findViewById(R.id.btn_order_pay);
				holderView.priceTextView = (TextView) convertView.findViewById(R.id.tv_order_order_price);
				holderView.divLayout = (LinearLayout) convertView.findViewById(R.id.div_order_item_post);
				holderView.orderPostNum = (TextView) convertView.findViewById(R.id.tv_order_post_num);
				holderView.orderRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_order_item_post);
				holderView.btn_order_express_track = (Button) convertView.findViewById(R.id.btn_order_express_track);
				holderView.tv_order_list_review = (TextView) convertView.findViewById(R.id.tv_order_list_review);
				
				holderView.tv_order_list_review.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String OrderNumber = "";
						for(OrderListModel.COrderItems cOrderItems : mOrderList.get(position).OrderItems){
							OrderNumber += cOrderItems.MallGood.Topic;
						}
					}
				});
				convertView.setTag(holderView);
			} else {
				holderView = (HolderView) convertView.getTag();
			}
			// Set on every bind, so the tracking click uses the position of the row as it is
			// currently bound.
			holderView.btn_order_express_track.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent trackActivity = new Intent(getContext(), ExpressTrackActivity.class);
					Date orderTime = MDateUtils.stringToDate(mOrderList.get(position).OrderDatetime, "yyyy-MM-dd HH:mm:ss");
					long timeNow = System.currentTimeMillis();
					// Orders older than 20 days get the marker "over20days" instead of their
					// express information. 20*24*60*60*1000 = 1,728,000,000 ms, which still fits
					// in an int.
					if (timeNow - orderTime.getTime() > 20 * 24 * 60 * 60 * 1000){
						Logs.v("order date: "+orderTime.toString());
						trackActivity.putExtra("expressStr", "over20days");
					}else{
						trackActivity.putExtra("expressStr", mOrderList.get(position).ExpressInformation);
					}
					startActivity(trackActivity);
				}
			});
			// Tapping anywhere else on the row opens the order detail screen for this order's Id.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity,OrderDetailActivity.class);
					intent.putExtra("OrderDetailId", mOrderList.get(position).Id);
					startActivity(intent);
				}
			});
			final OrderListModel.COrders order = mOrderList.get(position);
			holderView.orderNumTextView.setText(order.OrderNumber);
			// Shows the fragment's state rather than a per-order value, since every row in one
			// list shares mState.
			holderView.orderStateTextView.setText(mState.toString());
			holderView.orderTimeTextView.setText(order.OrderDatetime);
			holderView.priceTextView.setText("￥" + SomeCommonTools.getDoubleStrBy2(order.PayPrice));
			// Clears the thumbnails a recycled row kept from an earlier order before adding this
			// order's.
			holderView.orderLinearLayout.removeAllViews();
			int count = order.OrderItems.size();
			// Adds one thumbnail per item until i reaches 3. At i == 3 the fourth thumbnail is
			// added, followed by "...", and the loop stops, so orders with four or more items show
			// four thumbnails and an ellipsis.
			for (int i = 0; i < count; i++) {
				ImageView imageView = new ImageView(activity);
				int width = ScreenUtils.getScreenWidth(activity);
				LinearLayout wraLayout = new LinearLayout(activity);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				// Each thumbnail wrapper gets an 8 dp left margin.
				int margin = DensityUtil.dp2px(activity, 8);
				layoutParams.setMargins(margin,0,0,0);
				
				wraLayout.setLayoutParams(layoutParams);
				wraLayout.setBackgroundResource(R.drawable.button_round_white);
				
				// Thumbnails are square at one fifth of the screen width, e.g. 216 by 216 px on a
				// 1080 px wide screen.
				imageView.setLayoutParams(new ViewGroup.LayoutParams(width / 5, width / 5));
				//加载图片，显示在imageView上
				ImageLoader.getInstance().displayImage(order.OrderItems.get(i).MallGood.SmallImage, imageView, options);
				wraLayout.addView(imageView);
				holderView.orderLinearLayout.addView(wraLayout);
				// Only an order with exactly one item gets its title drawn beside the image, since
				// there is room for it.
				if(count == 1){//商品是一个的时候添加描述标题
					TextView textView = new TextView(activity);
					// With a chosen category, the title (size 14) and the category on a new line
					// (size 12) are set as spans of different size and colour; otherwise only the
					// title is shown, in the content colour.
					if(!TextUtils.isEmpty(order.OrderItems.get(0).MallGoodsChooseCategory)){
						List<TextSizeColorStruct> textSizeColorStructs = new ArrayList<TextSizeColorStruct>();
						TextSizeColorStruct textSizeColorStruct = new TextSizeColorStruct(order.OrderItems.get(0).MallGood.Title, 14, Color.parseColor(getString(R.color.black_content_text_color)));
						TextSizeColorStruct chooseCategory = new TextSizeColorStruct("\n"+order.OrderItems.get(0).MallGoodsChooseCategory, 12, Color.parseColor(getString(R.color.color_306)));
						textSizeColorStructs.add(textSizeColorStruct);
						textSizeColorStructs.add(chooseCategory);
						textView.setLineSpacing(2, 1);
						TextViewTool.SetDiffColAndSizeTextBySpanning(textView, textSizeColorStructs);
					}else{
						textView.setText(order.OrderItems.get(0).MallGood.Title);
						textView.setTextColor(Color.parseColor(getString(R.color.black_content_text_color)));
					}
					textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					textView.setGravity(Gravity.CENTER_VERTICAL);
					int padding = DensityUtil.dp2px(activity, 10);
					textView.setPadding(padding, 0, 0, 0);
					holderView.orderLinearLayout.addView(textView);
				}
				if(i >= 3){
					TextView textView = new TextView(activity);
					textView.setText("...");
					textView.setTextColor(Color.parseColor(getString(R.color.black_content_text_color)));
					textView.setTextSize(20);
					textView.setGravity(Gravity.CENTER_VERTICAL);
					int padding = DensityUtil.dp2px(activity, 10);
					textView.setPadding(padding, 0, 0, 0);
					holderView.orderLinearLayout.addView(textView);
					break;
				}
			}
			// Delivered orders show the tracking block, with the tracking number or a "no express
			// info" placeholder when it is null or empty.
			if (mState == MyOrderFragment.OrderState.DelieryedOrder) {
				holderView.orderRelativeLayout.setVisibility(View.VISIBLE);
				holderView.divLayout.setVisibility(View.VISIBLE);
				if(order.TrackingNumber != null && order.TrackingNumber.length() > 0){
					holderView.orderPostNum.setText(order.TrackingNumber);
				}else{
					holderView.orderPostNum.setText("暂无快递信息");
				}
				// The review link is shown only for orders that have not been reviewed yet.
				if(order.IsReview){
					holderView.tv_order_list_review.setVisibility(View.GONE);
				}else{
					holderView.tv_order_list_review.setVisibility(View.VISIBLE);
				}
			}
			if (mState == MyOrderFragment.OrderState.NoPayOrder) {
				// The position is stored in the button's tag and parsed back on click, so the
				// handler finds the order from the tag.
				holderView.payButton.setTag(position);
				holderView.payButton.setOnClickListener(new View.OnClickListener() { // 付款按钮
					@Override
					public void onClick(View v) {
						int position = Integer.parseInt(v.getTag().toString());
						final OrderListModel.COrders order = mOrderList.get(position);
						String[] payways = {"支付宝","微信"};
						//选择支付方式的dialog
						DialogFactory.createSingleChoiceItemsDialog(activity, "请选择付款方式", payways, 0, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if(which == 0){
									// Alipay is paid with the order number, a fixed subject and
									// body, and the order's PayPrice.
									new AlipayUtils(activity,AlipayUtils.ZFBPaySorce.MALL).pay(order.OrderNumber, "示例健身App商店订单", "此商品来自示例健身App，祝您购物愉快！", order.PayPrice);
								} else if (which == 1){
									//微信支付
									WXPay pay = new WXPay(activity, WXPay.WxPaySource.GOODS_MALL);
									// WeChat payment starts by requesting an order for this order
									// number.
									pay.requestOrder(order.OrderNumber);
								}
							}
						});
					}
				});
			} else {
				// The pay button is hidden for every state other than NoPayOrder.
				holderView.payButton.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	class HolderView {
		public LinearLayout orderLinearLayout;//订单子图片
		public TextView orderNumTextView;//订单的编号
		public TextView orderStateTextView;
		public TextView orderTimeTextView;
		public Button payButton;//购买按钮
		public TextView priceTextView;//总计的钱
		public RelativeLayout orderRelativeLayout;
		public TextView orderPostNum;//快递单号
		public LinearLayout divLayout;
		public TextView tv_order_list_review;
		public Button btn_order_express_track; 
	}

	@Override
	public void NotifyObServer(ObServerModel result) {
		if(result instanceof WeiXinSuccessObserverModel || result instanceof WeiXinPayFailObserverModel){
			// A WeChat payment result, success or failure, closes the host activity.
			activity.finish();
		}else if(result instanceof AddWeiBoObServerModel){
			// Reloads the list, then shows the points dialog only when scoreExp is present and its
			// Score is positive.
			readData();//刷新数据
			final Dialog dialogScore;
			AddWeiBoObServerModel model = (AddWeiBoObServerModel)result;
			if(model.scoreExp != null && model.scoreExp.Score > 0){
				LayoutInflater inflater = LayoutInflater.from(getContext());
				View view = inflater.inflate(R.layout.dlg_get_acore, null);
				TextView textView = (TextView) view.findViewById(R.id.tv_dlg_get_score);
				// Text reads e.g. "+5积分" for a score of 5.
				textView.setText("+" + model.scoreExp.Score + "积分");
				
				dialogScore = new Dialog(activity, R.style.Translucent_NoTitle_HaveBackground);
				// Touching outside does not close the dialog; it goes away only through the
				// delayed dismiss below.
				dialogScore.setCanceledOnTouchOutside(false);
				dialogScore.setContentView(view);
				dialogScore.show();
				
				// Dismisses the points dialog after 1000 ms, unless the activity is already
				// finishing.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!activity.isFinishing()) {
							dialogScore.dismiss();
						}
					}
				}, 1000);
			}
		}
	}
}
