/*
 * Lists topic titles grouped under headers and returns the chosen title to whoever observes topic
 * additions. Bind flattens each group of the loaded model into one list, a text row for the group
 * title followed by one object row per topic. The adapter reads that list by position, drawing a
 * header layout for text rows and an image-and-title layout for topic rows. Tapping a topic row
 * broadcasts its title through ObServerHandler and closes the activity; header taps do nothing.
 */
package com.pelvalia.meicun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.ListFragmentBase;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.DataSource;
import com.pelvalia.meicun.model.weibo.WeiBoTopicTitleModel;
import com.pelvalia.meicun.observer.AddTopicObServerModel;
import com.pelvalia.meicun.observer.ObServerHandler;

import java.util.ArrayList;
import java.util.List;

import pk.fedorvlasov.lazylist.ImageLoader;

/**
 * 
 * 话题选择的界面
 * 
 */
public class WeiboTopicSelectFragmentList extends ListFragmentBase implements AdapterView.OnItemClickListener {

	/**
	 * Holds the row's image and title views, stored on the row view under the topic layout's id as
	 * the tag key.
	 */
	public class ListContentHolder {
		public ImageView weibo_user_face_image;
		public TextView weibo_username;
	}

	/**
	 * Created in onActivityCreatedMethod before readData, because getView needs it for every topic
	 * row.
	 */
	private ImageLoader imageLoader;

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

			final DataSource data = dataSource.get(position);

			final int CONTENTHOLDER_TAG = R.layout.at_and_topic_item;
			final int TITLE_TAG = R.layout.circle_list_title;

			ListContentHolder contentHolder = new ListContentHolder();

			final View titleView;

			// Header rows are inflated fresh each time and never reuse convertView, so a header
			// layout is never handed to topic code.
			if (data.Type == DataSource.DataSourceTypeEnum.Text) {
				LayoutInflater inflater = activity.getLayoutInflater();
				titleView = inflater.inflate(TITLE_TAG, null);
				TextView title = (TextView) titleView.findViewById(R.id.circle_list_title_text);
				title.setText(data.Obj.toString());

			} else {
				if (null == convertView || convertView.getTag() == null) {
					LayoutInflater inflater = activity.getLayoutInflater();
					convertView = inflater.inflate(CONTENTHOLDER_TAG, null);

					contentHolder.weibo_user_face_image = (ImageView) convertView
							.findViewById(R.id.weibo_user_face_image);
					contentHolder.weibo_username = (TextView) convertView.findViewById(R.id.weibo_username);
					convertView.setTag(CONTENTHOLDER_TAG,contentHolder);
				} else {
					contentHolder = (ListContentHolder) convertView.getTag(CONTENTHOLDER_TAG);
				}
				// Safe only because Bind puts a WeiBoTopicTitle in every Object row.
				WeiBoTopicTitleModel.WeiBoTopicTitle entity = (WeiBoTopicTitleModel.WeiBoTopicTitle) (data.Obj);

				imageLoader.DisplayImage(entity.Image, contentHolder.weibo_user_face_image);
				contentHolder.weibo_username.setText(entity.Title);

				titleView = convertView;

			}

			return titleView;
		}

	}

	/**
	 * Shared by the adapter, Bind and onItemClick, so positions in the list view map one-to-one
	 * onto this list.
	 */
	private List<DataSource> dataSource = new ArrayList<DataSource>();

	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.at_topic_select, container, false);
		return view;
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		super.onActivityCreatedMethod(savedInstanceState);

		imageLoader = new ImageLoader(activity.getApplicationContext());

		readData();

		getListView().setOnItemClickListener(this);
		// Clears any scroll listener, so this screen does no scroll-driven loading.
		getListView().setOnScrollListener(null);
	}

	@Override
	public ListView getListView() {
		return (ListView) fragmentView.findViewById(R.id.listview);
	}

	@Override
	public BaseAdapter getAdapter() {
		return new MyAdapter();
	}

	@Override
	public BaseModel getBaseModel() {
		return new WeiBoTopicTitleModel("weibos", "areas");
	}

	@Override
	public int Bind(BaseModel model) {

		WeiBoTopicTitleModel mm = (WeiBoTopicTitleModel) model;

		// On the first load old rows are dropped; on later loads new rows are appended.
		if (firstLoad) {
			dataSource.clear();
		}

		for (WeiBoTopicTitleModel.WeiBoTopicTitleList listGroup : mm.Content.WeiBoTopicTitles) {
			// A header is added only for groups with at least one topic, e.g. group A with two
			// topics and group B with none give rows A, a1, a2.
			if (listGroup.Topics.size() > 0) {
				dataSource.add(new DataSource(DataSource.DataSourceTypeEnum.Text, listGroup.Title));
			}
			for (WeiBoTopicTitleModel.WeiBoTopicTitle o : listGroup.Topics) {
				dataSource.add(new DataSource(DataSource.DataSourceTypeEnum.Object, o));
			}

		}
		if (firstLoad && dataSource.size() == 0) {
			showNoData();
		}

		if (dataSource.size() > 0) {
			this.showData();
		}

		// Returns the total row count, headers included, not the number added by this call.
		return dataSource.size();

	}

	@Override
	public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
		DataSource entity = dataSource.get(position);
		if (entity.Type == DataSource.DataSourceTypeEnum.Object) {
			WeiBoTopicTitleModel.WeiBoTopicTitle weiBoTopicTitle = (WeiBoTopicTitleModel.WeiBoTopicTitle) entity.Obj;
			ObServerHandler.CreateNotify(new AddTopicObServerModel(weiBoTopicTitle.Title)).startNotify();
			activity.finish();
		}
	}

	@Override
	public View getRootView() {
		return super.getRootView();
	}

}
