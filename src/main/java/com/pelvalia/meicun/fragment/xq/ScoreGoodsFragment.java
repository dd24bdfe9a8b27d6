/*
 * Shows one points-mall item chosen by the "ScoreGoodsId" extra: an image carousel, title, points
 * price, exchange count, an HTML description and an exchange button. onActivityCreatedMethod takes
 * the cached user info, asks for a network refresh whose result arrives in successCallBack, and
 * starts loading the item. Success stores the item and calls intiView, which fills every view from
 * it. The exchange button checks VIP status and score against the user model at click time, so it
 * always uses the latest user info received.
 */
package com.pelvalia.meicun.fragment.xq;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.xq.ScoreFillOrderActivity;
import com.pelvalia.meicun.activity.xq.VipServiceActivity;
import com.pelvalia.meicun.controller.DialogFactory;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.controller.xq.FitMissWebViewClient;
import com.pelvalia.meicun.controller.xq.advertisementShow.AdvertisementShowView;
import com.pelvalia.meicun.controller.xq.advertisementShow.ImageEventFactory;
import com.pelvalia.meicun.controller.xq.advertisementShow.ImageEventModel;
import com.pelvalia.meicun.model.my.UserInfoModel;
import com.pelvalia.meicun.model.score.ScoreMallGoodsItemModel;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.ISetBaseInfo;
import com.pelvalia.meicun.model.shared.MallGoodImage;

import java.util.ArrayList;
import java.util.List;

public class ScoreGoodsFragment extends FragmentBase implements BaseModel.IFillData, ISetBaseInfo {

    private WebView mGoodsInfoWebView;
    private Button mExchangeButton;
    private TextView mScoreCountTextView;
    private AdvertisementShowView mAdvertisementShowView;
    /**
     * Set in Success before intiView runs; intiView and the exchange button read it.
     */
    private ScoreMallGoodsItemModel mallGoodsItemModel;
    private TextView mGoodNameTextView;
    private TextView mExchangeCountTextView;
    /**
     * Starts as the cached user info and is replaced when the network refresh reaches
     * successCallBack.
     */
    private UserInfoModel mUserInfoModel;

