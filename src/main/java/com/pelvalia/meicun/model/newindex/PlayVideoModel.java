/*
 * Requests one sport element with a GET whose path ends in the element id, followed by the suffix
 * getCompress builds from that same path and id. The response fills Content. getVideos then parses
 * the element's VideoJson into CVideo, whose letv part holds the vu and uu strings.
 */
package com.pelvalia.meicun.model.newindex;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpClient;
import com.pelvalia.meicun.infrastructure.FitMissAsyncHttpResponseHandler;
import com.pelvalia.meicun.model.shared.BaseModel;

////New Video Paly Class
public class PlayVideoModel extends BaseModel {
    final String URL = "/api/Mobile_Element?elementSportId=";
    public CContent Content;
    int id;

    public PlayVideoModel(int id){
        this.id = id;
    }
    @Override
    public void FillData(Context context, IFillData iFillData) {
        FitMissAsyncHttpClient client = new FitMissAsyncHttpClient(context);

        ResponseHandlerInterface responseHandler = new FitMissAsyncHttpResponseHandler(context, this,
                iFillData, PlayVideoModel.class);
        // The string given to getCompress is exactly the path and id sent before the suffix.
        String params = URL+id;
        client.get(URL + this.id+getCompress(params), responseHandler);
    }

    public class CContent {
        public int Id;
        public String Image;
        public String Title;
        public int PlayNumber;
        public String VideoJson;
        public int Category;
        public CVideo getVideos(){
            CVideo video;
            Gson gson = new Gson();
            // Gson returns null for a null VideoJson. Malformed JSON throws JsonSyntaxException,
            // which is not caught here.
            video = gson.fromJson(VideoJson,new TypeToken<CVideo>(){}.getType());
            return video;
        }
    }

    public class CVideo {
        public CVideoDetail letv;
    }

    public class CVideoDetail {
        public String vu;
        public String uu;
    }

}
