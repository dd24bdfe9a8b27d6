/*
 * Loads the home screen summary into Content: an image, executed and total task counts, whether
 * unexecuted tasks remain, the next task with its hour, minute, title and image, and sport and
 * food heat values. FillData runs the base FillData and issues an asynchronous GET without
 * parameters, whose handler fills this instance and notifies the observer.
 */
package com.pelvalia.meicun.model.common;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

public class HomeModel extends BaseModel {

    public class NextTask {
        public int Hour;

        public int Minute;

        public String Title;

        public String Image;
    }

    public class GetClass {
        public String Image;

        public int ExecutedTaskCount;

        public int AllTaskCount;

        public Boolean IsHaveUnExecuteTask;

        public NextTask NextTask;

        public double SportHeat;

        public double FoodHeat;
    }

    public GetClass Content;

    @Override
    public void FillData(Context context, IFillData observer) {
        super.FillData(context, observer);

        FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);

        client.get("/api/Mobile_Home",
                new FitMissAsyncHttpResponseHandler<HomeModel>(context, this, observer,
                        HomeModel.class));
    }
}
