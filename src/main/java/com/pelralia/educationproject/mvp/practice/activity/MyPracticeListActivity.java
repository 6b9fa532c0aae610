/*
 * Lists question banks in two panes: catalogs on the left and the projects of the selected catalog
 * on the right. Without a productId extra the title is 已购题库 and only bought banks are requested;
 * with one, the title is 题库 and that product is requested. The presenter answers in
 * showPracticeCatalog, which fills the left pane and shows the first catalog on the right. Tapping
 * a product row opens CatalogPaperActivity without a catalog list, so that screen loads its own.
 */
package com.pelralia.educationproject.mvp.practice.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import common.log.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelralia.educationproject.adapter.TabPracticeLeftAdapter;
import com.pelralia.educationproject.adapter.TabPracticeRightAdapter;
import com.pelralia.educationproject.base.BaseMvpActivity;
import com.pelralia.educationproject.bean.PracticeCatalogBean;
import com.pelralia.educationproject.bean.UnitSecondBean;
import com.pelralia.educationproject.feature.product.contract.PracticeCatalogContract;
import com.pelralia.educationproject.feature.product.presenter.PracticeCatalogPresenterImpl;
import com.pelralia.educationproject.utils.AppUtil;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPracticeListActivity extends BaseMvpActivity<PracticeCatalogPresenterImpl> implements PracticeCatalogContract.PracticeCatalogView {


    private TabPracticeLeftAdapter leftAdapter;
    private TabPracticeRightAdapter rightAdapter;
    private RecyclerView leftRecyclerView;
    private RecyclerView recyclerView;
    /**
     * Null when opened through start; set only by startWithProductId.
     */
    private String productId;

    @Override
    protected PracticeCatalogPresenterImpl createPresenter() {
        return new PracticeCatalogPresenterImpl(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_practice_list_layout;
    }

    @Override
    protected void initView() {
        productId = getIntent().getStringExtra("productId");
        initTitle(productId == null ? "已购题库" : "题库");
        recyclerView = findViewById(R.id.recyclerView);
        leftRecyclerView = findViewById(R.id.rv_left);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        leftRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        leftAdapter = new TabPracticeLeftAdapter();
        leftRecyclerView.setAdapter(leftAdapter);
        rightAdapter = new TabPracticeRightAdapter(new ArrayList<>());
        recyclerView.setAdapter(rightAdapter);
        leftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The selection is marked before the right pane is swapped to that catalog's
                // projects.
                leftAdapter.setSelectedPosition(position);
                PracticeCatalogBean item = (PracticeCatalogBean) leftAdapter.getData().get(position);
                rightAdapter.setCatalogData(item.getProjectList());
            }
        });
        rightAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MultiItemEntity item = (MultiItemEntity) rightAdapter.getData().get(position);
                if (view.getId() == R.id.ll_content) {
                    // Only UnitSecondBean rows carry a product; taps on other row types are
                    // ignored.
                    if (item instanceof UnitSecondBean) {
                        PracticeCatalogBean.ProjectListBean.ProjectProductistBean data = ((UnitSecondBean) item).getProjectProductistBean();
                        // The title joins the level name and the product name; the null list makes
                        // CatalogPaperActivity fetch the catalog itself.
                        CatalogPaperActivity.start(mContext, data.getSubjectDetailId(), data.getProjectLevelName() + data.getProductName(), data, null);
                    }
                }
            }
        });
        loadPracticeList();

    }

    private void loadPracticeList() {
        // Object values let IsBuy serialize as the JSON number 1, while the ids stay strings.
        Map<String, Object> params = new HashMap<>();
        params.put("XueYuanId", AppUtil.getUserId());
        // without a product id only the bought question banks are listed
        if (productId != null) {
            params.put("productId", productId);
        } else {
            params.put("IsBuy", 1);
        }
        Logger.d("map===========" + new Gson().toJson(params));
        mPresenter.loadPracticeCatalog(true, new Gson().toJson(params));


    }

    public static void start(Context from) {
        from.startActivity(new Intent(from, MyPracticeListActivity.class));
    }

    public static void startWithProductId(Context from, String productId) {
        Intent intent = new Intent(from, MyPracticeListActivity.class);
        intent.putExtra("productId", productId);
        from.startActivity(intent);
    }

    /**
     * A null result changes nothing. An empty list clears the left pane but leaves the right pane
     * as it was. The left selection is not reset here, while the right pane shows the first
     * catalog.
     */
    @Override
    public void showPracticeCatalog(List<PracticeCatalogBean> list) {
        if (list != null) {
            leftAdapter.setNewData(list);
        }
        if (list != null && list.size() > 0) {
            rightAdapter.setCatalogData(list.get(0).getProjectList());

        }
    }


}
