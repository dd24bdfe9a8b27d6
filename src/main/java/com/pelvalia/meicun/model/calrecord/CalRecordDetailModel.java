/*
 * Fetches one day's calorie record from /api/Mobile_CalRecord by date and describes the response
 * shape: the day's CalRecord totals plus food and sport item lists. FillData first calls the base
 * FillData, then sends an asynchronous GET whose handler receives this model, the callback and
 * this class. The two enums map the string values "0" to "3" and "0" to "1" to meal type and food
 * input type through SerializedName, and each also has an int lookup.
 */
package com.pelvalia.meicun.model.calrecord;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.List;

public class CalRecordDetailModel extends BaseModel {

    /**
     * Sent as the datetime query value. String concatenation writes it as "null" when the no-arg
     * constructor was used.
     */
    private String datetime = null;
    /**
     * No code in this class assigns it.
     */
    public GetClass Content = null;

    public CalRecordDetailModel() {

    }

    public CalRecordDetailModel(String datetime) {
        this.datetime = datetime;
    }

    @Override
    public void FillData(Context context, IFillData callback) {
        super.FillData(context, callback);
        FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);

        // Unlike CalRecordListModel, this URL has no compressAnd suffix.
        String relativeUrl = "/api/Mobile_CalRecord?datetime=" + datetime;
        client.get(relativeUrl, new FitMissAsyncHttpResponseHandler(context, this, callback, CalRecordDetailModel.class));
    }

    public class GetClass {
        public CalRecordListModel.CalRecord CalRecord; //当日的营养成分
        public List<FoodRecordItem> FoodItems;//清单列表
        public List<SportRecordItem> SportItems;//清单列表
    }

    public class FoodRecordItem {
        public int Id;
        public int CalRecordId;
        public FoodRecordItemTypeEnum Type;//List分类：0，早餐；1，午餐；2，晚餐；3，加餐。
        public FoodInputTypeEnum InputType; //输入类型：0，系统（显示比例系数为1，显示信息）；1，自定义
        public int FoodId;//食物Id
        public String Title;//食物名
        public int UnitId;//计量单位Id
        public String UnitTitle;//计量单位名
        public float RealWeight;//识别的重量
        public float RealSingleHeat;//食物的单位热量
        public double RealHeat;//重量热量
        public float ShowWeight;//显示的重量
        public float ShowSingleHeat;//食物的单位热量
        public double ShowHeat;//重量热量

    }

    public enum FoodRecordItemTypeEnum {
        /**
         * SerializedName makes Gson read and write these constants as "0" to "3" rather than as
         * their names.
         */
        @SerializedName("0")Zaocan(0),//0，早餐；
        @SerializedName("1")Wucan(1),//1，午餐；
        @SerializedName("2")Wancan(2),//2，晚餐
        @SerializedName("3")Jiacan(3);//3，加餐。

        private int value = 0;
        private FoodRecordItemTypeEnum(int value) {
            this.value = value;
        }
        /**
         * Overloads the built-in valueOf(String); any int outside 0 to 3 returns null instead of
         * throwing.
         */
        public static FoodRecordItemTypeEnum valueOf(int value) {
            switch (value) {
                case 0:
                    return Zaocan;
                case 1:
                    return Wucan;
                case 2:
                    return Wancan;
                case  3:
                    return Jiacan;
                default:
                    return null;
            }
        }
        /**
         * Gives the numeric code stored by the constructor, matching the SerializedName string.
         */
        public int value() {
            return this.value;
        }
    }
    public enum FoodInputTypeEnum {
        @SerializedName("0")System(0),//0，系统（显示比例系数为1，显示信息）；
        @SerializedName("1")Define(1);//1，自定义

        private int value = 0;
        private FoodInputTypeEnum(int value) {
            this.value = value;
        }
        /**
         * Any int other than 0 or 1 returns null.
         */
        public static FoodInputTypeEnum valueOf(int value) {
            switch (value) {
                case 0:
                    return System;
                case 1:
                    return Define;
                default:
                    return null;
            }
        }
        public int value() {
            return this.value;
        }
    }

    /**
     * Heat holds the total burned, SingleHeat the amount per unit, and Time the duration of the
     * sport.
     */
    public class SportRecordItem {
        public int Id;
        public int CalRecordId;
        public int SportId;//运动Id
        public String Title;//运动名
        public String UnitTitle;//单位名
        public float SingleHeat;//单位消耗热量
        public int Time;//运动时间
        public double Heat;//总消耗热量
    }
}
