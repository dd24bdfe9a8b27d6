/*
 * Runs the VIP purchase screen: it shows the user's header and the plan choice, creates an order
 * and hands its number to a payment provider. selectVip writes the shared day, money and title
 * fields. openVip reads them to post a VipOrderPost, and Success passes the returned order number
 * and the current money to selectPayWayDlg, which starts Alipay or WeChat Pay. The fragment
 * registers for pay success and failure observers; on success it reloads base info and redraws the
 * header. The static payScore carries the score bonus of the last chosen plan across fragment
 * instances, for the score dialog.
 */
package com.pelvalia.meicun.fragment.xq;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.DialogFactory;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.controller.RoundImageView;
import com.pelvalia.meicun.infrastructure.AlipayUtils;
import com.pelvalia.meicun.infrastructure.DensityUtil;
import com.pelvalia.meicun.infrastructure.Logs;
import com.pelvalia.meicun.model.my.UserInfoModel;
import com.pelvalia.meicun.model.post.VipOrderPost;
import com.pelvalia.meicun.model.score.CScoreExp;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.ISetBaseInfo;
import com.pelvalia.meicun.observer.INotifyObServer;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.ObServerModel;
import com.pelvalia.meicun.observer.VipPayFailObSer;
import com.pelvalia.meicun.observer.VipPaySuccessObSer;
import com.pelvalia.meicun.wxapi.WXPay;

import java.util.HashMap;
import java.util.Map;

