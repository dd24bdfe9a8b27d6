/*
 * Lists foods in one of three modes, which the constructor stores in fragment arguments under
 * "type": "category" loads one category's foods with "rank", "find" runs a keyword search, and
 * anything else loads favourites. getBaseModel builds the request for the next page and advances
 * page. Bind appends each loaded FoodListDTO to dataSource, which MyAdapter renders. Tapping a row
 * opens FoodAddActivity or FoodDetailActivity with the food id. When a keyword search shows no
 * data, a "申请收录此食物" button is added that submits a ReportPost with this fragment as its callback.
 * In favourites mode the fragment also refreshes on FoodFavObServerModel notifications.
 */
package com.pelvalia.meicun.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.FoodAddActivity;
import com.pelvalia.meicun.activity.FoodDetailActivity;
import com.pelvalia.meicun.controller.ListFragmentBase;
import com.pelvalia.meicun.fragment.record.FoodSearchListFragment;
import com.pelvalia.meicun.infrastructure.BundleHandler;
import com.pelvalia.meicun.infrastructure.DensityUtil;
import com.pelvalia.meicun.infrastructure.FitMissImageDisplayTool;
import com.pelvalia.meicun.infrastructure.Logs;
import com.pelvalia.meicun.infrastructure.ToastTool;
import com.pelvalia.meicun.model.food.FoodModel;
import com.pelvalia.meicun.model.post.ReportPost;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.observer.FoodFavObServerModel;
import com.pelvalia.meicun.observer.INotifyObServer;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.ObServerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Start, Success, Failed and Complete below serve as the callback that reportFood passes to
 * ReportPost.
 */
