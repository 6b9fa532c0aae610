/*
 * Base for the favorites tabs, where each subclass fixes a favorite type of 1, 2 or 3 that selects
 * the row layout and the request fields. Tapping a row's remove button sends a cancel request
 * whose position comes back to showPage, which drops the row. Tapping a teacher or product row
 * records its position and opens the matching detail screen. A PracticeBuyEvent from that screen
 * with favorite false then removes the recorded row. showItems applies paged results: page 1
 * replaces the list, later pages append, and an empty first page shows the empty view.
 */
package com.pelralia.educationproject.mvp.mine.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelralia.educationproject.adapter.CollectionAdapter;
import com.pelralia.educationproject.base.BaseRefreshFragment;
import com.pelralia.educationproject.bean.CollectionBean;
import com.pelralia.educationproject.module.user.contract.PagedListContract;
import com.pelralia.educationproject.presenter2.CollectionPresenter;
import com.pelralia.educationproject.mvp.course.activity.TeacherDetailActivity;
import com.pelralia.educationproject.mvp.practice.event.PracticeBuyEvent;
import com.pelralia.educationproject.mvp.product.activity.FirstProductDetailActivity;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.RxBus;
import com.pelralia.educationproject.widget.EmptyView;
import com.pelralia.educationproject.widget.TipsDialog;
import com.yst.education.R;

import com.google.gson.Gson;
import common.log.core.Logger;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏  - 基类
 */
public abstract class BaseCollectionFragment<T> extends BaseRefreshFragment<CollectionPresenter> implements PagedListContract.View2<T> {
    /**
     * Built in initView with a row layout chosen from the subclass's favorite type.
     */
    private CollectionAdapter adapter;
    private TipsDialog confirmDialog;
    /**
     * Index of the row last opened into a detail screen, or -1 when none is pending; it is reset
     * after any matching event.
     */
    private int clickedPosition = -1;

    @Override
    public int setContentViewLayoutId() {
        return R.layout.fragment_collection_layout;
    }


