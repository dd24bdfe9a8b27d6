package com.pelvalia.meicun.model.food;

import android.content.Context;
import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.List;

/**
 * Requests a page of food list entries from either the food endpoint or the favourites endpoint.
 * The choice depends on which constructor is used. Each constructor builds the complete path in
 * url, and FillData only appends compressAnd and sends a GET. FoodTypeEnum maps the numeric type
 * codes to constants, both for JSON parsing and through valueOf(int).
 */
public class FoodModel extends BaseModel {
	public GetClass Content;
	/**
	 * The base path ends with page=, so a constructor must append the page number. The no-argument
	 * constructor leaves it ending there.
	 */
	private String url = "/api/Mobile_Food?page=";
	
	private String favUrl = "/api/Mobile_FoodFav?page=";
	private int page;
	private int foodCategoryId;
	private String orderType;
	private String keyword;
	
	public FoodModel() {
		
	}
	
	public FoodModel(int page) {
		this.page = page;
		// This replaces the food path entirely, so a page-only model always hits the favourites
		// endpoint. For example, page 3 gives "/api/Mobile_FoodFav?page=3".
		url = favUrl + this.page;
	}
	
	/**
	 * keyword is URL-encoded before it is appended.
	 */
	public FoodModel(String keyword, int page) {
		this.page = page;
		this.keyword = keyword;
		url += this.page + "&keyword=" + Uri.encode(this.keyword);
	}
	
	public FoodModel(int foodCategoryId, String orderType, int page) {
		this.page = page;
		this.foodCategoryId = foodCategoryId;
		this.orderType = orderType;
		
		// Example: (5, "hot", 2) gives "/api/Mobile_Food?page=2&foodCategoryId=5&orderType=hot".
		// Unlike keyword, orderType is added without encoding.
		url += this.page + "&foodCategoryId=" + this.foodCategoryId + "&orderType="
				+ this.orderType;
	}
	
	@Override
	public void FillData(Context context, IFillData fillData) {
		super.FillData(context, fillData);
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		client.get(url + compressAnd,
				new FitMissAsyncHttpResponseHandler<FoodModel>(context, this, fillData,
						FoodModel.class));
	}
	
	public enum FoodTypeEnum {
		/**
		 * SerializedName lets Gson match the JSON string "1" or "2" to these constants, instead of
		 * matching by the constant's name.
		 */
		@SerializedName("1") 食材(1),
		@SerializedName("2") 菜肴(2);
		
		private int value = 0;
		
		FoodTypeEnum(int value) {
			this.value = value;
		}
		
		/**
		 * This overloads the built-in valueOf(String) with a lookup by code. Any code other than 1
		 * or 2, such as 0 or 3, returns null, so callers must handle null.
		 */
		public static FoodTypeEnum valueOf(int value) {
			switch (value) {
				case 1:
					return 食材;
				case 2:
					return 菜肴;
				default:
					return null;
			}
		}
		
		public int value() {
			return this.value;
		}
	}
	
	public class FoodListDTO {
		public int Id;
		public String Image;
		public int SmallClassId;
		public int BigClassId;
		public String Title;
		public FoodTypeEnum Type;
		public String AnotherTitle;
		public int UnitCount;
		public double SingleHeat;
		public double Heat;
		public double RealSingleHeat;
		public double RealHeat;
		public double Weight;
		public int 瘦身指数;
	}
	
	public class GetClass {
		public List<FoodListDTO> Foods;
	}
}
