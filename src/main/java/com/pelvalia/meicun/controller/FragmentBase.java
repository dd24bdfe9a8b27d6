/*
 * Base for support-library fragments. It wraps subclass content in a RelativeLayout and stacks
 * loading, no-data and refresh panels above it. onCreateView asks the subclass for its view once
 * through onCreateViewMethod, and onActivityCreated then builds the panels and calls
 * onActivityCreatedMethod. The show and hide methods toggle those panels. The loading and success
 * dialogs are kept in fields so each new one replaces the last, and they are dismissed again on
 * state save and on destroy. Page start and end are reported to MobclickAgent in onResume and
 * onPause.
 */
package com.pelvalia.meicun.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.infrastructure.Logs;
import com.pelvalia.meicun.infrastructure.SharedPreferencesUtils;
import com.pelvalia.meicun.model.my.UserInfoModel;
import com.pelvalia.meicun.model.shared.User;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public abstract class FragmentBase extends Fragment {

	public RelativeLayout fragmentRelativeLayout;
	public View fragmentView;

	public Boolean setUserVisibleHintWork = false;
	public Context baseContext;
	public FragmentActivity activity;
	public Context applicationContext;
	public SharedPreferencesUtils sharedPreferences;

	/**
	 * Stays true until the first onActivityCreated. While true, onCreateView builds the content
	 * and onActivityCreated builds the overlays, so both happen once per instance. Later calls to
	 * onCreateView return the existing fragmentRelativeLayout.
	 */
	private Boolean pageUnload = true;

	/**
	 * Pairs a view with the visibility it had when captured, so showData can put it back.
	 */
	public class ViewEntity {

		public int visibility;
		public View view;

		public ViewEntity(View view, int visibility) {
			this.visibility = visibility;
			this.view = view;
		}
	}

	private List<ViewEntity> viewEntities = new ArrayList<ViewEntity>();

	public RelativeLayout loading_Layout;
	public RelativeLayout noData_Layout;
	public RelativeLayout refresh_Layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		applicationContext = activity.getApplicationContext();
		baseContext = activity.getBaseContext();
		// getUser and getBaseInfo read through sharedPreferences, so they need onCreateView to
		// have run first.
		sharedPreferences = SharedPreferencesUtils.getSharedPreferencesUtils(activity.getApplicationContext());

		if (pageUnload) {
			fragmentView = onCreateViewMethod(inflater, container, savedInstanceState);
			fragmentRelativeLayout = new RelativeLayout(activity);
			fragmentRelativeLayout.addView(fragmentView);
		}

		return fragmentRelativeLayout;
	}

	/**
	 * isVisiable follows setUserVisibleHint and isCreated is reset in onDestroy; isDataLoaded is
	 * not changed in this class.
	 */
	public boolean isVisiable = false;
	public boolean isCreated = false;
	public boolean isDataLoaded = false;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		isVisiable = isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		
		if (pageUnload) {
			
			pageUnload = false;
			
			// getRootView is the activity's content frame, not this fragment's view. Its direct
			// children are captured with their current visibility, and only while the list is
			// still empty.
			View rootView = getRootView();
			
			if (rootView instanceof ViewGroup && viewEntities.size() == 0) {
				ViewGroup viewGroup = (ViewGroup) rootView;
				for (int i = 0; i < viewGroup.getChildCount(); i++) {
					View view = viewGroup.getChildAt(i);
					viewEntities.add(new ViewEntity(view, view.getVisibility()));
				}

				// The panels are added after fragmentView, so they draw on top of it, and
				// MATCH_PARENT makes each one cover the whole content.
				ViewGroup.LayoutParams param_MATCH_PARENT = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);

				loading_Layout = (RelativeLayout) View.inflate(activity, R.layout.loading_dialog, null);
				loading_Layout.setVisibility(View.GONE);
				loading_Layout .setBackgroundResource(R.color.activity_background);
				fragmentRelativeLayout.addView(loading_Layout, param_MATCH_PARENT);
				ImageView successImageView = (ImageView) loading_Layout.findViewById(R.id.dialog_ico);
				// The cast requires dialog_ico's drawable to be an AnimationDrawable. The
				// animation starts here, while the panel is still GONE.
				AnimationDrawable animationDrawable = (AnimationDrawable) successImageView.getDrawable();
				animationDrawable.start();
				
			
				
				noData_Layout = (RelativeLayout) View.inflate(activity, R.layout.nodata, null);
				noData_Layout.setVisibility(View.GONE);
				noData_Layout .setBackgroundResource(R.color.activity_background);
				fragmentRelativeLayout.addView(noData_Layout, param_MATCH_PARENT);
				
				refresh_Layout = (RelativeLayout) View.inflate(activity,R.layout.refreshdata, null);
				refresh_Layout.setVisibility(View.GONE);
				refresh_Layout.setBackgroundResource(R.color.activity_background);
				
				fragmentRelativeLayout.addView(refresh_Layout,param_MATCH_PARENT);
				// Tapping the refresh panel calls readData, which does nothing here; subclasses
				// override it to reload.
				refresh_Layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						readData();
					}
				});
				
			}
		}

		// Runs on every onActivityCreated, not only the first.
		onActivityCreatedMethod(savedInstanceState);
	}



	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	public abstract View onCreateViewMethod(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState);

	public abstract void onActivityCreatedMethod(Bundle savedInstanceState);

	/**
	 * Unchecked cast to the caller's type. The search covers fragmentRelativeLayout, so panel
	 * views can be found as well as content views.
	 */
	public <T extends View> T findView(int id) {
		return (T) fragmentRelativeLayout.findViewById(id);
	}
	
	public View findView(int id,View.OnClickListener clickListener) {
		View view = fragmentRelativeLayout.findViewById(id);  
		// Throws NullPointerException when no view has this id.
		view.setOnClickListener(clickListener); 
		return view;
	}

	public View $(int id) {
		return findView(id);
	}

	/**
	 * The name is resolved in the app's own package, and the lookup searches only fragmentView,
	 * not the panels.
	 */
	public View findByName(String idName) {
		return fragmentView.findViewById(getIdByName(activity, "id", idName));
	}

	public View findLayoutByName(String layoutName) {
		return fragmentView.findViewById(getIdByName(activity, "layout", layoutName));
	}

	public View findDrawableByName(String drawableName) {
		return fragmentView.findViewById(getIdByName(activity, "drawable", drawableName));
	}

	public int getIdByName(Context context, String className, String name) {
		String packageName = context.getPackageName();
		int id = 0;
		Resources resources = context.getResources();
		// getIdentifier returns 0 when no resource with that name and type exists.
		id = resources.getIdentifier(name, className, packageName);
		return id;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Recovers activity and baseContext if they are unset; applicationContext and
		// sharedPreferences are not refreshed here.
		if (activity == null) {
			activity = getActivity();
			baseContext = activity.getBaseContext();
		}
		
		
		setHasOptionsMenu(true);

		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}


	public User getUser() {
		return sharedPreferences.getUser();
	}

	public UserInfoModel getBaseInfo() {
		return sharedPreferences.getBaseInfo();
	}


	/**
	 * Root View
	 * 
	 */
	public View getRootView() {
		return activity.getWindow().getDecorView().findViewById(android.R.id.content);
	}
	
	
	/**
	 *  error 显示刷新 设置显示的内容
	 */
	public void readData() {
		
	}

	/**
	 * data
	 */
	public void showData() {
		// Restores each captured view to the visibility it had in onActivityCreated.
		for (ViewEntity viewEntity : viewEntities) {
			viewEntity.view.setVisibility(viewEntity.visibility);
		}
	}

	/**
	 * no data
	 */
	public void hideData() {
	}





	/**
	 * wu 一开始显示加载
	 */
	public void showEmptyLoading() {
		// Hides the refresh and no-data panels first, so loading is the only panel shown. All of
		// these panels must already exist, which means onActivityCreated must have run, or this
		// throws.
		hideRefresh();
		hideNoData();
		Logs.v("showEmptyLoading");
		loading_Layout.setVisibility(View.VISIBLE);
	}

	public void showEmptyLoading(String wramStr) {
		hideRefresh();
		hideNoData();
		loading_Layout.setVisibility(View.VISIBLE);
		Logs.v("showEmptyLoading");
		TextView tv_loading = (TextView) loading_Layout.findViewById(R.id.tv_loading);
		if (tv_loading != null) {
			tv_loading.setText(wramStr);
		}
	}
	
	public void hideEmptyLoading() {
		Logs.v("hideEmptyLoading");
		loading_Layout.setVisibility(View.GONE);
	}
	
	
	

	/**
	 *  wu 没有数据时显示的view
	 */
	public void showNoData() {
		noData_Layout.setVisibility(View.VISIBLE);
	}

	/**
	 * Unlike showEmptyLoading, this leaves the loading and refresh panels as they are. The text is
	 * set only if the layout has tv_nodata.
	 */
	public void showNoData(String wramStr) {
		Logs.v("showNoData");
		noData_Layout.setVisibility(View.VISIBLE);
		
		TextView warmTextView = (TextView) noData_Layout.findViewById(R.id.tv_nodata);
		if (warmTextView != null) {
			warmTextView.setText(wramStr);
		}
	}

	/**
	 * 有数据时 显示刷新页面
	 */
	public void showRefresh() {

		Logs.v("showRefresh");
		refresh_Layout.setVisibility(View.VISIBLE);
		
	}
	
	/**
	 * 有数据时 显示刷新页面
	 */
	public void showRefresh(String wramStr) {
		
		Logs.v("showRefresh");
		refresh_Layout.setVisibility(View.VISIBLE);
		TextView tv_show_refresh= (TextView) refresh_Layout.findViewById(R.id.tv_show_refresh);
		if (tv_show_refresh != null) {
			tv_show_refresh.setText(wramStr);
		}
	}

	public void hideRefresh() {
		Logs.v("hideRefresh");
		refresh_Layout.setVisibility(View.GONE);
	}

	/**
	 *  wu 没有数据时显示的view
	 */
	public void hideNoData() {
		noData_Layout.setVisibility(View.GONE);
	}

	private Dialog loadDialog, successDialog;
	public void showLoading() {
		// getRootActivity prefers the parent activity, so the dialog attaches to the outermost
		// host; a missing or finishing activity aborts before any dialog is built.
		if (getRootActivity() == null || getRootActivity().isFinishing()) {
			Logs.v("showLoading fail");
			return;
		}
		hideRefresh();
		hideNoData();
		View diaView = View.inflate(getRootActivity(), R.layout.loading_dialog, null);
		Logs.v("showLoading");
		// A new dialog replaces loadDialog on each call, after the previous one is dismissed.
		hideLoading();
		loadDialog = new Dialog(getRootActivity(), R.style.Translucent_NoTitle);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setContentView(diaView);
		ImageView successImageView = (ImageView) diaView.findViewById(R.id.dialog_ico);
		AnimationDrawable animationDrawable = (AnimationDrawable) successImageView.getDrawable();
		animationDrawable.start();
		loadDialog.show();
	}

	public void showLoading(String warmStr) {
		if (getRootActivity() == null || getRootActivity().isFinishing()) {
			Logs.v("showLoading fail");
			return;
		}
		hideRefresh();
		hideNoData();
		Logs.v("showLoading " + warmStr);
		View diaView = View.inflate(getRootActivity(), R.layout.loading_dialog, null);
		TextView tv_loading = (TextView) diaView.findViewById(R.id.tv_loading);
		if (tv_loading != null) {
			tv_loading.setText(warmStr);
		}
		// The text is set on the new view before the old dialog is closed and replaced.
		hideLoading();
		loadDialog = new Dialog(getRootActivity(), R.style.Translucent_NoTitle);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setContentView(diaView);
		ImageView successImageView = (ImageView) diaView.findViewById(R.id.dialog_ico);

		AnimationDrawable animationDrawable = (AnimationDrawable) successImageView.getDrawable();
		animationDrawable.start();
		loadDialog.show();
	}

	public void hideLoading() {
		// The field is not cleared, so calling this repeatedly dismisses the same dialog again.
		if (loadDialog != null) {
			loadDialog.dismiss();
		}
	}

	public void showSuccess() {
		if (getRootActivity() == null || getRootActivity().isFinishing()) {
			return;
		}
		View diaView = View.inflate(getRootActivity(), R.layout.success_dialog, null);
		// Closes any current success dialog before replacing it. The delayed hideSuccess dismisses
		// the dialog only if it is still the current one when it fires.
		hideSuccess();
		successDialog = new Dialog(getRootActivity(), R.style.Translucent_NoTitle);
		successDialog.setCanceledOnTouchOutside(false);
		successDialog.setContentView(diaView);
		successDialog.show();
		final Dialog shownDialog = successDialog;
		// Handler() binds to the looper of the calling thread, so this expects to be called on a
		// thread with a looper, normally the main one. The dialog closes after 500 ms.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (successDialog == shownDialog) {
					hideSuccess();
				}
			}
		}, 500);
	}

	public void showSuccess(int drawbleRes) {

		if (getRootActivity() == null || getRootActivity().isFinishing()) {
			Logs.v("showSuccess fail");
			return;
		}

		Logs.v("showSuccess ");
		View diaView = View.inflate(getRootActivity(), R.layout.success_dialog, null);
		hideSuccess();
		ImageView dialog_ico = ((ImageView) diaView.findViewById(R.id.dialog_ico));
		// Swaps the icon of the success layout for the caller's drawable before the dialog is
		// shown.
		dialog_ico.setImageResource(drawbleRes);
		successDialog = new Dialog(getRootActivity(), R.style.Translucent_NoTitle);
		successDialog.setCanceledOnTouchOutside(false);
		successDialog.setContentView(diaView);
		successDialog.show();
		final Dialog shownDialog = successDialog;
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (successDialog == shownDialog) {
					hideSuccess();
				}
			}
		}, 500);
	}

	/**
	 * 展示view
	 * 
	 * @param diaView
	 */
	public void showSuccess(View diaView, int millionsecond) {
		// A null view aborts as well. The delay is the caller's millionsecond value rather than
		// the fixed 500 ms.
		if (getRootActivity() == null || diaView == null || getRootActivity().isFinishing()) {
			Logs.v("showSuccess fail");
			return;
		}

		hideSuccess();
		Logs.v("showSuccess");
		ImageView dialogIco = (ImageView) diaView.findViewById(R.id.dialog_ico);

		successDialog = new Dialog(getRootActivity(), R.style.Translucent_NoTitle);
		successDialog.setCanceledOnTouchOutside(false);
		successDialog.setContentView(diaView);
		successDialog.show();
		final Dialog shownDialog = successDialog;
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (successDialog == shownDialog) {
					hideSuccess();
				}
			}
		}, millionsecond);
	}

	public void hideSuccess() {
		if (successDialog != null) {
			Logs.v("hideSuccess ");
			successDialog.dismiss();
		}
	}

	/**
	 * Hides every panel and dismisses both dialogs. Like showEmptyLoading, it needs the panels to
	 * exist.
	 */
	public void hideAll() {
		Logs.v("hideAll ");
		hideEmptyLoading();
		hideLoading();
		hideNoData();
		hideRefresh();
		hideSuccess();
	}

	public Activity getRootActivity() {
		Activity fragmentActivity = getActivity();
		if (fragmentActivity != null) {
			// For an activity nested in a parent, the parent is returned. Otherwise this is
			// getActivity(), which may be null.
			if (fragmentActivity.getParent() != null) {
				fragmentActivity = fragmentActivity.getParent();
			}
		}
		return fragmentActivity;
	}

	/**
	 * destroy
	 */
	@Override
	public void onDestroy() {
		// The try block lets super.onDestroy run even if dismissing or removal throws.
		try {
			if (successDialog != null) {
				successDialog.dismiss();
			}
			if (loadDialog != null) {
				loadDialog.dismiss();
			}
			successDialog = null;
			loadDialog = null;
			ObServerHandler.remove(this);
		} catch (Exception e) {
			Logs.e("onDestroy");
		}
		isCreated = false;
		super.onDestroy();

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both dialogs are dismissed when state is saved, so none stays up past that point.
		hideSuccess();
		hideLoading();
	}
	
	public void performCodeWithPermission(@NonNull String permissionDes, ActivityBase.PermissionCallback runnable, @NonNull String... permissions) {
		// Delegates only when the host is an ActivityBase; otherwise nothing happens and the
		// callback is never called.
		if (getActivity() != null && getActivity() instanceof ActivityBase) {
			ActivityBase activity = (ActivityBase) getActivity();
			activity.performCodeWithPermission(permissionDes, runnable, permissions);
		}
	}
}
