package com.pelvalia.meicun.fragment.xq;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.controller.SlidingTabLayout;

import java.util.ArrayList;

/**
 * 我的订单: one OrderListFragment tab per order state, in the order of OrderState.
 */
public class MyOrderFragment extends FragmentBase {

	/**
	 * Order states with the server's orderState code; toString is the text shown for the state.
	 */
	public static enum OrderState {
		NoPayOrder(0, "待付款"), PayedOrder(1, "待发货"), DelieryedOrder(2, "已发货");

		private int value;
		private String text;

		private OrderState(int value, String text) {
			this.value = value;
			this.text = text;
		}

		public int Value() {
			return value;
		}

		/**
		 * The state with the given server code, or null for an unknown code.
		 */
		public static OrderState getState(int value) {
			for (OrderState state : values()) {
				if (state.value == value) {
					return state;
				}
			}
			return null;
		}

		@Override
		public String toString() {
			return text;
		}
	}

	private ArrayList<Fragment> fragmentList;

	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A pager with its tab strip.
		return inflater.inflate(R.layout.find_friend_fragment_container, container, false);
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		// The pages outlive the view, so they are built only once; a new view gets its pager and tabs again.
		if (fragmentList == null) {
			fragmentList = new ArrayList<Fragment>();
			for (OrderState state : OrderState.values()) {
				fragmentList.add(new OrderListFragment(state));
			}
		}
		ViewPager viewPager = (ViewPager) fragmentView.findViewById(R.id.pager);
		viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragmentList.get(position);
			}

			@Override
			public int getCount() {
				return fragmentList.size();
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return OrderState.values()[position].toString();
			}
		});
		viewPager.setOffscreenPageLimit(fragmentList.size());

		SlidingTabLayout tab = (SlidingTabLayout) fragmentView.findViewById(R.id.tab);
		tab.setCustomTabView(R.layout.custom_tab, R.id.tab_textView);
		tab.setViewPager(viewPager);
		tab.setBackgroundColor(activity.getResources().getColor(R.color.white));
		tab.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
			@Override
			public int getIndicatorColor(int position) {
				return 0xFFFF527B;
			}

			@Override
			public int getDividerColor(int position) {
				return 0xFFDDDDDD;
			}
		});
	}
}
