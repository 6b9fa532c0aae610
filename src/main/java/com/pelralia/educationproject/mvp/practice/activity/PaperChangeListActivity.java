/*
 * Lists the products of the project that contains the currently selected product so the user can
 * switch to another one. The catalog list and the selected product arrive as serialized extras
 * from launchPaperChangeList, and AppUtil.findParentProject picks the owning project from them.
 * That project's product list feeds the adapter. Picking a row opens CatalogPaperActivity for that
 * product, passes the same catalog list on, and closes this screen.
 */
package com.pelralia.educationproject.mvp.practice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelralia.educationproject.MyApplication;
import com.pelralia.educationproject.adapter.PaperChangeListAdapter;
import com.pelralia.educationproject.base.BaseActivity;
import com.pelralia.educationproject.bean.PracticeCatalogBean;
import com.pelralia.educationproject.mvp.others.activity.MainActivity;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.widget.PracticeBuyDialog;
import com.yst.education.R;

import java.io.Serializable;
import java.util.List;

public class PaperChangeListActivity extends BaseActivity {
    private PracticeBuyDialog purchaseDialog;


    private PracticeCatalogBean.ProjectListBean.ProjectProductistBean selectedBean;
    private List<PracticeCatalogBean> catalogList;

    @Override
    protected void initView() {
        initTitle("切换科目");
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // These keys must match the ones launchPaperChangeList writes into the bundle. The
        // unchecked cast assumes the stored list holds PracticeCatalogBean items.
        catalogList = (List<PracticeCatalogBean>) getIntent().getSerializableExtra("list");
        selectedBean = (PracticeCatalogBean.ProjectListBean.ProjectProductistBean) getIntent().getSerializableExtra("projectProductistBean");
        PracticeCatalogBean.ProjectListBean projectListBean = AppUtil.findParentProject(catalogList, selectedBean);
        TextView tvCategoryTitle = findViewById(R.id.tv_category_title);
        // When no owning project is found the method stops here, so the category title keeps its
        // layout text and the list never gets an adapter.
        if (projectListBean == null) {
            return;
        }
        tvCategoryTitle.setText(AppUtils.toStringSafe(projectListBean.getProjectName()));
        PaperChangeListAdapter adapter = new PaperChangeListAdapter(projectListBean.getProjectProductist());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PracticeCatalogBean.ProjectListBean.ProjectProductistBean projectProductistBean = (PracticeCatalogBean.ProjectListBean.ProjectProductistBean) adapter.getData().get(position);
                // The title passed on is the level name followed directly by the product name,
                // with no separator between them.
                CatalogPaperActivity.start(mContext, projectProductistBean.getSubjectDetailId(), projectProductistBean.getProjectLevelName() + projectProductistBean.getProductName(), projectProductistBean, catalogList);
                // Finishing removes this picker, so pressing back from the catalog screen skips
                // it.
                finish();
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_paper_change_list_layout;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_right) {
            // The right title button passes MainActivity to the application's
            // finishActivitiesUntil.
            MyApplication.getInstance().finishActivitiesUntil(MainActivity.class, false);
        }
    }

    public static void launchPaperChangeList(Context context, String title, PracticeCatalogBean.ProjectListBean.ProjectProductistBean selectedBean, List<PracticeCatalogBean> result) {
        Intent intent = new Intent(context, PaperChangeListActivity.class);
        intent.putExtra("SubjectDetailName", title);
        Bundle mBundle = new Bundle();
        // The cast requires result to be a List implementation that is also Serializable, such as
        // ArrayList; any other list throws ClassCastException here.
        mBundle.putSerializable("list", (Serializable) result);
        mBundle.putSerializable("projectProductistBean", selectedBean);
        intent.putExtras(mBundle);
        context.startActivity(intent);
    }
}
