/*
 * Lists the card backgrounds a user can pick, each previewed with the user's own face and name.
 * readData asks CardBgModel to load and reports back through the IFillData callbacks; Success
 * creates the adapter on the first load and refreshes it on later ones. Tapping a background that
 * is not yet selected either applies it straight away with CardSelectPutModel, whose success
 * reloads the list, or opens the preview screen. onResume reloads once a first result exists, so a
 * choice made on the preview screen shows up on return.
 */
package com.pelvalia.meicun.fragment.xq;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.xq.WeiboBgPreviewActivity;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.infrastructure.ConstTool;
import com.pelvalia.meicun.infrastructure.DensityUtil;
import com.pelvalia.meicun.model.cargbg.CardBgModel;
import com.pelvalia.meicun.model.cargbg.CardSelectPutModel;
import com.pelvalia.meicun.model.my.UserInfoModel;
import com.pelvalia.meicun.model.shared.BaseModel;

public class WeiboBgListFragment extends FragmentBase implements AdapterView.OnItemClickListener, BaseModel.IFillData {
	ListView mListView;
	CardBgModel mCardBgModel;
	BgAdapter mBgAdapter;
	UserInfoModel mUserInfoModel;
	DisplayImageOptions options;
	/**
	 * Passed as the decoding options for the face image through the options field below.
	 */
	BitmapFactory.Options opt = new BitmapFactory.Options();

	public WeiboBgListFragment() {
		// Memory and disk caching with exact stretched scaling; these options are used only for
		// the user's face on each row.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).decodingOptions(opt).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.build();
	}

	/**
	 * 此处不做readData()的回调
	 */
	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fg_weibo_bg_list, container, false);
	}

	@Override
	public void readData() {
		CardBgModel cardBgModel = new CardBgModel();
		cardBgModel.FillData(activity, this);
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		mListView = (ListView) findView(R.id.listview);
		// Stored before the first load because every row displays the user's face and name from
		// it.
		mUserInfoModel = this.getBaseInfo();
		readData();
	}

	@Override
	public void onResume() {

		super.onResume();
		if (mCardBgModel != null) {
			// mCardBgModel is still null until the first load succeeds, so the resume that follows
			// creation does not start a second request.
			readData();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping the background that is already selected does nothing.
		if (!mCardBgModel.Content.get(position).IsSelected) {
			// Id 0 is applied at once with a put request; any other id opens the preview screen,
			// which is told it came from the list.
			if (mCardBgModel.Content.get(position).Id == 0) {
				CardSelectPutModel putModel = new CardSelectPutModel(mCardBgModel.Content.get(position).Id);
				putModel.FillData(activity, this);
			} else {
				Intent intent = new Intent(activity, WeiboBgPreviewActivity.class);
				intent.putExtra("fromList", true);
				intent.putExtra("Id", mCardBgModel.Content.get(position).Id);
				startActivity(intent);
			}
		}

	}

	@Override
	public void Start() {
		showLoading();
	}

	@Override
	public <T> void Success(T model) {
		hideLoading();
		
		if (model instanceof CardBgModel) {
			mCardBgModel = (CardBgModel) model;
			// The adapter and click listener are attached only once; later loads only swap
			// mCardBgModel and notify.
			if (mBgAdapter == null) {
				mBgAdapter = new BgAdapter();
				mListView.setAdapter(mBgAdapter);
				mListView.setOnItemClickListener(this);
			}
			mBgAdapter.notifyDataSetChanged();

		} else if (model instanceof CardSelectPutModel) {
			// A successful selection reloads the list so the selected marks move to the new
			// choice.
			readData();
		}
	}

	@Override
	public void Failed(String errorMsg) {
		// Any load or selection failure replaces the content with a tap-to-refresh prompt.
		showRefresh("=-= 网络不好，点击刷新试试");
	}

	@Override
	public void Complete() {
		hideLoading();
	}

	class BgAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mCardBgModel.Content.size();
		}

		@Override
		public Object getItem(int position) {
			return mCardBgModel.Content.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_weibo_bg_list, null);
				holder = new Holder();
				holder.bgImageView = (ImageView) convertView.findViewById(R.id.iv_bg);
				holder.faceImageView = (ImageView) convertView.findViewById(R.id.mine_head_image);
				holder.nameTextView = (TextView) convertView.findViewById(R.id.name);
				holder.contentTextView = (TextView) convertView.findViewById(R.id.tv_description);
				holder.stateImageView = (ImageView) convertView.findViewById(R.id.state);
				holder.selectImageView = (ImageView) convertView.findViewById(R.id.select);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			String lefturl = mCardBgModel.Content.get(position).SmallImage;
			String rightString = mCardBgModel.Content.get(position).Image;
			if (lefturl != null && !lefturl.isEmpty()) {
				holder.stateImageView.setVisibility(View.VISIBLE);
				// The placeholder is set before loading, so a recycled row does not briefly show
				// the previous row's image.
				holder.stateImageView.setImageResource(R.drawable.zhanweitu);
				ImageLoader.getInstance().displayImage(lefturl, holder.stateImageView);
			} else {
				holder.stateImageView.setVisibility(View.INVISIBLE);
			}
			// Hidden entirely when there is no large image, so the row takes no space for it.
			holder.bgImageView.setVisibility(rightString != null && !rightString.isEmpty() ? View.VISIBLE : View.GONE);
			holder.bgImageView.setImageResource(R.drawable.zhanweitu);
			if (rightString != null && !rightString.isEmpty()) {
				ImageLoader.getInstance().displayImage(rightString, holder.bgImageView, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (loadedImage != null) {
							int height = loadedImage.getHeight();
							int wight = loadedImage.getWidth();
							int h = DensityUtil.dp2px(activity, ConstTool.bg_size);
							RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
							// Keeps the image's aspect ratio at a fixed height: a 600x300 image
							// with h = 150 px gets a width of 150 * 600 / 300 = 300 px.
							layoutParams.width = h * wight / height;
							layoutParams.height = h;
							view.setLayoutParams(layoutParams);
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});

			}
			// The tick is shown only on the background the server marks as selected.
			holder.selectImageView.setVisibility(mCardBgModel.Content.get(position).IsSelected ? View.VISIBLE : View.GONE);
			// Every row shows the current user's face and name, so each card previews how the
			// user's own card would look.
			ImageLoader.getInstance().displayImage(mUserInfoModel.Content.UserInfo.UserBase.Face, holder.faceImageView, options);
			holder.nameTextView.setText(mUserInfoModel.Content.UserInfo.UserBase.Username);
			holder.contentTextView.setText(mCardBgModel.Content.get(position).Title + ": " + mCardBgModel.Content.get(position).Content);
			return convertView;
		}

	}

	/**
	 * Caches the child views of one row so getView can reuse them through the view tag.
	 */
	class Holder {
		ImageView bgImageView;
		TextView contentTextView;
		ImageView faceImageView;
		TextView nameTextView;
		ImageView selectImageView;
		ImageView stateImageView;

	}
}
