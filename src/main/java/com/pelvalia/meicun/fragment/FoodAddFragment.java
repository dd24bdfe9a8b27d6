/*
 * Shows one food item so the user can add it to a calorie record or edit the weight of an existing
 * entry. Intent extras supply the edit flag, record ids, meal type, date and a starting weight; a
 * ruler picks the amount, and a dialog picks the unit. The food detail loads asynchronously, and
 * its success callback fills `foodDetailModel`, the unit list and `currentUnit`. The unit dialog,
 * save, favourite and report handlers all read that state, which exists only after a successful
 * load. Saving, and deleting from the menu in edit mode, both end through `fillData`, which
 * notifies calorie-record observers and closes the activity.
 */
package com.pelvalia.meicun.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvalia.meicun.R;
import com.pelvalia.meicun.activity.FoodDetailActivity;
import com.pelvalia.meicun.controller.DialogFactory;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.controller.xq.RulerView;
import com.pelvalia.meicun.infrastructure.IFillDataSuccess;
import com.pelvalia.meicun.infrastructure.ListTool;
import com.pelvalia.meicun.infrastructure.Logs;
import com.pelvalia.meicun.infrastructure.StringUtils;
import com.pelvalia.meicun.infrastructure.ToastTool;
import com.pelvalia.meicun.model.calrecord.CalRecordDetailModel;
import com.pelvalia.meicun.model.delete.FoodDelete;
import com.pelvalia.meicun.model.delete.FoodFavDelete;
import com.pelvalia.meicun.model.food.FoodDetailModel;
import com.pelvalia.meicun.model.post.CalRecordFoodPost;
import com.pelvalia.meicun.model.post.FoodFavPost;
import com.pelvalia.meicun.model.post.ReportPost;
import com.pelvalia.meicun.model.put.FoodWeightPut;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.observer.CalRecordObServerModel;
import com.pelvalia.meicun.observer.FoodFavObServerModel;
import com.pelvalia.meicun.observer.ObServerHandler;

import java.util.ArrayList;

public class FoodAddFragment extends FragmentBase {
	private ImageView foodimage; // 食物图片
	private ImageView fav; // 加入已收藏按钮
	private TextView totalWeight; // 总共多少重量
	private TextView unitTips; // 单位提示
	private TextView unitTips2; // 单位提示
	private TextView unitText; // 单位
	private TextView title; // 标题
	private TextView rank; // 星级
	private TextView heat; // 多少卡路里
	private Button saveButton;
	private RelativeLayout foodDetail; // 食物明细

	private FoodDetailModel foodDetailModel; // 属性model
	/**
	 * The unit chosen in the dialog. It is null until the detail load adds the gram unit. Its
	 * Weight is grams per one unit, so the gram unit has Weight 1.
	 */
	private FoodDetailModel.FoodUnit currentUnit;
	private Bundle bundle;
	private Boolean isEdit; // 是否是更改模式
	private int foodRecordItemId;
	private int calRecordId;
	private CalRecordDetailModel.FoodRecordItemTypeEnum foodtype;
	private String datetime;
	private RulerView mRulerView;
	/**
	 * Total weight in grams, shown in `totalWeight`. It starts from the "weight" extra, or 100.
	 */
	float mCurretWeight;
	/**
	 * The raw ruler value, measured in the current unit. It is sent to the server together with
	 * `currentUnit.Id`, and stays 0 until the ruler reports a change.
	 */
	private float mCurretValue;

