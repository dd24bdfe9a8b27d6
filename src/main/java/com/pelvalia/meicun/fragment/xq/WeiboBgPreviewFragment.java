/*
 * Shows a preview of a card background, drawn as a mock post by the logged-in user, and lets the
 * user select it and optionally share it. Setup reads the target id from the hosting activity's
 * intent and starts a CardBgPreviewModel request. It also fills the mock post header from the
 * user's profile. Each request reports back through the IFillData callbacks on this fragment, and
 * Success branches on the model type. The chain runs from loading the preview, to selecting the
 * background, to an optional share post, to an observer notification.
 */
package com.pelvalia.meicun.fragment.xq;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.xq.WeiboBgListActivity;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.controller.LinkifyTextView;
import com.pelvalia.meicun.controller.xq.CtrlRoundView;
import com.pelvalia.meicun.infrastructure.ConstTool;
import com.pelvalia.meicun.infrastructure.DensityUtil;
import com.pelvalia.meicun.infrastructure.MDateUtils;
import com.pelvalia.meicun.model.cargbg.CardBgPreviewModel;
import com.pelvalia.meicun.model.cargbg.CardSelectPutModel;
import com.pelvalia.meicun.model.my.UserInfoModel;
import com.pelvalia.meicun.model.post.WeiBoPost;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.observer.AddWeiBoObServerModel;
import com.pelvalia.meicun.observer.ObServerHandler;

import java.util.Date;

public class WeiboBgPreviewFragment extends FragmentBase implements View.OnClickListener, BaseModel.IFillData {

	/**
	 * Profile of the logged-in user. It fills the mock post header and decides VIP access when the
	 * user selects a background.
	 */
	UserInfoModel mUserInfoModel;
	/**
	 * Stays null until the preview request succeeds, and onClick checks for that before reading
	 * Content.
	 */
	CardBgPreviewModel mCardBgPreviewModel;

	TextView nameTextView;
	TextView intucTextView;
	ImageView rightImageView;
	ImageView shareImageView;
	Button btn_change;

