/*
 * Shows the "dish" food categories as a single-line list and opens FoodListActivity for the tapped
 * category. Bind receives a loaded FoodCategoryModel and appends its categories to dataSource. The
 * adapter from getAdapter draws rows from dataSource, and onItemClick reads the tapped category
 * from it by position, so both depend on dataSource order matching the list rows.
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
import android.widget.ListView;
import android.widget.TextView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.FoodListActivity;
import com.pelvalia.meicun.controller.ListFragmentBase;
import com.pelvalia.meicun.model.food.FoodCategoryModel;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class DishCategoryFragment extends ListFragmentBase implements AdapterView.OnItemClickListener {

    /**
     * Shared by Bind, the adapter and onItemClick: index i here is row i of the list.
     */
    private List<FoodCategoryModel.FoodCategory> dataSource = new ArrayList<FoodCategoryModel.FoodCategory>();

    @Override
    public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.food_bank_dish_index, container, false);
    }

    @Override
    public void onActivityCreatedMethod(Bundle savedInstanceState) {
        super.onActivityCreatedMethod(savedInstanceState);
        // readData runs before the click listener is attached, but taps only happen once rows
        // exist, so both orders work.
        readData();
        getListView().setOnItemClickListener(this);
        getListView().setOnScrollListener(null);
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        // Looked up inside fragmentView on every call rather than cached, so it works only once
        // fragmentView holds the inflated food_bank_dish_index layout.
        return  (SwipeRefreshLayout) fragmentView.findViewById(R.id.dishcategory_swipe_container);
    }

    @Override
    public ListView getListView() {
        return (ListView) fragmentView.findViewById(R.id.dishcategory_listview);
    }

    @Override
    public BaseAdapter getAdapter() {
        // Each call builds a fresh adapter, but every instance reads the same dataSource, so no
        // rows are copied.
        return new MyAdapter();
    }

    @Override
    public BaseModel getBaseModel() {
        // The "dish" argument selects which kind of categories the model fetches.
        return new FoodCategoryModel("dish");
    }

    @Override
    public int Bind(BaseModel model) {
        FoodCategoryModel mm = (FoodCategoryModel) model;
        int dataCount = mm.Content.Categories.size();
        if (firstLoad) {
            dataSource.clear();
            if (dataCount == 0) {
                showNoData();
            }
        }

        if (dataCount > 0) {
            showData();
        }

        for (FoodCategoryModel.FoodCategory obj : mm.Content.Categories) {
            dataSource.add(obj);
        }
        return dataCount;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1,
                            int arg2, long arg3) {
        // arg2 is the row position, used directly as the dataSource index.
        FoodCategoryModel.FoodCategory entity = dataSource.get(arg2);
        Intent intent = new Intent();
        intent.setClass(activity, FoodListActivity.class);
        Bundle bundle = new Bundle();
        // The target screen receives type "category" and the category's Id under "foodCategoryId".
        bundle.putString("type", "category");
        bundle.putInt("foodCategoryId", entity.Id);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public View getRootView() {
        return super.getRootView();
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
            // Row ids are just positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FoodCategoryModel.FoodCategory entity = (FoodCategoryModel.FoodCategory) this.getItem(position);
            // Used only as the layout to inflate; the holder itself is stored with the keyless
            // setTag.
            final int CONTENTHOLDER_TAG = R.layout.food_bank_dish_item;
            ListContentHolder contentHolder = null;
            // A new row view is inflated and its title view cached in a holder only when no
            // recycled view is offered; recycled rows reuse their holder.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(CONTENTHOLDER_TAG, null);

                contentHolder = new ListContentHolder();

                contentHolder.contentTitle = (TextView) convertView.findViewById(R.id.food_bank_dish_item_text);

                convertView.setTag(contentHolder);
            } else {
                contentHolder = (ListContentHolder) convertView.getTag();
            }
            contentHolder.contentTitle.setText(entity.Title);

            return convertView;
        }

    }

    /**
     * Caches the row's title view so rebinding a recycled row skips findViewById.
     */
    public class ListContentHolder {
        public TextView contentTitle;
    }

}
