/*
 * Lists the user's coupons in a paged list, lets the user tick at most one of them, and reports
 * the choice when the view is torn down. Paging comes from ListFragmentBase: getBaseModel builds
 * the request for the next page, Bind appends that page to dataSource, and MyAdapter draws rows
 * from dataSource. The chosen coupon is kept in mcurrntCoupon and matched by Id through isCurrent,
 * so the tick follows the coupon rather than a recycled row view. onDestroyView publishes a
 * CouponSelectModel through ObServerHandler carrying either zeros or the chosen coupon's price and
 * id.
 */
package com.pelvalia.meicun.fragment.xq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.ListFragmentBase;
import com.pelvalia.meicun.infrastructure.MDateUtils;
import com.pelvalia.meicun.model.mall.CouponModel;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.observer.CouponSelectModel;
import com.pelvalia.meicun.observer.ObServerHandler;

import java.util.ArrayList;
import java.util.List;

public class CouponUseIndexFragment extends ListFragmentBase implements AdapterView.OnItemClickListener {
	private List<CouponModel.UserCoupon> dataSource = new ArrayList<CouponModel.UserCoupon>();
	private Bundle bundle;
	private boolean isCurrentSelect = false;
	/**
	 * The ticked coupon, or null when none is chosen; it is read by isCurrent while drawing rows
	 * and by onDestroyView when reporting.
	 */
	private CouponModel.UserCoupon mcurrntCoupon;
	/**
	 * Holder of the row ticked most recently, kept so its image can be reset to unticked when a
	 * different row is tapped.
	 */
	private ListContentHolder mSelectHolder;

	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.coupon_use_index, container, false);
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		super.onActivityCreatedMethod(savedInstanceState);
		bundle = activity.getIntent().getExtras();
		// Loads the first page; the click listener is attached afterwards on the same ListView.
		readData();
		getListView().setOnItemClickListener(this);
	}

	@Override
	public ListView getListView() {
		return (ListView) fragmentView.findViewById(R.id.listview);
	}

	@Override
	public BaseAdapter getAdapter() {
		return new MyAdapter();
	}

	@Override
	public BaseModel getBaseModel() {
		// The post-increment sends the current page and then advances the counter, so successive
		// calls ask for consecutive pages; the other two arguments never change here.
		return new CouponModel(page++, 0, true);
	}

	@Override
	public int Bind(BaseModel model) {
		CouponModel mm = (CouponModel) model;
		int dataCount = mm.Content.UserCoupons.size();
		// On the first load the old rows are cleared, so a refresh replaces the list instead of
		// appending to it; an empty first page switches to the no-data view.
		if (firstLoad) {
			dataSource.clear();
			if (dataCount == 0)
				showNoData();
		}
		if (dataCount > 0) {
			showData();
		}
		for (CouponModel.UserCoupon obj : mm.Content.UserCoupons) {

			dataSource.add(obj);
		}
		// Hands this page's coupon count back to the base class.
		return dataCount;
	}

	public class ListContentHolder {
		public boolean selectFlag;

		public ImageView coupon_all_item_select_image;
		public ImageView coupon_all_item_left_image;
		public TextView coupon_all_item_icontext;
		public TextView coupon_all_item_type_text;
		public TextView coupon_all_item_title;
		public TextView coupon_all_item_Summary;
		public TextView coupon_all_item_datetime;
	}

	private final class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataSource.size();
		}

		@Override
		public Object getItem(int position) {
			return dataSource.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CouponModel.UserCoupon entity = (CouponModel.UserCoupon) getItem(position);
			ListContentHolder contentHolder = null;
			int CONTENTHOLDER_TAG = R.layout.coupon_use_item;
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(CONTENTHOLDER_TAG, null);

				contentHolder = new ListContentHolder();
				contentHolder.coupon_all_item_left_image = (ImageView) convertView
						.findViewById(R.id.coupon_all_item_left_image);
				contentHolder.coupon_all_item_icontext = (TextView) convertView
						.findViewById(R.id.coupon_all_item_icontext);
				contentHolder.coupon_all_item_type_text = (TextView) convertView
						.findViewById(R.id.coupon_all_item_type_text);
				contentHolder.coupon_all_item_title = (TextView) convertView.findViewById(R.id.coupon_all_item_title);
				contentHolder.coupon_all_item_Summary = (TextView) convertView
						.findViewById(R.id.coupon_all_item_Summary);
				contentHolder.coupon_all_item_datetime = (TextView) convertView
						.findViewById(R.id.coupon_all_item_datetime);
				contentHolder.coupon_all_item_select_image = (ImageView) convertView
						.findViewById(R.id.coupon_all_item_select);

				// The holder rides on the view's tag, so a recycled row skips the findViewById
				// lookups.
				convertView.setTag(contentHolder);
			} else {
				contentHolder = (ListContentHolder) convertView.getTag();
			}
			// A coupon counts as usable only when it is neither expired nor used; expiry is
			// checked first, so an expired coupon reads as expired even if it was also used.
			Boolean isUse = true;
			contentHolder.coupon_all_item_left_image.setImageResource(R.drawable.coupon_left);
			contentHolder.coupon_all_item_icontext.setText(entity.Coupon.IconText);
			if (!entity.IsExpired) {
				if (!entity.IsUsed) {
					contentHolder.coupon_all_item_type_text.setText("可用");
				} else {
					contentHolder.coupon_all_item_type_text.setText("已使用");
					isUse = false;
				}
			} else {
				contentHolder.coupon_all_item_type_text.setText("已过期");
				isUse = false;
			}

			contentHolder.coupon_all_item_title.setText(entity.Coupon.Title);
			contentHolder.coupon_all_item_Summary.setText(entity.Coupon.Summary);
			contentHolder.coupon_all_item_datetime
					.setText(MDateUtils.dateToString(entity.StartDatetime, "yyyy-MM-dd") + " 至 "
							+ MDateUtils.dateToString(entity.EndDatetime, "yyyy-MM-dd"));
			// Unusable rows get the grey left image, color_113 text and no tick image.
			if (!isUse) {
				contentHolder.coupon_all_item_left_image.setImageResource(R.drawable.coupon_left_no);
				contentHolder.coupon_all_item_icontext
						.setTextColor(activity.getResources().getColor(R.color.color_113));
				contentHolder.coupon_all_item_type_text
						.setTextColor(activity.getResources().getColor(R.color.color_113));
				contentHolder.coupon_all_item_title.setTextColor(activity.getResources().getColor(R.color.color_113));
				contentHolder.coupon_all_item_Summary
						.setTextColor(activity.getResources().getColor(R.color.color_113));
				contentHolder.coupon_all_item_datetime
						.setTextColor(activity.getResources().getColor(R.color.color_113));
				contentHolder.coupon_all_item_select_image.setVisibility(View.GONE);
			} else {
				contentHolder.coupon_all_item_left_image.setImageResource(R.drawable.coupon_left);
			}
			// The tick image is recomputed from isCurrent on every bind, so a recycled row shows
			// the state of the coupon it now holds.
			contentHolder.coupon_all_item_select_image
					.setImageResource(isCurrent(entity) ? R.drawable.mall_selected : R.drawable.mall_select);

			return convertView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped row's holder comes from the view tag that getView set.
		CouponModel.UserCoupon entity = dataSource.get(position);
		// Selection is tracked by the coupon; the holder is only used to redraw the tapped row.
		ListContentHolder holder = (ListContentHolder) view.getTag();
		// Tapping the coupon already held toggles it off: it shows the unselected image, drops
		// the coupon and sets the flag.
		if (isCurrent(entity)) {
			holder.coupon_all_item_select_image.setImageResource(R.drawable.mall_select);
			holder.selectFlag = true;
			mcurrntCoupon = null;
		} else {
			// Clears the tick on the row that held the previous choice before ticking the new one.
			if (mSelectHolder != null) {
				mSelectHolder.coupon_all_item_select_image.setImageResource(R.drawable.mall_select);
			}
			holder.coupon_all_item_select_image.setImageResource(R.drawable.mall_selected);
			mSelectHolder = holder;
			mSelectHolder.selectFlag = false;
			mcurrntCoupon = entity;
		}
	}

	/**
	 * Matching by Id rather than by reference lets a coupon still match after its page is reloaded
	 * into new objects.
	 */
	private boolean isCurrent(CouponModel.UserCoupon coupon) {
		return mcurrntCoupon != null && mcurrntCoupon.Id == coupon.Id;
	}

	@Override
	public void onDestroyView() {
		// With no coupon chosen, a CouponSelectModel of (0, 0) is sent.
		if (mcurrntCoupon == null) {
			ObServerHandler.CreateNotify(new CouponSelectModel(0, 0)).startNotify();
			super.onDestroyView();

		} else {
			// IconText begins with a currency sign, the rest is the price
			int price = Integer.parseInt(mcurrntCoupon.Coupon.IconText.substring(1));
			// For example, an IconText of "¥20" becomes the string "20" and the price 20; text
			// after the first character that is not a whole number, such as "¥9.5", makes parseInt
			// throw NumberFormatException.
			int id = mcurrntCoupon.Id;
			ObServerHandler.CreateNotify(new CouponSelectModel(price, id)).startNotify();
			super.onDestroyView();
		}

	}

	@Override
	public View getRootView() {
		return super.getRootView();
	}

}
