/*
 * Base for a fragment that shows a paged list with pull-to-refresh and load-more on scroll.
 * onActivityCreatedMethod wires up the swipe layout, the list view, a footer spinner and a scroll
 * listener. readData then asks the subclass's BaseModel to fill data, and the Start, Success,
 * Failed and Complete callbacks toggle the footer, the spinner and the loading and finishLoad
 * flags. The subclass's Bind copies a loaded model into the adapter's data, and a result of 0
 * marks the end of the list. onRefresh resets the flags and reads again.
 */
package com.pelvalia.meicun.controller;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.infrastructure.Logs;
import com.pelvalia.meicun.model.shared.BaseModel;

public abstract class ListFragmentBase extends FragmentBase implements SwipeRefreshLayout.OnRefreshListener {
    public int page = 1;//分页加载的当前页
    /**
     * While true, the next successful load attaches the adapter to the list instead of only
     * notifying it; onRefresh sets it back to true.
     */
    public Boolean firstLoad = true;//是否第一次加载
    /**
     * Set when Bind returns 0; while true readData does nothing until onRefresh clears it.
     */
    public Boolean finishLoad = false;//用来表示控件是否加载完了所有页
    /**
     * Set in Start and cleared in Complete, so a scroll to the bottom during a refresh does not
     * start a second request.
     */
    public Boolean loading = false;//用来表示现在控件是否在加载中
    private LinearLayout loadingLayout = null;

    private SwipeRefreshLayout swipeRefreshLayout;
    public ListView listview;
    public BaseAdapter adapter;

    /**
     * True until the first successful load, and used to choose the whole-page empty, loading and
     * retry states over the in-list ones; nothing here sets it back to true.
     */
    public Boolean pageUnload = true;


    @Override
    public void onActivityCreatedMethod(Bundle savedInstanceState) {
        // getSwipeRefreshLayout reads fragmentView, so the fragment's view must already exist when
        // this runs.
        swipeRefreshLayout = getSwipeRefreshLayout();
        listview = getListView();
        // The footer must exist before any readData call adds it to the list.
        setLoadingLayout();
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light);
        // Only stored here; the first successful load sets it on the list.
        adapter = getAdapter();
        listview.setOnScrollListener(new scrollListener());

    }


    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return (SwipeRefreshLayout) fragmentView.findViewById(R.id.swipe_container);
    }


    public abstract ListView getListView();

    public abstract BaseAdapter getAdapter();

    @Override
    public abstract View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) ;

    @Override
    public void readData() {

        if (finishLoad == false && loading == false) {

            BaseModel baseModel = getBaseModel();
            if (baseModel == null) {
                Logs.e("you must override getbaseModel() and make sure return a correct BaseModel");
            } else {
                baseModel.FillData(activity.getApplicationContext(), new BaseModel.IFillData() {

                    @Override
                    public <T> void Success(T model) {
                        // Bind gets the loaded model; a result of 0 stops further loads, any other
                        // value keeps scroll loading enabled.
                        finishLoad = (Bind((BaseModel) model) == 0);
                        if (firstLoad == true) {
                            firstLoad = false;
                            listview.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // Guarded because the footer may already be gone; removes the spinner once
                        // data is in.
                        if (listview.getFooterViewsCount() > 0)
                            listview.removeFooterView(loadingLayout);
                        swipeRefreshLayout.setRefreshing(false);

                        // Only the first finished load can show the empty-page view; after that,
                        // data is always shown.
                        if (pageUnload) {
                            pageUnload = false;
                            if (finishLoad) {
                                showNoData();
                            } else {
                                showData();

                            }

                        } else {
                            showData();
                        }

                    }

                    @Override
                    public void Start() {

                        loading = true;
                        // Removed before being added so repeated starts never stack two footers.
                        listview.removeFooterView(loadingLayout);
                        listview.addFooterView(loadingLayout);
                        swipeRefreshLayout.setRefreshing(true);

                        if (pageUnload) {
                            showEmptyLoading();
                        }


                    }

                    @Override

                    public void Failed(String errorMsg) {
                        if (listview.getFooterViewsCount() > 0)
                            listview.removeFooterView(loadingLayout);
                        swipeRefreshLayout.setRefreshing(false);
                        if (pageUnload) {
                            showRefresh();
                        } else {
                            showRefreshFail();
                        }


                    }

                    @Override
                    public void Complete() {
                        loading = false;
                        hideAll();

                    }
                });
            }
        }

    }


    @Override
    public void onRefresh() {
        // Clearing finishLoad lets readData run even after the last page, and firstLoad makes the
        // result attach the adapter again.
        page = 1;
        firstLoad = true;
        finishLoad = false;
        readData();
    }

    /**
     * Empty hook that subclasses can override to show a failed load once the page has content.
     */
    public void showRefreshFail() {

    }


    public abstract BaseModel getBaseModel();

    public abstract int Bind( BaseModel model);

    public class scrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // getCount includes footer views, so the end counts as reached when the last row,
            // footer included, is visible while idle or flinging.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    //加载更多功能的代码
                    readData();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    }


    /**
     * Inflated once and reused across loads; with a null root the list supplies the layout params
     * when it adds the footer.
     */
    public void setLoadingLayout() {
        if (loadingLayout == null)
            loadingLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.loading_layout, null);
    }

}
