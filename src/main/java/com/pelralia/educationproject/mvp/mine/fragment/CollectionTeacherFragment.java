/*
 * Favorites tab for teachers: it fixes the favorite type at 2 and asks for its paged list sorted
 * by CreatorTime, newest first, sending the JSON to loadDetail.
 */
package com.pelralia.educationproject.mvp.mine.fragment;

import com.google.gson.Gson;
import common.log.core.Logger;

import com.pelralia.educationproject.bean.CollectionBean;
import com.pelralia.educationproject.utils.AppUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的收藏  - 讲师
 */
public class CollectionTeacherFragment extends BaseCollectionFragment<CollectionBean> {

    @Override
    public int getFavoriteType() {
        return 2;
    }

    @Override
    public void doHttpForRefresh(boolean isManualRefresh, boolean isShowProgress) {
        Map<String,Object> params = new HashMap<>();
        params.put("page",PAGE_NO);
        params.put("rows",PAGE_SIZE);
        params.put("FavoriteType",getFavoriteType());
        params.put("StudentId",AppUtil.getUserId());
        // Only this tab sends a sort field and direction; the course and live tabs leave ordering
        // to the server.
        params.put("sort","CreatorTime");
        params.put("order","desc");
        String json = new Gson().toJson(params);
        Logger.d("json====="+json.toString());
        mPresenter.loadDetail(isManualRefresh,json);
    }

}
