/*
 * Lists fitness-way categories, optionally filtered by expected weight-loss effect.
 * LossWeightEffectEnum maps its four constants to the integers 0 to 3 and back. FillData adds that
 * integer as an effect query parameter only when an effect was passed to the constructor, and the
 * reply is a list of FitnessWayCategory entries in GetClass.
 */
package com.pelvalia.meicun.model.task;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.List;

public class FitnessWayCategoryModel extends BaseModel {

	public enum LossWeightEffectEnum {
		// 20斤以上
		EFFECT_20(0),
		// 10-20斤
		EFFECT_10(1),
		// 5-10斤
		EFFECT_5(2),
		// 5斤以下
		EFFECT_0(3);

		private LossWeightEffectEnum(int value) {
			this.mValue = value;
		}

		public int getValue() {
			return mValue;
		}

		/**
		 * The reverse of getValue: 2 returns EFFECT_5, and any value outside 0 to 3 returns null,
		 * so callers must handle null.
		 */
		public static LossWeightEffectEnum getEffectEnumByValue(int value) {
			switch (value) {
			case 0:
				return EFFECT_20;

			case 1:
				return EFFECT_10;
			case 2:
				return EFFECT_5;

			case 3:
				return EFFECT_0;

			default:
				return null;
			}
		}

		/**
		 * The initializer 0 runs before the constructor body, which then overwrites it with the
		 * constant's own value.
		 */
		private int mValue = 0;
	}

	public static final String EFFECT_TAG = "FitnessWayCategoryModel_effectEnum";

	private LossWeightEffectEnum effectEnum;

	public FitnessWayCategoryModel() {
		super();
	}

	public FitnessWayCategoryModel(LossWeightEffectEnum eff) {
		this.effectEnum = eff;
	}

	public GetClass Content;

	@Override
	public void FillData(Context context, IFillData fillData) {
		super.FillData(context, fillData);
		FitMissAsyncHttpClient httpClient = new FitMissAsyncHttpClient(context);
		String assistant = "";
		// With EFFECT_5 the path becomes /api/Mobile_FitnessWay?effect=2; with no effect it stays
		// the bare path.
		if (effectEnum != null) {
			assistant = "?effect=" + effectEnum.getValue();
		}
		httpClient.get(
				"/api/Mobile_FitnessWay" + assistant,
				new FitMissAsyncHttpResponseHandler(context, this, fillData, FitnessWayCategoryModel.class));
	}

	public class FitnessWayCategory {
		public int Id;
		public String Image;
		public String Title;
		public String Content;
		public int SNum;
		public int Type;
		public int FitnessWayCount;
		public int JoinPersonNumber;
		public int Effect;
		public Boolean IsDeleted;
	}

	public class GetClass {
		public List<FitnessWayCategory> FitnessWayCategories;
	}
}
