/*
 * Runs the mall order-filling screen, which loads an order preview for the chosen coupon and shows
 * it as a list. The list has an address header row, one row per order item with plus and minus
 * buttons, and a footer holding the pay-way choice, coupon, postage, prices and a remark.
 * onActivityCreatedMethod registers observers, binds views and calls readData, whose preview
 * request calls back into Success to fill the footer and adapter. A quantity button sends a cart
 * update, and that update's Success stores the new count and requests a fresh preview. The confirm
 * button creates the order and then starts WeChat or Alipay payment; a payment result event closes
 * the activity, while address or coupon events reload the preview.
 */
package com.pelvalia.meicun.fragment.xq;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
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
import com.pelvalia.meicun.activity.xq.CouponUseIndexActivity;
import com.pelvalia.meicun.activity.xq.ReceiveAddressActivity;
import com.pelvalia.meicun.infrastructure.AlipayUtils;
import com.pelvalia.meicun.infrastructure.SomeCommonTools;
import com.pelvalia.meicun.model.mall.OrderListModel;
import com.pelvalia.meicun.model.mall.OrderPreviewModel;
import com.pelvalia.meicun.model.my.UserInfoModel;
import com.pelvalia.meicun.model.post.CreateOrderPost;
import com.pelvalia.meicun.model.put.UpdateMallCartPut;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.observer.AlipayFailObServerModel;
import com.pelvalia.meicun.observer.AlipaySuccessObServerModel;
import com.pelvalia.meicun.observer.CouponSelectModel;
import com.pelvalia.meicun.observer.INotifyObServer;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.ObServerModel;
import com.pelvalia.meicun.observer.UpdateAddressModel;
import com.pelvalia.meicun.observer.WeiXinPayFailObserverModel;
import com.pelvalia.meicun.observer.WeiXinSuccessObserverModel;
import com.pelvalia.meicun.wxapi.WXPay;

import java.util.ArrayList;
import java.util.List;