	/**
	 * Starts true and is flipped by each tap on the share control. It is read only after a
	 * successful selection, to decide whether to post.
	 */
	boolean share = true;
	/**
	 * True when the activity was opened with fromList, which hides the link to the background
	 * list.
	 */
	boolean fromList = false;
	/**
	 * Background id taken from the intent. It is -1 when absent, and then no preview is requested.
	 */
	private int id;
	private LinkifyTextView weiboContent;
	private TextView freetime;
	private TextView more_bg;

	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fg_weibobg_preview, container, false);
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		mUserInfoModel = getBaseInfo();

		Intent _intent = activity.getIntent();
		if (_intent != null) {
			fromList = _intent.getBooleanExtra("fromList", false);
			// A missing extra gives -1, and only ids of 0 or more trigger the request.
			id = _intent.getIntExtra("Id", -1);
			if (id >= 0) readData();
		}

		btn_change = findView(R.id.btn_change);
		btn_change.setOnClickListener(this);

		shareImageView = findView(R.id.share);
		((ViewGroup)shareImageView.getParent()).setOnClickListener(this);

		rightImageView = findView(R.id.iv_bg_right);

		nameTextView = findView(R.id.bg_name);
		intucTextView = findView(R.id.intrudce);
		freetime = findView(R.id.freetime);
		more_bg = findView(R.id.more_bg);
		more_bg.setVisibility(fromList ? View.GONE : View.VISIBLE);
		more_bg.setOnClickListener(this);


		//		weibo part
		RelativeLayout rl_faceImage = (RelativeLayout)findView(R.id.weibo_user_face_image);
		ImageView faceImage=(ImageView)rl_faceImage.findViewById(R.id.h1);
		TextView userName=findView(R.id.weibo_user_name);
		TextView information=findView(R.id.weibo_user_information);
		TextView tv_weibo_list_item_lose_weight=findView(R.id.tv_weibo_list_item_lose_weight);
		ImageView iv_weibo_list_item_lose_weight = findView(R.id.iv_weibo_list_item_lose_weight);
		weiboContent=findView(R.id.weibo_content);
		LinearLayout picLayout=findView(R.id.picLayout);
		CtrlRoundView ll_likeImageLinearLayout = findView(R.id.likeImageLinearLayout);
		ImageView iv_viph = findView(R.id.iv_viph);

		LinearLayout interactiveLayout=findView(R.id.weibo_index_item_interactive_layout);
		LinkifyTextView reviewsText=findView(R.id.weibo_review_text);
		TextView likesCountText=findView(R.id.weibo_index_item_likes_count_text);
		TextView reviewsCountText=findView(R.id.weibo_index_item_review_count_text);
		TextView view = findView(R.id.weibo_index_item_share);
		LinearLayout weibo_index_item_reply_layout=findView(R.id.weibo_index_item_reply_layout);
		LinearLayout layout = findView(R.id.ll_weibo_index_item_likes_count_text);
		LinearLayout layout1 = findView(R.id.ll_weibo_index_item_review_count_text);
		LinearLayout layout2 = findView(R.id.ll_weibo_index_item_share);
		// The mock post hides replies, pictures, likes and the interaction bar, leaving only
		// header, weight badge and content text.
		weibo_index_item_reply_layout.setVisibility(View.GONE);
		reviewsCountText.setText("回复");
		likesCountText.setText("点赞");
		picLayout.setVisibility(View.GONE);
		ll_likeImageLinearLayout.setVisibility(View.GONE);
		interactiveLayout.setVisibility(View.GONE);
		reviewsText.setVisibility(View.GONE);
		TextView moreText = findView(R.id.weibo_review_text_more);
		moreText.setVisibility(View.GONE);

		ImageLoader.getInstance().displayImage(mUserInfoModel.Content.UserInfo.UserBase.Face, faceImage);
		userName.setText(mUserInfoModel.Content.UserInfo.UserBase.Username);
		if(mUserInfoModel.Content.UserInfo.UserBase.isVip()){
			userName.setTextColor(getResources().getColor(R.color.red_vip));
			iv_viph.setVisibility(View.VISIBLE);
		}else {
			userName.setTextColor(getResources().getColor(R.color.name_black));
			iv_viph.setVisibility(View.GONE);
		}

		String str = "刚刚   "+"来自美寸轻体Android客户端";
		information.setText(str);

		// The badge icon and tint follow the sign of LossWeight. Zero or positive gets the down
		// icon, negative gets the up icon, and the text always shows the magnitude with kg.
		if ((float)mUserInfoModel.Content.UserInfo.NewBodyParam.LossWeight >= 0) {
			iv_weibo_list_item_lose_weight.setBackgroundResource(R.drawable.icon_weight_down);
			DrawableCompat.setTint(DrawableCompat.wrap(tv_weibo_list_item_lose_weight.getBackground()), getResources().getColor(R.color.red_weibo_lose));
		} else {
			iv_weibo_list_item_lose_weight.setBackgroundResource(R.drawable.icon_weight_up);
			DrawableCompat.setTint(DrawableCompat.wrap(tv_weibo_list_item_lose_weight.getBackground()), getResources().getColor(R.color.red_weibo_lose_up));
		}
		tv_weibo_list_item_lose_weight.setText(Math.abs(mUserInfoModel.Content.UserInfo.NewBodyParam.LossWeight) + "kg");
		// Fixed text shown until the preview arrives, when Success replaces it with the
		// background's Topic.
		String contentString = "我的背景炫酷叼咋天";
		weiboContent.setText(contentString);
	}

	@Override
	public void readData() {
		CardBgPreviewModel _Model= new CardBgPreviewModel(id);
		_Model.FillData(activity, this);
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_change) {
			// If the preview never loaded (for example id was -1), mCardBgPreviewModel is null and
			// this falls to the already-selected toast. An already selected background also lands
			// there.
			if ((mCardBgPreviewModel != null) && !mCardBgPreviewModel.Content.IsSelected) {
				// Selection is sent only for free backgrounds or VIP users. Its result comes back
				// to Success as a CardSelectPutModel.
				if (mCardBgPreviewModel.Content.IsFree || mUserInfoModel.Content.UserInfo.UserBase.isVip()) {
					CardSelectPutModel _Model = new CardSelectPutModel(id);
					_Model.FillData(activity, this);
				} else {
					Toast.makeText(activity, "该背景需要会员才能使用，您还不是会员", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(activity, "该背景已选", Toast.LENGTH_LONG).show();
			}
		} else if (v.getId() == R.id.ll_share) {
			share =  !share;
			shareImageView.setBackgroundResource(share ? R.drawable.mall_selected : R.drawable.mall_select);
		} else if (v.getId() == R.id.more_bg) {// 更多背景
			Intent intent = new Intent(activity, WeiboBgListActivity.class);
			startActivity(intent);
		}
	}


	@Override
	public void Start() {
		showLoading();
	}

	@Override
	public <T> void Success(T model) {
		// The branches form a chain. The preview model fills the page, the select model may start
		// the share post, and the post result fires the observer notification.
		if (model instanceof CardBgPreviewModel) {
			mCardBgPreviewModel = (CardBgPreviewModel) model;
			String imageString = mCardBgPreviewModel.Content.Image;
			// With no image URL, rightImageView keeps its layout visibility and nothing is loaded.
			if (imageString != null && !imageString.isEmpty()) {
				rightImageView.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(imageString, rightImageView, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
												  Bitmap loadedImage) {

						if (loadedImage != null) {
							int height = loadedImage.getHeight();
							int wight = loadedImage.getWidth();

							int bg_size = DensityUtil.dp2px(activity, ConstTool.bg_size);
							RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
							// Scales the view to a fixed height of bg_size pixels and keeps the
							// bitmap's aspect ratio. With bg_size 300 and a 200×100 bitmap, width
							// becomes 300*200/100 = 600. Multiplying before dividing keeps integer
							// precision.
							layoutParams.width = bg_size * wight / height;
							layoutParams.height = bg_size;
							view.setLayoutParams(layoutParams);
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
			}
			weiboContent.setText(mCardBgPreviewModel.Content.Topic);
			nameTextView.setText("名称："+mCardBgPreviewModel.Content.Title);
			intucTextView.setText("介绍："+mCardBgPreviewModel.Content.Content);

			if(mCardBgPreviewModel.Content.IsFree){
				// Free-period timestamps arrive as full date-time strings and are shown as month
				// and day only.
				Date staredate = MDateUtils.stringToDate(mCardBgPreviewModel.Content.FreeStartDatetime,"yyyy-MM-dd HH:mm:ss");
				Date enddate = MDateUtils.stringToDate(mCardBgPreviewModel.Content.FreeEndDatetime,"yyyy-MM-dd HH:mm:ss");
				String startString = MDateUtils.dateToString(staredate,"MM月dd日");
				String endString = MDateUtils.dateToString(enddate,"MM月dd日");
				freetime.setText("限免时间："+startString+" - "+endString);
			}
			// Visibility is set separately from the text, so a non-free background hides the line
			// instead of showing stale text.
			freetime.setVisibility(mCardBgPreviewModel.Content.IsFree ? View.VISIBLE : View.GONE);
		} else if (model instanceof CardSelectPutModel) {
			// Marks the cached model selected, so a second tap on the change button only shows the
			// already-selected toast.
			mCardBgPreviewModel.Content.IsSelected = true;
			showSuccess();
			//分享
			if (share) {
				// The share post reuses the background's Topic as its text, the same text shown in
				// the mock post.
				WeiBoPost _Model = new WeiBoPost(mCardBgPreviewModel.Content.Topic, null);
				_Model.FillData(activity, this);
			}
		} else if (model instanceof WeiBoPost) {// 分享成功
			WeiBoPost _WeiBoPost = (WeiBoPost)model;
			// Passes the ScoreExp returned by the post to the observer notification for added
			// posts.
			ObServerHandler.CreateNotify(new AddWeiBoObServerModel(_WeiBoPost.ScoreExp)).startNotify();
		}
	}

	@Override
	public void Failed(String error_msg) {
	}

	@Override
	public void Complete() {
		hideLoading();
	}

}
