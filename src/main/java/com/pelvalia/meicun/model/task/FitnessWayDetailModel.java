/*
 * Fetches one fitness way with its day-by-day preview schedule. FillData sends fitnesswayId and
 * the inherited compressAnd suffix to /api/Mobile_FitnessWayV5, the same path FitnessWayModel
 * queries by category id. The reply nests several levels. CContent holds the way and a list of
 * days. Each day lists typed groups, each group lists arrangements, and each arrangement points at
 * one CElement.
 */
package com.pelvalia.meicun.model.task;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.SystemFitnessWay;
import com.pelvalia.meicun.model.shared.UserBase;

import java.util.List;

public class FitnessWayDetailModel extends BaseModel {


    public CContent Content;
    /**
     * Zero when the no-argument constructor is used, giving fitnesswayId=0 in the query.
     */
    private int fitnesswayId;

    public FitnessWayDetailModel(int fitnesswayId) {
        this.fitnesswayId = fitnesswayId;
    }

    public FitnessWayDetailModel() {
    }

    @Override
    public void FillData(Context context, IFillData fillData) {
        super.FillData(context, fillData);
        FitMissAsyncHttpClient httpClient = new FitMissAsyncHttpClient(context);
        httpClient.get("/api/Mobile_FitnessWayV5?fitnesswayId=" + fitnesswayId + compressAnd,
                new FitMissAsyncHttpResponseHandler(context, this, fillData, FitnessWayDetailModel.class));
    }

    public class CContent {
        public CFitnessWay FitnessWay;
        public List<PreviewTaskClass> PreviewArrangements;
        public boolean FitnessWayCategoryIsUnlock;
        public int FitnessWayCategoryUnlockScore;
    }


    /**
     * Adds a UserBase plus a forum post count and a forum category id to the shared
     * SystemFitnessWay fields.
     */
    public class CFitnessWay extends SystemFitnessWay {
        public UserBase UserBase;
        //发帖数量
        public int BBSCategorySubjectCount;
        //帖子类别ID
        public int BBSCategoryId;
    }


    public class PreviewTaskClass {
        public int Day;
        public List<PreviewTaskDetailsClass> EveryDayArrngements;
    }


    public class PreviewTaskDetailsClass {
        public String ArrngementTypeName;
        public List<CEveryDayArrngements> EveryDayArrangements;
    }


    /**
     * Links a day's slot to its element: ElementId and FitnessWayId are plain ids, while Element
     * carries that element's title, image and category.
     */
    public class CEveryDayArrngements {
        public int ArrangementType;
        public CElement Element;
        public int Day;
        public int ElementId;
        public int FitnessWayId;
        public int Id;
        public int SNum;
    }

    public class CElement {
        public int Category;
        public int Id;
        public String Image;
        public String Title;
    }
}
