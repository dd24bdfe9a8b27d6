/*
 * Shows the list of VIP privileges in a ListView built in code. readData starts a
 * VipPrivilegesModel request with this fragment as listener. Success stores the returned list in
 * the VipPrivileges field and attaches a new VipAdapter, which reads that field directly for its
 * count and rows. Because the adapter is created only after the field is assigned, the list has no
 * adapter until data arrives.
 */
package com.pelvalia.meicun.fragment.xq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.vip.VipPrivilegesModel;

import java.util.List;

public class VipPrivilegesFragment extends FragmentBase implements BaseModel.IFillData {
    List<VipPrivilegesModel.CVipPrivileges> VipPrivileges;
    private VipAdapter adapter;
    ListView mListView;

    @Override
    public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list fills its parent, has no dividers and uses the activity background colour; no
        // layout file is involved.
        mListView = new ListView(activity);
        mListView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mListView.setBackgroundColor(getResources().getColor(R.color.activity_background));
        mListView.setDivider(null);
        return mListView;
    }

    @Override
    public void onActivityCreatedMethod(Bundle savedInstanceState) {


        // Loading starts as soon as the fragment's activity exists.
        readData();

    }


    @Override
    public void readData() {
        VipPrivilegesModel mModel = new VipPrivilegesModel();
        mModel.FillData(activity, this);
    }

    @Override
    public void Start() {
        showLoading("正在努力加载");
    }

    @Override
    public <T> void Success(T model) {

        // Responses of any other type are ignored. Each success replaces both the list and the
        // adapter.
        if (model instanceof VipPrivilegesModel) {
            VipPrivilegesModel mModel = ((VipPrivilegesModel) model);
            VipPrivileges = mModel.Content.VipPrivileges;

            adapter = new VipAdapter();
            mListView.setAdapter(adapter);

        }

    }

    @Override
    public void Failed(String errorMsg) {

    }

    @Override
    public void Complete() {
        hideLoading();
    }

    class VipAdapter extends BaseAdapter {


        public VipAdapter() {
        }

        @Override
        public int getCount() {
            return VipPrivileges.size();
        }

        @Override
        public Object getItem(int position) {
            return VipPrivileges.get(position);
        }

        @Override
        public long getItemId(int position) {
            // A row's id is its position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VipHolder holder;

            // Holder pattern: a row is inflated and its views are looked up only when no recycled
            // view is given. The holder is stored in the tag so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(
                        R.layout.vip_service_list_item, null);
                holder = new VipHolder();

                holder.icon = (ImageView) convertView
                        .findViewById(R.id.iv_vip_list_item_icon);
                holder.title = (TextView) convertView
                        .findViewById(R.id.tv_vip_list_item);

                convertView.setTag(holder);

            } else {
                holder = (VipHolder) convertView.getTag();
            }


            // The icon is loaded from the privilege's VipImage address and the title set from
            // VipTitle, each time a row is bound.
            ImageLoader.getInstance().displayImage(
                    VipPrivileges.get(position).VipImage, holder.icon);

            holder.title.setText(VipPrivileges.get(position).VipTitle);

            return convertView;

        }

        class VipHolder {

            public ImageView icon;
            public TextView title;

        }
    }
}
