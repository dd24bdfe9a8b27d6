/*
 * Shows a list of weight-loss way categories and lets the user open one or unlock it with points.
 * readData starts LostWeightWayListModel.FillData with this fragment as the IFillData callback, so
 * Start, Success, Failed and Complete drive the loading view and fill WayAdpter. A row tap goes
 * through click(): an unlocked way goes straight to TaskChooseInfoActivity; a locked way opens a
 * dialog that offers an unlock (UnlockWayModel) or a way to earn points, plus a preview. The
 * shared field selectWay is set before each dialog and read again in the dialog callbacks, in
 * Success and in gotoWayDetail. Two observers are registered: a FitnessWayChangeObServerModel
 * closes the host activity, and an UnlockWayNotice reloads the list.
 */
package com.pelvalia.meicun.fragment.xq;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.pelvalia.meicun.activity.TaskChooseInfoActivity;
import com.pelvalia.meicun.activity.WebViewActivity;
import com.pelvalia.meicun.activity.xq.ScoreGetMoreWayActivity;
import com.pelvalia.meicun.controller.DialogFactory;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.controller.RoundImageView;
import com.pelvalia.meicun.infrastructure.SomeCommonTools;
import com.pelvalia.meicun.infrastructure.StringUtils;
import com.pelvalia.meicun.model.common.DefaultTextAndImageModel;
import com.pelvalia.meicun.model.my.UserInfoModel;
import com.pelvalia.meicun.model.newindex.LostWeightWayListModel;
import com.pelvalia.meicun.model.newindex.SelectWayModel;
import com.pelvalia.meicun.model.newindex.UnlockWayModel;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.observer.FitnessWayChangeObServerModel;
import com.pelvalia.meicun.observer.INotifyObServer;
import com.pelvalia.meicun.observer.ObServerHandler;
import com.pelvalia.meicun.observer.ObServerModel;
import com.pelvalia.meicun.observer.xq.UnlockWayNotice;

import java.util.ArrayList;
import java.util.List;

import pk.fedorvlasov.lazylist.ImageLoader;

public class FitMissMainNoLoseWayFragment extends FragmentBase implements BaseModel.IFillData, INotifyObServer, AdapterView.OnItemClickListener {
    /**
     * Lookup key passed to SomeCommonTools.getTextAndImageModel to find the optional advert entry
     * that updateHolder shows under one particular row.
     */
    public String ad_way = "巅峰减肥法广告";
    ListView mListView;
    WayAdpter mWayAdpter;
    LostWeightWayListModel mWeightWayListModel;
    /**
     * The way currently being acted on. Dialog callbacks and the asynchronous Success handler read
     * it later, so it must stay set until those callbacks finish.
     */
    LostWeightWayListModel.CFitnessWayCategoryDTOs selectWay;

    View headView;
    /**
     * User profile from getBaseInfo(). click() and every row binding read its score and current
     * way, so it must be loaded before the list is tapped or drawn.
     */
    UserInfoModel mUserInfoModel;


    ImageLoader imageLoader;