    @Override
    public void initView() {
        super.initView();
        // getItemLayout gives -1 for any type other than 1, 2 or 3, so subclasses must return one
        // of those.
        adapter = new CollectionAdapter(getItemLayout(getFavoriteType()),getFavoriteType());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is cast to CollectionBean before the view id is checked, so every child
                // click relies on the rows being CollectionBean.
                CollectionBean bean = (CollectionBean) getAdapter().getData().get(position);
                Logger.d("dddddd"+position);
                if(view.getId() == R.id.btn_remove){
                    //取消收藏
                    cancelCollection(position);
                }else if(view.getId() == R.id.ll_teacher_content){
                    clickedPosition = position;
                    //打开讲师详情
                    TeacherDetailActivity.start(mContext,bean.getFavoriteObjId());
                }else if(view.getId() == R.id.ll_content){
                    //打开商品详情
                    clickedPosition = position;
                    getFavoriteType();
                    FirstProductDetailActivity.startFirstProductDetail(mContext,2,bean.getFavoriteObjId(),bean.getProductName());
                }
            }
        });

        //订阅事件回调
        addDisposable(RxBus.getInstance().subscribe(PracticeBuyEvent.class, new Consumer<PracticeBuyEvent>() {
            @Override
            public void accept(PracticeBuyEvent event) throws Exception {
                String className = event.getFrom();
                // Each tab takes only the events of the screen its rows open, once per opened row.
                if(className != null && className.equalsIgnoreCase(TeacherDetailActivity.class.getName()) && getFavoriteType() == 2){
                    // For example, if row 3 was opened and the user unfavorited it on the detail
                    // screen, the event has favorite false and row 3 is removed; if it is still a
                    // favorite, only the pending index is cleared.
                    if(clickedPosition != -1 && !event.getFavorite()){
                        adapter.remove(clickedPosition);
                    }
                    clickedPosition = -1;
                }else if(className != null && className.equalsIgnoreCase(FirstProductDetailActivity.class.getName()) && getFavoriteType() != 2){
                    if(clickedPosition != -1 && !event.getFavorite()){
                        adapter.remove(clickedPosition);
                    }
                    clickedPosition = -1;
                }
            }
        }));
    }

    @Override
    public void lazyInit() {
        // Loads the first page only once, since showItems sets isInitData after any response.
        if(!isInitData) {
            doHttpForRefresh(true,false);
        }
    }

    /**
     * cancel collection
     */
    private void cancelCollection(final int pos){
        Map<String,Object> dataMap = new HashMap<>();
        Logger.d("setCollectionStatus========"+pos);
        // Course and live tabs (1 and 3) send the product id with FavoriteType 1, while the
        // teacher tab sends the favorite object id with FavoriteType 2; pos is passed along so
        // that showPage can remove that row.
        CollectionBean bean = (CollectionBean)((CollectionAdapter)getAdapter()).getData().get(pos);
        dataMap.put("StudentId", AppUtil.getUserId());
        if(getFavoriteType() == 1 || getFavoriteType() == 3) {
            dataMap.put("FavoriteObjId",bean.getProductId());
            dataMap.put("FavoriteType", 1);
        }else {
            dataMap.put("FavoriteType", 2);//2为讲师
            dataMap.put("FavoriteObjId",bean.getFavoriteObjId());
        }
        Logger.d("setCollectionStatus========"+new Gson().toJson(dataMap).trim());
        mPresenter.loadPage(true,new Gson().toJson(dataMap),pos);
    }


    /**
     * 清空某类收藏 :1 ：为课程，2：为直播，3：为讲师
     */
    private void setCollectionStatus(int status){
        // Maps the tab number to the server's FavoriteType: 1 gives 1, 2 gives 3 and 3 gives 2;
        // any other status sends no FavoriteType. The user id key here is XueYuanId, not the
        // StudentId used by the other requests.
        Map<String,Object> dataMap = new HashMap<>();
        Logger.d("setCollectionStatus========"+status);
        dataMap.put("XueYuanId", AppUtil.getUserId());
        if(status == 1){
            dataMap.put("FavoriteType",1);//1为课程
        }else if(status == 2){
            dataMap.put("FavoriteType",3);//3为直播
        }else if(status == 3){
            dataMap.put("FavoriteType",2);//2为讲师
        }
        Logger.d("setCollectionStatus========"+new Gson().toJson(dataMap).trim());
        mPresenter.loadSubPage(true,new Gson().toJson(dataMap),status);
    }

    /**
     * 显示
     */
    public void showClearConfirm(final int position) {
        // The dialog is created once and reused, and each call replaces its message and
        // right-button callback.
        if (null == confirmDialog) {
            confirmDialog = new TipsDialog(mContext);
        }
        List<String> titles = Arrays.asList(getResources().getStringArray(R.array.collectionArrays));
        // The position is 1-based into collectionArrays, so 1 picks the first title and 0 would
        // throw on get(-1).
        confirmDialog.setMessage(String.format(getResourcesString(R.string.my_collection_clear_all_message_tips),titles.get(position - 1)))
                .setCallback(new TipsDialog.ButtonClickListener() {
                    @Override
                    public void onRightClick() {
                        setCollectionStatus(position);
                    }
                });
        confirmDialog.show();
    }


    @Override
    protected CollectionPresenter createPresenter() {
        return new CollectionPresenter(this);
    }

    @Override
    public void showCount(boolean success, int totalCount) {
        // Ignores both arguments and always empties the list.
        adapter.setNewData(new ArrayList<>());
    }

    @Override
    public void showPage(boolean success, int position) {
        // Both branches remove the row at the position that was passed to loadPage in
        // cancelCollection.
        if(position == 2){
            adapter.remove(position);
        }else {
            adapter.remove(position);
        }
    }

    @Override
    public void showItems(boolean success, List<T> itemList) {
        // Set on any response, even a failure, so lazyInit will not fetch again.
        isInitData = true;
        finishRefresh();
        if(success){
            if(itemList != null){
                // Later pages append and page 1 replaces. Load-more stays on only for a full page;
                // for example, with a PAGE_SIZE of 10, a reply of 7 items turns it off.
                if(PAGE_NO != 1){
                    adapter.addData(itemList);
                }else{
                    adapter.setNewData(itemList);
                }
                refreshLayout.setEnableLoadMore(itemList.size() == PAGE_SIZE);
            }else{
                // A null list empties the screen on page 1; on later pages it keeps the rows
                // already loaded but ends paging.
                if(PAGE_NO == 1){
                    adapter.setNewData(new ArrayList<>());
                }else{
                    refreshLayout.setEnableLoadMore(false);
                }
            }
        }else{
            // On failure, page 1 is cleared, and paging is turned off on every page.
            if(PAGE_NO == 1){
                adapter.setNewData(new ArrayList<>());
            }
            refreshLayout.setEnableLoadMore(false);
        }
        // A first page that is null or empty, including after a failure, gets the "no favorites"
        // empty view.
        if((itemList == null || itemList.size() == 0) && PAGE_NO == 1){
            adapter.setEmptyView(new EmptyView(mContext).setEmptyInfo(R.mipmap.empty_my_collection2,"暂无收藏~"));
        }
    }


    private int getItemLayout(int type) {
        // Course and live favorites share one row layout; teachers use their own.
        if (type == 1
                || type == 3) {
            return R.layout.item_collection_course_layout;
        } else if (type == 2) {
            return R.layout.item_collection_teacher_layout;
        }
        return -1;
    }

    /**
     * Subclasses return 1 for courses, 2 for teachers and 3 for live sessions; the value drives
     * the layout, the request fields and event filtering.
     */
    public abstract  int getFavoriteType();

    public CollectionAdapter getAdapter() {
        return adapter;
    }
}
