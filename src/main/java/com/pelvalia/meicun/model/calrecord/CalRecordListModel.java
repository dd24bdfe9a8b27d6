/*
 * Fetches one page of calorie-record dates from /api/Mobile_CalRecord and defines CalRecord, the
 * per-day totals that CalRecordDetailModel also uses. FillData first calls the base FillData, then
 * sends an asynchronous GET with the page number followed by the compressAnd value inherited from
 * BaseModel.
 */
package com.pelvalia.meicun.model.calrecord;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.Date;
import java.util.List;

// 热量纪录日期列表
public class CalRecordListModel extends BaseModel {
    /**
     * Stays 0 when the no-arg constructor is used.
     */
    private int page = 0;
    public GetClass Content = null;

    public CalRecordListModel() {

    }

    public CalRecordListModel(int page) {
        this.page = page;
    }

    @Override
    public void FillData(Context context, IFillData callback) {
        super.FillData(context, callback);
        FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);

        // compressAnd is appended straight after the page number, with no separator added here.
        String relativeUrl = "/api/Mobile_CalRecord?page=" + page + compressAnd;
        client.get(relativeUrl, new FitMissAsyncHttpResponseHandler(context, this, callback, CalRecordListModel.class));
    }

    public class GetClass {
        /**
         * No code in this class fills Content, so CalRecords stays unset here.
         */
        public List<CalRecord> CalRecords;
    }

    public class CalRecord {
        public int UserId; //用户id
        public Date Datetime; //时间
        public double Bmr; //日基础代谢

        /**
         * Each meal has a Real and a Show figure, following the recognised and displayed values
         * kept per food item.
         */
        public double ZaocanRealFoodHeat; //早餐食物热量（识别）
        public double ZaocanShowFoodHeat; //早餐食物热量（显示）

        public double WucanRealFoodHeat; //午餐食物热量（识别）
        public double WucanShowFoodHeat;//午餐食物热量（显示）

        public double WancanRealFoodHeat;//晚餐食物热量（识别）
        public double WancanShowFoodHeat;//晚餐食物热量（显示）

        public double JiacanRealFoodHeat;//加餐食物热量（识别）
        public double JiacanShowFoodHeat;//加餐食物热量（显示）

        public double AllRealFoodHeat;//所有食物热量（识别）
        public double AllShowFoodHeat;//所有食物热量（显示）

        public double SportHeat;//总运动消耗热量
    }
}