public class FoodFragment extends ListFragmentBase implements
        AdapterView.OnItemClickListener, INotifyObServer, BaseModel.IFillData {

    /**
     * Inflated once and returned on later onCreateViewMethod calls, so the same view, including
     * any added report button, is reused.
     */
    private View view;
    private String keyword;
    private String type;
    /**
     * Read from arguments; it is 0 in modes whose constructor did not set it.
     */
    private int foodCategoryId;

    /**
     * Extras obtained from BundleHandler; onItemClick reads "iscalrecord" from it and writes
     * "foodid" into it before starting the next activity.
     */
    private Bundle bundle;

    /**
     * Backing list for MyAdapter; Bind clears it on a first load and appends to it otherwise.
     */
    private List<FoodModel.FoodListDTO> dataSource = new ArrayList<>();

    // 申请将此食物信息收录
    Button reportBtn;

    /**
     * Favourites mode; only "type" is set, so keyword reads as null and the category id as 0.
     */
    public FoodFragment() {
        super();
        Bundle bundle = new Bundle();
        bundle.putString("type", "fav");
        this.setArguments(bundle);

    }

    public FoodFragment(int foodCategoryId) {
        super();

        Bundle bundle = new Bundle();
        bundle.putInt("foodCategoryId", foodCategoryId);
        bundle.putString("type", "category");
        this.setArguments(bundle);

    }

    // keyword 对应搜索食物
    public FoodFragment(String keyword) {
        super();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        bundle.putString("type", "find");
        this.setArguments(bundle);
    }

    /**
     * Row view holder, kept in each row's tag so recycled rows skip the findViewById calls.
     */
    public class ListContentHolder {
        public ImageView image;
        public TextView title;
        public TextView heat;
        public TextView rank;
    }

    @Override
    public View onCreateViewMethod(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.food_list_index, container, false);
        }
        return view;
    }

    @Override
    public void onActivityCreatedMethod(Bundle savedInstanceState) {
        super.onActivityCreatedMethod(savedInstanceState);

        // Keys that the chosen constructor did not set come back as null for keyword and 0 for
        // foodCategoryId.
        type = this.getArguments().getString("type");
        keyword = this.getArguments().getString("keyword");
        foodCategoryId = this.getArguments().getInt("foodCategoryId");
        bundle = BundleHandler.getBundle(activity);
        this.readData();
        this.getListView().setOnItemClickListener(this);

    }

    /**
     * When non-null, showNoData reports a result count of zero to it.
     */
    FoodSearchListFragment mFoodSearchListFragment;

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return (SwipeRefreshLayout) fragmentView
                .findViewById(R.id.food_swipe_container);
    }

    @Override
    public ListView getListView() {

        return (ListView) fragmentView.findViewById(R.id.food_listview);
    }

    @Override
    public BaseAdapter getAdapter() {
        return new MyAdapter();
    }

    @Override
    public BaseModel getBaseModel() {

        FoodModel foodModel;

        // Each branch passes page and then post-increments it, so consecutive calls request
        // consecutive pages; if page is 1, this request uses 1 and the next one uses 2.
        if (this.type.equals("category")) {
            foodModel = new FoodModel(foodCategoryId, "rank", this.page++);

        } else if (this.type.equals("find")) {
            foodModel = new FoodModel(this.keyword, this.page++);

        } else {
            // Any type other than "category" or "find" counts as favourites; registering here lets
            // NotifyObServer reload the list after a favourite is added or removed.
            ObServerHandler.CreateObServer(this, FoodFavObServerModel.class)
                    .add();
            initHead();
            foodModel = new FoodModel(this.page++);
        }
        return foodModel;
    }

    private void initHead() {

    }

    @Override
    public int Bind(BaseModel model) {
        // Returns how many foods this page held. On a first load the old rows are cleared first,
        // and an empty first page shows the no-data view; an empty later page simply adds nothing.
        FoodModel mm = (FoodModel) model;
        int dataCount = mm.Content.Foods.size();
        if (this.firstLoad) {
            this.dataSource.clear();
            if (dataCount == 0) {
                this.showNoData();
            }
        }

        if (dataCount > 0)
            this.showData();

        for (final FoodModel.FoodListDTO obj : mm.Content.Foods) {

            this.dataSource.add(obj);

        }

        return dataCount;
    }

    @Override
    public void showNoData() {
        if (mFoodSearchListFragment != null) {
            mFoodSearchListFragment.foodResult(0);
        }
        // The report button appears only when a search keyword is set. It is kept in the ll_nodata
        // layout's tag, so a repeated empty result reuses it and re-enables it with the red
        // background instead of adding a second button.
        if (!TextUtils.isEmpty(keyword)) {
            LinearLayout layout = (LinearLayout) this.findView(R.id.ll_nodata);

            if (layout.getTag() != null) {
                reportBtn = (Button) layout.getTag();
                reportBtn.setBackground(activity.getResources().getDrawable(
                        R.drawable.round_button_red_baocun));
                reportBtn.setClickable(true);
            } else {
            // On the first empty result the no-data layout is widened to match its parent so the
            // full-width button fits; the 35dp height, 10dp side margins and 35dp top margin
            // become pixels through DensityUtil.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout
                    .getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layout.setLayoutParams(params);

            reportBtn = new Button(activity);
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(activity, 35));
            l.leftMargin = DensityUtil.dp2px(activity, 10);
            l.rightMargin = DensityUtil.dp2px(activity, 10);
            l.topMargin = DensityUtil.dp2px(activity, 35);

            reportBtn.setLayoutParams(l);

            reportBtn.setBackgroundResource(R.drawable.round_button_red_baocun);
            reportBtn.setText("申请收录此食物");
            reportBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            reportBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    reportFood(keyword);
                }
            });
            layout.addView(reportBtn);
            layout.setTag(reportBtn);
            }
        }

        // With a keyword, the message names the searched food as not yet listed; otherwise a
        // generic not-found message is shown.
        super.showNoData(TextUtils.isEmpty(keyword) ? "抱歉，没有找到相关食物。" : "抱歉，"
                + keyword + "还没有收录");
    }

    @Override
    public void showRefreshFail() {
    }

    @Override
    public void onResume() {

        super.onResume();

    }

    private void reportFood(String Name) {
        // The searched name is reported with fixed content and channel enum values; this fragment
        // receives the callbacks, which control the button state.
        ReportPost m = new ReportPost(Name, 0,
                ReportPost.ReportContentTypeEnum.valueOf(5),
                ReportPost.ReportChannelTypeEnum.valueOf(8), 12352);
        m.FillData(activity, FoodFragment.this);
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
            FoodModel.FoodListDTO entity = (FoodModel.FoodListDTO) this
                    .getItem(position);
            ListContentHolder contentHolder;
            int CONTENTHOLDER_TAG = R.layout.food_list_item;
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(
                        CONTENTHOLDER_TAG, null);
                contentHolder = new ListContentHolder();
                contentHolder.image = (ImageView) convertView
                        .findViewById(R.id.food_fan_item_image);
                contentHolder.title = (TextView) convertView
                        .findViewById(R.id.food_fan_item_name);
                contentHolder.heat = (TextView) convertView
                        .findViewById(R.id.food_fan_item_detail_daka);
                contentHolder.rank = (TextView) convertView
                        .findViewById(R.id.nanyi_level_textview);
                convertView.setTag(contentHolder);
            } else {
                contentHolder = (ListContentHolder) convertView.getTag();
            }

            // Same star mapping as the detail screen: only 20, 40, 60, 80 and 100 give one to five
            // stars, and anything else leaves the rank empty.
            String star = "";
            switch (entity.瘦身指数) {
            case 20:
                star = "1星";
                break;
            case 40:
                star = "2星";
                break;
            case 60:
                star = "3星";
                break;

            case 80:
                star = "4星";
                break;
            case 100:
                star = "5星";
                break;

            default:
                break;
            }

            // A row whose holder has no title view is left unfilled, and the current type is
            // logged instead.
            if (contentHolder != null && contentHolder.title != null) {
                contentHolder.title.setText(entity.Title);
                contentHolder.heat.setText(entity.Heat + "");
                contentHolder.rank.setText(star);
                FitMissImageDisplayTool.display(contentHolder.image,
                        entity.Image);
            } else {
                Logs.v("mull  " + type);
            }

            return convertView;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        FoodModel.FoodListDTO entity = (FoodModel.FoodListDTO) this
                .getListView().getAdapter().getItem(position);
        if (entity != null) {
            Intent intent = new Intent();
            // "iscalrecord" in the shared bundle sends the tap to FoodAddActivity instead of the
            // detail screen. "foodid" is rewritten in that same bundle on every tap, so only the
            // last tapped id is passed on.
            if (bundle.getBoolean("iscalrecord")) {

                intent.setClass(activity, FoodAddActivity.class);
            } else {
                intent.setClass(activity, FoodDetailActivity.class);
            }

            bundle.putInt("foodid", entity.Id);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }

    }

    @Override
    public View getRootView() {

        // Relies on food_list_index nesting the ListView two levels below the view treated as this
        // fragment's root.
        return (View) this.getListView().getParent().getParent();
    }

    @Override
    public void NotifyObServer(ObServerModel result) {
        // Reloads the list when a favourite changes, so the favourites list stays in step with the
        // detail screen.
        if (result instanceof FoodFavObServerModel) {
            this.onRefresh();
        }
    }

    @Override
    public void Start() {
        // Disables the report button while the request is pending, so it cannot be sent twice.
        showLoading();
        reportBtn.setClickable(false);
    }

    @Override
    @SuppressLint("NewApi")
    public <T> void Success(T model) {
        // Only a ReportPost result is handled; nothing happens if the activity is finishing, and
        // otherwise a toast appears and the button turns grey and stays disabled.
        if (model instanceof ReportPost) {
            if (activity.isFinishing())
                return;
            ToastTool.ShowLongToast(activity, "收录成功");
            reportBtn.setBackground(activity.getResources().getDrawable(
                    R.drawable.round_button_gray_baocun));
            reportBtn.setClickable(false);
        }
    }

    @Override
    public void Failed(String errorMsg) {
        // Re-enables the button so the user can retry the report.
        reportBtn.setClickable(true);
    }

    @Override
    public void Complete() {
        hideLoading();
    }

}
