/*
 * Shows the details of one mall order. It reads an order id from the launching intent and loads it
 * through OrderDetailModel, whose callback Success fills a ListView plus a footer that is reused
 * across loads. It then shows a pay button when the order is unpaid. The list has three fixed rows
 * (header, order state, delivery address) followed by one row per order item, served by the inner
 * adapter with four view types and holder objects kept as view tags. Pressing pay opens a chooser
 * that starts an Alipay or WeChat payment. The fragment also observes WeChat pay success and
 * failure and closes its activity when either arrives.
 */
package com.pelvalia.meicun.fragment.xq;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.pelvalia.meicun.controller.DialogFactory;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.infrastructure.AlipayUtils;
import com.pelvalia.meicun.infrastructure.SomeCommonTools;
import com.pelvalia.meicun.model.mall.OrderDetailModel;
import com.pelvalia.meicun.model.mall.OrderListModel;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.observer.INotifyObServer;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.ObServerModel;
import com.pelvalia.meicun.observer.WeiXinPayFailObserverModel;
import com.pelvalia.meicun.observer.WeiXinSuccessObserverModel;
import com.pelvalia.meicun.wxapi.WXPay;

public class OrderDetailFragment extends FragmentBase implements INotifyObServer,
		BaseModel.IFillData, View.OnClickListener {
	/**
	 * Order being shown. It is set in Success and read directly by the adapter and the pay dialog.
	 * It stays null until a load succeeds, and the pay button only becomes visible after that.
	 */
	private OrderListModel.COrders mOrders;
	private ListView mListView;
	private OrderDetailAdapter mAdapter;
	private TextView mTotalTextView;
	private Button mPayButton;
	/**
	 * Taken from the "OrderDetailId" intent extra, with -1 when the extra is missing.
	 */
	private int mOrderId;
	/**
	 * Inflated on the first successful load. Its FooterHolder is stored as the tag so later loads
	 * reuse the same views.
	 */
	private View footerView;
	/**
	 * Image display options used for every product thumbnail in the adapter.
	 */
	private DisplayImageOptions options;
	@Override
	public View onCreateViewMethod(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mall_order_detail_layout, container,
				false);
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		// Registers this fragment for both WeChat pay outcomes. NotifyObServer reacts to either
		// one by finishing the activity.
		ObServerHandler.CreateObServer(this, WeiXinSuccessObserverModel.class).add();
		
		ObServerHandler.CreateObServer(this, WeiXinPayFailObserverModel.class).add();
		
		// Views are looked up on the host activity, not on the fragment's own inflated view.
		mListView = (ListView)activity.findViewById(R.id.lv_order_detail);
		mTotalTextView = (TextView)activity.findViewById(R.id.tv_fill_order_total);
		mPayButton = (Button)activity.findViewById(R.id.btn_fill_order_confirm);
		mPayButton.setText("付款");
		mPayButton.setOnClickListener(this);
		// Kept hidden until Success sees an order in the unpaid state.
		mPayButton.setVisibility(View.GONE);
		mOrderId = activity.getIntent().getIntExtra("OrderDetailId", -1);
		// -1 is the default for a missing extra, and in that case no load is started.
		if(mOrderId != -1){
			readData();
		}
		
		 options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.zhanweitu)//设置图片下载期间显示的图片
		.showImageOnFail(R.drawable.zhanweitu)//设置图片Uri为空或是错误的时候显示的图片
		.cacheInMemory(true)//设置下载的图片是否缓存在内存中
		.cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();

	}
	@Override
	public void readData() {
		// Builds the request for mOrderId and passes this fragment as the IFillData callback, so
		// the result arrives in Success or Failed.
		OrderDetailModel model = new OrderDetailModel(mOrderId);
		model.FillData(activity, this);
		super.readData();
	}
	@Override
	public void Start() {
		
	}

	@Override
	public <T> void Success(T model) {
		// Only OrderDetailModel results are handled; any other model type is ignored.
		if(model instanceof OrderDetailModel){
			// Skips all view work once the activity is gone or finishing and calls Failed with an
			// empty message, which does nothing.
			if(activity != null && !activity.isFinishing()){
				mOrders = ((OrderDetailModel)model).Content.Order;
				// An order with no items binds nothing: no adapter is set, totals keep their old
				// text and the pay button stays hidden.
				if(mOrders.OrderItems.size() > 0){
					mAdapter = new OrderDetailAdapter(); 
					FooterHolder footerHolder;
					// The footer is built only once. Later successes fetch the existing holder
					// from the tag, so a reload does not inflate it again.
					if(footerView == null)
					{
						footerHolder = new FooterHolder();
						footerView = LayoutInflater.from(activity).inflate( R.layout.mall_fill_order_list_payway_footer, null );
						footerHolder.mZhifubaoRelativeLayout = (RelativeLayout)footerView.findViewById( R.id.rl_fill_order_zhifubao_pay );
						footerHolder.zhifubaoImageView = (ImageView)footerView.findViewById( R.id.iv_fill_order_zhifubao_select );
						footerHolder.promotion=footerView.findViewById(R.id.promotion);
						// The coupon-picking part of the shared footer layout is hidden, because
						// this screen only displays an existing order.
						footerHolder.promotion.setVisibility(View.GONE);
						footerHolder.mWeiXinRelativeLayout = (RelativeLayout)footerView.findViewById( R.id.rl_fill_order_weixin_pay );
						footerHolder.weixinImageView = (ImageView)footerView.findViewById( R.id.iv_fill_order_weixin_select );
						footerHolder.finalPriceTextView = (TextView)footerView.findViewById( R.id.tv_fill_order_final_price );
						footerHolder.postPriceTextView  = (TextView)footerView.findViewById( R.id.tv_fill_order_sendprice  );
						footerHolder.messageTextView =  (TextView)footerView.findViewById( R.id.et_fill_order_note  );
						footerHolder.tickeTextView   =  (TextView)footerView.findViewById( R.id.tv_fill_order_promotion_ticket   );
						footerHolder.mcouponRelativeLayout = (RelativeLayout)footerView.findViewById( R.id.rl_fill_order_promotion_ticket );
						footerHolder.mall_fill_order_div_below_zhifubao = (LinearLayout)footerView.findViewById( R.id.mall_fill_order_div_below_zhifubao );
						
						footerHolder.mall_fill_order_pay_way_title = (TextView)footerView.findViewById( R.id.mall_fill_order_pay_way_title );
						footerHolder.mall_fill_order_div_below_payway_title = (LinearLayout)footerView.findViewById( R.id.mall_fill_order_div_below_payway_title );
						footerHolder.mall_fill_order_div_above_msg = (LinearLayout)footerView.findViewById(R.id.mall_fill_order_div_above_msg);
						// Payment-way title, dividers and the Alipay/WeChat choice rows are hidden
						// in the footer. The payment method is instead chosen in the dialog opened
						// by onClick.
						footerHolder.mall_fill_order_div_below_payway_title.setVisibility( View.GONE );
						footerHolder.mall_fill_order_pay_way_title.setVisibility( View.GONE );
					    footerHolder.mall_fill_order_div_below_zhifubao.setVisibility(View.GONE);
						footerHolder.mZhifubaoRelativeLayout.setVisibility( View.GONE );
						footerHolder.mWeiXinRelativeLayout.setVisibility( View.GONE );
						footerHolder.ll_fill_order_activity=(LinearLayout)footerView.findViewById(R.id.ll_fill_order_activity);
						footerHolder.tv_fill_order_activity_text=(TextView)footerView.findViewById(R.id.tv_fill_order_activity_text);
						footerHolder.ll_fill_order_activity_coupond=(LinearLayout)footerView.findViewById(R.id.ll_fill_order_activity_coupond);
						footerHolder.tv_fill_order_activity_coupond_text=(TextView)footerView.findViewById(R.id.tv_fill_order_activity_coupond_text);
						footerView.setTag( footerHolder );
					}else
					{
						footerHolder = (FooterHolder)footerView.getTag();	
					}
					
					// The count check stops a reload from adding the same footer a second time.
					// The footer is added before setAdapter.
					if(mListView.getFooterViewsCount() == 0){
						mListView.addFooterView(footerView);
					}
					
					// A new adapter is attached on every success; it reads the current mOrders.
					mListView.setAdapter(mAdapter);
					
					// The footer shows postage and TotalPrice, each formatted with two decimals
					// behind a currency sign.
					footerHolder.postPriceTextView.setText("￥ " + SomeCommonTools.getDoubleStrBy2(mOrders.Postage));
					footerHolder.finalPriceTextView.setText("￥ " + SomeCommonTools.getDoubleStrBy2(mOrders.TotalPrice));
					// The buyer's note and its divider are shown only for a non-null, non-empty
					// memo; otherwise both are hidden.
					if( mOrders.Memo != null && mOrders.Memo.length() > 0)
					{
						footerHolder.messageTextView.setVisibility( View.VISIBLE );
						footerHolder.mall_fill_order_div_above_msg.setVisibility(View.VISIBLE);
						footerHolder.messageTextView.setText(mOrders.Memo);
					}else
					{
						footerHolder.mall_fill_order_div_above_msg.setVisibility(View.GONE);
						footerHolder.messageTextView.setVisibility(View.GONE);
					}
					
					// A positive coupon price shows the amount in one colour. Zero or less shows a
					// fixed "unused" text in another colour, with colours parsed from string forms
					// of colour resources.
					if(mOrders.CouponPrice > 0)
					{
						footerHolder.tickeTextView.setText("￥" + SomeCommonTools.getDoubleStrBy2(mOrders.CouponPrice));
						footerHolder.tickeTextView.setTextColor( Color.parseColor( getString( R.color.tabhosthead) ));
					}else
					{
						footerHolder.tickeTextView.setText( "未使用" );
						footerHolder.tickeTextView.setTextColor( Color.parseColor( getString( R.color.color_113) ) );
						
					}
					
					// The bottom total shows PayPrice, which is a separate field from the
					// TotalPrice shown in the footer.
					mTotalTextView.setText(" ￥" + SomeCommonTools.getDoubleStrBy2(mOrders.PayPrice));
					
					// The activity-coupon name row appears only when ActivityCouponContent has
					// text.
					if(TextUtils.isEmpty(mOrders.ActivityCouponContent)){
						footerHolder.ll_fill_order_activity.setVisibility(View.GONE);
					}else{
						footerHolder.ll_fill_order_activity.setVisibility(View.VISIBLE);
						footerHolder.tv_fill_order_activity_text.setText(mOrders.ActivityCouponContent);
					}
					
					// A positive activity-coupon amount is shown after being turned into a string,
					// e.g. 5.5f becomes "5.5", and formatted to two decimals. Zero or negative
					// hides the row.
					float p=mOrders.ActivityCouponPrice;
					if(p<=0){
						footerHolder.ll_fill_order_activity_coupond.setVisibility(View.GONE);
					}else{
						footerHolder.ll_fill_order_activity_coupond.setVisibility(View.VISIBLE);
						footerHolder.tv_fill_order_activity_coupond_text.setText("￥ "+SomeCommonTools.getDoubleStrBy2(p+""));
					}
					
					// Only an order in the NoPayOrder state turns the pay button visible; other
					// states leave its visibility as it was.
					if(mOrders.OrderState == MyOrderFragment.OrderState.NoPayOrder.Value()){
						mPayButton.setVisibility(View.VISIBLE);
					}
				}
			}else{
				Failed("");
			}
		}
	}

	@Override
	public void Failed(String errorMsg) {
		
	}
	@Override
	public void Complete() {
		
	}
	
	  /**
		 * 初始化订单信息
		 */
		class OrderDetailAdapter extends BaseAdapter{

			
			@Override
			public int getCount() {
				// For example, 2 items give 5 rows: 0 header, 1 order state, 2 address, and 3 and
				// 4 for the two items.
				return mOrders.OrderItems.size() + 3;  //加3 是因为 listview 中 有三个item 不是 宝贝的：头部、订单状态信息、订单地址信息
			}

		/**
		 * Four types match the values getItemViewType can return (0 to 3), so ListView recycles
		 * each row only into a row of the same kind.
		 */
		@Override
	public int getViewTypeCount() {
		//four types of View
			return  4;
			}
			
		@Override
	public int getItemViewType( int position )
		{
				// Positions 0, 1 and 2 each have their own type; every position from 3 up is an
				// item row of type 3.
				int type = 0;
				if( position == 0 )
					type = 0;
				else if( position == 1 )
					type = 1;
				else if( position == 2 )
					type = 2;
				else{
					type = 3;
				}
				return type;
			}

		@Override
		public Object getItem( int position ) {
			// No item object is exposed; rows read their data straight from mOrders.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflation and holder setup happen only when no recycled view is given. Because
			// recycling is per view type, a recycled view always carries the holder class expected
			// below.
			if (convertView == null) {
				if(getItemViewType( position )==0)
				{
					convertView = LayoutInflater.from(activity).inflate(R.layout.mall_order_detail_header, null);
				}else if(getItemViewType( position )==1)
				{
					convertView = LayoutInflater.from(activity).inflate(R.layout.mall_order_item, null);
					// The order-state row reuses the order-list item layout. Its price, pay
					// button, divider and picture strip are hidden so only time, number and state
					// remain.
					OrderStateHolder orderStateHolder  =new OrderStateHolder();
					orderStateHolder.orderDaTextView = (TextView)convertView.findViewById( R.id.tv_order_order_time );
					orderStateHolder.orderNumTextView = (TextView)convertView.findViewById( R.id.tv_order_order_num );
					orderStateHolder.orderState  =(TextView)convertView.findViewById( R.id.tv_order_order_state );
					orderStateHolder.diviLinearLayout = (LinearLayout)convertView.findViewById( R.id.divid_below_pic_ll );
					orderStateHolder.picLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_order_item_pic);
					orderStateHolder.tv_order_order_price = (TextView)convertView.findViewById( R.id.tv_order_order_price );
					orderStateHolder.btn_order_pay = (Button)convertView.findViewById( R.id.btn_order_pay );
					orderStateHolder.btn_order_pay.setVisibility( View.GONE );
					orderStateHolder.tv_order_order_price.setVisibility(View.GONE);
					orderStateHolder.diviLinearLayout.setVisibility( View.GONE );
					orderStateHolder.picLinearLayout.setVisibility(View.GONE);
					convertView.setTag( orderStateHolder );
				}else if(getItemViewType( position )==2){
					AddressHolder addressHolder = new AddressHolder();
					// The address row uses the order-filling address layout. Its right arrow is
					// looked up but never changed here.
					convertView = LayoutInflater.from(activity).inflate(R.layout.mall_fill_order_address_header, null);
					addressHolder.recipienTextView  = (TextView)convertView.findViewById( R.id.tv_fill_order_recipient );
					addressHolder.addressTextView   = (TextView)convertView.findViewById( R.id.tv_fill_order_address );
					addressHolder.rightImageView =  (ImageView)convertView.findViewById( R.id.iv_fill_order_right );
					addressHolder.addreassLayout   =(RelativeLayout)convertView.findViewById( R.id.rl_receive_address ); 
					addressHolder.noAddressTextView = (TextView)convertView.findViewById( R.id.tv_receive_address_no ); 
					convertView.setTag( addressHolder );
				}else{
					HolerView holder = new HolerView();
					convertView = LayoutInflater.from( activity ).inflate( R.layout.mall_fill_order_order_item, null );
					holder.addButton = (Button)convertView.findViewById( R.id.btn_fill_order_add_product );
					holder.tv_fill_order_kind=(TextView)convertView.findViewById(R.id.tv_fill_order_kind);
					holder.imgImageView = (ImageView)convertView.findViewById( R.id.iv_fill_order_productimage );
					holder.minusButton =  (Button)convertView.findViewById( R.id.btn_fill_order_minus_product );
					holder.nameTextView =  (TextView)convertView.findViewById( R.id.tv_fill_order_productname );
					holder.numTextView  = (TextView)convertView.findViewById( R.id.tv_fill_order_product_number );
					holder.priceTextView = (TextView)convertView.findViewById( R.id.tv_fill_order_product_price );
					// The add and minus buttons are only recoloured here; no click handler is
					// attached in this adapter.
					holder.addButton.setTextColor( activity.getResources().getColor( R.color.color_113 ) );
					holder.minusButton.setTextColor( activity.getResources().getColor( R.color.color_113 ) );
					// 前三行不是商品，商品从第四行开始
					int i = position - getViewTypeCount() + 1;	
					OrderListModel.COrderItems item = mOrders.OrderItems.get(i);
					  
					ImageLoader.getInstance().displayImage(item.SmallImage,holder.imgImageView,options);
					holder.nameTextView.setText(item.Title);
					
					holder.tv_fill_order_kind.setVisibility(View.GONE);
					if(!TextUtils.isEmpty(item.MallGoodsChooseCategory)){
						holder.tv_fill_order_kind.setVisibility(View.VISIBLE);
						holder.tv_fill_order_kind.setText(item.MallGoodsChooseCategory);
					}
					holder.priceTextView.setText("价格： ￥" + SomeCommonTools.getDoubleStrBy2(item.Price));
					holder.numTextView.setText(item.Number + "");
					convertView.setTag( holder );
				}
			}
			// Rows are bound here both on first display and when recycled. The header row has no data to bind.
			{
				if(getItemViewType( position )==0)
				{
					
				}else if(getItemViewType( position )==1){
					OrderStateHolder orderStateHolder = (OrderStateHolder)convertView.getTag();
					orderStateHolder.orderDaTextView.setText(mOrders.OrderDatetime);
					orderStateHolder.orderNumTextView.setText(mOrders.OrderNumber);
					// The state label comes from mapping the numeric OrderState through
					// MyOrderFragment.OrderState.getState and calling toString on the result.
					orderStateHolder.orderState.setText(MyOrderFragment.OrderState.getState(mOrders.OrderState).toString());
				} else if(getItemViewType(position) == 2){
					AddressHolder addressHolder = (AddressHolder)convertView.getTag();
					// With no consignee address, the address block is hidden and the "no address"
					// text is shown instead. Both branches set both views, so a recycled row never
					// keeps the other state.
					if(mOrders.ConsigneeAddress != null){
						addressHolder.recipienTextView.setText(mOrders.ConsigneeAddress.Name + " " + mOrders.ConsigneeAddress.Phone);
						addressHolder.addressTextView.setText((mOrders.ConsigneeAddress.Area)+ " " + mOrders.ConsigneeAddress.Address);
						addressHolder.addreassLayout.setVisibility(View.VISIBLE);
						addressHolder.noAddressTextView.setVisibility(View.GONE);	
					}else{
						addressHolder.noAddressTextView.setVisibility(View.VISIBLE);
						addressHolder.addreassLayout.setVisibility(View.GONE);
					}
					
					
				}
				else{
					// Same position - 3 mapping as on creation. For example, position 4 binds
					// OrderItems.get(1).
					int i = position - getViewTypeCount() + 1; 
				    HolerView holder = (HolerView)convertView.getTag();
				    OrderListModel.COrderItems item =mOrders.OrderItems.get(i);
				    ImageLoader.getInstance().displayImage(item.SmallImage,holder.imgImageView,options);
					holder.nameTextView.setText(item.Title);
					
					// The category label is hidden first and re-shown only when the item has a
					// chosen category, which resets recycled rows.
					holder.tv_fill_order_kind.setVisibility(View.GONE);
					if(!TextUtils.isEmpty(item.MallGoodsChooseCategory)){
						holder.tv_fill_order_kind.setVisibility(View.VISIBLE);
						holder.tv_fill_order_kind.setText(item.MallGoodsChooseCategory);
					}
				    holder.priceTextView.setText("价格： ￥" + SomeCommonTools.getDoubleStrBy2(item.Price));
					holder.numTextView.setText(item.Number + "");
				}
				
			}
			return convertView;
		}
		
		

	}
	
	 
	/**
	 * Holds the views of one product row; it is stored as the tag of a type-3 row.
	 */
	class HolerView
			{

				public ImageView imgImageView;
				public TextView priceTextView;
				public TextView nameTextView;
				public TextView numTextView;
				public Button addButton;
				public TextView tv_fill_order_kind;
				public Button minusButton;
			}
		 
			/**
			 * Holds the address row views. Either addreassLayout or noAddressTextView is visible,
			 * never both after binding.
			 */
			class AddressHolder
			{
				public TextView recipienTextView;
				public TextView addressTextView;
				public ImageView rightImageView;
				public RelativeLayout addreassLayout;
				public TextView noAddressTextView;
			}
			 
			/**
			 * Holds the footer views. Several fields point at parts that are hidden when the
			 * footer is first built and never shown again here.
			 */
			class FooterHolder
			{
				TextView finalPriceTextView; 
				TextView finalNumTextView;
				TextView postPriceTextView;
				TextView messageTextView;
				ImageView zhifubaoImageView;
				ImageView weixinImageView;
				RelativeLayout mZhifubaoRelativeLayout;
				RelativeLayout mWeiXinRelativeLayout;
				RelativeLayout mcouponRelativeLayout;
				TextView       tickeTextView;
				LinearLayout mall_fill_order_div_below_zhifubao;
				TextView     mall_fill_order_pay_way_title;
				LinearLayout mall_fill_order_div_below_payway_title;
			    LinearLayout mall_fill_order_div_above_msg;
			    LinearLayout ll_fill_order_activity;// 活动券名称布局
			    TextView     tv_fill_order_activity_text;//活动券的名称
			    LinearLayout ll_fill_order_activity_coupond;//活动金额布局
			    TextView    tv_fill_order_activity_coupond_text;//活动金额
			    View promotion;//使用优惠券
			}
			/**
			 * Holds the order-state row views. Only the time, number and state texts are written
			 * after creation.
			 */
			class OrderStateHolder
			{
				public TextView orderDaTextView;
				public TextView orderNumTextView;
				public TextView orderState;
				public LinearLayout diviLinearLayout;
				public LinearLayout picLinearLayout;//用来隐藏商品图片的
				public TextView tv_order_order_price;
				public Button btn_order_pay;
			}


		@Override
		public void onClick(View v) {
			// Index 0 of the choice list is Alipay and is also the preselected entry. Index 1 is
			// WeChat.
			String[] payways = {"支付宝", "微信"};
			DialogFactory.createSingleChoiceItemsDialog(activity, "请选择付款方式", payways, 0, new DialogInterface.OnClickListener(){
				

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						// Alipay is given the order number, fixed subject and body texts, and
						// PayPrice as the amount.
						new AlipayUtils(activity,AlipayUtils.ZFBPaySorce.MALL).pay(mOrders.OrderNumber, "示例商城App商店订单", "此商品来自示例商城App，祝您购物愉快！", mOrders.PayPrice);
					} else if(which == 1) {
						WXPay pay = new WXPay(activity,WXPay.WxPaySource.GOODS_MALL);
						// WeChat pay is started from the order number alone.
						pay.requestOrder(mOrders.OrderNumber);
					}
				  }
				
				
			  });
		}

		@Override
		public void NotifyObServer(ObServerModel result) {
			// Either WeChat outcome finishes the activity. Alipay results are not observed here.
			if(result instanceof WeiXinSuccessObserverModel || result instanceof WeiXinPayFailObserverModel){
				activity.finish();
			}
			
		}
		
		
		
}
