/*
 * Holds one letv video entry as vu and uu strings in CVideo, the same shape PlayVideoModel parses.
 */
package com.pelvalia.meicun.model.newindex;

import com.pelvalia.meicun.model.shared.BaseModel;

public class VideoDetailModel extends BaseModel {

    private final String URL = "";
    public CVideo letv;
    private int sportId;

    public class CVideo {
        public String vu;
        public String uu;
    }

}
