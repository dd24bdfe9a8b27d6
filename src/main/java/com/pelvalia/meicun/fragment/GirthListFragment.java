/*
 * Shows a paged list of measurement records from WeiDuListModel, driven by ListFragmentBase's load
 * cycle. getBaseModel supplies the request for the next page, and Bind appends the returned
 * records to dataSource and reports how many came back. MyAdapter draws each dataSource entry as a
 * row with a date and six measurements. The fragment registers for RecordWeiDuObServerModel
 * notifications, so recording a new measurement triggers onRefresh. Tapping a row opens
 * RecordGirthActivity with that record's date.
 */
package com.pelvalia.meicun.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.RecordGirthActivity;
import com.pelvalia.meicun.controller.ListFragmentBase;
import com.pelvalia.meicun.infrastructure.MDateUtils;
import com.pelvalia.meicun.model.my.WeiDuListModel;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.observer.INotifyObServer;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.ObServerModel;
import com.pelvalia.meicun.observer.RecordWeiDuObServerModel;

import java.util.ArrayList;
import java.util.List;

public class GirthListFragment extends ListFragmentBase implements AdapterView.OnItemClickListener, INotifyObServer {

    /**
     * Shared by Bind, MyAdapter and onItemClick; list positions index straight into it.
     */
    private List<WeiDuListModel.WeiDuDTO> dataSource=new ArrayList();

    @Override
    public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.girth_list_index, container, false);
    }

    @Override
    public void onActivityCreatedMethod(Bundle savedInstanceState) {
        super.onActivityCreatedMethod(savedInstanceState);

        // Registers this fragment so NotifyObServer is called when a RecordWeiDuObServerModel is
        // published.
        ObServerHandler.CreateObServer(this,RecordWeiDuObServerModel.class).add();

        readData();

        getListView().setOnItemClickListener(this);
    }

    @Override
    public ListView getListView() {
        // Looks the view up on every call, so it is only valid once fragmentView has been
        // inflated.
        return (ListView)fragmentView.findViewById(R.id.listview);
    }

    @Override
    public BaseAdapter getAdapter() {
        return  new GirthListFragment.MyAdapter();
    }

    @Override
    public BaseModel getBaseModel() {
        // Post-increment sends the current page and then advances it, so a request for page 1
        // leaves page at 2 for the next call.
        return new WeiDuListModel(page++);
    }

    @Override
    public int Bind(BaseModel model) {
        // Throws ClassCastException unless the base class passes the model built by getBaseModel.
        WeiDuListModel mm=(WeiDuListModel)model;
        int dataCount=mm.Content.WeiDus.size();
        // On the first load, old rows are cleared so a refresh replaces rather than duplicates
        // them; an empty first page shows the no-data state.
        if(firstLoad)
        {
            dataSource.clear();
            if(dataCount==0)
            {
                showNoData();
            }
        }
        // Any non-empty page switches back to the data view, including later pages.
        if(dataCount>0)
        {
            showData();
        }

        for(WeiDuListModel.WeiDuDTO obj:mm.Content.WeiDus)
        {
            dataSource.add(obj);
        }
        // The count goes back to the base class, which presumably uses it to tell when paging has
        // run dry.
        return dataCount;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is used directly as a dataSource index, so a header added to the list
        // view would shift every lookup.
        WeiDuListModel.WeiDuDTO entity=dataSource.get(position);
        Intent intent=new Intent();
        intent.setClass(this.activity, RecordGirthActivity.class);
        Bundle bundle=new Bundle ();
        // The full date, with a four-digit year and two-digit month and day, tells
        // RecordGirthActivity which record to open.
        bundle.putString("datetime",MDateUtils.dateToString(entity.Datetime,"yyyy-MM-dd"));
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Caches one row's seven text views so recycled rows skip the findViewById calls.
     */
    public class ListContentHolder
    {
        public TextView girth_list_item_date;
        public TextView girth_list_item_breast;
        public TextView girth_list_item_waist;
        public TextView girth_list_item_butt;
        public TextView girth_list_item_thigh;
        public TextView girth_list_item_calf;
        public TextView girth_list_item_hand;
    }



    private final class MyAdapter extends BaseAdapter
    {
        @Override
        public int getCount() {
            return dataSource.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the record; callers must read dataSource
            // themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListContentHolder contentHolder=null;
            WeiDuListModel.WeiDuDTO entity=dataSource.get(position);
            int CONTENTHOLDER_TAG= R.layout.girth_list_item;
            // A null convertView means a new row to inflate and tag with a holder; otherwise a
            // recycled row reuses its stored holder.
            if (convertView == null)
            {
                convertView = activity.getLayoutInflater().inflate(CONTENTHOLDER_TAG, null);
                contentHolder = new ListContentHolder();
                contentHolder.girth_list_item_date = (TextView)convertView.findViewById(R.id.girth_list_item_date);
                contentHolder.girth_list_item_breast = (TextView)convertView.findViewById(R.id.girth_list_item_breast);
                contentHolder.girth_list_item_waist = (TextView)convertView.findViewById(R.id.girth_list_item_waist);
                contentHolder.girth_list_item_butt = (TextView)convertView.findViewById(R.id.girth_list_item_butt);
                contentHolder.girth_list_item_thigh = (TextView)convertView.findViewById(R.id.girth_list_item_thigh);
                contentHolder.girth_list_item_calf = (TextView)convertView.findViewById(R.id.girth_list_item_calf);
                contentHolder.girth_list_item_hand = (TextView)convertView.findViewById(R.id.girth_list_item_hand);
                convertView.setTag(contentHolder);
            }
            else
            {
                contentHolder = (ListContentHolder)convertView.getTag();
            }
            // Rows show month and day only, so records from different years share the same label.
            contentHolder.girth_list_item_date.setText(MDateUtils.dateToString(entity.Datetime,"MM-dd"));
            contentHolder.girth_list_item_breast.setText(entity.Xiongwei);
            contentHolder.girth_list_item_waist.setText(entity.Yaowei);
            contentHolder.girth_list_item_butt.setText(entity.Tunwei);
            contentHolder.girth_list_item_thigh.setText(entity.Datuiwei);
            contentHolder.girth_list_item_calf.setText(entity.Xiaotuiwei);
            contentHolder.girth_list_item_hand.setText(entity.Shoubiwei);
            return convertView;
        }
    }
    @Override
    public View getRootView() {
        return super.getRootView();
    }

    @Override
    public void NotifyObServer(ObServerModel result) {
        // Other notification types are ignored; only a recorded measurement reloads the list.
        if(result instanceof RecordWeiDuObServerModel)
        {
            onRefresh();
        }
    }
}
