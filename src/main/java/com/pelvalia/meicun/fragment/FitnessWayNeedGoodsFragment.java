/*
 * Shows the goods needed for one fitness way, using the id, image URL and title passed in the host
 * activity's intent extras. onActivityCreatedMethod fills the header image and title from those
 * extras and then calls readData. readData requests a NeedGoodModel for "fitnessWayId", stores the
 * result in needGoodModel on success and attaches a fresh adapter that reads that model's
 * NeedGoods list. The Start, Failed and Complete callbacks switch the view between the
 * empty-loading, refresh and hidden states. Rows are recycled through ListContentHolder objects
 * kept in the view tags.
 */
package com.pelvalia.meicun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.infrastructure.DensityUtil;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.task.NeedGoodModel;

public class FitnessWayNeedGoodsFragment extends FragmentBase {
	private ListView listView;
	/**
	 * Stays null until the first successful load; the adapter reads it directly, which is why the
	 * adapter is only set inside Success after this is assigned.
	 */
	private NeedGoodModel needGoodModel;
	/**
	 * Holds the host intent's extras; readData reads "fitnessWayId" from it, so it must be
	 * assigned before readData runs, as onActivityCreatedMethod does.
	 */
	private Bundle bundel;

	/**
	 * Caches the child views of one row so that a recycled row can reuse them from its tag instead
	 * of calling findViewById again.
	 */
	public class ListContentHolder {
		public ImageView goods_ready_item_image;
		public TextView goods_ready_item_tag;
		public Button goods_ready_item_btn;
		public TextView goods_ready_item_title;
		public TextView goods_ready_item_description;
		public RelativeLayout goods_ready_item;
	}

	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fitnessway_need_good_index, container,
				false);
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		this.listView = (ListView) this.fragmentView.findViewById(R.id.listview);
		bundel = activity.getIntent().getExtras();
		ImageView fitnessway_need_good_index_image = (ImageView) fragmentView
				.findViewById(R.id.fitnessway_need_good_index_image);
		TextView fitnessway_need_good_index_wayname = (TextView) fragmentView
				.findViewById(R.id.fitnessway_need_good_index_wayname);
		ImageLoader.getInstance().displayImage(
				bundel.getString("fitnessWayImage"),
				fitnessway_need_good_index_image);
		fitnessway_need_good_index_wayname.setText(bundel
				.getString("fitnessWayTitle"));
		readData();
	}

	@Override
	public void readData() {
		// The request uses a local model; the field is replaced only on success, so a failed
		// reload keeps any earlier data.
		NeedGoodModel needGoodModel2 = new NeedGoodModel(
				bundel.getInt("fitnessWayId"));
		needGoodModel2.FillData(activity, new BaseModel.IFillData() {
			@Override
			public <T> void Success(T model) {
				FitnessWayNeedGoodsFragment.this.needGoodModel = (NeedGoodModel) model;
				// A new adapter is created on every success, so the list always reads the model
				// that was just stored.
				MyAdapter myAdapter = new MyAdapter();
				listView.setAdapter(myAdapter);
				showData();
			}

			@Override
			public void Start() {
				showEmptyLoading();
			}

			@Override
			public void Failed(String errorMsg) {
				showRefresh();
			}

			@Override
			public void Complete() {
				hideAll();
			}
		});
	}

	private final class MyAdapter extends BaseAdapter {
		final int CONTENTHOLDER_TAG = R.layout.fitnessway_need_good_item;

		@Override
		public int getCount() {
			return needGoodModel.Content.NeedGoods.size();
		}

		@Override
		public NeedGoodModel.NeedGood getItem(int position) {
			return needGoodModel.Content.NeedGoods.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NeedGoodModel.NeedGood entity = null;
			// This fresh holder is discarded and replaced by the tagged one when convertView is
			// being reused.
			ListContentHolder listContentHolder = new ListContentHolder();
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.fitnessway_need_good_item, null);
				listContentHolder.goods_ready_item_image = (ImageView) convertView
						.findViewById(R.id.goods_ready_item_image);
				listContentHolder.goods_ready_item_tag = (TextView) convertView
						.findViewById(R.id.goods_ready_item_tag);
				listContentHolder.goods_ready_item_btn = (Button) convertView
						.findViewById(R.id.goods_ready_item_btn);
				listContentHolder.goods_ready_item_title = (TextView) convertView
						.findViewById(R.id.goods_ready_item_title);
				listContentHolder.goods_ready_item_description = (TextView) convertView
						.findViewById(R.id.goods_ready_item_description);
				listContentHolder.goods_ready_item = (RelativeLayout) convertView
						.findViewById(R.id.goods_ready_item);
				convertView.setTag(listContentHolder);
			} else {
				listContentHolder = (ListContentHolder) convertView.getTag();
			}
			entity = getItem(position);

			// Only the first row gets an 8 dp top margin. Every other row explicitly resets to
			// zero, because a recycled view that last showed position 0 would otherwise keep the
			// gap, for example when reused at position 5.
			if (position == 0) {
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) listContentHolder.goods_ready_item
						.getLayoutParams();
				lp.setMargins(0, DensityUtil.dp2px(activity, 8), 0, 0);
				listContentHolder.goods_ready_item.requestLayout();
			} else {
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) listContentHolder.goods_ready_item
						.getLayoutParams();
				lp.setMargins(0, 0, 0, 0);
				listContentHolder.goods_ready_item.requestLayout();
			}
			ImageLoader.getInstance().displayImage(entity.Image,
					listContentHolder.goods_ready_item_image);
			// Both branches set the text and the background, so a recycled row never keeps the
			// other tag's look.
			if (entity.IsMust) {
				listContentHolder.goods_ready_item_tag.setText("必备");
				listContentHolder.goods_ready_item_tag
						.setBackgroundResource(R.drawable.round_button_c_305_r_6);
			} else {
				listContentHolder.goods_ready_item_tag.setText("可选");
				listContentHolder.goods_ready_item_tag
						.setBackgroundResource(R.drawable.round_button_c_603_r_6);
			}
			// Both branches set the button to GONE, so it stays hidden whatever MallGoodId holds.
			if (entity.MallGoodId > 0) {
				listContentHolder.goods_ready_item_btn.setVisibility(View.GONE);
			} else {
				listContentHolder.goods_ready_item_btn.setVisibility(View.GONE);
			}
			listContentHolder.goods_ready_item_title.setText(entity.Title);
			 listContentHolder.goods_ready_item_description.setText(entity.Summary);

			return convertView;
		}
	}
}
