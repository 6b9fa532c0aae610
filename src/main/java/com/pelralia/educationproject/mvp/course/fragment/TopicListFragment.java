/*
 * Shows one topic's products as a plain list with no loading of its own: refresh and load-more are
 * both switched off. The host pushes data in through setTopicInfo. Tapping a row opens
 * FirstProductDetailActivity with product type 1 and that row's id and name.
 */
package com.pelralia.educationproject.mvp.course.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelralia.educationproject.adapter.TopicListAdapter;
import com.pelralia.educationproject.base.BaseFragment;
import com.pelralia.educationproject.bean.TopicInfoBean;
import com.pelralia.educationproject.mvp.product.activity.FirstProductDetailActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yst.education.R;

public class TopicListFragment extends BaseFragment {

    private TopicInfoBean topicInfo;
    private TopicListAdapter topicAdapter;

    /**
     * Sets an empty arguments Bundle; this fragment reads nothing from it.
     */
    public static TopicListFragment newInstance() {
        TopicListFragment fragment = new TopicListFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int setContentViewLayoutId() {
        return R.layout.view_refresh_circle_layout;
    }

    @Override
    public void initView() {
        super.initView();
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        topicAdapter = new TopicListAdapter();
        recyclerView.setAdapter(topicAdapter);
        topicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows are TopicInfoBean.ProductListBean, the same list setTopicInfo gave the
                // adapter, so the tapped position maps to its bean.
                TopicInfoBean.ProductListBean bean= (TopicInfoBean.ProductListBean) topicAdapter.getData().get(position);
                FirstProductDetailActivity.startFirstProductDetail(mContext,1,bean.getId(),bean.getName());
            }
        });
    }


    /**
     * topicAdapter is created in initView, so this must be called after the view exists. A null
     * topic or a null product list keeps the current list but still replaces the stored topicInfo.
     */
    public void setTopicInfo(TopicInfoBean topicInfo) {
        this.topicInfo = topicInfo;
        if (topicInfo!=null&&topicInfo.getProductList()!=null){
            topicAdapter.setNewData(topicInfo.getProductList());
        }
    }
}