	private int unitPos = 0;
	/**
	 * Titles in the same order as `FoodUnits`, so the index the dialog returns can be used
	 * directly as an index into `FoodUnits`.
	 */
	private ArrayList<String> unitTitles = new ArrayList<String>(); // 单位的集合
	private Boolean isPassWeight = true; // 重量是否符合标准
	RelativeLayout rl_report;// 热量不准 进行反馈
	@Override
	public View onCreateViewMethod(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.food_add, container, false);
		return root;
	}

	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		// 将xml中的控件初始化
		foodimage = (ImageView) fragmentView.findViewById(R.id.calrecord_record_image);
		fav = (ImageView) fragmentView.findViewById(R.id.calrecord_record_food_shoucang);
		title = (TextView) fragmentView.findViewById(R.id.calrecord_record_name);
		heat = (TextView) fragmentView.findViewById(R.id.calrecord_record_detail_daka);
		rank = (TextView) fragmentView.findViewById(R.id.nanyi_level_textview);
		totalWeight = (TextView) fragmentView.findViewById(R.id.calrecord_record_weight);
		unitTips = (TextView) fragmentView.findViewById(R.id.calrecord_record_unittips);
		unitTips2 = (TextView) fragmentView.findViewById(R.id.calrecord_record_unittips2);
		unitText = (TextView) fragmentView.findViewById(R.id.calrecord_record_unit);
		saveButton = (Button) fragmentView.findViewById(R.id.calrecord_record_button);
		foodDetail = (RelativeLayout) fragmentView.findViewById(R.id.food_detail);
		// The same extras bundle is later forwarded unchanged to `FoodDetailActivity`.
		bundle = activity.getIntent().getExtras();
		isEdit = bundle.getBoolean("isedit");
		foodRecordItemId = bundle.getInt("foodRecordItemId");
		calRecordId = bundle.getInt("calRecordId");
		foodtype = CalRecordDetailModel.FoodRecordItemTypeEnum.valueOf(bundle.getInt("foodtype"));
		datetime = bundle.getString("datetime");
		float f;
		// `Bundle.getFloat` returns 0 when the key is absent, so a missing or zero weight falls
		// back to 100 grams. That value is displayed as "100" after trailing zeros are removed.
		if(bundle.getFloat("weight") == 0){
			f = 100;
		}else{
			f = bundle.getFloat("weight");
		}
		totalWeight.setText(StringUtils.subZeroAndDot(f));
		mCurretWeight = f;
		mRulerView = (RulerView) fragmentView.findViewById(R.id.food_add_ruler);
		// The ruler starts at the initial gram weight, truncated to an int.
		mRulerView.initParam((int)mCurretWeight,0,2000,10,1,50);
		mRulerView.setOnRulerValueChangeListenner(new RulerView.OnRulerValueChangeListenner() {
			
			@Override
			public void onRuleValueChange(double value) {
				final Float w = (float) value;
				mCurretValue = w;
				// Before the detail has loaded, a ruler move updates only `mCurretValue`. After
				// that, the value is converted to grams; for example, 2 on a unit of Weight 50
				// gives `mCurretWeight` 100.
				if(currentUnit != null) {// 在为获取到用户选择的单位时不能对其数据进行操作
					mCurretWeight = w * currentUnit.Weight;
					totalWeight.setText("" + w * currentUnit.Weight);
					unitTips.setVisibility(View.VISIBLE);
					unitTips2.setVisibility(View.VISIBLE);
					isPassWeight = true;
				}
			}
		});
		((View) unitText.getParent()).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogInterface.OnClickListener seleClickListener = new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								unitPos = which;
								currentUnit = foodDetailModel.Content.FoodUnits.get(which);// 把选中的单位赋予该对象
								unitText.setText(currentUnit.Title);
								// The gram unit (Id 0) reuses the gram total as it is. Any other
								// unit converts grams to a rounded unit count: 250 g with a unit
								// Weight of 100 gives round(2.5) = 3, and the ruler is
								// re-initialised at 30.
								if (currentUnit.Id == 0) {
									mRulerView.initParam((int)mCurretWeight, 0, 2000, 10, 1, 40);
								}else{
									int weight = Math.round(mCurretWeight/ currentUnit.Weight);
									Logs.v("mCurretWeight: " + mCurretWeight +  " currentUnit.Weight： " + currentUnit.Weight +" weight: " + weight);
									mRulerView.initParam(weight * 10, 0, 200, 10, 5, 4,10);
								}
								mRulerView.invalidate();
								dialog.dismiss();
							}
						};
						DialogFactory.CreateSelectDialog(activity, "选择单位",0,ListTool.listToArray(unitTitles),seleClickListener);
					}
				});
		saveButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!isPassWeight) {
							Toast.makeText(activity, "重量不正确，请修改。", Toast.LENGTH_SHORT).show();
							return;
						}
						// Saving also sends a favourite request, independently of the record
						// request. Its callback returns early if the activity is gone, and
						// otherwise marks the food as favourite and notifies favourite observers.
						new FoodFavPost(foodDetailModel.Content.Food.Id).FillData(activity, new BaseModel.IFillData() {
							@Override
							public void Start() {
							}

							@Override
							public void Failed(String errorMsg) {
							}

							@Override
							public void Complete() {
							}

							@Override
							public <Y> void Success(Y model) {
								if (activity == null || activity.isFinishing()) {
									return;
								}
								// 修改收藏状态
								foodDetailModel.Content.IsFav = true;
								fav.setImageDrawable(activity.getResources().getDrawable(R.drawable.food_shoucang_ok));
								ObServerHandler.CreateNotify(
												new FoodFavObServerModel())
										.startNotify();
							}
						});
						// Edit mode sends the entry and record ids with the ruler value and unit
						// id. Add mode sends the food id, value, date, unit id and meal type. Both
						// requests use `fillData`, which finishes the activity on success.
						if (bundle.getBoolean("isedit")) { // 如果是编辑模式 调用重量编辑接口
							new FoodWeightPut(foodRecordItemId, calRecordId,mCurretValue,currentUnit.Id).FillData(activity,new fillData());
						} else { // 添加记录
							new CalRecordFoodPost(foodDetailModel.Content.Food.Id,
									mCurretValue, datetime,
									currentUnit.Id,
									foodtype).FillData(activity, new fillData());
						}
					}
				});
		// Loads the food detail by the "foodid" extra. Its `Start`/`Failed`/`Complete` callbacks
		// switch between the loading, no-data and content states.
		new FoodDetailModel(bundle.getInt("foodid")).FillData(activity,new BaseModel.IFillData() {
					@Override
					public <T> void Success(final T model) {// 当获取到数据时
						foodDetailModel = (FoodDetailModel) model;
						ImageLoader.getInstance().displayImage(foodDetailModel.Content.Food.BigImage, foodimage);
						if (foodDetailModel.Content.IsFav) {
							fav.setImageDrawable(activity.getResources().getDrawable(R.drawable.food_shoucang_ok));
						} else {
							fav.setImageDrawable(activity.getResources().getDrawable(R.drawable.food_shoucang_no));
						}
						
						// 当获取到详情时 增加默认为克的单位
						(currentUnit) = new FoodDetailModel().new FoodUnit();
						(currentUnit).Title = "克";
						(currentUnit).Weight = 1;
						(currentUnit).FoodId = foodDetailModel.Content.Food.Id;
						(currentUnit).Id = 0;
						foodDetailModel.Content.FoodUnits.add(0,
								(currentUnit));
						// The title list is built after the gram unit is inserted, so `unitTitles`
						// index 0 is "克".
						for (FoodDetailModel.FoodUnit unit : foodDetailModel.Content.FoodUnits) {
							unitTitles.add(unit.Title);
						}
						// Toggles the favourite state. When the food is not a favourite it posts,
						// otherwise it deletes. On success each branch flips `IsFav`, swaps the
						// icon and notifies favourite observers, and a loading indicator covers
						// the request.
						fav.setOnClickListener(new View.OnClickListener() { // 当对应的收藏按钮的事件

									@Override
									public void onClick(View v) {
										if (!foodDetailModel.Content.IsFav) {
											new FoodFavPost(foodDetailModel.Content.Food.Id).FillData(activity, new BaseModel.IFillData() {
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

														@Override
														public <Y> void Success(Y model) {
															// 修改收藏状态
															foodDetailModel.Content.IsFav = true;
															fav.setImageDrawable(activity.getResources().getDrawable(
																					R.drawable.food_shoucang_ok));
															ObServerHandler.CreateNotify(new FoodFavObServerModel())
																	.startNotify();
														}
													});
										} else {

									new FoodFavDelete(foodDetailModel.Content.Food.Id)
											.FillData(activity,
													new BaseModel.IFillData() {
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
														@Override
														public <Y> void Success(Y model) {
															foodDetailModel.Content.IsFav = false;
															fav.setImageDrawable(activity
																	.getResources().getDrawable(
																			R.drawable.food_shoucang_no));
															ObServerHandler.CreateNotify(new FoodFavObServerModel())
																	.startNotify();
														}
													});
										}
									}
								});
						String star = "";
						// Values 20, 40, 60, 80 and 100 map to 1 through 5 stars. Any other value
						// leaves the rank text empty.
						switch (foodDetailModel.Content.Food.瘦身指数) {
						case 20:
							star = "1星";
							break;
						case 40:
							star = "2星";
							break;
						case 60:
							star = "3星";
							break;
						case 80:
							star = "4星";
							break;
						case 100:
							star = "5星";
						default:
							break;
						}
						title.setText(foodDetailModel.Content.Food.Title);
						heat.setText(foodDetailModel.Content.Food.Heat + "");
						rank.setText(star);

						//当单位只有一项时，将单位那一行隐藏调整
						if (foodDetailModel.Content.FoodUnits.size() == 1) {
							View calrecord_record_unit_line = fragmentView.findViewById(R.id.calrecord_record_unit_line); 
							if (calrecord_record_unit_line != null) {
								calrecord_record_unit_line.setVisibility(View.GONE);
							}
							((View) unitText.getParent()).setVisibility(View.GONE);
						}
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

		// Passes the whole extras bundle, including "foodid", to the detail screen.
		foodDetail.setOnClickListener(new View.OnClickListener() { // 食物详情点击事件
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity,
								FoodDetailActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
		rl_report = (RelativeLayout) findView(R.id.rl_report);
		rl_report.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// After confirmation, sends a report carrying the food's title and id. Only
				// success is handled, with a toast.
				DialogFactory.CreateDialog(activity, "", "确定热量不准吗",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								ReportPost reportPost = new ReportPost(
										foodDetailModel.Content.Food.Title,
										foodDetailModel.Content.Food.Id,
										ReportPost.ReportContentTypeEnum.valueOf(5),
										ReportPost.ReportChannelTypeEnum.valueOf(10),
										12352);
								reportPost.FillData(activity, new IFillDataSuccess(FoodAddFragment.this) {
									@Override
									public <T> void onSuccess(T model) {
										ToastTool.ShowLongToast(activity, "反馈成功");
									}
								});
							}
						});
			}
		});
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// `isEdit` is a Boolean that stays null until `onActivityCreatedMethod` runs. The null
		// check avoids unboxing null, and the delete menu appears only in edit mode.
		if (isEdit != null && isEdit == true) {
			inflater.inflate(R.menu.delete_menu, menu);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.delete) {
			// Deletes the entry by its entry id and record id, then finishes the activity through
			// `fillData` on success.
			new FoodDelete(foodRecordItemId,calRecordId).FillData(activity, new fillData());
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shared callback for add, edit and delete. It shows loading for the duration of the request.
	 * `Failed` does nothing, so on failure the screen stays open and the user can retry.
	 */
	private class fillData implements BaseModel.IFillData {
		@Override
		public void Start() {
			showLoading();
		}

		@Override
		public void Failed(final String errorMsg) {
		}

		@Override
		public void Complete() {
			hideLoading();
		}

		@Override
		public <T> void Success(final T model) {
			showSuccess();
			ObServerHandler.CreateNotify(new CalRecordObServerModel(foodDetailModel)).startNotify(); // 人为发生热量变化 强制刷新
			activity.finish();
		}
	}
}
