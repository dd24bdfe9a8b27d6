/*
 * A horizontal strip that shows the avatars of users who liked a post: a like icon on the left, a
 * row of round avatar slots, and a "more" arrow on the right that opens WeiBoLikeListActivity for
 * the current weiboId. The constructors build this layout once through initView. The update
 * methods fill imgList and nameList from model objects or plain lists, then hand them to
 * updateImg, which loads one image per slot and hides the rest. setLikeIconVisible and
 * setMoreIconVisible rebuild the strip through initViewNoLike, which leaves only the avatar row.
 * Call those two before the update methods, because the rebuild replaces the avatar slots.
 */
package com.pelvalia.meicun.controller.xq;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.xq.WeiBoLikeListActivity;
import com.pelvalia.meicun.controller.RoundImageView;
import com.pelvalia.meicun.infrastructure.DensityUtil;
import com.pelvalia.meicun.model.weibo.WeiBoListModel;
import com.pelvalia.meicun.model.weibo.WeiBoReviewModel;

import java.util.ArrayList;
import java.util.List;

import pk.fedorvlasov.lazylist.ImageLoader;

public class LikeImageLinearLayout extends RelativeLayout implements  View.OnClickListener  {
    // 头像
    private List<RoundImageView> headImageViews = new ArrayList<RoundImageView>();
    // 喜欢的图标
    private ImageView likeImageView;
    // 更多的图标
    private ImageView moreImageView;

    /**
     * Number of avatar slots created. It is read only when the slots are built, so setCount after
     * construction takes effect only at the next initViewNoLike rebuild.
     */
    private int count = 5;

    List<WeiBoListModel.LikeListDTO> likeList;

    /**
     * Universal Image Loader options used by DisplayImage; they are built around opt, so changes
     * DisplayImage makes to opt share that object.
     */
    DisplayImageOptions options;
    BitmapFactory.Options opt = new BitmapFactory.Options();

    /**
     * Lazy-list loader that updateImg uses to fetch avatar URLs into the slots; initViewNoLike
     * replaces it with a new instance.
     */
    private ImageLoader imageLoader;
    /**
     * Current avatar URLs. This holds the reference given to updateImg or updateImageNameIdsList,
     * so the clear() calls in the update methods empty that caller's list too.
     */
    List<String> imgList;
    List<String> nameList;

    public WeiBoListModel.JsonClass holderWeibo;
    public LikeImageLinearLayout(Context context) {
        super(context, null);
        opt = new BitmapFactory.Options();
        // Options: no memory cache, disk cache on, and images stretched to exactly fill the target
        // view.
        options = new DisplayImageOptions.Builder() // Option setting
                .cacheInMemory(false).cacheOnDisk(true).
                        decodingOptions(opt).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .build();
        initView();
    }

