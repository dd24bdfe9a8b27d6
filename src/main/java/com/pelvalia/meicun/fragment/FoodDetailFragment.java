/*
 * Shows the details of one food. It reads a "foodid" int from the host activity's intent extras
 * and loads that food through FoodDetailModel. On success it fills the image, favourite icon, star
 * rating, energy and nutrient figures, and seven text sections. Tapping the favourite icon sends
 * FoodFavPost or FoodFavDelete, chosen by the current IsFav flag. When that request succeeds, the
 * code flips the flag, swaps the icon and broadcasts a FoodFavObServerModel so that registered
 * observers can react. All views are looked up in onActivityCreatedMethod before the load starts,
 * so the callbacks can use them directly.
 */
package com.pelvalia.meicun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.model.delete.FoodFavDelete;
import com.pelvalia.meicun.model.food.FoodDetailModel;
import com.pelvalia.meicun.model.post.FoodFavPost;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.observer.FoodFavObServerModel;
import com.pelvalia.meicun.observer.ObServerHandler;

public class FoodDetailFragment extends FragmentBase {
	private ImageView foodimage;
	private ImageView fav;
	private TextView title;
	private TextView heat;
	private TextView rank;
	
	/**
	 * Nutrient table cells; Success fills each with a number followed by a unit suffix.
	 */
	private TextView heat_qianjiao;
	private TextView dbz;
	private TextView zf;
	private TextView tshhw;
	private TextView ssxw;

	/**
	 * Text sections; each one pairs with a title layout below, which is hidden when its text is
	 * null or empty.
	 */
	private TextView jieshao;
	private TextView yyjz;
	private TextView syxg;
	private TextView syrq;
	private TextView gongxiao;
	private TextView kouwei;
	private TextView swzf;
	
	
	private LinearLayout jieshaoLayout;
	private LinearLayout yyjzLayout;
	private LinearLayout syxgLayout;
	private LinearLayout syrqLayout;
	private LinearLayout gongxiaoLayout;
	private LinearLayout kouweiLayout;
	private LinearLayout swzfLayout;
	

	@Override
	public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false, so the container only supplies layout params and the view is not
		// added to it here.
		return inflater.inflate(R.layout.food_info, container, false);
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		foodimage = (ImageView) fragmentView
				.findViewById(R.id.food_info_image);

		fav = (ImageView) fragmentView
				.findViewById(R.id.food_info_food_shoucang);

		title = (TextView) fragmentView
				.findViewById(R.id.food_info_name);
		heat = (TextView) fragmentView
				.findViewById(R.id.food_info_detail_daka);
		rank = (TextView) fragmentView
				.findViewById(R.id.nanyi_level_textview);
		heat_qianjiao = (TextView) fragmentView
				.findViewById(R.id.food_info_yingyangbiao_reliang_detail);
		
		dbz = (TextView) fragmentView
				.findViewById(R.id.food_info_yingyangbiao_danbaizhi_detail);
		zf = (TextView) fragmentView
				.findViewById(R.id.food_info_yingyangbiao_zhifang_detail);
		tshhw = (TextView) fragmentView
				.findViewById(R.id.food_info_yingyangbiao_tanshui_detail);
		ssxw = (TextView) fragmentView
				.findViewById(R.id.food_info_yingyangbiao_shanshi_detail);

		jieshao = (TextView) fragmentView
				.findViewById(R.id.food_info_list_JieShao_text);
		yyjz = (TextView) fragmentView
				.findViewById(R.id.food_info_list_YYJZ_text);
		syxg = (TextView) fragmentView
				.findViewById(R.id.food_info_list_SYXG_text);
		syrq = (TextView) fragmentView
				.findViewById(R.id.food_info_list_SYRQ_text);
		gongxiao = (TextView) fragmentView
				.findViewById(R.id.food_info_list_Gongxiao_text);
		kouwei = (TextView) fragmentView
				.findViewById(R.id.food_info_list_Kouwei_text);
		swzf = (TextView) fragmentView
				.findViewById(R.id.food_info_list_SWZF_text);
		
		jieshaoLayout = (LinearLayout) fragmentView.findViewById(R.id.food_info_list_title_JieShao_layout);
		yyjzLayout = (LinearLayout) fragmentView.findViewById(R.id.food_info_list_title_YYJZ_layout);
		syxgLayout = (LinearLayout) fragmentView.findViewById(R.id.food_info_list_title_SYXG_layout);
		syrqLayout = (LinearLayout) fragmentView.findViewById(R.id.food_info_list_title_SYRQ_layout);
		gongxiaoLayout = (LinearLayout) fragmentView.findViewById(R.id.food_info_list_title_Gongxiao_layout);
		kouweiLayout = (LinearLayout) fragmentView.findViewById(R.id.food_info_list_title_Kouwei_layout);
		swzfLayout = (LinearLayout) fragmentView.findViewById(R.id.food_info_list_title_SWZF_layout);
		
		// The id comes from the activity's intent extras, not from fragment arguments;
		// FoodFragment.onItemClick puts it there under "foodid". If the key is absent, getInt
		// yields 0.
		Bundle bundle = this.activity.getIntent().getExtras();
		final FoodDetailModel foodDetailModel = new FoodDetailModel(
				(int) bundle.getInt("foodid"));

