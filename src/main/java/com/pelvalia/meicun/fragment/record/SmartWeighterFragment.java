/*
 * Shows a list of mall goods and a bind button. readData creates a MallHomeModel and passes this
 * fragment as its IFillData callback, so the list is built in Success once data arrives. The bind
 * button opens BindDeviceActivity and closes the current activity.
 */
package com.pelvalia.meicun.fragment.record;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.record.BindDeviceActivity;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.fragment.record.adapter.SmartDeviceAdapter;
import com.pelvalia.meicun.infrastructure.SomeCommonTools;
import com.pelvalia.meicun.model.mall.MallHomeModel;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.MallGood;

public class SmartWeighterFragment extends FragmentBase implements View.OnClickListener,
                AdapterView.OnItemClickListener, BaseModel.IFillData {
    ListView mListView;
    SmartDeviceAdapter mDeviceAdapter;

    @Override
    public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_smart_weighter, container, false);
    }

    @Override
    public void onActivityCreatedMethod(Bundle savedInstanceState) {
        // The bind view is looked up with this fragment passed along; onClick dispatches on its
        // id.
        findView(R.id.bind, this);
        mListView = (ListView) findView(R.id.listview);
        mListView.setOnItemClickListener(this);
        readData();
    }

    @Override
    public void readData() {
        // The model fills itself through FillData and reports back through the IFillData methods
        // below.
        MallHomeModel model = new MallHomeModel("");
        model.FillData(activity, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bind) {
            SomeCommonTools.StartActivity(activity, BindDeviceActivity.class);
            // Finishing after starting the bind screen means going back does not return to this
            // screen.
            activity.finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MallGood item = (MallGood) ((Adapter) parent.getAdapter()).getItem(position);

    }

    @Override
    public void Start() {

    }

    @Override
    public <T> void Success(T model) {
        // Success is generic, so other model types are ignored. Each MallHomeModel result builds a
        // fresh adapter that replaces any earlier one on the list.
        if (model instanceof MallHomeModel) {
            mDeviceAdapter = new SmartDeviceAdapter(activity, (MallHomeModel) model);
            mListView.setAdapter(mDeviceAdapter);
        }
    }

    /**
     * A failure leaves the list as it was, empty or showing the last loaded goods.
     */
    @Override
    public void Failed(String errorMsg) {

    }

    @Override
    public void Complete() {

    }
}
