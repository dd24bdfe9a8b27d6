/*
 * Event carrying the WeiBoListModel.LikeListDTO list passed in; the field holds that same list
 * object, so later changes to the list show through.
 */
package com.pelvalia.meicun.observer;

import com.pelvalia.meicun.model.weibo.WeiBoListModel;

import java.util.List;

public class WeiboLikeListModel extends ObServerModel {
    public List<WeiBoListModel.LikeListDTO> likeImageList;

    public WeiboLikeListModel(List<WeiBoListModel.LikeListDTO> likeImageList) {
        this.likeImageList = likeImageList;
    }
}
