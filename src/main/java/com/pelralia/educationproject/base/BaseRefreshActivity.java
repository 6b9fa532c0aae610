/*
 * Base list activity that wires a RecyclerView to a pull-to-refresh layout and keeps the page
 * counter. Pull-down resets PAGE_NO to 1 and load-more increments it, and each then calls
 * doHttpForRefresh. The subclass fetches that page and passes the result to setDataList, which
 * ends both indicators and decides whether more pages may load. setDisableLoadMore turns load-more
 * off for the rest of the activity's life.
 */
package com.pelralia.educationproject.base;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRefreshActivity<P extends BasePresenter> extends BaseMvpActivity<P> {

    public RecyclerView recyclerView;
    public RefreshLayout refreshLayout;
    /**
     * doHttpForRefresh reads this to know which page to request, and it is already updated when
     * that call runs.
     */
    public int PAGE_NO = 1;
    /**
     * Static and not final, so a change affects every instance and the full-page test in
     * setDataList.
     */
    public static int PAGE_SIZE = 10;

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

        // The layout must contain views with ids recyclerView and refreshLayout, or this throws.
        if(recyclerView == null || refreshLayout == null)
            throw new RuntimeException("what are you 弄啥呢?!");

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        initRefresh();
    }

    private void initRefresh(){

        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                PAGE_NO = 1;
                if(!disableLoadMore){
                    BaseRefreshActivity.this.refreshLayout.setEnableLoadMore(true);
                }
                // Pull-down passes showDialog true and load-more passes false. Both pass isAdd
                // false.
                doHttpForRefresh(false,true);
            }
        });
        //上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                PAGE_NO++;
                doHttpForRefresh(false,false);
            }
        });
    }

    /**
     * Ends both the refresh and load-more states. A response path that skips setDataList has to
     * call this itself.
     */
    public void finishRefresh(){
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    public abstract void doHttpForRefresh(boolean isAdd,boolean showDialog);

    /**
     * Page 1 replaces the list and later pages append. refreshLayout.setEnableLoadMore gets true only for a full
     * page, for example 10 items with PAGE_SIZE 10. A shorter page or a null list passes false,
     * and a null list on page 1 also clears the adapter.
     */
    public void setDataList(BaseQuickAdapter adapter, List dataList){
        if(adapter == null) return;

        finishRefresh();
        if(dataList != null){
            if(PAGE_NO !=1){
                adapter.addData(dataList);
            }else{
                adapter.setNewData(dataList);
            }

            refreshLayout.setEnableLoadMore(!disableLoadMore && dataList.size() == PAGE_SIZE);
        }else{
            if(PAGE_NO ==1){
                adapter.setNewData(new ArrayList());
            }
            refreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * Once set, pull-down refresh no longer passes true to refreshLayout.setEnableLoadMore, and nothing here
     * clears the flag.
     */
    private boolean disableLoadMore = false;//不可上拉加载

    /**
     * refreshLayout is assigned in initView, so this only works after initView has run.
     */
    public void setDisableLoadMore(){
        disableLoadMore = true;
        refreshLayout.setEnableLoadMore(false);
    }

}
