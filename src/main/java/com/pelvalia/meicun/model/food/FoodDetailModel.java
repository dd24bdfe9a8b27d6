/*
 * Fetches the full detail of one food by its id, using a GET whose path is built from foodId. The
 * reply is parsed into GetClass, which holds a favourite flag, the food's units and a Food record.
 * The Food record carries nested Nutrients values and a type from FoodModel.FoodTypeEnum.
 */
package com.pelvalia.meicun.model.food;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.Date;
import java.util.List;

public class FoodDetailModel extends BaseModel {
	/**
	 * With the no-argument constructor foodId stays at the int default of 0, and 0 is what gets
	 * sent.
	 */
	private int foodId;
	public GetClass Content;
	
	public FoodDetailModel() {
		
	}
	
	public FoodDetailModel(int foodId) {
		this.foodId = foodId;
	}
	
	@Override
	public void FillData(Context context, IFillData fillData) {
		super.FillData(context, fillData);
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		client.get("/api/Mobile_Food?foodId=" + foodId,
				new FitMissAsyncHttpResponseHandler<FoodDetailModel>(context, this, fillData,
						FoodDetailModel.class));
	}
	
	public class FoodUnit {
		public int Id;
		public String Title;
		public int FoodId;
		/**
		 * Weight is a whole number here, while Food.Weight is a double.
		 */
		public int Weight;
	}
	
	public class Nutrients {
		public float YS;
		public float DBZ;
		public float WSSA;
		public float TSHHW;
		public float WSSE;
		public float WSSC;
		public float ZF;
		public float QWS;
		public float XIN;
		public float TIE;
		public float MEI;
		public float MENG;
		public float GAI;
		public float JIA;
		public float LIN;
		public float XI;
		public float LAS;
		public float DGC;
		public float HHS;
		public float NA;
		public float TONG;
		public float HLBS;
		
	}
	
	public class Food {
		public int Id;
		public int UserId;
		public String Username;
		public int BigClassId;
		public int SmallClassId;
		public int Rank;
		public String BigImage;
		public String SmallImage;
		/**
		 * The JSON value "1" or "2" maps to an enum constant through the SerializedName tags on
		 * FoodModel.FoodTypeEnum.
		 */
		public FoodModel.FoodTypeEnum Types;
		public String Title;
		public String AnotherTitle;
		public String TAG;
		public String KouWei;
		public String GongXiao;
		public String SWZF;
		public String SYXG;
		public String YYJZ;
		public String SYRQ;  // 适用人群
		public String Other;
		public double Heat;
		public double RealHeat;
		public String JieShao;
		public double Weight;
		public int 瘦身指数;
		public int UnitCount;
		public String PassContent;
		public Date Datetime;
		public Nutrients Nutrients;
	}
	
	public class GetClass {
		/**
		 * IsFav is a boxed Boolean, so it can hold null as well as true or false, and code that
		 * unboxes it must check for null first.
		 */
		public Boolean IsFav;
		public List<FoodUnit> FoodUnits;
		public Food Food;
		
	}
}
