/*
 * Builds the confirmation screen for a score-mall item and starts postage payment. The goods id
 * comes from the host activity's intent, and readData requests an order preview. Success
 * dispatches on the returned type: a preview fills the address, goods and postage views and only
 * then wires the click listeners, while a created order goes to PayTheMoney. The payment method is
 * held in currentPayWay and switched by selectPayWay. Observer callbacks close the activity after
 * a successful payment and reload the preview when the address changes, sharing goodsId and mModel
 * with the other methods.
 */
package com.pelvalia.meicun.fragment.xq;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.xq.ReceiveAddressActivity;
import com.pelvalia.meicun.activity.xq.ScoreExchangeRecordActivity;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.infrastructure.AlipayUtils;
import com.pelvalia.meicun.model.post.CreateScoreOrderPost;
import com.pelvalia.meicun.model.score.ScoreOrderPreviewModel;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.observer.AliPayScoreFailObModel;
import com.pelvalia.meicun.observer.AliPayScoreSuccessObModel;
import com.pelvalia.meicun.observer.INotifyObServer;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.ObServerModel;
import com.pelvalia.meicun.observer.UpdateAddressModel;
import com.pelvalia.meicun.observer.WXPayScoreFailObModel;
import com.pelvalia.meicun.observer.WXPayScoreSuccessObModel;
import com.pelvalia.meicun.wxapi.WXPay;