    public LikeImageLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        opt = new BitmapFactory.Options();
        options = new DisplayImageOptions.Builder() // Option setting
                .cacheInMemory(false).cacheOnDisk(true).
                        decodingOptions(opt).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .build();
        initView();
    }

    public LikeImageLinearLayout(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        opt = new BitmapFactory.Options();
        options = new DisplayImageOptions.Builder() // Option setting
                .cacheInMemory(false).cacheOnDisk(true).
                        decodingOptions(opt).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .build();
        initView();
    }

    public void setWeibo(WeiBoListModel.JsonClass h) {
        holderWeibo = h;
    }


    public int weiboId;

    /**
     * weiboId is read when the "more" icon is clicked, not when the listener is made, so a later
     * call here still changes the activity that opens.
     */
    public void setWeiboId(int id) {
        weiboId = id;
    }
    /**
     * 初始化点赞头像布局
     */
    private void initView() {
        // The application context is passed so the loader does not hold on to the hosting
        // activity.
        imageLoader = new ImageLoader(getContext().getApplicationContext());

        // 设置背景色
        setBackgroundDrawable(getResources().getDrawable(R.drawable.weibo_index_item_reply_bg));
        // 设置paddding
        setPadding(DensityUtil.dp2px(getContext(), 7), DensityUtil.dp2px(getContext(), 8), DensityUtil.dp2px(getContext(), 8), DensityUtil.dp2px(getContext(), 7));

        // 设置参数，避免嵌套过多
        android.widget.RelativeLayout.LayoutParams layoutParams  = new android.widget.RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // A fixed 9dp top margin; these params are replaced if a parent later assigns its own.
        layoutParams.topMargin=DensityUtil.dp2px(getContext(), 9);
        setLayoutParams(layoutParams);


        // 垂直居中
        this.setGravity(Gravity.CENTER_VERTICAL);


        //喜欢的标识
        likeImageView = new ImageView(getContext());
        // The like icon has no anchor rules other than vertical centring, so it sits at the left
        // padding edge.
        RelativeLayout.LayoutParams likeLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        likeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        likeImageView.setLayoutParams(likeLayoutParams);
        likeImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_zhichi_ok));
        addView(likeImageView);



        // Each avatar is 34dp square with a 10dp gap on its right, so five slots take 5 × 44 =
        // 220dp before the density conversion.
        LinearLayout imgLayout = new LinearLayout(getContext());
        // 添加头像
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
                DensityUtil.dp2px(getContext(), (float) 34.0),
                DensityUtil.dp2px(getContext(), (float) 34.0));
        imgParams.rightMargin = DensityUtil.dp2px(getContext(), (float) 10.0);


        headImageViews = new ArrayList<RoundImageView>();
        RoundImageView imageView;
        // The index stored as the tag maps a clicked slot back to its position in imgList and
        // nameList.
        for (int i = 0; i < count; i++) {
            imageView = new RoundImageView(getContext());
            imageView.setLayoutParams(imgParams);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.zhanweitu));
            imageView.setLayoutParams(imgParams);
            imageView.setOnClickListener(this);
            imageView.setTag(i);
            headImageViews.add(imageView);
            imgLayout.addView(imageView);
        }


        android.widget.RelativeLayout.LayoutParams lineartLayoutParams  =
                new android.widget.RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        lineartLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // alignWithParent makes the row fall back to the parent's edge when the anchor view cannot
        // be resolved.
        lineartLayoutParams.addRule(RelativeLayout.RIGHT_OF,likeImageView.getId());
        lineartLayoutParams.alignWithParent =true;

        lineartLayoutParams.leftMargin = DensityUtil.dp2px(getContext(), 20);


        // 加入头像列表
        imgLayout.setLayoutParams(lineartLayoutParams);
        addView(imgLayout);
        //更多的标识
        RelativeLayout.LayoutParams moreLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        // Centred vertically and pinned to the right edge, 10dp in, independent of the avatar row.
        moreLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL
        );
        moreLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT
        );
        moreLayoutParams.rightMargin=DensityUtil.dp2px(getContext(), 10);
        moreImageView = new ImageView(getContext());
        moreImageView.setLayoutParams(moreLayoutParams);
        moreImageView.setImageDrawable(getResources().getDrawable(R.drawable.renwu_right));

        DensityUtil.dp2px(getContext(), 8);

        // The click opens the full like list, passing weiboId under the "weiboId" key in a Bundle.
        moreImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), WeiBoLikeListActivity.class);
                Bundle bundle=new Bundle();
                bundle.putInt("weiboId", weiboId);
                intent.putExtras(bundle);
                getContext().startActivity(intent);
            }
        });

        addView(moreImageView);
    }

    public void setBg(int cololr){
        setBackgroundColor(cololr);
    }

    /**
     * Sets both icons' visibility and then rebuilds through initViewNoLike. The rebuild removes
     * every child, so afterwards only the avatar row is attached, whatever value is passed here.
     */
    public void setLikeIconVisible(int visiable) {
        likeImageView.setVisibility(visiable);
        moreImageView.setVisibility(visiable);
        initViewNoLike();

    }

    /**
     * Also ends in initViewNoLike, so the strip is rebuilt as a bare avatar row with a white
     * background.
     */
    public void setMoreIconVisible(int visiable) {
        moreImageView.setVisibility(visiable);
        initViewNoLike();

    }

    /**
     * 初始化只含头像列表的布局
     */
    private void initViewNoLike() {
        // Builds a bare avatar row. It removes all children, including the like and "more" icons,
        // and replaces headImageViews with fresh slots, so images loaded earlier are dropped until
        // the next update call.
        imageLoader = new ImageLoader(getContext().getApplicationContext());
        // 设置背景色
        setBackgroundColor(getResources().getColor(R.color.white));

        // 设置paddding
        setPadding(DensityUtil.dp2px(getContext(), 7), DensityUtil.dp2px(getContext(), 8),
                DensityUtil.dp2px(getContext(), 8), DensityUtil.dp2px(getContext(), 7));
        //移除所有View

        this.removeAllViews();

        ///////////////////初始化头像//////////////////////////////////////
        LinearLayout imgLayout = new LinearLayout(getContext());
        // 添加头像
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
                DensityUtil.dp2px(getContext(), (float) 34.0),
                DensityUtil.dp2px(getContext(), (float) 34.0));
        imgParams.rightMargin = DensityUtil.dp2px(getContext(), (float) 10.0);
        headImageViews = new ArrayList<RoundImageView>();
        RoundImageView imageView;
        for (int i = 0; i < count; i++) {
            imageView = new RoundImageView(getContext());
            imageView.setLayoutParams(imgParams);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.zhanweitu));
            imageView.setLayoutParams(imgParams);
            imageView.setOnClickListener(this);
            imageView.setTag(i);
            headImageViews.add(imageView);
            imgLayout.addView(imageView);
        }


        android.widget.RelativeLayout.LayoutParams lineartLayoutParams  =
                new android.widget.RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        lineartLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        lineartLayoutParams.addRule(RelativeLayout.RIGHT_OF,likeImageView.getId());
        lineartLayoutParams.alignWithParent =true;

        // The left margin is 10dp instead of 20dp because no like icon sits before the row.
        lineartLayoutParams.leftMargin = DensityUtil.dp2px(getContext(), 10);


        // 加入头像列表
        imgLayout.setLayoutParams(lineartLayoutParams);
        addView(imgLayout);


    }



    /**
     * Resets the view to the placeholder, then asks the Universal Image Loader singleton to load
     * imgUrl with the shared options.
     */
    private void DisplayImage(ImageView im, String imgUrl){
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        im.setImageDrawable(getResources().getDrawable(R.drawable.zhanweitu));
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imgUrl, im,options);
    }
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * 更新图片
     *
     * @param list
     */
    public void updateImg(List<String> list) {
        // A null or empty list hides the whole strip and leaves the slots untouched. A non-empty
        // list makes the strip visible again.
        imgList = list;
        if (imgList == null || imgList.size() < 1) {
            this.setVisibility(View.GONE);
            return;
        }else{
            if(this.getVisibility() != View.VISIBLE){
                this.setVisibility(View.VISIBLE);
            }
        }
        RoundImageView view;
        // Every slot is reset to the placeholder first, so a reused slot never shows a stale
        // avatar while the new one loads. For example, with 5 slots and 3 URLs, slots 0 to 2 load
        // images and slots 3 and 4 become GONE.
        for (int i = 0; i < headImageViews.size(); i++) {
            view = headImageViews.get(i);
            view.setImageResource(R.drawable.zhanweitu);
            // 有对应图片的头像显示，其余隐藏
            if (imgList.size() > i) {
                if (view.getVisibility() != View.VISIBLE) {
                    view.setVisibility(View.VISIBLE);
                }
                imageLoader.DisplayImage(imgList.get(i), headImageViews.get(i));
            } else {
                if (view.getVisibility() != View.GONE) {
                    view.setVisibility(View.GONE);
                }
            }
        }

        // The arrow shows only when there are more likers than slots. With count 5, seven URLs
        // show it and exactly five hide it.
        if(imgList.size()>count){
            moreImageView.setVisibility(View.VISIBLE);
        }else{
            moreImageView.setVisibility(View.GONE);

        }
    }

    /**
     * Both lists are created together the first time. After that they are cleared and refilled in
     * order, so index i of imgList and nameList always describes the same liker.
     */
    public void updateLikeImage(List<WeiBoListModel.LikeListDTO> likes) {
        if(imgList ==null){
            imgList = new ArrayList<String>();
            nameList = new ArrayList<String>();
        }
        imgList.clear();
        nameList.clear();
        for(WeiBoListModel.LikeListDTO like : likes ){
            imgList.add(like.UserBase.Face);
            nameList.add(like.UserBase.Username);
        }
        updateImg(imgList);
    }

    @Override
    public void onClick(View v) {
        int tag=(Integer) v.getTag();
    }



    /**
     * Same fill-and-refresh as updateLikeImage, but the likers come from the Likes list of a
     * post-detail model.
     */
    public void updateLikeImageFromWeiboInfo(WeiBoReviewModel.GetClass info) {
        if(imgList ==null){
            imgList = new ArrayList<String>();
            nameList = new ArrayList<String>();
        }
        imgList.clear();
        nameList.clear();
        for(WeiBoReviewModel.WeiBoLikeListDTO like :info.Likes ){
            imgList.add(like.UserBase.Face);
            nameList.add(like.UserBase.Username);
        }
        updateImg(imgList);
    }

    /**
     * A null argument keeps the previous list for that field. Non-null lists are adopted by
     * reference, not copied.
     */
    public void updateImageNameIdsList(List<String> mImageUrls, List<String> mUserNames) {
        if(imgList ==null){
            imgList = new ArrayList<String>();
            nameList = new ArrayList<String>();
        }
        if(mImageUrls!=null)
            imgList = mImageUrls;
        if(mUserNames!=null)
            nameList = mUserNames;
        updateImg(imgList);
    }
}