    @Override
    public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        return inflater.inflate(R.layout.score_mall_info,container,false);
    }

    @Override
    public void onActivityCreatedMethod(Bundle savedInstanceState) {
        Intent intent = getActivity().getIntent();
        mUserInfoModel = getBaseInfo();
        // The refreshed user info is delivered to successCallBack, not returned here.
        sharedPreferences.refreshNetworkBaseInfo(this);
        // Stays -1 when the intent is null or has no id; no load starts and the views stay empty.
        int goodsId = -1;
        if(intent != null)
            goodsId = intent.getIntExtra("ScoreGoodsId", -1);

        if(goodsId != -1){
            readData(goodsId);
        }

        // intiView uses these fields, so Success must come after these lookups.
        mGoodNameTextView = (TextView)fragmentView.findViewById(R.id.shop_info_title);
        mScoreCountTextView = (TextView)fragmentView.findViewById(R.id.tv_score_goods_price);
        mExchangeCountTextView = (TextView)fragmentView.findViewById(R.id.tv_exchange_count);
        mExchangeButton = (Button)fragmentView.findViewById(R.id.btn_mall_goods_info_exchange);
        mGoodsInfoWebView = (WebView)fragmentView.findViewById(R.id.wv_score_mall_info);

    }

    public void readData(int GoodsId){
        ScoreMallGoodsItemModel scoreMallGoodsItemModel = new ScoreMallGoodsItemModel(GoodsId);
        scoreMallGoodsItemModel.FillData(getContext(), this);
    }

    /**
     * Fills all item views from mallGoodsItemModel; each call adds another carousel view to the
     * image layout.
     */
    private void intiView(){

        // 初始化图片控件
        LinearLayout mall_info_image_layout = (LinearLayout)fragmentView.findViewById(R.id.mall_info_image_layout);
        mAdvertisementShowView = new AdvertisementShowView(getContext());

        List<ImageEventModel> imageEventModels = new ArrayList<ImageEventModel>();

        // One carousel entry per item image, each with an event built from the same fixed JSON
        // string.
        for(MallGoodImage imageEventModel: mallGoodsItemModel.Content.ScoreMallGood.MallGoodImages) {
            String imageEventStr = "[{\"key\": \"activity\",\"type\": \"event_type\",\"value\": \"\"}]";
            ImageEventModel model = new ImageEventModel(activity, imageEventModel.Image,
                    ImageEventFactory.createAdverEvent(activity, imageEventStr));
            imageEventModels.add(model);
        }
        mAdvertisementShowView.setImageEventModelList(imageEventModels);
        mAdvertisementShowView.startDisplay();
        mall_info_image_layout.addView(mAdvertisementShowView);


        mGoodNameTextView.setText(mallGoodsItemModel.Content.ScoreMallGood.Title);
        // The price is cut to an int for display, so 99.9 shows as "99积分".
        mScoreCountTextView.setText(((int)mallGoodsItemModel.Content.ScoreMallGood.ScorePrice)+"积分");
        mExchangeCountTextView.setText(mallGoodsItemModel.Content.ScoreMallGood.SaleNumber+"人已兑换");

        mExchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three outcomes: a VIP-only item for a non-VIP user opens a dialog whose button
                // leads to VipServiceActivity; otherwise a score below the price (80 against 100)
                // shows a toast; otherwise ScoreFillOrderActivity opens with the item Id as
                // "ScoreGoodsId".
                if(mallGoodsItemModel.Content.ScoreMallGood.IsVip && !mUserInfoModel.Content.UserInfo.UserBase.isVip())
                    DialogFactory.CreateDialog(activity, null, "此商品是VIP会员专属商品，只有VIP会员才能兑换", "开通VIP",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(activity, VipServiceActivity.class);
                                    startActivity(intent);
                                }
                            });
                else if(mUserInfoModel.Content.UserInfo.DataCount.Score < mallGoodsItemModel.Content.ScoreMallGood.ScorePrice)
                    Toast.makeText(getContext(), "您的积分还不够兑换此商品", Toast.LENGTH_LONG).show();
                else{
                    Intent intent = new Intent(getContext(),ScoreFillOrderActivity.class);
                    intent.putExtra("ScoreGoodsId", mallGoodsItemModel.Content.ScoreMallGood.Id);
                    startActivity(intent);
                }
            }
        });

        // The description is HTML loaded with FitMissUrl as base, so relative links and resources
        // resolve against that address.
        mGoodsInfoWebView.getSettings().setJavaScriptEnabled(true);
        mGoodsInfoWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mGoodsInfoWebView.loadDataWithBaseURL(FitMissWebViewClient.FitMissUrl, mallGoodsItemModel.Content.ScoreMallGood.Content, "text/html",
                "utf-8", null);
        // Not focusable or clickable, so the WebView does not take focus or clicks from the
        // surrounding layout.
        mGoodsInfoWebView.setFocusable(false);
        mGoodsInfoWebView.setClickable(false);
        ImageView kefu = (ImageView) fragmentView.findViewById(R.id.kefu);
        kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void Start() {
        showLoading();
    }

    @Override
    public <T> void Success(T model) {
        if(model != null && getActivity()!=null) {
            if (model instanceof ScoreMallGoodsItemModel) {
                mallGoodsItemModel = (ScoreMallGoodsItemModel) model;
                intiView();
            }
        }

    }

    @Override
    public void Failed(String errorMsg) {

    }

    @Override
    public void Complete() {
        hideLoading();
    }

    @Override
    public void successCallBack(Object model) {
        // Replaces the user model the exchange checks read, so later clicks use refreshed score
        // and VIP status.
        mUserInfoModel = (UserInfoModel)model;
    }

    @Override
    public void failedCallBack(String errorMsg) {

    }

}