    @Override
    public View onCreateViewMethod(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.index_fitness, container, false);
        return view;
    }

    @Override
    public void onActivityCreatedMethod(Bundle savedInstanceState) {
        // Both registrations route notices into NotifyObServer below; they are added before the
        // first load so an unlock notice that arrives during loading still triggers a reload.
        ObServerHandler.CreateObServer(this, FitnessWayChangeObServerModel.class).add();
        ObServerHandler.CreateObServer(this, UnlockWayNotice.class).add();
        mListView = (ListView) fragmentView.findViewById(R.id.index_fitness_list);
        imageLoader = new ImageLoader(activity.getApplicationContext());
        readData();
    }

    @Override
    public void readData() {
        // Each call builds a fresh model; the result comes back through Success as a
        // LostWeightWayListModel, which replaces the adapter's list.
        LostWeightWayListModel model = new LostWeightWayListModel();
        model.FillData(activity, this);
        // The profile is re-read on every load, so a reload after an unlock picks up the reduced
        // score and the new lock states.
        mUserInfoModel = getBaseInfo();
    }

    /**
     * Chooses among three outcomes by lock state and points. For example, with UnlockScore 50: a
     * score of 80 gives the unlock dialog, a score of 30 gives the earn-points dialog, and an
     * unlocked way skips dialogs and opens the detail screen.
     */
    private void click(final LostWeightWayListModel.CFitnessWayCategoryDTOs way) {
        selectWay = way;
        if (!selectWay.IsUnlock) {
            // The comparison is inclusive, so a score exactly equal to the cost still offers the
            // unlock.
            if (mUserInfoModel.Content.UserInfo.DataCount.Score >= selectWay.UnlockScore) {
                String title = String.format("此方法尚未解锁，解锁需要%d积分，您目前账户有%d积分", selectWay.UnlockScore, mUserInfoModel.Content.UserInfo.DataCount.Score);
                String string = String.format("花%d积分解锁此方法", selectWay.UnlockScore);
                String[] items = {string, "预览方法"};
                DialogFactory.CreateSelectDialog(activity, title, -1, items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Indexes match the items array: 0 is the unlock entry and 1 is the
                        // preview. The unlock request only starts the call; navigation waits for
                        // UnlockWayModel to arrive in Success.
                        if (which == 0) {
                            UnlockWayModel model = new UnlockWayModel(selectWay.Id);
                            model.FillData(activity, FitMissMainNoLoseWayFragment.this);
                            dialog.dismiss();
                        } else if (which == 1) {
                            if (selectWay != null) {
                                gotoWayDetail();
                            }
                            dialog.dismiss();
                        }

                    }
                });
            } else {
                String titleString = String.format("此方法尚未解锁，解锁需要%d积分，您目前账户有%d积分", selectWay.UnlockScore, mUserInfoModel.Content.UserInfo.DataCount.Score);
                String[] items = {"积分不足，怎么赚积分？", "预览方法"};
                DialogFactory.CreateSelectDialog(activity, titleString, -1, items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 here is the earn-points entry, which opens
                        // ScoreGetMoreWayActivity instead of spending points.
                        if (which == 0) {
                            Intent intent = new Intent(activity, ScoreGetMoreWayActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        } else if (which == 1) {
                            if (selectWay != null) {
                                gotoWayDetail();
                            }
                            dialog.dismiss();
                        }

                    }
                });
            }
        } else {
            if (selectWay != null) {
                gotoWayDetail();
            }
        }
    }

    /**
     * Passes only the category id under the "fitnessWayCategoryId" extra, so the receiving
     * activity loads the rest itself. Callers check selectWay for null first because this reads
     * selectWay.Id directly.
     */
    private void gotoWayDetail() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        bundle.putInt("fitnessWayCategoryId", selectWay.Id);
        intent.putExtras(bundle);
        intent.setClass(activity, TaskChooseInfoActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void NotifyObServer(ObServerModel result) {
        // A way change made elsewhere ends the host activity instead of refreshing this list.
        if (result instanceof FitnessWayChangeObServerModel) {
            activity.finish();
        }
        // After an unlock the list and profile are fetched again so lock badges and point counts
        // match the server.
        if (result instanceof UnlockWayNotice) {
            readData();
        }
    }

    @Override
    public void Start() {
        showLoading();
    }

    @Override
    public <T> void Success(T model) {
        // Results can arrive after the user has left; the guard skips every view update once the
        // activity is gone or finishing.
        if (activity != null && model != null && !activity.isFinishing()) {
            if (model instanceof LostWeightWayListModel) {
                mWeightWayListModel = (LostWeightWayListModel) model;
                // The adapter and item listener are attached only on the first result; later loads
                // reuse them and just swap the data.
                if (mWayAdpter == null) {
                    mWayAdpter = new WayAdpter();
                    mListView.setAdapter(mWayAdpter);
                    mListView.setOnItemClickListener(this);
                }
                // The adapter keeps this list itself rather than a copy, so it must not be changed
                // while the ListView is showing it.
                mWayAdpter.setWayList(mWeightWayListModel.Content.FitnessWayCategoryDTOs);
                mWayAdpter.notifyDataSetChanged();

            } else if (model instanceof SelectWayModel) {
                showSuccess();
                if (selectWay != null) {
                    gotoWayDetail();
                }
            } else if (model instanceof UnlockWayModel) {
                showSuccess();
                if (selectWay != null) {
                    gotoWayDetail();
                }
            }
        }

    }

    @Override
    public void Failed(String errorMsg) {
        // Any failed request, including a failed unlock, swaps the screen to the no-data state
        // rather than showing the error text.
        showNoData();
    }

    @Override
    public void Complete() {
        hideLoading();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The item comes from the parent's adapter, not from mWayAdpter, so the position and item
        // stay matched if the ListView wraps the adapter.
        selectWay = (LostWeightWayListModel.CFitnessWayCategoryDTOs) parent.getAdapter()
                .getItem(position);
        click(selectWay);
    }

    /**
     * Binds each CFitnessWayCategoryDTOs to one recycled row. The item id is just the position, so
     * ids are not stable across reloads.
     */
    class WayAdpter extends BaseAdapter {
        final int WAY_LAYOUT = R.layout.fitmiss_main_lose_way_item;
        List<LostWeightWayListModel.CFitnessWayCategoryDTOs> FitnessWayCategoryDTOs = new ArrayList<LostWeightWayListModel.CFitnessWayCategoryDTOs>();

        /**
         * Replaces the list reference. The caller must call notifyDataSetChanged afterwards, as
         * Success does.
         */
        public void setWayList(List<LostWeightWayListModel.CFitnessWayCategoryDTOs> list) {
            FitnessWayCategoryDTOs = list;
        }

        @Override
        public int getCount() {
            return FitnessWayCategoryDTOs.size();
        }

        @Override
        public Object getItem(int position) {
            return FitnessWayCategoryDTOs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LoseWayHolder loseWayHolder = null;
            // A new row is inflated only when the ListView has none to recycle. Otherwise the
            // holder saved on the row is reused, so the views are looked up only once per row.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(WAY_LAYOUT, null);
                loseWayHolder = new LoseWayHolder(convertView);
                // A keyed tag needs a resource id as its key, so the layout id is used; the same
                // key must be used for setTag and getTag.
                convertView.setTag(WAY_LAYOUT, loseWayHolder);
            } else {
                loseWayHolder = (LoseWayHolder) convertView.getTag(WAY_LAYOUT);
            }
            loseWayHolder.updateHolder(FitnessWayCategoryDTOs.get(position));
            return convertView;
        }

        /**
         * Caches a row's views and rebinds them to whichever way the recycled row shows next. hway
         * and fitway_str keep the last bound values for the click handler.
         */
        class LoseWayHolder implements View.OnClickListener {
            RoundImageView lose_way_image;
            TextView lose_way_title;
            TextView lose_way_days;
            TextView lose_way_count;
            TextView lose_way_categroy;
            TextView lose_way_content;
            TextView fitway_tv;
            View bottom_line;

            ImageView shoushen_start1;
            ImageView shoushen_start2;
            ImageView shoushen_start3;
            ImageView nanyi_start1;
            ImageView nanyi_start2;
            ImageView nanyi_start3;
            ImageView jiankang_start1;
            ImageView jiankang_start2;
            ImageView jiankang_start3;
            ImageView recommend;
            TextView tv_choose_way;

            public LoseWayHolder(View convertView) {
                lose_way_image = (RoundImageView) convertView.findViewById(R.id.lose_way_image);
                lose_way_title = (TextView) convertView.findViewById(R.id.lose_way_title);
                lose_way_days = (TextView) convertView.findViewById(R.id.lose_way_days);
                lose_way_count = (TextView) convertView.findViewById(R.id.lose_way_count);
                lose_way_categroy = (TextView) convertView.findViewById(R.id.lose_way_categroy);
                lose_way_content = (TextView) convertView.findViewById(R.id.lose_way_content);

                fitway_tv = (TextView) convertView.findViewById(R.id.fitway_tv);
                bottom_line = convertView.findViewById(R.id.bottom_line);

                shoushen_start1 = (ImageView) convertView.findViewById(R.id.shoushen_start1);
                shoushen_start2 = (ImageView) convertView.findViewById(R.id.shoushen_start2);
                shoushen_start3 = (ImageView) convertView.findViewById(R.id.shoushen_start3);
                nanyi_start1 = (ImageView) convertView.findViewById(R.id.nanyi_start1);
                nanyi_start2 = (ImageView) convertView.findViewById(R.id.nanyi_start2);
                nanyi_start3 = (ImageView) convertView.findViewById(R.id.nanyi_start3);
                jiankang_start1 = (ImageView) convertView.findViewById(R.id.jiankang_start1);
                jiankang_start2 = (ImageView) convertView.findViewById(R.id.jiankang_start2);
                jiankang_start3 = (ImageView) convertView.findViewById(R.id.jiankang_start3);
                recommend = (ImageView) convertView.findViewById(R.id.recommend);
                tv_choose_way = (TextView) convertView.findViewById(R.id.tv_choose_way);
                fitway_tv.setOnClickListener(this);
                // setCompoundDrawables draws nothing for a drawable with empty bounds, so each
                // icon is given its intrinsic size once here. This works because field
                // initializers run before the constructor body.
                jiangkang.setBounds(0, 0, jiangkang.getIntrinsicWidth(), jiangkang.getIntrinsicHeight());
                fangfa_jiduan3x.setBounds(0, 0, fangfa_jiduan3x.getIntrinsicWidth(), fangfa_jiduan3x.getIntrinsicHeight());
                fangfa_yiban3x.setBounds(0, 0, fangfa_yiban3x.getIntrinsicWidth(), fangfa_yiban3x.getIntrinsicHeight());
                jinbi.setBounds(0, 0, jinbi.getIntrinsicWidth(), jinbi.getIntrinsicHeight());
                suo.setBounds(0, 0, suo.getIntrinsicWidth(), suo.getIntrinsicHeight());

            }

            /**
             * The icons are loaded per holder, so each row has its own Drawable instances with
             * bounds set by the constructor.
             */
            Drawable jiangkang = activity.getResources().getDrawable(
                    R.drawable.fangfa_jiankang3x);
            Drawable fangfa_jiduan3x = activity.getResources().getDrawable(
                    R.drawable.fangfa_jiduan3x);
            Drawable fangfa_yiban3x = activity.getResources().getDrawable(
                    R.drawable.fangfa_yiban3x);
            Drawable jinbi = activity.getResources().getDrawable(
                    R.drawable.jinbi3x);

            Drawable suo = activity.getResources().getDrawable(R.drawable.suo3x);

            String fitway_str;
            LostWeightWayListModel.CFitnessWayCategoryDTOs hway;

            /**
             * Every visual state is set explicitly on each bind, because a recycled row would
             * otherwise keep the previous way's badges, button style and advert link.
             */
            public void updateHolder(final LostWeightWayListModel.CFitnessWayCategoryDTOs way) {
                hway = way;
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(way.Image, lose_way_image);
                lose_way_title.setText(way.Title);
                lose_way_days.setText(way.Days + "天");
                lose_way_count.setText(way.JoinPersonNumber + "人");
                lose_way_categroy.setText(way.getEffect());

                // Only TagType values 1, 10 and 20 map to an icon; any other value clears the left
                // drawable so a recycled icon does not linger.
                if (way.TagType == 1) {
                    lose_way_categroy.setCompoundDrawables(jiangkang, null, null, null);

                } else if (way.TagType == 10) {
                    lose_way_categroy.setCompoundDrawables(fangfa_yiban3x, null, null, null);

                } else if (way.TagType == 20) {
                    lose_way_categroy.setCompoundDrawables(fangfa_jiduan3x, null, null, null);

                } else {
                    lose_way_categroy.setCompoundDrawables(null, null, null, null);
                }

                lose_way_content.setText(way.Content);

                if (way.IsRecommend) {
                    recommend.setVisibility(View.VISIBLE);
                } else {
                    recommend.setVisibility(View.GONE);
                }

                // The user's current way shows the active button style whether or not it is
                // unlocked. Its label depends on isOutDate(): an expired way offers to be chosen
                // again, otherwise it shows as in use.
                if (way.Id == mUserInfoModel.Content.UserFitnessWayV5.FitnessWayCategoryId) {
                    if (mUserInfoModel.Content.UserFitnessWayV5.isOutDate()) {
                        tv_choose_way.setBackgroundResource(R.drawable.linearlayout_rounded_background_tabred);
                        tv_choose_way.setTextColor(activity.getResources().getColor(R.color.tabhosthead));
                        tv_choose_way.setText("选它");
                        tv_choose_way.setCompoundDrawables(null, null, null, null);
                    } else {
                        tv_choose_way.setBackgroundResource(R.drawable.linearlayout_rounded_background_tabred);
                        tv_choose_way.setTextColor(activity.getResources().getColor(R.color.tabhosthead));
                        tv_choose_way.setCompoundDrawables(null, null, null, null);
                        tv_choose_way.setText("使用中");
                    }
                } else if (way.IsUnlock) {
                    tv_choose_way.setBackgroundResource(R.drawable.linearlayout_rounded_background_tabred);
                    tv_choose_way.setTextColor(activity.getResources().getColor(R.color.tabhosthead));
                    tv_choose_way.setText("选它");
                    tv_choose_way.setCompoundDrawables(null, null, null, null);
                } else {
                    // Affordable locked ways show a coin, the rest a lock
                    if (way.UnlockScore <= mUserInfoModel.Content.UserInfo.DataCount.Score) {
                        // For example, with 120 points a way costing 100 gets the coin style and
                        // "100积分", while one costing 150 gets the lock style with the same label
                        // format.
                        tv_choose_way.setBackgroundResource(R.drawable.rounded_background_306);
                        tv_choose_way.setTextColor(activity.getResources().getColor(R.color.color_306));
                        tv_choose_way.setCompoundDrawables(jinbi, null, null, null);
                        tv_choose_way.setText(way.UnlockScore + "积分");
                    } else {
                        tv_choose_way.setBackgroundResource(R.drawable.rounded_background_106);
                        tv_choose_way.setTextColor(activity.getResources().getColor(R.color.color_107));
                        tv_choose_way.setCompoundDrawables(suo, null, null, null);
                        tv_choose_way.setText(way.UnlockScore + "积分");
                    }
                }

                // The number of yellow stars equals the rating, so Effect 2 gives two yellow and
                // one gray. Only values 1 to 3 change the images.
                if (way.Effect == 1) {
                    shoushen_start1.setImageResource(R.drawable.yello_start3x);
                    shoushen_start2.setImageResource(R.drawable.start_gray3x);
                    shoushen_start3.setImageResource(R.drawable.start_gray3x);
                } else if (way.Effect == 2) {
                    shoushen_start1.setImageResource(R.drawable.yello_start3x);
                    shoushen_start2.setImageResource(R.drawable.yello_start3x);
                    shoushen_start3.setImageResource(R.drawable.start_gray3x);
                } else if (way.Effect == 3) {
                    shoushen_start1.setImageResource(R.drawable.yello_start3x);
                    shoushen_start2.setImageResource(R.drawable.yello_start3x);
                    shoushen_start3.setImageResource(R.drawable.yello_start3x);
                }

                // Health uses the same 1-to-3 star mapping as Effect, on the jiankang row.
                if (way.Health == 1) {
                    jiankang_start1.setImageResource(R.drawable.yello_start3x);
                    jiankang_start2.setImageResource(R.drawable.start_gray3x);
                    jiankang_start3.setImageResource(R.drawable.start_gray3x);
                } else if (way.Health == 2) {
                    jiankang_start1.setImageResource(R.drawable.yello_start3x);
                    jiankang_start2.setImageResource(R.drawable.yello_start3x);
                    jiankang_start3.setImageResource(R.drawable.start_gray3x);
                } else if (way.Health == 3) {
                    jiankang_start1.setImageResource(R.drawable.yello_start3x);
                    jiankang_start2.setImageResource(R.drawable.yello_start3x);
                    jiankang_start3.setImageResource(R.drawable.yello_start3x);
                }

                // Difficulty follows the same star mapping, on the nanyi row.
                if (way.Difficulty == 1) {
                    nanyi_start1.setImageResource(R.drawable.yello_start3x);
                    nanyi_start2.setImageResource(R.drawable.start_gray3x);
                    nanyi_start3.setImageResource(R.drawable.start_gray3x);
                } else if (way.Difficulty == 2) {
                    nanyi_start1.setImageResource(R.drawable.yello_start3x);
                    nanyi_start2.setImageResource(R.drawable.yello_start3x);
                    nanyi_start3.setImageResource(R.drawable.start_gray3x);
                } else if (way.Difficulty == 3) {
                    nanyi_start1.setImageResource(R.drawable.yello_start3x);
                    nanyi_start2.setImageResource(R.drawable.yello_start3x);
                    nanyi_start3.setImageResource(R.drawable.yello_start3x);
                }

                // The advert link and its divider start hidden on every bind; only the branch
                // below shows them again.
                fitway_tv.setVisibility(View.GONE);
                bottom_line.setVisibility(View.GONE);

                // The advert entry is looked up again for each bound row, from a fresh
                // getBaseInfo() call rather than from mUserInfoModel.
                DefaultTextAndImageModel.DefaultTextAndImage defaultTextAndImage = SomeCommonTools.getTextAndImageModel(getBaseInfo().Content.DefaultTextAndImages, ad_way);
                if (defaultTextAndImage != null) {
                    // All of these conditions must hold: a matching advert entry, this exact way
                    // id, a non-empty Title and a non-empty Content.
                    if (way.Id == 16) {
                        if (!StringUtils.isNullOrEmpty(defaultTextAndImage.Title)) {
                            if (!StringUtils.isNullOrEmpty(defaultTextAndImage.Content)) {
                                // Ad content has the form "label|url"
                                String[] content = defaultTextAndImage.Content.split("\\|");
                                if (content.length == 2) {
                                    fitway_tv.setText(content[0]);
                                    fitway_tv.setVisibility(View.VISIBLE);
                                    bottom_line.setVisibility(View.VISIBLE);
                                    // Stored on the holder so onClick opens the URL of the row
                                    // this holder last bound.
                                    fitway_str = content[1];
                                }
                            }
                        }
                    }
                }

            }

            @Override
            public void onClick(View v) {
                // The constructor attaches this listener only to fitway_tv. When the tv_choose_way
                // branch runs, it reuses click() with the holder's own way rather than the list
                // position.
                if (v.getId() == R.id.tv_choose_way) {
                    if (hway != null) {
                        selectWay = hway;
                        click(selectWay);
                    }
                } else if (v.getId() == R.id.fitway_tv) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    // With no URL stored the tap does nothing, so no empty WebViewActivity is
                    // opened.
                    if (!StringUtils.isNullOrEmpty(fitway_str)) {
                        intent.putExtra("url", fitway_str);
                        startActivity(intent);
                    }
                }
            }
        }
    }
}
