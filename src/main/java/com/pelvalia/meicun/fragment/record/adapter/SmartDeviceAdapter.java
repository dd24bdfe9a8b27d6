/*
 * Flattens the goods of every group in a MallHomeModel into one list and shows each good as a row
 * with an image, a title and a price. Rows reuse inflated views through a DeviceHolder kept in the
 * view's tag.
 */
package com.pelvalia.meicun.fragment.record.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.infrastructure.FitMissImageDisplayTool;
import com.pelvalia.meicun.model.mall.MallHomeModel;
import com.pelvalia.meicun.model.shared.MallGood;

import java.util.ArrayList;
import java.util.List;

public class SmartDeviceAdapter extends BaseAdapter {
	List<MallGood> mallGoods = new ArrayList<MallGood>();
	Context mContext;

	public SmartDeviceAdapter(Context context, MallHomeModel model) {
		mallGoods.clear();
		mContext = context;
		// Goods are copied group by group in order, so groups holding 2 and 3 goods give 5 rows:
		// the first group's goods, then the second's.
		for (int i = 0; i < model.Content.MallGoodList.size(); i++) {
			for (int j = 0; j < model.Content.MallGoodList.get(i).MallGoods.size(); j++) {
				mallGoods.add(model.Content.MallGoodList.get(i).MallGoods.get(j));
			}
		}
	}

	@Override
	public int getCount() {
		return mallGoods.size();
	}

	@Override
	public Object getItem(int position) {
		return mallGoods.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position in the flattened list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeviceHolder holder;
		// Inflation and lookups happen only for a new row; a recycled row gets its holder back
		// from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_smart_device, null);
			holder = new DeviceHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.titleTextView = (TextView) convertView.findViewById(R.id.title);
			holder.priceTextView = (TextView) convertView.findViewById(R.id.price);
			holder.buyTextView = (TextView) convertView.findViewById(R.id.buy);
			convertView.setTag(holder);
		} else {
			holder = (DeviceHolder) convertView.getTag();
		}
		MallGood mallGood = (MallGood) getItem(position);
		// The image is loaded from the good's Image value into the reused ImageView on each bind.
		FitMissImageDisplayTool.display(holder.img, mallGood.Image);
		holder.titleTextView.setText(mallGood.Title);
		holder.priceTextView.setText(mallGood.getPrice());
		return convertView;
	}

	static class DeviceHolder {
		ImageView img;
		TextView titleTextView;
		TextView priceTextView;
		TextView buyTextView;
	}
}
