/*
 * Loads the default text-and-image entries, each with id, title, content, image and date, into
 * Content.DefaultTextAndImages. FillData runs the base FillData first, then issues an asynchronous
 * GET to a fixed endpoint followed by the inherited compressQ suffix. The handler typed to this
 * class fills this instance and notifies the observer.
 */
package com.pelvalia.meicun.model.common;

import android.content.Context;

import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

import java.util.Date;
import java.util.List;

public class DefaultTextAndImageModel extends BaseModel {

    public class DefaultTextAndImage {
        public int Id;

        public String Title;

        public String Content;

        public String Image;

        public Date Datetime;
    }

    public class GetClass {
        public List<DefaultTextAndImage> DefaultTextAndImages;
    }

    public GetClass Content;

    @Override
    public void FillData(Context context, IFillData observer) {
        super.FillData(context, observer);

        FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);

        client.get("/api/Mobile_DefaultTextAndImage" + compressQ,
                new FitMissAsyncHttpResponseHandler<DefaultTextAndImageModel>(context, this,
                        observer, DefaultTextAndImageModel.class));
    }
}
