/*
 * Lists users fetched by FindFriendModel, either one page of a ranking type or the results of a
 * user-name search, chosen by the findType argument. The constructors only fill the arguments
 * bundle; onActivityCreatedMethod copies it into fields and calls readData, whose Success callback
 * replaces usersList and installs a new adapter. Each row shows the avatar, the name coloured by
 * whether the VIP date is still ahead, BMI and weight lost, and a follow button. Tapping the
 * button posts or deletes a follow for that user, then restyles the button and updates the user's
 * FansAndFollowState so the row binds the same way when it is redrawn.
 */
package com.pelvalia.meicun.fragment;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.infrastructure.FitMissImageDisplayTool;
import com.pelvalia.meicun.infrastructure.MDateUtils;
import com.pelvalia.meicun.model.delete.FollowAccountDelete;
import com.pelvalia.meicun.model.my.FindFriendModel;
import com.pelvalia.meicun.model.post.FollowAccountPost;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.Date;
import java.util.List;

public class FindFriendFragment extends FragmentBase implements AdapterView.OnItemClickListener {
    /**
     * type, page, userName and findType are copied from the arguments bundle in
     * onActivityCreatedMethod.
     */
    public String type;
    public  int page;
    private ListView listview;
    BitmapFactory.Options opt = new BitmapFactory.Options();
    /**
     * Public because FindFriendMFragment calls notifyDataSetChanged on it when it is re-shown.
     */
    public BaseAdapter myAdapter;
    public View view;
    /**
     * Replaced as a whole on each successful load; the adapter and button handlers read it by
     * position.
     */
    public List<FindFriendModel.Users> usersList;
    public String userName;
    private Drawable VipDrawable;
    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).decodingOptions(opt).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .build();
    public String findType;

    /**
     * The no-argument constructor lets Android recreate the fragment, with the saved arguments
     * restored by the framework.
     */
    public FindFriendFragment(){

    }
    /**
     * findType "list" sends readData down the ranking path with this page and type.
     */
    public FindFriendFragment(int page,String type) {
        Bundle bundle = new Bundle();
        bundle.putInt("page",page);
        bundle.putString("type", type);
        bundle.putString("findType","list");
        this.setArguments(bundle);
    }
    /**
     * No findType is stored, so readData takes the user-name search path.
     */
    public FindFriendFragment(String userName){
        Bundle bundle = new Bundle();
        bundle.putString("userName",userName);
        this.setArguments(bundle);
    }

    @Override
    public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.find_friend_index, container, false);
        return view;
    }

    @Override
    public void onActivityCreatedMethod(Bundle savedInstanceState) {
        this.type = this.getArguments().getString("type");
        this.page = this.getArguments().getInt("page");
        this.userName = this.getArguments().getString("userName");
        this.findType = this.getArguments().getString("findType");
        VipDrawable= activity.getResources().getDrawable(R.drawable.vipx);
        VipDrawable.setBounds(0, 0, VipDrawable.getMinimumWidth(), VipDrawable.getMinimumHeight());

        listview = (ListView) view.findViewById(R.id.listview);

        // listview must be assigned before readData, because the Success callback sets the adapter
        // on it.
        readData();

        listview.setOnItemClickListener(this);
    }

    @Override
    public void readData() {
        // "list".equals also handles a null findType, which falls through to the search branch.
        if("list".equals(findType)) {
            // Start shows the empty-state loader, Success installs the loaded users, Failed shows
            // the no-data state, and Complete hides both indicators.
            new FindFriendModel(page, type).FillData(activity, new BaseModel.IFillData() {
                @Override
                public <T> void Success(T model) {
                    usersList = ((FindFriendModel) model).Content.Users;
                    // A new adapter is set instead of notifying the old one, because usersList now
                    // refers to a different list.
                    myAdapter = new MyAdapter();
                    listview.setAdapter(myAdapter);
                }

                @Override
                public void Start() {
                    showEmptyLoading();
                }

                @Override
                public void Failed(String errorMsg) {
                    showNoData();
                }

                @Override
                public void Complete() {
                    hideNoData();
                    hideEmptyLoading();
                }

            });
        }else{
            // Search path: the same callbacks, but the model is built from userName.
            new FindFriendModel(userName).FillData(activity, new BaseModel.IFillData() {
                @Override
                public <T> void Success(T model) {
                    usersList = ((FindFriendModel) model).Content.Users;
                    myAdapter = new MyAdapter();
                    listview.setAdapter(myAdapter);
                }

                @Override
                public void Start() {
                    showEmptyLoading();
                }

                @Override
                public void Failed(String errorMsg) {
                    showNoData();
                }

                @Override
                public void Complete() {
                    hideNoData();
                    hideEmptyLoading();
                }

            });
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        FindFriendModel.Users entity = usersList.get(position);

    }

    private final class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return usersList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final int CONTENTHOLDER_TAG = R.layout.find_friend_item;
            FindFriendModel.Users user = usersList.get(position);
            final ListContentHolder contentHolder;
            // Row views are inflated once and their child views cached in a ListContentHolder;
            // recycled rows reuse the holder from their tag.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(CONTENTHOLDER_TAG, null);
                contentHolder = new ListContentHolder();

                contentHolder.find_friend_image = (ImageView) convertView.findViewById(R.id.find_friend_image);
                contentHolder.iv_viph = (ImageView) convertView.findViewById(R.id.iv_viph);

                contentHolder.find_friend_title = (TextView) convertView.findViewById(R.id.find_friend_title);

                contentHolder.find_friend_description = (TextView) convertView.findViewById(R.id.find_friend_description);

                contentHolder.find_friend_button = (Button) convertView.findViewById(R.id.find_friend_button);

                convertView.setTag(contentHolder);
            } else {
                contentHolder = (ListContentHolder) convertView.getTag();
            }

            FitMissImageDisplayTool.display(contentHolder.find_friend_image,user.User.UserBase.Face);

            contentHolder.find_friend_title.setText(user.User.UserBase.Username);

            // 判断vip是否过期
            Date date = MDateUtils.stringToDate(user.User.UserBase.VipDatetime,"yyyy-MM-dd HH:mm:ss");
            Date now = new Date();
            // Both branches set colour and badge visibility because a recycled row still carries
            // the previous user's styling.
            if(date.after(now)){
                contentHolder.find_friend_title.setTextColor(activity.getResources().getColor(R.color.red_vip));
                contentHolder.iv_viph.setVisibility(View.VISIBLE);
            }else{
                contentHolder.find_friend_title.setTextColor(activity.getResources().getColor(R.color.name_black));
                contentHolder.iv_viph.setVisibility(View.GONE);
            }


            // Builds the description from the user's Bmi and NewBodyParam.LossWeight values.
            contentHolder.find_friend_description.setText("BMI " + user.User.Bmi+" "+ "已减"+user.User.NewBodyParam.LossWeight+"公斤");


            // States 1 (followed) and 2 (mutual) show the followed style; 0 and 3 show the follow style.
            if (user.User.FansAndFollowState == 1 || user.User.FansAndFollowState == 2) {
                contentHolder.find_friend_button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_guanzhu_1, 0, 0, 0);
                contentHolder.find_friend_button.setBackgroundResource(R.drawable.round_button_white);
                contentHolder.find_friend_button.setTextColor(activity.getResources().getColor(R.color.black_content_text_color));
            } else {
                contentHolder.find_friend_button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_guanzhu_4, 0, 0, 0);
                contentHolder.find_friend_button.setBackgroundResource(R.drawable.round_button_red_baocun);
                contentHolder.find_friend_button.setTextColor(activity.getResources().getColor(R.color.white));
            }
            // The tag holds this row's position, so the click handler finds the user it is
            // currently bound to even after the view is recycled; the listener is replaced on
            // every bind.
            contentHolder.find_friend_button.setTag(position);
            contentHolder.find_friend_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // States 0 and 3 (not followed by me) send a follow request; 1 and 2 send an unfollow.
                    final int state = usersList.get((Integer)((Button) v).getTag()).User.FansAndFollowState;
                    // state is captured at click time, and Success uses it to pick the new state.
                    // Example: following from 3 gives 2, following from 0 gives 1.
                    if(state == 0 || state == 3) {
                        // The user id is read again through the button's tag, so the request
                        // targets the row's current user.
                        new FollowAccountPost(usersList.get((Integer) ((Button) v).getTag()).User.UserBase.Id).FillData(activity, new BaseModel.IFillData() {
                            @Override
                            public <T> void Success(T model) {

                                ((Button) v).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_guanzhu_1, 0, 0, 0);
                                ((Button) v).setBackgroundResource(R.drawable.round_button_white);
                                ((Button) v).setTextColor(activity.getResources().getColor(R.color.black_content_text_color));
                                // The model is updated along with the button so the row draws the
                                // same way when it is rebound: following a user who follows me makes it mutual.
                                usersList.get((Integer) ((Button) v).getTag()).User.FansAndFollowState = state == 3 ? 2 : 1;

                                // The model update comes before the success notice, so a redraw
                                // triggered afterwards already sees the new state.
                                showSuccess();
                            }

                            @Override
                            public void Start() {
                                // The blocking loader from Start is hidden in Complete.
                                showLoading();
                            }

                            @Override
                            public void Failed(String errorMsg) {

                            }

                            @Override
                            public void Complete() {
                                hideLoading();
                            }

                        });
                    }else {
                        // Unfollow path for states 1 and 2.
                        new FollowAccountDelete(usersList.get((Integer) ((Button) v).getTag()).User.UserBase.Id).FillData(activity, new BaseModel.IFillData() {
                            @Override
                            public <T> void Success(T model) {
                                ((Button) v).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_guanzhu_4, 0, 0, 0);
                                ((Button) v).setBackgroundResource(R.drawable.round_button_red_baocun);
                                ((Button) v).setTextColor(activity.getResources().getColor(R.color.white));
                                // Reverses the follow mapping: 2 (mutual) becomes 3 and 1 becomes
                                // 0.
                                usersList.get((Integer) ((Button) v).getTag()).User.FansAndFollowState = state == 2 ? 3 : 0;

                                showSuccess();
                            }

                            @Override
                            public void Start() {
                                showLoading();
                            }

                            @Override
                            public void Failed(String errorMsg) {

                            }

                            @Override
                            public void Complete() {
                                hideLoading();
                            }

                        });
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Caches the row's avatar, VIP badge, title, description and follow button views.
     */
    public class ListContentHolder {
        public ImageView find_friend_image;
        public ImageView iv_viph;
        public TextView find_friend_title;
        public TextView find_friend_description;
        public Button find_friend_button;
    }


}
