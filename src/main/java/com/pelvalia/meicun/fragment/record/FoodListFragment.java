/*
 * Shows a paged food list in one of three modes, chosen by the "type" argument: "category" loads a
 * ranked category by id, "find" loads by keyword, and any other value loads favorites.
 * ListFragmentBase drives the paging. getBaseModel builds the request for the next page, Bind adds
 * the returned foods to dataSource, and MyAdapter reads from dataSource. In favorites mode with
 * iscalrecord set, a search-history header is built from the "history_search" preference, and the
 * adapter puts a head row before the foods. A keyword search with no results shows a button that
 * sends a ReportPost, and the IFillData callbacks enable or disable that button.
 */
package com.pelvalia.meicun.fragment.record;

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
import com.pelvalia.meicun.activity.FoodSearchActivity;
import com.pelvalia.meicun.controller.ListFragmentBase;
import com.pelvalia.meicun.controller.xq.CtrlAutoLineLinearLayout;
import com.pelvalia.meicun.infrastructure.BundleHandler;
import com.pelvalia.meicun.infrastructure.DensityUtil;
import com.pelvalia.meicun.infrastructure.FitMissImageDisplayTool;
import com.pelvalia.meicun.infrastructure.ListTool;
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
 * 食物列表
 */
public class FoodListFragment extends ListFragmentBase implements AdapterView.OnItemClickListener,
        INotifyObServer, BaseModel.IFillData {

    /**
     * The activity's bundle, kept for click handling; each click puts its own foodid into the same
     * bundle, overwriting the previous one.
     */
    private Bundle bundle;
    private View headView;
    private int foodCategoryId;

    Button reportBtn;
    private String keyword;
    private String type;
    private View view;
    private CtrlAutoLineLinearLayout autoline;
    private List<FoodModel.FoodListDTO> dataSource = new ArrayList<FoodModel.FoodListDTO>();
    /**
     * Turns on the history header and the favorites head row. This field is separate from the
     * bundle's "iscalrecord" value that onItemClick reads.
     */
    public boolean iscalrecord = false;
    ImageView cancle;

    @Override
    public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {

        // Inflated only once, so when the fragment's view is recreated the same view is returned
        // with its header and no-data button still in place.
        if (view == null) {
            view = inflater.inflate(R.layout.food_list_index, container, false);
        }

        return view;
    }

    @Override
    public void onActivityCreatedMethod(Bundle savedInstanceState) {
        super.onActivityCreatedMethod(savedInstanceState);
        // "type" must be present, because getBaseModel, initHead and the adapter call equals on
        // it.
        type = getArguments().getString("type");
        keyword = getArguments().getString("keyword");
        foodCategoryId = getArguments().getInt("foodCategoryId");
        bundle = BundleHandler.getBundle(activity);
        readData();
        getListView().setOnItemClickListener(this);
    }

    /**
     * Updates the history chips only when the header has already been built.
     */
    public void quaryClick(List<String> hisword) {

        if (autoline != null) {
            autoline.updateChildStr(hisword);
        }

    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return (SwipeRefreshLayout) fragmentView.findViewById(R.id.food_swipe_container);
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
        FoodModel model;

        if (type.equals("category")) {// 分类列表
            // Each request uses the current page and then advances the counter, so a call with
            // page 2 asks for page 2 and leaves 3 for the next call.
            model = new FoodModel(foodCategoryId, "rank", page++);
        } else if (type.equals("find")) {// 查询
            model = new FoodModel(this.keyword, page++);
        } else { // 收藏
            // In favorites mode this registers for FoodFavObServerModel each time a page is
            // requested; NotifyObServer then reloads the list.
            ObServerHandler.CreateObServer(this, FoodFavObServerModel.class).add();

            initHead();
            model = new FoodModel(page++);
        }
        return model;
    }

    private void initHead() {
        // The header exists only in favorites mode with iscalrecord set.
        if (type.equals("category") || type.equals("find") || !iscalrecord) {
            return;
        }

        if (headView == null) {
            headView = LayoutInflater.from(activity).inflate(R.layout.list_head_search_his, null);
            autoline = (CtrlAutoLineLinearLayout) headView.findViewById(R.id.auto_linear);
            cancle = (ImageView) headView.findViewById(R.id.cancle);
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the history stores an empty string; updateHead then hides the
                    // header and drops it.
                    sharedPreferences.setValue("history_search", "");
                    updateHead();

                }
            });
            updateHead();
            autoline.setAutoLineListernerListerner(new CtrlAutoLineLinearLayout.AutoLineListerner() {
                @Override
                public void onAutoLineClick(View view) {
                    String textString = (String) view.getTag();
                    if (!TextUtils.isEmpty(textString)) {
                        Intent intent = new Intent(activity, FoodSearchActivity.class);
                        // Passes the host activity's extras on, with the chosen keyword added, to
                        // a new search screen.
                        Bundle bundle = activity.getIntent().getExtras();
                        bundle.putString("keyword", textString);
                        keyword = textString;
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                }
            });
        }
        if (getListView() != null) {
            // Adds the header only when the list has none, so repeated calls do not stack headers.
            if (getListView().getHeaderViewsCount() <= 0 && headView != null) {
                getListView().addHeaderView(headView);
            }
        }
    }

    /**
     * On the first load it discards old rows and shows the no-data state if nothing came back. Any
     * non-empty page shows the list, and the page's size is returned.
     */
    public int Bind(BaseModel model) {
        FoodModel mm = (FoodModel) model;
        int dataCount = mm.Content.Foods.size();
        if (firstLoad) {

            dataSource.clear();

            if (dataCount == 0) {
                showNoData();
            }
        }
        if (dataCount > 0) {
            showData();
        }
        for (FoodModel.FoodListDTO obj : mm.Content.Foods) {
            dataSource.add(obj);
        }
        return dataCount;
    }

    /**
     * A non-empty history is parsed into chips and shown. An empty one hides the header, removes
     * it and sets headView to null, so the next initHead builds a new one.
     */
    private void updateHead() {
        if (type.equals("category") || type.equals("find") || !iscalrecord) {
            return;
        }
        if (headView == null) {
            initHead();
        }
        if (headView != null) {
            String lisString = sharedPreferences.getString("history_search");
            if (!TextUtils.isEmpty(lisString)) {
                List<String> list = ListTool.stringToList(lisString);
                autoline.updateChildStr(list);

                headView.setVisibility(View.VISIBLE);
            } else {
                headView.setVisibility(View.GONE);
                getListView().removeHeaderView(headView);
                headView = null;
            }
        }
    }

    public void showNoData() {
        // The report button is offered only for keyword searches. The layout's tag keeps the
        // button, so it is built once; on later calls it is turned red and clickable again, and
        // the method returns without calling super.showNoData.
        if (!TextUtils.isEmpty(keyword)) {
            LinearLayout layout = (LinearLayout) findView(R.id.ll_nodata);
            if (layout.getTag() != null) {
                reportBtn = (Button) layout.getTag();
                reportBtn.setBackground(activity.getResources().getDrawable(
                        R.drawable.round_button_red_baocun));
                reportBtn.setClickable(true);
                return;
            } else {

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout
                        .getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layout.setLayoutParams(params);

                reportBtn = new Button(activity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) DensityUtil.dp2px(activity, 35));
                layoutParams.leftMargin = (int) DensityUtil.dp2px(activity, 10);
                layoutParams.rightMargin = (int) DensityUtil.dp2px(activity, 10);
                layoutParams.topMargin = (int) DensityUtil.dp2px(activity, 35);
                reportBtn.setLayoutParams(layoutParams);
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
        // With no keyword a generic message is shown; otherwise the message includes the keyword.
        super.showNoData(TextUtils.isEmpty(keyword) ? "抱歉，没有找到相关食物。" : "抱歉，" + keyword + "还没有收录");
    }

    public void showRefreshFail() {
    }

    public void onResume() {
        super.onResume();
        // Reloads the header so history saved while the screen was hidden is shown.
        updateHead();
    }

    private void reportFood(String foodname) {
        // Sends the keyword with fixed enum values and a fixed number, and this fragment as the
        // callback.
        ReportPost reportPost = new ReportPost(foodname, 0,
                ReportPost.ReportContentTypeEnum.valueOf(5), ReportPost.ReportChannelTypeEnum.valueOf(8),
                12352);
        reportPost.FillData(activity, this);
    }

    private final class MyAdapter extends BaseAdapter {
        public int getCount() {
            // With the head row, 5 foods give 6 rows and position 0 is the head. An empty list
            // gives 0 rows and no head row.
            return type.equals("fav") &&
                    dataSource.size() > 0 && iscalrecord ? dataSource.size() + 1 : dataSource
                    .size();// 我的收藏需要加一个头部项。
        }

        public int getViewTypeCount() {
            return type.equals("fav") && iscalrecord ? 2 : 1;// 我的收藏需要加一个头部项。
        }

        @Override
        public int getItemViewType(int position) {
            // A null item marks the head row as view type 1, so recycled type-0 views are always
            // food rows.
            return type.equals("fav") && iscalrecord && getItem(position) == null ? 1 : 0;// null代表头部项。
        }

        public Object getItem(int position) {
            // Shifts positions by one when the head row is present, so position 3 returns
            // dataSource.get(2).
            return type.equals("fav") && iscalrecord ? position == 0 ? null : dataSource
                    .get(position - 1) : dataSource.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            FoodModel.FoodListDTO entity = (FoodModel.FoodListDTO) getItem(position);

            ListContentHolder contentHolder;
            View view;

            int CONTENTHOLDER_TAG = R.layout.food_list_item;

            if (getItemViewType(position) == 1) {
                // The head row is inflated each time and ignores convertView.
                view = LayoutInflater.from(activity).inflate(R.layout.my_fav_head, null);
            } else {

                if (convertView == null) {
                    LayoutInflater inflater = activity.getLayoutInflater();
                    convertView = inflater.inflate(CONTENTHOLDER_TAG, null);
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
                String star = "";
                // Maps 20, 40, 60, 80 and 100 to "1星" through "5星"; any other value leaves the
                // rating empty.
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
                }
                if (contentHolder != null && contentHolder.title != null) {
                    contentHolder.title.setText(entity.Title);
                    contentHolder.heat.setText(entity.Heat + "");
                    contentHolder.rank.setText(star);
                    FitMissImageDisplayTool.display(contentHolder.image, entity.Image);
                } else {
                    Logs.v("mull " + " " + type);
                }
                view = convertView;
            }
            return view;

        }

    }

    public class ListContentHolder {
        public TextView title;
        public TextView heat;
        public TextView rank;
        public ImageView image;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {

        // The list's adapter adds any header view to its positions, so position is passed to it as
        // given. A null item, such as the favorites head row, opens nothing.
        if (clickedView != headView) {
            FoodModel.FoodListDTO entity = (FoodModel.FoodListDTO) getListView().getAdapter().getItem(position);
            if (entity != null) {

                Intent intent = new Intent();
                // The bundle's flag chooses between the add screen and the detail screen.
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

    }

    @Override
    public View getRootView() {
        // The root is the list view's grandparent, so this depends on how the layout nests.
        return (View) getListView().getParent().getParent();
    }

    @Override
    public void NotifyObServer(ObServerModel result) {
        // A change to favorites reloads the list from the start.
        if (result instanceof FoodFavObServerModel) {
            onRefresh();
        }
    }

    @Override
    public void Start() {
        showLoading();
        // Stops the report button from being pressed again while the request is running.
        reportBtn.setClickable(false);

    }

    @SuppressLint("NewApi")
    @Override
    public <T> void Success(T model) {
        // On a successful report the button turns gray and stays disabled.
        if (model instanceof ReportPost && !activity.isFinishing()) {

            ToastTool.ShowLongToast(activity, "收录成功");
            reportBtn.setBackground(activity.getResources().getDrawable(
                    R.drawable.round_button_gray_baocun));
            reportBtn.setClickable(false);
        }
    }

    @Override
    public void Failed(String errorMsg) {
        // Enables the button again so the report can be retried.
        reportBtn.setClickable(true);
    }

    @Override
    public void Complete() {
        hideLoading();
    }
}
