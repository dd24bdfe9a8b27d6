/*
 * Lists the fitness ways belonging to one category as shared SystemFitnessWay objects. FillData
 * queries /api/Mobile_FitnessWayV5 by fitnessWayCategoryId, the same path FitnessWayDetailModel
 * queries by a single way's id. Unlike that model, it appends no compressAnd suffix.
 */
package com.pelvalia.meicun.model.task;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;
import com.pelvalia.meicun.model.shared.SystemFitnessWay;

import java.util.List;

public class FitnessWayModel extends BaseModel {

    public GetClass Content;
    /**
     * Zero when built through the no-argument constructor, which then requests category 0.
     */
    private int fitnessWayCategoryId;

    public FitnessWayModel(int fitnessWayCategoryId) {
        this.fitnessWayCategoryId = fitnessWayCategoryId;
    }

    public FitnessWayModel() {
        super();
    }

    @Override
    public void FillData(Context context, IFillData fillData) {
        super.FillData(context, fillData);
        FitMissAsyncHttpClient httpClient = new FitMissAsyncHttpClient(context);
        httpClient.get("/api/Mobile_FitnessWayV5?fitnessWayCategoryId=" + fitnessWayCategoryId,
                new FitMissAsyncHttpResponseHandler(context, this, fillData, FitnessWayModel.class));
    }

    public class GetClass {
        public List<SystemFitnessWay> FitnessWaies;

    }
}
