/*
 * Lists the user's receiving addresses from the server and shows a no-data layout when there are
 * none, reloading on creation and on every resume. Each row shows area and address, name, phone
 * and a default marker, with three tappable areas. Tapping the default area sends a put and then
 * reloads. Tapping delete sends a delete request and then removes the entry from mList locally.
 * Tapping edit, or the add menu item, opens FillAddressActivity. mList is shared by the load
 * callback, the adapter and every row listener.
 */
package com.pelvalia.meicun.fragment.xq;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.xq.FillAddressActivity;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.model.delete.ReceiveAddressDelete;
import com.pelvalia.meicun.model.mall.ReceiveAddressModel;
import com.pelvalia.meicun.model.put.ReceiveAddressPut;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.UpdateAddressModel;

import java.util.ArrayList;
import java.util.List;

public class RecieveAddressFragment extends FragmentBase {

	public final static String	 TAG_STRING = "RecieveAddressFragment";
	/**
	 * Read by the adapter on each getCount and getView. A successful non-empty load replaces the
	 * reference outright, while an empty load clears it in place.
	 */
	private List<ReceiveAddressModel.ConsigneeInformation>	mList;
	private ListView						mListView;
	private ListAdapter						adapter;
	private LinearLayout							nodatelLayout;

	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mall_receive_address_layout, container, false);
		return view;
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		// Must exist before setAdapter, since getCount calls mList.size() as soon as the list view
		// asks for rows.
		mList = new ArrayList<ReceiveAddressModel.ConsigneeInformation>();
		mListView = (ListView) fragmentView.findViewById(R.id.list_receive_address);
		nodatelLayout = (LinearLayout) fragmentView.findViewById(R.id.mall_receive_address_bk);
		adapter = new ListAdapter();
		mListView.setAdapter(adapter);
		readData();
	}
	
	@Override
	public void onResume() {
		// onResume follows onActivityCreatedMethod, so a fresh show sends two loads. Returning
		// from FillAddressActivity after an add or edit also passes through here, which is what
		// refreshes the list.
		readData();
		super.onResume();
	}
	
	@Override
	public void readData() {
		ReceiveAddressModel model = new ReceiveAddressModel();
		// Start shows the empty-state loading and Complete hides it. Failed only shows the refresh
		// prompt and leaves the current list in place.
		model.FillData(activity, new BaseModel.IFillData() {

			@Override
			public <T> void Success(T model) {
				if (model instanceof ReceiveAddressModel) {
					// With at least one address, the model's list becomes mList and the no-data
					// layout is hidden.
					if (!((ReceiveAddressModel) model).Content.ConsigneeInformations.isEmpty()) {
						mList = ((ReceiveAddressModel) model).Content.ConsigneeInformations;
						adapter.notifyDataSetChanged();
						nodatelLayout.setVisibility(View.GONE);
					}else {
						// Clearing rather than reassigning empties whatever list mList currently
						// refers to, so stale rows from an earlier load disappear.
						mList.clear();
						adapter.notifyDataSetChanged();
						nodatelLayout.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void Start() {
				showEmptyLoading();
			}

			@Override
			public void Failed(String errorMsg) {
				showRefresh();
			}

			@Override
			public void Complete() {
				hideEmptyLoading();
			}
		});
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.address_add_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The add path starts FillAddressActivity with no extras, unlike the row edit path below.
		if (item.getItemId() == R.id.menu_btn_address_add) {
			
			Intent intent = new Intent(activity, FillAddressActivity.class);
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id, so ids shift whenever an entry is removed.
			return position;
		}

		@Override
		public View getView(final int position, View convertview, ViewGroup parent) {
			HoderView holder = null;
			// A new row view is inflated only when none is recycled, and its child views are
			// cached in a HoderView kept as the tag.
			if (convertview == null) {
				holder = new HoderView();
				convertview = LayoutInflater.from(activity).inflate(R.layout.mall_receive_address_item, null);
				holder.addressEditText = (TextView) convertview.findViewById(R.id.et_address_address);
				holder.defaultButton = (ImageView) convertview.findViewById(R.id.btn_address_default);
				holder.nameTextView = (TextView) convertview.findViewById(R.id.tv_address_name);
				holder.telTextView = (TextView) convertview.findViewById(R.id.et__address_tel);
				holder.defaultLayout = (LinearLayout) convertview.findViewById(R.id.layout_address_default);
				holder.editLayout = (LinearLayout) convertview.findViewById(R.id.layout_address_edit);
				holder.deleteLayout = (LinearLayout) convertview.findViewById(R.id.layout_address_delete);

				convertview.setTag(holder);
			}else {
				holder = (HoderView) convertview.getTag();
			}
			
			
			holder.addressEditText.setText(mList.get(position).ConsigneeAddress.Area
					+ " " + mList.get(position).ConsigneeAddress.Address);
			if (mList.get(position).IsDefault) {
				holder.defaultButton.setImageResource(R.drawable.mall_selected);
			}else {
				holder.defaultButton.setImageResource(R.drawable.mall_select);
			}
			// Listeners are reattached on every getView because recycled views carry listeners
			// from an earlier position. Each reads mList.get(position) when clicked, not when
			// bound.
			holder.defaultLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ReceiveAddressModel.ConsigneeInformation item = mList.get(position);
					// Tapping an address that is already the default sends nothing.
					if (!item.IsDefault) {
						// The put resends every stored field of the address with the final flag
						// set to true.
						ReceiveAddressPut put = new ReceiveAddressPut(item.Id, item.ConsigneeAddress.Name, 
								item.ConsigneeAddress.Phone, item.ConsigneeAddress.Area, 
								item.ConsigneeAddress.Address, item.ConsigneeAddress.Zip, true);
						put.FillData(activity, new BaseModel.IFillData() {
							
							@Override
							public <T> void Success(T model) {
								showSuccess();
								// Reloads so the default markers reflect the server's state, then
								// notifies UpdateAddressModel observers.
								readData();
								ObServerHandler.CreateNotify(new UpdateAddressModel()).startNotify();
							}
							
							@Override
							public void Start() {
							}
							
							@Override
							public void Failed(String errorMsg) {
							}
							
							@Override
							public void Complete() {
							}
						});
					}
					
				}
			});
			holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The item is captured at click time so the callback can still match its Id
					// after mList changes.
					final ReceiveAddressModel.ConsigneeInformation deleteItem = mList.get(position);
					ReceiveAddressDelete 	delete = new ReceiveAddressDelete(
							deleteItem.Id);
					delete.FillData(activity, new BaseModel.IFillData() {
						
						@Override
						public <T> void Success(T model) {
							showSuccess();
							// Removes the address tapped, found by its Id; the list is updated
							// locally with no reload.
							for (int i = 0; i < mList.size(); i++) {
								if (mList.get(i).Id == deleteItem.Id) {
									mList.remove(i);
									break;
								}
							}
							// For example, deleting the last of one address leaves mList empty, so
							// the no-data layout becomes visible.
							if (mList.isEmpty()) {
								nodatelLayout.setVisibility(View.VISIBLE);
							}else {
								nodatelLayout.setVisibility(View.GONE);
							}
							adapter.notifyDataSetChanged();
						}
						
						@Override
						public void Start() {}
						
						@Override
						public void Failed(String errorMsg) {
							// Start shows no loading here, yet both Failed and Complete call
							// hideLoading.
							hideLoading();
						}
						
						@Override
						public void Complete() {
							hideLoading();
						}
					});
				}
			});
			holder.editLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, FillAddressActivity.class);
					ReceiveAddressModel.ConsigneeInformation item = mList.get(position);
					// TAG_STRING is used as both key and value, marking this as the edit path. It
					// passes the item's Id and each address field under the keys that follow.
					intent.putExtra(TAG_STRING, TAG_STRING);
					intent.putExtra("updateId", item.Id);
					intent.putExtra("Name", item.ConsigneeAddress.Name);
					intent.putExtra("Phone", item.ConsigneeAddress.Phone);
					intent.putExtra("Area", item.ConsigneeAddress.Area);
					intent.putExtra("Address", item.ConsigneeAddress.Address);
					intent.putExtra("Zip", item.ConsigneeAddress.Zip);
					activity.startActivity(intent);
				}
			});
			holder.nameTextView.setText(mList.get(position).ConsigneeAddress.Name);
			holder.telTextView.setText(mList.get(position).ConsigneeAddress.Phone);
			return convertview;
		}
		
	}
	
	/**
	 * Caches a row's child views so that a recycled row skips the findViewById lookups.
	 */
	class HoderView {
		public TextView 	addressEditText;
		public ImageView	defaultButton;
		public TextView     nameTextView;
		public TextView 	telTextView;
		public LinearLayout defaultLayout;
		public LinearLayout editLayout;
		public LinearLayout deleteLayout;
	}

	@Override
	public void onDestroyView() {
		// Observers of UpdateAddressModel are notified whenever this view is torn down, whether or
		// not anything changed.
		ObServerHandler.CreateNotify(new UpdateAddressModel()).startNotify();
		super.onDestroyView();
	}
	
}
