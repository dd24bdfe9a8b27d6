/*
 * Fetches a page of the user's coupons and holds the parsed result in Content. FillData runs
 * BaseModel's FillData first. It then issues a GET whose query string comes from the three values
 * given to the constructor, and the response handler receives this model and CouponModel.class.
 * UserCoupon links one coupon to one user with validity dates and flags. Its nested Coupon holds
 * the shared coupon details, including a CouponTypeEnum.
 */
package com.pelvalia.meicun.model.mall;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.Date;
import java.util.List;

public class CouponModel extends BaseModel {
	public int page;
	public int couponType;
	/**
	 * A Boolean object, so null is concatenated into the URL as the text "null", while true gives
	 * "true".
	 */
	public Boolean onlyEnable;
	public GetClass Content;

	public CouponModel(int page, int coupontype, Boolean onlyEnable) {
		this.page = page;
		couponType = coupontype;
		this.onlyEnable = onlyEnable;
	}

	@Override
	public void FillData(Context context, IFillData fill) {
		super.FillData(context, fill);
		FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);
		// Example: page 1, couponType 0 and onlyEnable true give
		// "/api/Mobile_Coupon?page=1&couponType=0&onlyEnable=true".
		client.get("/api/Mobile_Coupon?page=" + page + "&couponType="
				+ this.couponType + "&onlyEnable=" + this.onlyEnable,
				new FitMissAsyncHttpResponseHandler<CouponModel>(context, this,
						fill, CouponModel.class));
	}

	public class GetClass {
		public List<UserCoupon> UserCoupons;
	}

	public class UserCoupon {
		/**
		 * 用户优惠券编号
		 */
		public int Id;
		/**
		 * 用户编号
		 */
		public int UserId;
		/**
		 * 优惠券编号
		 */
		public int CouponId;
		/**
		 * 有效开始时间
		 */
		public Date StartDatetime;
		/**
		 * 有效结束时间
		 */
		public Date EndDatetime;
		/**
		 * 是否已经使用
		 */
		public Boolean IsUsed;
		/**
		 * 是否过期
		 */
		public Boolean IsExpired;
		/**
		 * CPS_用户券对象： 优惠券对象
		 */
		public Coupon Coupon;
	}

	public class Coupon {
		/**
		 * id
		 */
		public int Id;
		/**
		 * 优惠券标题
		 */
		public String Title;
		/**
		 * 副标题
		 */
		public String Summary;
		/**
		 * 类型
		 */
		public CouponTypeEnum CouponType;
		/**
		 * 已发行量
		 */
		public int IssueNumber;
		/**
		 * 已使用数量
		 */
		public int UsedNumber;
		/**
		 * 详细说明
		 */
		public String ContentJson;
		/**
		 * 左上角图标显示的文字
		 */
		public String IconText;

	}

	public enum CouponTypeEnum {
		/**
		 * The serialized name "0" lets Gson map the value 0 in the response to 商城 rather than
		 * looking for the constant's name.
		 */
		@SerializedName("0")
		商城(0);

		private int value = 0;

		private CouponTypeEnum(int value) {
			this.value = value;
		}

		/**
		 * Overloads the generated valueOf(String); any number other than 0 returns null instead of
		 * throwing.
		 */
		public static CouponTypeEnum valueOf(int value) {
			switch (value) {
			case 0:
				return 商城;
			default:
				return null;
			}
		}

		public int value() {
			return this.value;
		}
	}

}