		// Start hides the content and shows the empty-state spinner, Success fills the views and
		// reveals them, Failed shows the no-data view, and Complete hides the no-data view and the
		// spinner.
		foodDetailModel.FillData(this.activity, new BaseModel.IFillData() {

			@Override
			public <T> void Success(T model) {
				// The model delivered to the callback shadows the outer one, and the click
				// listener captures this instance, so IsFav changes made by favouriting persist
				// across later taps.
				final FoodDetailModel foodDetailModel = (FoodDetailModel) model;
				ImageLoader.getInstance().displayImage(
						foodDetailModel.Content.Food.BigImage, foodimage);
				if (foodDetailModel.Content.IsFav) {
					fav.setImageDrawable(activity.getResources().getDrawable(
							R.drawable.food_shoucang_ok));
				} else {
					fav.setImageDrawable(activity.getResources().getDrawable(
							R.drawable.food_shoucang_no));
				}

				// The flag is flipped only in each request's Success, so a failed request leaves
				// both the icon and IsFav unchanged and the next tap retries the same action.
				fav.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (!foodDetailModel.Content.IsFav) {
							new FoodFavPost(foodDetailModel.Content.Food.Id)
									.FillData(activity,
											new BaseModel.IFillData() {

												@Override
												public <Y> void Success(
														Y model) {
													foodDetailModel.Content.IsFav = true;
													fav.setImageDrawable(activity
															.getResources()
															.getDrawable(
																	R.drawable.food_shoucang_ok));
													// Broadcasts the change; FoodFragment in favourites
													// mode listens for this model type and refreshes its
													// list.
													ObServerHandler
															.CreateNotify(
																	new FoodFavObServerModel())
															.startNotify();

												}

												@Override
												public void Start() {
													showLoading();
												}

												@Override
												public void Failed(
														String errorMsg) {

												}

												@Override
												public void Complete() {
													hideLoading();
												}
											});

						} else {
							new FoodFavDelete(foodDetailModel.Content.Food.Id)
									.FillData(activity,
											new BaseModel.IFillData() {

												@Override
												public <Y> void Success(
														Y model) {
													foodDetailModel.Content.IsFav = false;
													fav.setImageDrawable(activity
															.getResources()
															.getDrawable(
																	R.drawable.food_shoucang_no));
													ObServerHandler
															.CreateNotify(
																	new FoodFavObServerModel())
															.startNotify();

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

				// Only the exact values 20, 40, 60, 80 and 100 map to one to five stars; for
				// example 60 gives "3星", while any other value such as 50 leaves the rank text
				// empty.
				String star="";
				switch (foodDetailModel.Content.Food.瘦身指数) {
				case 20:
					star="1星";
					break;
				case 40:
					star="2星";
					break;
				case 60:
					star="3星";
					break;

				case 80:
					star="4星";
					break;
				case 100:
					star="5星";
					break;
	
				default:
					break;
				}
				
				title.setText(foodDetailModel.Content.Food.Title);
				// Appending "" turns the numeric Heat into text for setText.
				heat.setText(foodDetailModel.Content.Food.Heat+"");
				rank.setText(star);
				// Energy appears in both units: the kilojoule figure is Heat × 4.184, truncated by
				// the int cast, so Heat 100 gives "100 大卡/418 千焦".
				heat_qianjiao.setText(foodDetailModel.Content.Food.Heat+" 大卡/"+(int)(foodDetailModel.Content.Food.Heat*4.184)+" 千焦");
				dbz.setText(foodDetailModel.Content.Food.Nutrients.DBZ+" 克");
				zf.setText(foodDetailModel.Content.Food.Nutrients.ZF+" 克");
				tshhw.setText(foodDetailModel.Content.Food.Nutrients.TSHHW+" 克");
				// ssxw is filled from Nutrients.QWS, not from a field of matching name.
				ssxw.setText(foodDetailModel.Content.Food.Nutrients.QWS+" 克");
				
				jieshao.setText(foodDetailModel.Content.Food.JieShao);
				yyjz.setText(foodDetailModel.Content.Food.YYJZ);
				syxg.setText(foodDetailModel.Content.Food.SYXG);
				syrq.setText(foodDetailModel.Content.Food.SYRQ);
				gongxiao.setText(foodDetailModel.Content.Food.GongXiao);
				kouwei.setText(foodDetailModel.Content.Food.KouWei);
				swzf.setText(foodDetailModel.Content.Food.SWZF);
			
				// Each title layout is hidden when its text is null or empty, so blank sections
				// take no space; nothing here makes a hidden layout visible again.
				if(foodDetailModel.Content.Food.JieShao==null||foodDetailModel.Content.Food.JieShao.equals(""))
				{
					jieshaoLayout.setVisibility(View.GONE);
				}
				if(foodDetailModel.Content.Food.YYJZ==null||foodDetailModel.Content.Food.YYJZ.equals(""))
				{
					yyjzLayout.setVisibility(View.GONE);
				}
				if(foodDetailModel.Content.Food.SYXG==null||foodDetailModel.Content.Food.SYXG.equals(""))
				{
					syxgLayout.setVisibility(View.GONE);
				}
				if(foodDetailModel.Content.Food.SYRQ==null||foodDetailModel.Content.Food.SYRQ.equals(""))
				{
					syrqLayout.setVisibility(View.GONE);
				}
				if(foodDetailModel.Content.Food.GongXiao==null||foodDetailModel.Content.Food.GongXiao.equals(""))
				{
					gongxiaoLayout.setVisibility(View.GONE);
				}
				if(foodDetailModel.Content.Food.KouWei==null||foodDetailModel.Content.Food.KouWei.equals(""))
				{
					kouweiLayout.setVisibility(View.GONE);
				}
				if(foodDetailModel.Content.Food.SWZF==null||foodDetailModel.Content.Food.SWZF.equals(""))
				{
					swzfLayout.setVisibility(View.GONE);
				}
				
				// Content is revealed only after every view is filled and the empty sections are
				// hidden.
				showData();
			}

			@Override
			public void Start() {
				hideData();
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