public class ScoreFillOrderFragment extends FragmentBase implements
		BaseModel.IFillData, View.OnClickListener, INotifyObServer {
	private ScoreOrderPreviewModel mModel; // 数据模型
	private LinearLayout ll_score_fill_order_head;
	private LinearLayout ll_score_fill_order_item; // 每个商品项目
	private TextView tv_score_fill_order_express_price; // 邮费
	private RelativeLayout rl_fill_order_zhifubao_pay; // 支付宝支付
	private RelativeLayout rl_fill_order_weixin_pay; // 微信支付

	private DisplayImageOptions options; // 加载图片
	/**
	 * Defaults to the first pay way, matching the selected icon set in onActivityCreatedMethod.
	 */
	private FillOrderFragment.PayWayEnum currentPayWay = FillOrderFragment.PayWayEnum.ZHIFUBAO_OAY;
	/**
	 * Stays -1 when no id was passed, and then no preview is requested.
	 */
	private int goodsId = -1; // 商品id
	private Button btn_fill_order_confirm; // 提交确认
	@Override
	public View onCreateViewMethod(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.score_mall_fill_order_layout,
				container, false);
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		// Payment results and address changes arrive through the observer handler, so the four pay
		// outcomes are registered before any order can be created.
		ObServerHandler.CreateObServer(this, WXPayScoreFailObModel.class).add();
		ObServerHandler.CreateObServer(this, WXPayScoreSuccessObModel.class).add();
		ObServerHandler.CreateObServer(this, AliPayScoreFailObModel.class).add();
		ObServerHandler.CreateObServer(this, AliPayScoreSuccessObModel.class).add();
		ObServerHandler.CreateObServer(this, UpdateAddressModel.class).add();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.zhanweitu)
				.showImageOnFail(R.drawable.zhanweitu).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ll_score_fill_order_head = (LinearLayout) fragmentView
				.findViewById(R.id.ll_score_fill_order_head);

		ll_score_fill_order_item = (LinearLayout) fragmentView
				.findViewById(R.id.ll_score_fill_order_item);

		tv_score_fill_order_express_price = (TextView) fragmentView
				.findViewById(R.id.tv_score_fill_order_express_price);

		rl_fill_order_zhifubao_pay = (RelativeLayout) fragmentView
				.findViewById(R.id.rl_fill_order_zhifubao_pay);

		// Marks the default pay way as selected on screen, so the icons agree with currentPayWay
		// before any click.
		ImageView imageView = (ImageView)rl_fill_order_zhifubao_pay.findViewById(R.id.iv_fill_order_zhifubao_select);
		imageView.setImageResource(R.drawable.icon_select_yes);
		
		rl_fill_order_weixin_pay = (RelativeLayout) fragmentView
				.findViewById(R.id.rl_fill_order_weixin_pay);
		
		btn_fill_order_confirm  = (Button) fragmentView.findViewById(R.id.btn_fill_order_confirm);
		
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			// A missing extra also yields -1.
			goodsId = intent.getIntExtra("ScoreGoodsId", -1);
		}
		// Without an id no preview loads, showView never runs and the three click listeners stay
		// unset.
		if (goodsId != -1) {
			readData(goodsId);
		}
		
	}

	public void readData(int id) {
		// Results come back through this fragment's Start, Success or Failed, and Complete
		// callbacks.
		ScoreOrderPreviewModel model = new ScoreOrderPreviewModel(id);
		model.FillData(getContext(), this);
	}

	private void showView() {
		// 显示邮费和默认地址
		showAddressLayout();
		showGoodsDetail();
		tv_score_fill_order_express_price.setText("￥"
				+ mModel.Content.Postage);
		// Listeners are attached only here, after mModel is set, so onClick can read mModel
		// without a null check. A reload runs this again and just replaces them.
		rl_fill_order_zhifubao_pay.setOnClickListener(this);
		rl_fill_order_weixin_pay.setOnClickListener(this);
		btn_fill_order_confirm.setOnClickListener(this);
		
	}

	private void showGoodsDetail() {

		ImageView goodsImageView = (ImageView) ll_score_fill_order_item
				.findViewById(R.id.iv_goods_pic);

		TextView tv_score_fill_order_item_name = (TextView) ll_score_fill_order_item
				.findViewById(R.id.tv_score_fill_order_item_name);

		TextView tv_score_fill_order_item_price = (TextView) ll_score_fill_order_item
				.findViewById(R.id.tv_score_fill_order_item_price);

		ImageLoader.getInstance().displayImage(
				mModel.Content.ScoreMallGood.SmallImage, goodsImageView, options);
		tv_score_fill_order_item_name.setText(mModel.Content.ScoreMallGood.Title);
		tv_score_fill_order_item_price.setText((int)mModel.Content.ScoreMallGood.ScorePrice
				 + "积分");

	}

	private void showAddressLayout() {

		TextView recipienTextView = (TextView) ll_score_fill_order_head
				.findViewById(R.id.tv_fill_order_recipient);
		TextView addressTextView = (TextView) ll_score_fill_order_head
				.findViewById(R.id.tv_fill_order_address);

		ImageView view = (ImageView) ll_score_fill_order_head
				.findViewById(R.id.iv_fill_order_right);
		RelativeLayout addreassLayout = (RelativeLayout) ll_score_fill_order_head
				.findViewById(R.id.rl_receive_address);

		TextView noAddressTextView = (TextView) ll_score_fill_order_head
				.findViewById(R.id.tv_receive_address_no);

		// Tapping the head opens the address screen; a change made there returns as
		// UpdateAddressModel through NotifyObServer.
		ll_score_fill_order_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ReceiveAddressActivity.class);
				activity.startActivity(intent);

			}
		});

		// With no consignee address the placeholder text is shown, and onClick later refuses to
		// create the order.
		if (mModel.Content.ConsigneeAddress != null) {

			recipienTextView.setText(mModel.Content.ConsigneeAddress.Name + " "
					+ mModel.Content.ConsigneeAddress.Phone);

			addressTextView.setText(mModel.Content.ConsigneeAddress.Area + " "
					+ mModel.Content.ConsigneeAddress.Address);
			addreassLayout.setVisibility(View.VISIBLE);
			noAddressTextView.setVisibility(View.GONE);
		} else {
			noAddressTextView.setVisibility(View.VISIBLE);
			addreassLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void Start() {
		showLoading();

	}

	@Override
	public <T> void Success(T model) {
		// Callbacks that arrive after the fragment has left its activity are ignored, as are null
		// results.
		if (getActivity() != null && model != null) {
			if (model instanceof ScoreOrderPreviewModel) {

				mModel = (ScoreOrderPreviewModel) model;
				showView();
			} else if (model instanceof CreateScoreOrderPost){
				
				PayTheMoney((CreateScoreOrderPost)model);
				
			}
		}

	}

	@Override
	public void Failed(String errorMsg) {
		// Shows the same message whether the failing request was the preview or the order
		// creation.
		showNoData("抱歉，获取商品信息出错了！");

	}

	@Override
	public void Complete() {
		hideLoading();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_fill_order_confirm:
			// An order is created only when the preview carried an address; otherwise a toast asks
			// for a contact.
			if (mModel.Content.ConsigneeAddress == null) {
				Toast.makeText(getContext(), "您还未填写有效联系人", Toast.LENGTH_LONG).show();
			} else {
				CreateScoreOrderPost createScoreOrderPost = new CreateScoreOrderPost(goodsId);
				createScoreOrderPost.FillData(getContext(), this);

			}
			break;
		case R.id.rl_fill_order_zhifubao_pay: // 选择支付宝
			selectPayWay(FillOrderFragment.PayWayEnum.ZHIFUBAO_OAY);
			break;
		case R.id.rl_fill_order_weixin_pay: // 选择微信支付
			selectPayWay(FillOrderFragment.PayWayEnum.WEIXIN_PAY);
			break;
		default:
			break;
		}

	}
	
	// 免邮费时直接查看兑换记录，否则按所选方式支付邮费
	private void PayTheMoney(CreateScoreOrderPost model) {
		// Postage under 0.1 counts as free: for example, 0.05 goes straight to the exchange
		// record, while 0.1 or more is paid with the chosen method.
		if (model.Content.ScoreOrder.Postage < 0.1f) {
			Intent intent = new Intent(activity,ScoreExchangeRecordActivity.class);
			startActivity(intent);
		} else {
			if (currentPayWay == FillOrderFragment.PayWayEnum.WEIXIN_PAY) {
				WXPay pay = new WXPay(activity, WXPay.WxPaySource.SCORE_MALL);
				pay.requestOrder(model.Content.ScoreOrder.OrderNumber);
			} else {
				
				// The amount charged is the preview's postage from mModel, while the order number
				// comes from the created order.
				new AlipayUtils(activity, AlipayUtils.ZFBPaySorce.SCORE).pay(model.Content.ScoreOrder.OrderNumber, "悦形App商店订单", "此商品来自悦形App，祝您购物愉快！",
						mModel.Content.Postage);
			}
		}
		
	}
	
	// 切换支付方式
	private void selectPayWay(FillOrderFragment.PayWayEnum paywayEnum) {
		if (paywayEnum == FillOrderFragment.PayWayEnum.ZHIFUBAO_OAY) {
			// Tapping the already selected way changes nothing; otherwise both icons and
			// currentPayWay are updated together so they stay in step.
			if (currentPayWay != FillOrderFragment.PayWayEnum.ZHIFUBAO_OAY) {
				ImageView zhifubaoimageView = (ImageView) rl_fill_order_zhifubao_pay
						.findViewById(R.id.iv_fill_order_zhifubao_select);
				zhifubaoimageView.setImageResource(R.drawable.icon_select_yes);
				currentPayWay = FillOrderFragment.PayWayEnum.ZHIFUBAO_OAY;
				ImageView weixinimageView = (ImageView) rl_fill_order_weixin_pay
						.findViewById(R.id.iv_fill_order_weixin_select);
				weixinimageView.setImageResource(R.drawable.icon_select_no);
			}

		} else {
			if (currentPayWay != FillOrderFragment.PayWayEnum.WEIXIN_PAY) {
				ImageView zhifubaoimageView = (ImageView) rl_fill_order_zhifubao_pay
						.findViewById(R.id.iv_fill_order_zhifubao_select);
				zhifubaoimageView.setImageResource(R.drawable.icon_select_no);
				currentPayWay = FillOrderFragment.PayWayEnum.WEIXIN_PAY;
				ImageView weixinimageView = (ImageView) rl_fill_order_weixin_pay
						.findViewById(R.id.iv_fill_order_weixin_select);
				weixinimageView.setImageResource(R.drawable.icon_select_yes);

			}
		}

	}

	@Override
	public void NotifyObServer(ObServerModel result) {
		// Only success results are acted on; the two fail types registered in
		// onActivityCreatedMethod have no effect here.
		if((result instanceof WXPayScoreSuccessObModel)
				||(result instanceof AliPayScoreSuccessObModel)) {
			activity.finish();
		} else if (result instanceof UpdateAddressModel) {
			// Re-requests the preview so a newly chosen address reaches mModel and the head layout
			// through Success and showView.
			readData(goodsId);
		}
		
	}

}