public class FillOrderFragment extends
		com.pelvalia.meicun.controller.FragmentBase implements BaseModel.IFillData,
		INotifyObServer {

	/**
	 * Chooses the payment path for the confirm button: WEIXIN_PAY goes to WXPay, and any other
	 * value goes to AlipayUtils.
	 */
	public enum PayWayEnum {
		WEIXIN_PAY, ZHIFUBAO_OAY
	}

	/**
	 * Footer views, built once in Success and stored as footerView's tag, so later reloads and the
	 * confirm button reuse the same holder.
	 */
	class FooterHolder {
		TextView textView;
		TextView show;
		RelativeLayout mZhifubaoRelativeLayout;
		ImageView zhifubaoImageView;
		RelativeLayout mWeiXinRelativeLayout;
		ImageView weixinImageView;
		TextView postPriceTextView;
		TextView finalNumTextView;
		TextView finalPriceTextView;
		TextView tickeTextView;
		TextView messageTextView;
		RelativeLayout mcouponRelativeLayout;
		LinearLayout ll_fill_order_activity;
		TextView tv_fill_order_activity_text;
		LinearLayout ll_fill_order_activity_coupond;
		TextView tv_fill_order_activity_coupond_text;
		RelativeLayout bg_promotion;

	}

	/**
	 * Views of the address header, which is always list position 0, kept as the tag of the
	 * recycled row.
	 */
	class HeaderHolder {
		public TextView addressTextView;
		public TextView recipienTextView;
		public ImageView rightImageView;
		public RelativeLayout addreassLayout;
		public TextView noAddressTextView;
	}

	/**
	 * Views of one order-item row, kept as the tag of the recycled row.
	 */
	class HolerView {
		public TextView nameTextView;
		public TextView priceTextView;
		public TextView numTextView;
		public TextView tv_fill_order_kind;
		public ImageView imgImageView;
		public Button minusButton;
		public Button addButton;
	}

	/**
	 * Start shows the empty-loading state only while this holds an OrderPreviewModel, so cart
	 * updates started from the item buttons do not blank the screen.
	 */
	private BaseModel mCurrentBaseModel;
	private LinearLayout mall_fill_order_postage_tag_layout;
	private TextView mall_fill_order_postage_tag;
	private TextView mall_fill_order_postage_tag_close;
	/**
	 * The quantity sent in the last cart update; Success writes it into mCurrentOrderItems once
	 * that update succeeds.
	 */
	private int mCurrentCount;

	private int mCurrentId;

	private DisplayImageOptions options;

	private Button saveButton;

	private ListView mListView;
	private View footerView;
	private FillOrderListAdapter mAdapter;
	private UserInfoModel mUserInfoModel;

	/**
	 * Default pay way; it matches the Alipay check mark that Success marks as selected when it
	 * first builds the footer.
	 */
	private PayWayEnum currentPayWay = PayWayEnum.ZHIFUBAO_OAY;
	private OrderPreviewModel mOrderPreviewModel;
	private View mSelectView;
	/**
	 * The order item whose quantity change is in flight; it is set by the plus and minus buttons
	 * and read in the UpdateMallCartPut branch of Success.
	 */
	private OrderListModel.COrderItems mCurrentOrderItems;

	private TextView mTotalTextView;
	/**
	 * The pay-way check mark shown as selected; each pay-way click clears this one before marking
	 * the new one.
	 */
	private ImageView lastSelectPayWayImageView;

	/**
	 * 0 means no coupon is chosen. The same id goes into every preview request and into
	 * CreateOrderPost, and it is set from CouponSelectModel.
	 */
	private int mCouponID = 0;
	/**
	 * Success replaces the adapter's list only while this is true, and sets it back to true after
	 * each preview.
	 */
	private boolean refresh = true;
	private int changePos;

	/**
	 * Filled in onActivityCreatedMethod from the user-info entry titled "shopAvtivity"; it stays
	 * "" when there is no such entry.
	 */
	private String promotionInfo = "";
	/**
	 * Expanded state of the footer's content text; it starts true, so the first tap on the toggle
	 * collapses the text.
	 */
	private boolean expand = true;
	/**
	 * Full line count of the content text, captured on the first toggle tap while the text is
	 * still expanded.
	 */
	private int lineCount;

	@Override
	public void Complete() {
		// Called when this fragment's preview or cart request finishes.
		hideEmptyLoading();
	}

	@Override
	public void Failed(String errorMsg) {
		// Also reached from Success with an empty message when the activity is gone.
		showRefresh();
	}

	/**
	 * Hides the postage banner when PostageText is null. Otherwise it slides the banner down from
	 * one full own height above (Y from -100% to 0) over 1000 ms and sets its text. Success calls
	 * this after every preview, so the slide plays again on each reload.
	 */
	public void updatePostageText(){
		if (mOrderPreviewModel.Content.PostageText == null) {
			mall_fill_order_postage_tag_layout.setVisibility(View.GONE);
		} else {
			 Animation animation = new
			 TranslateAnimation(Animation.ABSOLUTE,0.0f,Animation.ABSOLUTE,0.0f,Animation.RELATIVE_TO_SELF,-1.0f,Animation.RELATIVE_TO_SELF,0.0f);
			 animation.setDuration(1000);
			 mall_fill_order_postage_tag_layout.startAnimation(animation);
			mall_fill_order_postage_tag_layout.setVisibility(View.VISIBLE);
			mall_fill_order_postage_tag.setText(mOrderPreviewModel.Content.PostageText);
		}
	}
	
	
	@Override
	public void NotifyObServer(ObServerModel result) {
		// A payment success or failure from either provider closes the activity. An address change
		// reloads the preview so the header shows the new consignee. A coupon choice stores its id
		// and reloads, so the prices include the coupon.
		if (result instanceof AlipaySuccessObServerModel
				|| result instanceof AlipayFailObServerModel
				|| result instanceof WeiXinSuccessObserverModel
				|| result instanceof WeiXinPayFailObserverModel) {
			// 这里就有关闭Activity 的逻辑
			activity.finish();
		} else if (result instanceof UpdateAddressModel) {
			readData();
		} else if (result instanceof CouponSelectModel) {
			int price = ((CouponSelectModel) result).price;
			mCouponID = ((CouponSelectModel) result).id;
			if (price > 0 && footerView != null) {
				FooterHolder holder = (FooterHolder) footerView.getTag();
			}
			readData();
		}
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		// Registers for the six event types that NotifyObServer handles: payment results from both
		// providers, coupon choice and address updates.
		ObServerHandler.CreateObServer(this, AlipaySuccessObServerModel.class)
				.add();
		ObServerHandler.CreateObServer(this, AlipayFailObServerModel.class).add();
		ObServerHandler.CreateObServer(this, CouponSelectModel.class).add();
		ObServerHandler.CreateObServer(this, UpdateAddressModel.class).add();
		ObServerHandler
				.CreateObServer(this, WeiXinSuccessObserverModel.class).add();
		ObServerHandler.CreateObServer(this, WeiXinPayFailObserverModel.class)
				.add();
		// Item images show a placeholder while loading and on failure, and are cached in memory
		// and on disk. RGB_565 uses 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.zhanweitu)
				.showImageOnFail(R.drawable.zhanweitu).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		mListView = (ListView) fragmentView.findViewById(R.id.lv_fill_order);
		mTotalTextView = (TextView) fragmentView
				.findViewById(R.id.tv_fill_order_total);
		mall_fill_order_postage_tag_layout = (LinearLayout) fragmentView.findViewById(R.id.mall_fill_order_postage_tag_layout); 
		mall_fill_order_postage_tag = (TextView) fragmentView.findViewById(R.id.mall_fill_order_postage_tag); 
		mall_fill_order_postage_tag_close = (TextView) fragmentView.findViewById(R.id.mall_fill_order_postage_tag_close); 
		mall_fill_order_postage_tag_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // Slides the banner up by its own height over 1000 ms, the reverse of
				 // updatePostageText, and then marks it GONE.
				 Animation animation = new
						 TranslateAnimation(Animation.ABSOLUTE,0.0f,Animation.ABSOLUTE,0.0f,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,-1.0f);
						 animation.setDuration(1000);
						 mall_fill_order_postage_tag_layout.startAnimation(animation);
						 mall_fill_order_postage_tag_layout.setVisibility(View.GONE);
			}
		});
		saveButton = (Button) fragmentView
				.findViewById(R.id.btn_fill_order_confirm);
		saveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The confirm button does nothing until a preview has loaded. The remark is "" if
				// the footer or its holder is missing.
				if (mOrderPreviewModel != null) {
					String remark = "";
					if (footerView != null) {
						FooterHolder holder = (FooterHolder) footerView
								.getTag();
						if (holder != null) {
							remark = holder.messageTextView.getText()
									.toString();
						}
					}
					// 生成订单 然后去支付
					CreateOrderPost post = new CreateOrderPost(remark,
							mCouponID);
					// On success, the created order's OrderNumber goes to WeChat or Alipay
					// according to currentPayWay, and Alipay also gets PayPrice and fixed subject
					// and body texts. The payment outcome arrives later as an observer event,
					// which closes the activity. A failed creation only hides the loading view
					// through Complete.
					post.FillData(activity, new BaseModel.IFillData() {

						@Override
						public void Start() {
							showLoading();
						}

						@Override
						public <T> void Success(T model) {
							CreateOrderPost post2 = (CreateOrderPost) model;
							if (currentPayWay == PayWayEnum.WEIXIN_PAY) {
								WXPay pay = new WXPay(activity,
										WXPay.WxPaySource.GOODS_MALL);
								pay.requestOrder(post2.Content.Order.OrderNumber);

							} else {
								new AlipayUtils(activity,
										AlipayUtils.ZFBPaySorce.MALL).pay(
										post2.Content.Order.OrderNumber,
										"美寸轻体App商店订单",
										"此商品来自美寸轻体App，祝您购物愉快！",
										post2.Content.Order.PayPrice);
							}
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
		});
		// Takes the Content of the first DefaultTextAndImages entry titled "shopAvtivity" whose
		// Content is non-empty. Entries with that title but empty Content are skipped.
		mUserInfoModel = getBaseInfo();
		if(mUserInfoModel != null){
			for (int i = 0; i < mUserInfoModel.Content.DefaultTextAndImages
					.size(); i++) {
				if (mUserInfoModel.Content.DefaultTextAndImages.get(i).Title != null
						&& mUserInfoModel.Content.DefaultTextAndImages.get(i).Title
								.equals("shopAvtivity")) {
					if (mUserInfoModel.Content.DefaultTextAndImages.get(i).Content != null
							&& !mUserInfoModel.Content.DefaultTextAndImages
									.get(i).Content.isEmpty()) {
						promotionInfo = mUserInfoModel.Content.DefaultTextAndImages
								.get(i).Content;
						break;
					}
				}
			}
		}
		// The adapter must exist before readData, because Success attaches it to the list.
		mAdapter = new FillOrderListAdapter();
		readData();
	}

	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mall_fill_order_layout, parent,
				false);
		return view;
	}

	@Override
	public void readData() {

		// Records the request as current before FillData, so Start sees an OrderPreviewModel and
		// shows the empty-loading state; this fragment receives the callbacks.
		OrderPreviewModel mModel = new OrderPreviewModel(mCouponID);
		mCurrentBaseModel = mModel;
		mModel.FillData(activity, this);

		super.readData();
	}

	@Override
	public <T> void Success(T model) {
		if (model instanceof OrderPreviewModel) {
			// When the activity is gone or finishing, Success reports a failure and stops, so no
			// views are inflated against it.
			if (activity == null || activity.isFinishing()) {
				Failed("");
				return;
			}
			mOrderPreviewModel = (OrderPreviewModel) model;
			FooterHolder holder;
			// The footer and its listeners are created only on the first preview; later previews
			// reuse the holder from the tag, so the listeners are not added twice.
			if (footerView == null) {
				holder = new FooterHolder();
				footerView = LayoutInflater.from(activity).inflate(
						R.layout.mall_fill_order_list_payway_footer, null);

				holder.mZhifubaoRelativeLayout = (RelativeLayout) footerView
						.findViewById(R.id.rl_fill_order_zhifubao_pay);
				holder.zhifubaoImageView = (ImageView) footerView
						.findViewById(R.id.iv_fill_order_zhifubao_select);
				// The Alipay mark starts as the selected one, in line with the default
				// currentPayWay.
				lastSelectPayWayImageView = holder.zhifubaoImageView;
				holder.textView = (TextView) footerView
						.findViewById(R.id.content);
				holder.show = (TextView) footerView.findViewById(R.id.show);
				final FooterHolder finalHolder = holder;
				// The first tap records the full line count, then collapses the text to 3 lines
				// with the label "显示全部". The next tap restores the recorded count with the label
				// "收起". For example, 7-line text toggles between 3 and 7 lines.
				holder.show.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (lineCount <= 0) {
							lineCount = finalHolder.textView.getLineCount();
						}
						if (expand) {
							finalHolder.textView.setLines(3);
							finalHolder.show.setText("显示全部");
							expand = false;
						} else {
							finalHolder.textView.setLines(lineCount);
							finalHolder.show.setText("收起");
							expand = true;
						}

					}
				});
				holder.bg_promotion = (RelativeLayout) footerView
						.findViewById(R.id.promotion);
				// The promotion block is always hidden in this fragment.
				holder.bg_promotion.setVisibility(View.GONE);

				holder.mZhifubaoRelativeLayout
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Clears the previous mark and marks this one. Tapping the already
								// selected way clears and then re-marks the same image, so it
								// stays selected.
								ImageView nowImageView = (ImageView) footerView
										.findViewById(R.id.iv_fill_order_zhifubao_select);
								lastSelectPayWayImageView
										.setImageResource(R.drawable.icon_select_no);
								nowImageView
										.setImageResource(R.drawable.icon_select_yes);
								currentPayWay = PayWayEnum.ZHIFUBAO_OAY;
								lastSelectPayWayImageView = nowImageView;
							}
						});
				holder.mWeiXinRelativeLayout = (RelativeLayout) footerView
						.findViewById(R.id.rl_fill_order_weixin_pay);
				holder.weixinImageView = (ImageView) footerView
						.findViewById(R.id.iv_fill_order_weixin_select);
				holder.mWeiXinRelativeLayout
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								ImageView nowImageView = (ImageView) footerView
										.findViewById(R.id.iv_fill_order_weixin_select);
								lastSelectPayWayImageView
										.setImageResource(R.drawable.icon_select_no);
								nowImageView
										.setImageResource(R.drawable.icon_select_yes);
								currentPayWay = PayWayEnum.WEIXIN_PAY;
								lastSelectPayWayImageView = nowImageView;
							}
						});
				holder.finalPriceTextView = (TextView) footerView
						.findViewById(R.id.tv_fill_order_final_price);
				holder.postPriceTextView = (TextView) footerView
						.findViewById(R.id.tv_fill_order_sendprice);
				holder.messageTextView = (TextView) footerView
						.findViewById(R.id.et_fill_order_note);
				holder.tickeTextView = (TextView) footerView
						.findViewById(R.id.tv_fill_order_promotion_ticket);
				holder.mcouponRelativeLayout = (RelativeLayout) footerView
						.findViewById(R.id.rl_fill_order_promotion_ticket);
				holder.mcouponRelativeLayout
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// The coupon page opens only when usable coupons exist; the choice
								// comes back as a CouponSelectModel event.
								if (mOrderPreviewModel.Content.EnableUserCouponNumber > 0) {
									Intent intent = new Intent(activity,
											CouponUseIndexActivity.class);
									startActivity(intent);
								}
							}
						});
				holder.ll_fill_order_activity = (LinearLayout) footerView
						.findViewById(R.id.ll_fill_order_activity);
				holder.tv_fill_order_activity_text = (TextView) footerView
						.findViewById(R.id.tv_fill_order_activity_text);

				holder.ll_fill_order_activity_coupond = (LinearLayout) footerView
						.findViewById(R.id.ll_fill_order_activity_coupond);
				holder.tv_fill_order_activity_coupond_text = (TextView) footerView
						.findViewById(R.id.tv_fill_order_activity_coupond_text);
				footerView.setTag(holder);
			} else {
				holder = (FooterHolder) footerView.getTag();
			}
			// The footer is added once, and before the adapter is set, which older ListView
			// versions require.
			if (mListView.getFooterViewsCount() == 0) {
				mListView.addFooterView(footerView);
			}

			if (mListView.getAdapter() == null) {
				mListView.setAdapter(mAdapter);
			}

			// With no coupon chosen, the ticket text shows the count of usable coupons or "无优惠券",
			// each in its own colour. With a coupon chosen, it shows the deduction, for example
			// "-" followed by the formatted CouponPrice.
			if (mCouponID == 0) {
				if (mOrderPreviewModel.Content.EnableUserCouponNumber > 0) {
					holder.tickeTextView.setText("您有 "
							+ mOrderPreviewModel.Content.EnableUserCouponNumber
							+ "张优惠券");
					holder.tickeTextView.setTextColor(Color
							.parseColor(getString(R.color.tabhosthead)));
				} else {
					holder.tickeTextView.setText("无优惠券");
					holder.tickeTextView.setTextColor(Color
							.parseColor(getString(R.color.color_113)));
				}
			} else {
				holder.tickeTextView.setText("-"
						+ SomeCommonTools
								.getDoubleStrBy2(mOrderPreviewModel.Content.Order.CouponPrice));
			}

			// The footer's final price shows TotalPrice, while the bottom total shows PayPrice,
			// the amount handed to Alipay.
			holder.postPriceTextView.setText("￥ "
					+ SomeCommonTools
							.getDoubleStrBy2(mOrderPreviewModel.Content.Order.Postage));

			holder.finalPriceTextView.setText(SomeCommonTools
					.getDoubleStrBy2(mOrderPreviewModel.Content.Order.TotalPrice));
			mTotalTextView.setText("￥"
					+ SomeCommonTools
							.getDoubleStrBy2(mOrderPreviewModel.Content.Order.PayPrice));
			// The activity row is hidden when its text is null or empty.
			if (TextUtils.isEmpty(mOrderPreviewModel.Content.Order.ActivityCouponContent)) {
				holder.ll_fill_order_activity.setVisibility(View.GONE);
			} else {
				holder.ll_fill_order_activity.setVisibility(View.VISIBLE);
				holder.tv_fill_order_activity_text
						.setText(mOrderPreviewModel.Content.Order.ActivityCouponContent);
			}

			// The activity-coupon row appears only for a positive amount; the float is turned into
			// a string before formatting.
			float price = mOrderPreviewModel.Content.Order.ActivityCouponPrice;
			if (price <= 0) {
				holder.ll_fill_order_activity_coupond.setVisibility(View.GONE);
			} else {
				holder.ll_fill_order_activity_coupond
						.setVisibility(View.VISIBLE);
				holder.tv_fill_order_activity_coupond_text.setText("￥ "
						+ SomeCommonTools
								.getDoubleStrBy2(price + ""));
			}
			if (refresh) {
				mAdapter.setList(mOrderPreviewModel.Content.Order.OrderItems);
				mAdapter.notifyDataSetChanged();
				
			}
			refresh = true;
			updatePostageText();
		} else if (model instanceof CreateOrderPost) {

		} else {
			// After a cart update succeeds, the new count is written into the item, and the
			// preview is requested again with the current coupon id. preModel is not stored in
			// mCurrentBaseModel, so Start checks whatever request was recorded last.
			if (model instanceof UpdateMallCartPut) {
				mCurrentOrderItems.Number = mCurrentCount;
				OrderPreviewModel preModel = new OrderPreviewModel(mCouponID);
				preModel.FillData(activity, this);
			}
		}
	}

	@Override
	public void Start() {
		// Only preview requests blank the screen with the empty-loading state.
		if (mCurrentBaseModel instanceof OrderPreviewModel) {
			showEmptyLoading();
		}
	}

	/**
	 * Position 0 is the address header, and position p≥1 shows item p-1. For example, with 3 items
	 * getCount is 4, and position 2 shows item index 1. An empty list shows only the header.
	 */
	class FillOrderListAdapter extends BaseAdapter {

		private List<OrderListModel.COrderItems> mOrderItemList = new ArrayList<OrderListModel.COrderItems>();

		/**
		 * Keeps the given list itself, so changes the model makes to it are seen by the adapter.
		 */
		public void setList(
				List<com.pelvalia.meicun.model.mall.OrderListModel.COrderItems> list) {
			mOrderItemList = list;
		}

		@Override
		public int getItemViewType(int position) {
			// Two view types keep recycled header rows from being handed to item rows, and the
			// reverse.
			if (position == 0) {
				return 0;
			} else {
				return 1;
			}
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getCount() {

			return mOrderItemList.size() + 1;

		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void updateMallCart(int count, int id, final int position) {
			UpdateMallCartPut model = new UpdateMallCartPut(id, count);
			model.FillData(activity, FillOrderFragment.this);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (getItemViewType(position) == 0) {
				// 显示头部的地址
				HeaderHolder holder;
				if (convertView == null) {
					holder = new HeaderHolder();
					convertView = LayoutInflater.from(activity).inflate(
							R.layout.mall_fill_order_address_header, null);
					holder.recipienTextView = (TextView) convertView
							.findViewById(R.id.tv_fill_order_recipient);
					holder.addressTextView = (TextView) convertView
							.findViewById(R.id.tv_fill_order_address);
					holder.rightImageView = (ImageView) convertView
							.findViewById(R.id.iv_fill_order_right);
					holder.addreassLayout = (RelativeLayout) convertView
							.findViewById(R.id.rl_receive_address);
					holder.noAddressTextView = (TextView) convertView
							.findViewById(R.id.tv_receive_address_no);
					// Opens the address page; an edit there comes back as an UpdateAddressModel
					// event, which reloads the preview.
					convertView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(activity,
									ReceiveAddressActivity.class);

							activity.startActivity(intent);

						}
					});
					convertView.setTag(holder);
				} else {
					holder = (HeaderHolder) convertView.getTag();
				}
				// Without a consignee address, the header shows only the "no address" text.
				if (mOrderPreviewModel.Content.Order.ConsigneeAddress != null) {

					holder.recipienTextView
							.setText(mOrderPreviewModel.Content.Order.ConsigneeAddress.Name
									+ " "
									+ mOrderPreviewModel.Content.Order.ConsigneeAddress.Phone);
					holder.addressTextView
							.setText(mOrderPreviewModel.Content.Order.ConsigneeAddress.Area
									+ " "
									+ mOrderPreviewModel.Content.Order.ConsigneeAddress.Address);
					holder.addreassLayout.setVisibility(View.VISIBLE);
					holder.noAddressTextView.setVisibility(View.GONE);

				} else {
					holder.noAddressTextView.setVisibility(View.VISIBLE);
					holder.addreassLayout.setVisibility(View.GONE);
				}
			} else {
				final int pos = position - 1;
				HolerView holder;
				if (convertView == null) {
					holder = new HolerView();
					convertView = LayoutInflater.from(activity).inflate(
							R.layout.mall_fill_order_order_item, null);
					holder.addButton = (Button) convertView
							.findViewById(R.id.btn_fill_order_add_product);
					mSelectView = convertView;
					holder.addButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Reads the item from the position tag set at bind time, sends Number
							// + 1 (for example 2 becomes 3) and records the item, count and id for
							// Success.
							mCurrentOrderItems = mOrderItemList.get((Integer) v.getTag());
							mCurrentCount = mCurrentOrderItems.Number + 1;
							mCurrentId = mCurrentOrderItems.MallGoodId;
							UpdateMallCartPut model = new UpdateMallCartPut(
									mCurrentId, mCurrentCount);
							model.FillData(activity, FillOrderFragment.this);
							mCurrentBaseModel = model;
						}
					});
					holder.imgImageView = (ImageView) convertView
							.findViewById(R.id.iv_fill_order_productimage);
					holder.minusButton = (Button) convertView
							.findViewById(R.id.btn_fill_order_minus_product);
					holder.minusButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							mCurrentOrderItems = mOrderItemList.get((Integer) v.getTag());
							// Sends Number - 1, for example 2 becomes 1, and records the same
							// fields as the plus button.
							mCurrentCount = mCurrentOrderItems.Number - 1;
							mCurrentId = mCurrentOrderItems.MallGoodId;
							UpdateMallCartPut model = new UpdateMallCartPut(
									mCurrentId, mCurrentCount);
							model.FillData(activity, FillOrderFragment.this);
							mCurrentBaseModel = model;
						}
					});
					holder.nameTextView = (TextView) convertView
							.findViewById(R.id.tv_fill_order_productname);
					holder.tv_fill_order_kind = (TextView) convertView
							.findViewById(R.id.tv_fill_order_kind);
					holder.numTextView = (TextView) convertView
							.findViewById(R.id.tv_fill_order_product_number);
					holder.priceTextView = (TextView) convertView
							.findViewById(R.id.tv_fill_order_product_price);
					convertView.setTag(holder);
				} else {
					holder = (HolerView) convertView.getTag();
				}
				final OrderListModel.COrderItems currentOrderItem = mOrderItemList.get(pos);
				// The buttons read the line of the row's current binding, also on a recycled row.
				holder.addButton.setTag(pos);
				holder.minusButton.setTag(pos);

				ImageLoader.getInstance().displayImage(
						currentOrderItem.MallGood.SmallImage,
						holder.imgImageView, options);
				holder.nameTextView.setText(currentOrderItem.MallGood.Title);
				// The category is hidden first and shown only when it is non-empty, so a recycled
				// row does not keep a previous item's category.
				holder.tv_fill_order_kind.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(currentOrderItem.MallGoodsChooseCategory)) {
					holder.tv_fill_order_kind
							.setText(currentOrderItem.MallGoodsChooseCategory);
					holder.tv_fill_order_kind.setVisibility(View.VISIBLE);
				}
				holder.priceTextView.setText("价格： ￥"
						+ SomeCommonTools
								.getDoubleStrBy2(currentOrderItem.MallGood.Price));
				// Shows the item's stored Number, which the UpdateMallCartPut branch of Success
				// updates before the preview reloads.
				holder.numTextView.setText(currentOrderItem.Number + "");

			}
			return convertView;
		}

	}

}
