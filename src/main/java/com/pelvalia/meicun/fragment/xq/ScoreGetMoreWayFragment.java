/*
 * Shows the ways to earn more points as a list, topped by a clickable header that opens the VIP
 * service screen. On activity creation it looks up the "vip_score_plus" entry in the cached user
 * info for the header text, then starts loading ScoreGetMoreWayModel through the IFillData
 * callbacks. Start shows loading, Success stores the filled model and builds the header and
 * adapter on the first result, Failed shows the no-data view and Complete hides loading. The inner
 * adapter reads its rows straight from the stored model, so it may only be attached after Success
 * has assigned that field.
 */
package com.pelvalia.meicun.fragment.xq;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.xq.VipServiceActivity;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.model.my.UserInfoModel;
import com.pelvalia.meicun.model.score.ScoreGetMoreWayModel;
import com.pelvalia.meicun.model.shared.BaseModel;

public class ScoreGetMoreWayFragment extends FragmentBase implements BaseModel.IFillData {

    // 赚取更多积分方式列表
    private ListView lv_score_get_more;
    // Model
    private ScoreGetMoreWayModel mScoreGetMoreWayModel;
    // UserInfoModel
    private UserInfoModel mInfoModel;
    // Adapter
    private ScoreGetMoreWayFragmentAdapter mAdapter;

    /**
     * Content of the first "vip_score_plus" entry; stays null when no entry matches, and the
     * header then keeps its layout text.
     */
    private String speed;

    // 加载XML
    @Override
    public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.score_get_more_way_layout,container,false);
    }

    @Override
    public void onActivityCreatedMethod(Bundle savedInstanceState){

        // 初始化控件
        lv_score_get_more = (ListView)fragmentView.findViewById(R.id.lv_score_get_more);

        mInfoModel = getBaseInfo();
        // Scans in order and stops at the first entry whose Title matches, so later duplicates are
        // ignored.
        for (int i = 0; i < mInfoModel.Content.DefaultTextAndImages.size(); i++) {
        	if (mInfoModel.Content.DefaultTextAndImages.get(i).Title.equals("vip_score_plus")) {
        		speed = mInfoModel.Content.DefaultTextAndImages.get(i).Content;
        		break;
        	}
		}
        // 读取数据
        readData();

    }



    @Override
    public void readData() {
        // This local instance is separate from the field of the same name; the field is set only
        // when Success receives the filled model.
        ScoreGetMoreWayModel mScoreGetMoreWayModel =new ScoreGetMoreWayModel();
        mScoreGetMoreWayModel.FillData(getContext(), this);
    }

    @Override
    public void Start(){
        showLoading();
    }

    @Override
    public <T> void Success(T model){
        // A null activity means the fragment is detached, so the result is dropped without
        // touching views.
        if(getActivity() != null)
            if(model != null) {
                if (model instanceof ScoreGetMoreWayModel) {

                    mScoreGetMoreWayModel=(ScoreGetMoreWayModel)model;

                    // 初始化适配器
                    if (mAdapter == null) {
                        mAdapter = new ScoreGetMoreWayFragmentAdapter();

                        View headView = LayoutInflater.from(activity).inflate(R.layout.score_getmore_header, null);
                        if (speed != null) {
                        	((TextView)headView.findViewById(R.id.tovip)).setText("开通VIP会员积分加速"+speed+"以上");
                        }
                        
                        headView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(activity, VipServiceActivity.class);
								startActivity(intent);
							}
						});
                        // Adds the header only when the list has none, and before setAdapter,
                        // which older ListView versions require for headers.
                        if (lv_score_get_more.getHeaderViewsCount()<=0){
                            lv_score_get_more.addHeaderView(headView);
                            lv_score_get_more.setHeaderDividersEnabled(false);
                        }


                        lv_score_get_more.setAdapter(mAdapter);
                    }

                    // 数据改变
                    mAdapter.notifyDataSetChanged();
                }
            }
    }

    @Override
    public void Failed(String errorMsg){
        showNoData();
    }

    @Override
    public void Complete(){
        hideLoading();
    }

    // Adapter
    class ScoreGetMoreWayFragmentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count excludes the header; ListView shifts positions itself, so position 0 here
            // is the first row under the header.
            return mScoreGetMoreWayModel.Content.size();
        }

        @Override
        public Object getItem(int position) {
            return mScoreGetMoreWayModel.Content.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            WayHolder wayHolder;

            // A new row view gets its TextViews looked up once and cached in the tag; recycled
            // views reuse that holder.
            if (convertView == null) {

                wayHolder = new WayHolder();

                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.score_get_more_way_item, null);

                wayHolder.scoreCountTextView = (TextView) convertView.findViewById(R.id.tv_get_more_way_score_count);
                wayHolder.titleTextView = (TextView) convertView.findViewById(R.id.tv_get_more_way_title);
                wayHolder.scoreTextView = (TextView) convertView.findViewById(R.id.tv_get_more_way_score);
                wayHolder.summaryTextView =(TextView)convertView.findViewById(R.id.tv_get_more_way_summary);

                convertView.setTag(wayHolder);

            } else {
                wayHolder = (WayHolder) convertView.getTag();
            }

            ScoreGetMoreWayModel.CContent cContent = mScoreGetMoreWayModel.Content.get(position);

            // CompleteCount 2 and ScoreCount 5 display as "已完成 : 2/5".
            wayHolder.scoreCountTextView.setText("已完成 : " + cContent.CompleteCount + "/" + cContent.ScoreCount);
            // A Score of 10 displays as "+10".
            wayHolder.scoreTextView.setText("+"+cContent.Score);
            wayHolder.titleTextView.setText(cContent.Title);
            wayHolder.summaryTextView.setText(cContent.Summary);

            return convertView;
        }

        // WayHolder
        class WayHolder{
            TextView scoreCountTextView;
            TextView scoreTextView;
            public TextView titleTextView;
            TextView summaryTextView;
        }
    }
}