public class VipPayFragment extends FragmentBase implements View.OnClickListener,
		BaseModel.IFillData, INotifyObServer {
	Button openButton;
	Button monthButton1;
	Button monthButton3;
	Button monthButton12;


	TextView totalPay;
	String bonus_vip1 = "";
	String bonus_vip3 = "";
	String bonus_vip12 = "";

	private int day;
	private float money;
	private String title;
	/**
	 * Static, so the value outlives this fragment. Only the 3-month choice (120) and the lifetime
	 * choice (200) set it, and the score dialog's timer resets it to 0.
	 */
	private static int payScore = 0;
	private TextView vip_bunos;

	@Override
	public View onCreateViewMethod(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.vip_pay, container, false);
	}

	private UserInfoModel mUserInfoModel;
	private CScoreExp mCScoreExp;
    private Drawable VipDrawable;
	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		// Both pay outcomes are delivered to NotifyObServer below.
		ObServerHandler.CreateObServer(this, VipPayFailObSer.class).add();
		ObServerHandler.CreateObServer(this, VipPaySuccessObSer.class).add();
		mUserInfoModel = getBaseInfo();
		totalPay = (TextView) fragmentView.findViewById(R.id.tv_vip_pay_money);
		openButton = (Button) fragmentView.findViewById(R.id.btn_vip_pay_open);
		vip_bunos = (TextView)findView(R.id.vip_bunos);
		// Looks for the first DefaultTextAndImages entry titled vip_open_bonus and parses its
		// Content as a JSON object of string to string. Keys vip1, vip3 and vip100 fill the three
		// bonus texts, and a missing key leaves its text as "". For example,
		// {"vip3":"a","vip100":"b"} gives bonus_vip3 = "a" and bonus_vip12 = "b". The vip100 text
		// is the one shown for the lifetime choice.
		for (int i = 0; i < mUserInfoModel.Content.DefaultTextAndImages.size(); i++) {
			if(mUserInfoModel.Content.DefaultTextAndImages.get(i).Title.equals("vip_open_bonus")){
				String content =  mUserInfoModel.Content.DefaultTextAndImages.get(i).Content;
				Map<String,String> listText = new HashMap<>();
				Gson gson = new Gson();
				listText=gson.fromJson(content,new TypeToken<HashMap<String,String>>(){}.getType());
				if(listText !=null) {
					if (listText.get("vip1") != null)
						bonus_vip1 = listText.get("vip1");

					if (listText.get("vip3") != null)
						bonus_vip3 = listText.get("vip3");
					if (listText.get("vip100") != null)
						bonus_vip12 = listText.get("vip100");
				}
				break;
			}

		}

		VipDrawable = activity.getResources().getDrawable(
				R.drawable.vipx);
		VipDrawable.setBounds(
				0,0, DensityUtil.dp2px(activity,14),DensityUtil.dp2px(activity,14));
		monthButton1 = (Button) fragmentView.findViewById(R.id.btn_vip_pay_1m);
		// INVISIBLE rather than GONE keeps the space of the 1-month and 3-month buttons in the
		// layout while leaving only the lifetime button visible.
		monthButton1.setVisibility(View.INVISIBLE);
		monthButton3 = (Button) fragmentView.findViewById(R.id.btn_vip_pay_3m);
		monthButton3.setVisibility(View.INVISIBLE);
		monthButton12 = (Button) fragmentView
				.findViewById(R.id.btn_vip_pay_12m);
		monthButton1.setOnClickListener(this);
		monthButton3.setOnClickListener(this);
		monthButton12.setOnClickListener(this);
		openButton.setOnClickListener(this);
		initHead();
		// Preselects the lifetime plan so that day, money and title are set before the open button
		// can be pressed.
		selectVip(12);
		Intent intent =activity.getIntent();
		boolean isScore=false;
		// The score dialog appears only when the activity's intent has a true "score" extra and a
		// plan with a bonus was chosen earlier. For example, after a 3-month choice, payScore is
		// 120 and the dialog shows +120.
		if(intent!=null){
			isScore = intent.getBooleanExtra("score",false);
		}
		//购买vip后面显示加减分布局
		if(isScore&&payScore>0){
			View view = LayoutInflater.from(getContext()).inflate(R.layout.dlg_get_acore, null);
			TextView scoreT = (TextView) view.findViewById(R.id.tv_dlg_get_score);
			scoreT.setText("+"+payScore+"积分");
			final Dialog dialog = new Dialog(activity, R.style.Translucent_NoTitle_HaveBackground);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(view);
			dialog.show();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
                    // The dismiss is skipped if the activity is finishing, but payScore is still
                    // reset, so the dialog shows at most once per chosen bonus.
                    if (!activity.isFinishing()) {
                        dialog.dismiss();
                    }
					payScore=0;
				}
			}, 2800);
		}
	}

	/**
	 * Re-reads base info each time it runs, so calling it after a refresh redraws the header with
	 * the new VIP status.
	 */
	private void initHead() {
		mUserInfoModel = getBaseInfo();
		RoundImageView weibo_user_face_image = (RoundImageView) fragmentView
				.findViewById(R.id.weibo_user_face_image);
		weibo_user_face_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}

		});
		TextView weibo_user_name = (TextView) fragmentView
				.findViewById(R.id.weibo_user_name);
		TextView weibo_user_information = (TextView) fragmentView
				.findViewById(R.id.weibo_user_information);
		ImageLoader.getInstance().displayImage(
				mUserInfoModel.Content.UserInfo.UserBase.Face,
				weibo_user_face_image);
		weibo_user_name.setText(mUserInfoModel.Content.UserInfo.UserBase.Username);
		ImageView iv_viph = (ImageView) fragmentView.findViewById(R.id.iv_viph);
		String vipString = mUserInfoModel.Content.UserInfo.UserBase.VipDatetime;
		int vipState = mUserInfoModel.Content.UserInfo.UserBase.getVipState();
		// State 1 is lifetime; state 2 shows the first ten characters of VipDatetime as the
		// expiry. Any positive state colours the name red and shows the VIP icon, and any other
		// state shows the invitation text.
		if (vipState > 0) {
			if (vipState == 1) {
				weibo_user_information.setText("会员到期时间 : 终身会员");
			} else if (vipState == 2) {
				weibo_user_information.setText("会员到期时间 "+vipString.substring(0, 10));
			}
			weibo_user_name.setTextColor(activity.getResources().getColor(R.color.red_vip));
			iv_viph.setVisibility(View.VISIBLE);
			// 设置vipShow图标
		} else {
			weibo_user_information.setText("开通会员享受专属特权");
			weibo_user_name
					.setTextColor(activity.getResources().getColor(R.color.name_black));
			iv_viph.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_vip_pay_12m:
			selectVip(12);
			break;
		case R.id.btn_vip_pay_3m:
			selectVip(3);
			break;
		case R.id.btn_vip_pay_1m:
			selectVip(1);
			break;
		case R.id.btn_vip_pay_open:
			openVip();
			break;
		default:
			break;
		}
	}

	/**
	 * First resets all three buttons to the unselected style, hides the bonus text and zeroes
	 * money, then styles the chosen button. Any level other than 1, 3 or 12 leaves money at 0 and
	 * keeps the previous day and title.
	 */
	public void selectVip(int level) {
		monthButton1.setBackgroundResource(R.drawable.round_button_white);
		monthButton1.setTextColor(activity.getResources().getColor(
				R.color.black_content_text_color));
		monthButton3.setBackgroundResource(R.drawable.round_button_white);
		monthButton3.setTextColor(activity.getResources().getColor(
				R.color.black_content_text_color));
		monthButton12.setBackgroundResource(R.drawable.round_button_white);
		monthButton12.setTextColor(activity.getResources().getColor(
				R.color.black_content_text_color));
		vip_bunos.setVisibility(View.GONE);
		money = 0f;
		switch (level) {
		case 1:
			monthButton1.setBackgroundResource(R.drawable.round_button_c_403);
			monthButton1.setTextColor(activity.getResources().getColor(
					R.color.white));
			// The 1-month plan: 12 for 30 days, with no bonus text and no change to payScore.
			money = 12f;
			title = "一个月";
			day = 30;
			break;

		case 3:

			money = 30f;
			day = 90;
            title="三个月";
			payScore = 120;
			vip_bunos.setVisibility(View.VISIBLE);
			vip_bunos.setText(bonus_vip3);
			monthButton3.setTextColor(activity.getResources().getColor(
					R.color.white));
			monthButton3.setBackgroundResource(R.drawable.round_button_c_403);
			break;

		case 12:
			// Lifetime is sent as 36500 days, that is 100 years of 365 days, at a price of 45.
			day = 36500;
			money = 45f;
			title = "终身会员";
			payScore = 200;
			vip_bunos.setVisibility(View.VISIBLE);
			vip_bunos.setText(bonus_vip12);
			monthButton12.setTextColor(activity.getResources().getColor(
					R.color.white));
			monthButton12
					.setBackgroundResource(R.drawable.round_button_c_403);
			break;
		}

		// The amount is a float, so it shows as, for example, 45.0 in red.
		String html = "<font >应付 </font><font color=\"red\">"
				+ money + "</font><font > 元</font>";
		totalPay.setText(Html.fromHtml(html));
	}

	/**
	 * 开通vip
	 */
	public void openVip() {

		// Lifetime members cannot buy again. Everyone else orders whatever plan selectVip last
		// set.
		if (mUserInfoModel.Content.UserInfo.UserBase.getVipState() == 1) {
			Toast.makeText(activity, "您已是终身会员", Toast.LENGTH_LONG).show();
		} else {
			 VipOrderPost vipOrderPost = new VipOrderPost(day, money, title);
			 vipOrderPost.FillData(activity, this);
			Toast.makeText(activity, "",Toast.LENGTH_LONG);
		}

	}

	@Override
	public void Start() {
		showLoading("正在链接...");
	}

	@Override
	public <T> void Success(T model) {
		if (activity != null) {
			// Only an order response opens the payment choice. The price comes from the money
			// field at response time, not from the response.
			if (model instanceof VipOrderPost) {

				 selectPayWayDlg(((VipOrderPost) model).Content.OrderNumber,
				 money);
			}
		}
	}

	@Override
	public void Failed(String errorMsg) {

	}

	@Override
	public void Complete() {
		hideLoading();
	}

	/**
	 * Index 0 is preselected. Alipay gets the order number, fixed texts and price, while WeChat
	 * Pay gets only the order number. The dialog closes after either choice.
	 */
	public void selectPayWayDlg(final String orderNum, final float price) {
		String[] payways = new String[] { "支付宝", "微信" };
		Logs.e("VIP price "+price);
		DialogFactory.createSingleChoiceItemsDialog(activity, "请选择付款方式",
				payways, 0, new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							new AlipayUtils(activity, AlipayUtils.ZFBPaySorce.VIP)
									.pay(orderNum, "美寸轻体App商店订单", "此商品来自美寸轻体App，祝您购物愉快！",
											price);
						} else if (which == 1) {
							WXPay pay = new WXPay(activity, WXPay.WxPaySource.VIP_MALL);
							pay.requestOrder(orderNum);
						}
						dialog.dismiss();
					}
				});
	}

	@Override
	public void NotifyObServer(ObServerModel result) {
		// After a successful payment, the base info is reloaded, stored and used to redraw the
		// header. If the reload fails, the no-data view is shown.
		if (result instanceof VipPaySuccessObSer) {
			sharedPreferences
					.refreshNetworkBaseInfo(new ISetBaseInfo() {

						@Override
						public void successCallBack(Object model) {
							mUserInfoModel = (UserInfoModel) model;
							initHead();
						}

						@Override
						public void failedCallBack(String errorMsg) {
							showNoData();
						}
					});
		}else if(result instanceof VipPayFailObSer){

            }

	}

}
