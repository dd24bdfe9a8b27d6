/*
 * Shows a list of food categories on top of `ListFragmentBase`, supplying it with the list view,
 * the refresh container, an adapter and a `FoodCategoryModel` built with "food". `Bind` copies the
 * loaded categories into `dataSource`, which both the adapter and the click handler index by
 * position. Tapping a row opens `FoodListActivity` for that category.
 */
package com.pelvalia.meicun.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.FoodListActivity;
import com.pelvalia.meicun.controller.ListFragmentBase;
import com.pelvalia.meicun.infrastructure.FitMissImageDisplayTool;
import com.pelvalia.meicun.model.food.FoodCategoryModel;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 食物分类
 */
public class FoodCategoryFragment extends ListFragmentBase implements AdapterView.OnItemClickListener {

	/**
	 * Shared by `Bind`, the adapter and `onItemClick`. A list position is used directly as an
	 * index into it.
	 */
	private List<FoodCategoryModel.FoodCategory> dataSource = new ArrayList<FoodCategoryModel.FoodCategory>();

	@Override
	public View onCreateViewMethod(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.food_bank_category_index, container, false);
		return root;
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		super.onActivityCreatedMethod(savedInstanceState);
		// The item click handler is attached after `readData`. The scroll listener is then
		// cleared, so scrolling triggers no handler.
		readData();
		this.getListView().setOnItemClickListener(this);
		this.getListView().setOnScrollListener(null);
	}

	@Override
	public SwipeRefreshLayout getSwipeRefreshLayout() {
		// Looked up from `fragmentView` on every call, so it is valid only after the view has been
		// created.
		return (SwipeRefreshLayout) this.fragmentView.findViewById(R.id.foodcategory_swipe_container);
	}

	@Override
	public ListView getListView() {
		return (ListView) this.fragmentView.findViewById(R.id.foodcategory_listview);
	}

	@Override
	public BaseAdapter getAdapter() {
		// Each call returns a new adapter, but every adapter reads the same `dataSource`.
		return new MyAdapter();
	}

	@Override
	public BaseModel getBaseModel() {
		return new FoodCategoryModel("food");
	}

	@Override
	public int Bind(final BaseModel model) {
		FoodCategoryModel mm = (FoodCategoryModel) model;
		int dataCount = mm.Content.Categories.size();
		if (firstLoad) {
			// 重置数据源
			dataSource.clear();
			if(dataCount == 0) {
				showNoData();
			}
		}
		if(dataCount  > 0){
			showData();
		}
		for (FoodCategoryModel.FoodCategory obj : mm.Content.Categories) {
			dataSource.add(obj);
		}
		return dataCount;
	}

	
	/**
	 * View holder stored as the row's tag, so recycled rows skip `findViewById`.
	 */
	public class ListContentHolder {
		public ImageView contentImage;
		public TextView contentTitle;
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
			FoodCategoryModel.FoodCategory entity = (FoodCategoryModel.FoodCategory) getItem(position);
			// Used only as the layout resource to inflate for new rows.
			int CONTENTHOLDER_TAG = R.layout.food_bank_category_item;
			ListContentHolder contentHolder;
			// Reuses a recycled row when one is available. Otherwise it inflates a new row and
			// caches its views in a holder.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(CONTENTHOLDER_TAG, null);
				contentHolder = new ListContentHolder();
				contentHolder.contentImage = (ImageView) convertView.findViewById(R.id.food_bank_category_item_image);
				contentHolder.contentTitle = (TextView) convertView.findViewById(R.id.food_bank_category_item_text);
				convertView.setTag(contentHolder);
			} else {
				contentHolder = (ListContentHolder) convertView.getTag();
			}
			contentHolder.contentTitle.setText(entity.Title);
			FitMissImageDisplayTool.display(contentHolder.contentImage, entity.Image);
			return convertView;
		}
	}


	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		FoodCategoryModel.FoodCategory entity = dataSource.get(arg2);
		// 跳转至食物列表
		Intent intent = new Intent();
		intent.setClass(activity, FoodListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("type", "category");
		bundle.putInt("foodCategoryId", entity.Id);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
	
	@Override
	public View getRootView() {
		return super.getRootView();
	}
}
