/*
 * Shows one fitness-way category's plan as a list with one row per day and one sub-item per meal
 * inside each row. onActivityCreatedMethod reads the category id and type from the host activity's
 * intent, with 0 as the default for each. It then builds a FitwayDetailArrangeModel and passes
 * this fragment as the callback to FillData. Start shows the empty-state loading, Success stores
 * the model's Content in mEveryDayArrangements and creates or refreshes the adapter, and Complete
 * hides the loading. The adapter reads that shared list directly, so it is only created once the
 * list holds data.
 */
package com.pelvalia.meicun.fragment.fitway;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.infrastructure.SomeCommonTools;
import com.pelvalia.meicun.model.newindex.EveryDayArrangementModel;
import com.pelvalia.meicun.model.newindex.FitwayDetailArrangeModel;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.List;

/**
 * Acts as the FillData callback for its own detail request.
 */
public class TaskArrangeDetailFragment extends FragmentBase implements BaseModel.IFillData {

    ListView mListView;
    TaskArrangeDetailFragmentAdapter adapter;
    private int fitnessWayCategoryId;
    private int fitnessWayCategoryType = 0;
    /**
     * Shared with the inner adapter, and assigned only in Success; getCount calls size() on it, so
     * the adapter must not be attached before this is set.
     */
    List<EveryDayArrangementModel.CEveryDayArrangements> mEveryDayArrangements;

    @Override
    public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_list_everyday_detail, container, false);
    }

    @Override
    public void onActivityCreatedMethod(Bundle savedInstanceState) {
        mListView = (ListView) findView(R.id.list);
        Intent intent = activity.getIntent();
        fitnessWayCategoryId = intent.getIntExtra("fitnessWayCategoryId", 0);
        fitnessWayCategoryType = intent.getIntExtra("fitnessWayCategoryType", 0);
        FitwayDetailArrangeModel model = new FitwayDetailArrangeModel(fitnessWayCategoryId, fitnessWayCategoryType);
        model.FillData(activity, this);

    }

    @Override
    public void Start() {
        showEmptyLoading();

    }

    /**
     * Cached in each row's tag. Only ContentDay and previewItemLayout belong to the row; the other
     * fields are overwritten for every meal, so afterwards they point at the last meal's views.
     */
    public class ListContentHolder {
        public View task_choose_info_preview_yuandian;
        public TextView ContentTitle;
        public RelativeLayout previewItem;
        public LinearLayout previewItemLayout;
        public TextView ContentSummary;
        public TextView ContentDay;
    }

    @Override
    public <T> void Success(T model1) {
        // Drops results that arrive after the activity is gone or finishing.
        if (activity != null && !activity.isFinishing()) {
            if (model1 instanceof FitwayDetailArrangeModel) {
                FitwayDetailArrangeModel model2 = (FitwayDetailArrangeModel) model1;
                mEveryDayArrangements = model2.Content;
                // The adapter is created and attached once; later results reuse it and only notify
                // it.
                if (adapter == null) {
                    adapter = new TaskArrangeDetailFragmentAdapter();
                    mListView.setAdapter(adapter);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void Failed(String errorMsg) {

    }

    @Override
    public void Complete() {
        hideEmptyLoading();
    }

    class TaskArrangeDetailFragmentAdapter extends BaseAdapter {

        /**
         * A layout resource id used both as the row layout and as the holder's name.
         */
        int CONTENTHOLDER_TAG = R.layout.task_choose_info_preview_content;

        @Override
        public int getCount() {
            return mEveryDayArrangements.size();
        }

        @Override
        public Object getItem(int position) {
            return mEveryDayArrangements.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListContentHolder contentHolder;
            // Builds a row and its holder only when the list offers no recycled view; otherwise
            // the holder comes back from the tag.
            if (convertView == null) {
                contentHolder = new ListContentHolder();
                convertView = LayoutInflater.from(activity).inflate(CONTENTHOLDER_TAG, null);
                contentHolder.ContentDay = (TextView) convertView
                        .findViewById(R.id.task_choose_info_preview_day);
                contentHolder.previewItemLayout = (LinearLayout) convertView
                        .findViewById(R.id.task_choose_info_preview_item_layout);

                convertView.setTag(contentHolder);
            } else {
                contentHolder = (ListContentHolder) convertView.getTag();
            }
            // A recycled row still holds the meal views of its previous position, so they are
            // removed before new ones are added.
            contentHolder.previewItemLayout.removeAllViews();
            // The day number goes into a fixed label, so Day 3 becomes "第 3 天".
            contentHolder.ContentDay.setText("第 " + mEveryDayArrangements.get(position).Day+ " 天");
            List<EveryDayArrangementModel.CMeal> mCMeals = mEveryDayArrangements.get(position).getAllMeal();
            for (EveryDayArrangementModel.CMeal cmeal : mCMeals) {
                String vitalcontent = "";
                contentHolder.previewItem = (RelativeLayout) LayoutInflater.from(activity).inflate(
                        R.layout.task_choose_info_preview_item_layout, null);
                contentHolder.task_choose_info_preview_yuandian = contentHolder.previewItem
                        .findViewById(R.id.task_choose_info_preview_yuandian);
                contentHolder.ContentTitle = (TextView) contentHolder.previewItem
                        .findViewById(R.id.task_choose_info_preview_item_title);

                // The title color is color_306 by default and color_606 for meals of type 1; the
                // same color tints the dot view.
                int colo = getResources().getColor(R.color.color_306);
                if (cmeal.type == 1) {
                    colo = getResources().getColor(R.color.color_606);
                }
                contentHolder.ContentTitle.setText(cmeal.EveryDayArrangementName);
                contentHolder.ContentTitle.setTextColor(colo);
                SomeCommonTools.SetDrawableCompatTint(contentHolder.task_choose_info_preview_yuandian, colo);
                // Joins the element titles with "、", so titles A, B, C give "A、B、C". colo is
                // reassigned on every pass, so the summary takes its color from the last
                // arrangement: color_204 if its FitnessWayCategoryArrangementType is 2, otherwise
                // color_110. With no arrangements the summary is empty and keeps the title color.
                for (int i = 0; i < cmeal.EveryDayArrangements.size(); i++) {
                    if (i == cmeal.EveryDayArrangements.size() - 1) {
                        vitalcontent = vitalcontent + cmeal.EveryDayArrangements.get(i).Element.Title;
                    } else {
                        vitalcontent = vitalcontent + cmeal.EveryDayArrangements.get(i).Element.Title + "、";
                    }
                    if (cmeal.EveryDayArrangements.get(i).FitnessWayCategoryArrangementType == 2) {
                        colo = getResources().getColor(R.color.color_204);
                    } else {
                        colo = getResources().getColor(R.color.color_110);
                    }
                }
                contentHolder.ContentSummary = (TextView) contentHolder.previewItem
                        .findViewById(R.id.task_choose_info_preview_item_description);
                contentHolder.ContentSummary.setText(vitalcontent);
                contentHolder.ContentSummary.setTextColor(colo);
                // 添加到内容栏
                contentHolder.previewItemLayout.addView(contentHolder.previewItem);
            }
            return convertView;
        }
    }

}
