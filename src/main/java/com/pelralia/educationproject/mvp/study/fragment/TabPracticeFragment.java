/*
 * Shows a two-pane practice catalog: a left list of catalogs and a right list holding the selected
 * catalog's projects, loaded for the current user and refreshed by pull only. doHttpForRefresh
 * sends the user id as JSON to the presenter, which answers through showPracticeCatalog; that
 * fills the left list with the first entry selected and the right list with its projects. Tapping
 * a left entry changes the selection and refills the right pane, and tapping a right item's
 * content opens a paper screen. A bus subscription marks bought products after a purchase and
 * redraws both panes from leftAdapter's data, which is the state both lists share.
 */
package com.pelralia.educationproject.mvp.study.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import common.log.core.Logger;
import io.reactivex.functions.Consumer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.gyf.immersionbar.ImmersionBar;
import com.pelralia.educationproject.adapter.TabPracticeLeftAdapter;
import com.pelralia.educationproject.adapter.TabPracticeRightAdapter;
import com.pelralia.educationproject.base.BaseRefreshFragment;
import com.pelralia.educationproject.bean.PracticeCatalogBean;
import com.pelralia.educationproject.bean.UnitSecondBean;
import com.pelralia.educationproject.feature.product.contract.PracticeCatalogContract;
import com.pelralia.educationproject.feature.product.presenter.PracticeCatalogPresenterImpl;
import com.pelralia.educationproject.mvp.others.activity.SearchActivity;
import com.pelralia.educationproject.mvp.practice.activity.CatalogPaperActivity;
import com.pelralia.educationproject.mvp.practice.activity.MyPracticeListActivity;
import com.pelralia.educationproject.mvp.practice.event.PracticeBuyEvent;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.RxBus;
import com.pelralia.educationproject.widget.PracticeBuyDialog;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabPracticeFragment extends BaseRefreshFragment<PracticeCatalogPresenterImpl> implements PracticeCatalogContract.PracticeCatalogView {

    private RecyclerView leftRecyclerView;

    private TabPracticeLeftAdapter leftAdapter;

    private TabPracticeRightAdapter rightAdapter;

    private PracticeBuyDialog projectDialog;

    @Override
    public void initImmersionBar() {
        Logger.d(TabPracticeFragment.class.getName() + "=======initImmersionBar");
        // Colors the status bar with the theme color, pads content below it and lets the layout
        // adjust when the soft keyboard opens.
        ImmersionBar.with(this).statusBarColor(R.color.themeColor).fitsSystemWindows(true)
                .keyboardEnable(true).init();
    }

    @Override
    public int setContentViewLayoutId() {
        return R.layout.fragment_tab_practice_layout;
    }

    @Override
    public void initView() {
        super.initView();
        // The request carries no page number, so the whole catalog comes in one reply and
        // load-more stays off.
        setEnableLoadMore(false);
        leftRecyclerView = (RecyclerView) findViewById(R.id.rv_left);
        leftRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        leftAdapter = new TabPracticeLeftAdapter();
        leftRecyclerView.setAdapter(leftAdapter);

        // recyclerView is the list inherited from the refresh base class and serves as the right
        // pane.
        rightAdapter = new TabPracticeRightAdapter(new ArrayList<>());
        recyclerView.setAdapter(rightAdapter);

        findViewByIdAndCheckLoginClickListener(R.id.btn_login);
        findViewByIdAndCheckLoginClickListener(R.id.btn_practice);
        findViewByIdAndClickListener(R.id.btn_search);

        leftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The selection is updated before the right pane is refilled, so getSelectedItem
                // later returns the same catalog the right pane is showing.
                leftAdapter.setSelectedPosition(position);
                PracticeCatalogBean catalogBean = (PracticeCatalogBean) leftAdapter.getData().get(position);
                rightAdapter.setCatalogData(catalogBean.getProjectList());
            }
        });

        rightAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The right adapter mixes item types, so only a UnitSecondBean row clicked on
                // ll_content opens a paper, and other types are ignored.
                MultiItemEntity multiItemEntity = (MultiItemEntity) rightAdapter.getData().get(position);
                if (view.getId() == R.id.ll_content) {
                    if (multiItemEntity instanceof UnitSecondBean) {
                        PracticeCatalogBean.ProjectListBean.ProjectProductistBean projectProductistBean = ((UnitSecondBean) multiItemEntity).getProjectProductistBean();
                        // The title joins level name and product name with no separator, so "Level
                        // 1" and "Math" give "Level 1Math"; the whole left catalog list is passed
                        // along too.
                        CatalogPaperActivity.start(mContext, projectProductistBean.getSubjectDetailId(), projectProductistBean.getProjectLevelName() + projectProductistBean.getProductName(), projectProductistBean,leftAdapter.getData());
                    }
                }
            }
        });

        addDisposable(RxBus.getInstance().subscribe(PracticeBuyEvent.class, new Consumer<PracticeBuyEvent>() {
            @Override
            public void accept(PracticeBuyEvent practiceBuyEvent) throws Exception {
                // Only events whose origin is the string PracticeBuyActivity with a non-empty
                // product list are handled, and a null origin is skipped.
                if (practiceBuyEvent.getFrom() != null && practiceBuyEvent.getFrom().equals("PracticeBuyActivity")) {
                    if (practiceBuyEvent.getProductList() != null && practiceBuyEvent.getProductList().size() != 0) {
                        // Every product in every project of every catalog is compared by id with
                        // every bought product, so the work is catalog products times bought
                        // products; a match sets isBuy to true, and this code never clears it.
                        for (PracticeCatalogBean practiceCatalogBean : leftAdapter.getData()) {
                            List<PracticeCatalogBean.ProjectListBean> projectList = practiceCatalogBean.getProjectList();
                            if (projectList != null) {
                                for (PracticeCatalogBean.ProjectListBean projectListBean : projectList) {
                                    List<PracticeCatalogBean.ProjectListBean.ProjectProductistBean> projectProductist = projectListBean.getProjectProductist();
                                    if (projectProductist != null) {
                                        for (PracticeCatalogBean.ProjectListBean.ProjectProductistBean projectProductistBean : projectProductist) {
                                            for (PracticeCatalogBean.ProjectListBean.ProjectProductistBean buyProjectProductistBean : practiceBuyEvent.getProductList()) {
                                                // A null id on either side never counts as a match.
                                                if (projectProductistBean.getProductId() != null && buyProjectProductistBean.getProductId() != null) {
                                                    if (projectProductistBean.getProductId().equals(buyProjectProductistBean.getProductId())) {
                                                        projectProductistBean.setIsBuy(true);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The left list is redrawn, and the right pane is rebuilt from the
                        // selected catalog so its rows show the new isBuy flags; the emptiness
                        // check skips this when no catalog is loaded.
                        leftAdapter.notifyDataSetChanged();
                        if (!leftAdapter.getData().isEmpty())
                            rightAdapter.setCatalogData(leftAdapter.getSelectedItem().getProjectList());
                    }
                }
            }
        }));
    }

    @Override
    public void lazyInit() {
        // Without a login nothing loads, and onResume shows the login prompt instead.
        if (!AppUtil.isLoggedIn()) {
            return;
        }
        // isInitData is set only after a non-empty catalog arrives, so an empty reply lets a later
        // lazyInit try again.
        if (!isInitData) {
            doHttpForRefresh(false, true);
        }
    }

    @Override
    protected PracticeCatalogPresenterImpl createPresenter() {
        return new PracticeCatalogPresenterImpl(this);
    }

    @Override
    public void showPracticeCatalog(List<PracticeCatalogBean> list) {
        finishRefresh();
        // A null or empty reply leaves both panes and isInitData as they were.
        if (list != null && list.size() != 0) {
            isInitData = true;
            // updateData gets index 0 and the right pane is filled from list.get(0), so after each
            // load both panes start at the first catalog.
            leftAdapter.updateData(list, 0);
            rightAdapter.setCatalogData(list.get(0).getProjectList());
        }
    }

    @Override
    public void doHttpForRefresh(boolean isShowLoading, boolean isCache) {
        Map<String, Object> map = new HashMap<>();
        // The user id is sent under the key XueYuanId, and it is the only key sent.
        map.put("XueYuanId", AppUtil.getUserId());
        // Auto-refresh runs only for a cached load without a loading dialog, such as the (false,
        // true) call from lazyInit.
        if (isCache && !isShowLoading) {
            refreshLayout.autoRefresh();
        }
        mPresenter.loadPracticeCatalog(isShowLoading, new Gson().toJson(map));
    }

    /**
     * The dialog is built once and reused; it opens only when a catalog is selected, and it shows
     * that catalog's projects.
     */
    private void showProjectDialog() {
        if (projectDialog == null) {
            projectDialog = new PracticeBuyDialog(mContext);
        }
        if (leftAdapter.getSelectedItem() != null)
            projectDialog.showWithData(leftAdapter.getSelectedItem().getProjectList(), null);
    }

    @Override
    public void onClick(View v) {
        // btn_practice was registered with the login-checking helper and btn_search with the plain
        // one.
        if (v.getId() == R.id.btn_practice) {
            MyPracticeListActivity.start(mContext);
        } else if (v.getId() == R.id.btn_search) {
            gotoActivity(SearchActivity.class);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so the login prompt hides once the user has logged in and comes
        // back.
        findViewById(R.id.ll_login_content).setVisibility(AppUtil.isLoggedIn() ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }
}
