/*
 * Shows the lecture tab's content as one list built by TabLectureAdapter, loaded through the
 * presenter and reloaded by pull-down. The status bar style depends on isInitData: before data
 * arrives it uses the theme colour, afterwards a transparent bar. For that reason showTabLectures
 * reapplies the immersion bar after marking data loaded. The adapter's banner is started and
 * stopped as the fragment resumes and pauses.
 */
package com.pelralia.educationproject.mvp.lecture.fragment;

import android.view.View;

import common.log.core.Logger;

import com.gyf.immersionbar.ImmersionBar;
import com.pelralia.educationproject.adapter.TabLectureAdapter;
import com.pelralia.educationproject.base.BaseRefreshFragment;
import com.pelralia.educationproject.bean.TabLectureEnty;
import com.pelralia.educationproject.module.lecture.contract.TabLectureContract;
import com.pelralia.educationproject.module.lecture.presenter.TabLecturePresenter;
import com.yst.education.R;

import java.util.List;

public class TabLectureFragment extends BaseRefreshFragment<TabLecturePresenter> implements TabLectureContract.View2 {


    private TabLectureAdapter tabAdapter;
    @Override
    public int setContentViewLayoutId() {
        return R.layout.fragment_lecture_layout;
    }



    @Override
    public void initImmersionBar() {
        Logger.d(TabLectureFragment.class.getName()+"=======initImmersionBar");
        // Transparent bars are used only once content is shown; until then the theme colour fills
        // both bars.
        if (isInitData){
            ImmersionBar.with(this)
                    .statusBarColorTransformEnable(false)
                    .keyboardEnable(false)
                    .statusBarColor(R.color.transparent)  //状态栏颜色
                    .navigationBarColor(R.color.transparent)
                    .init();
        }else{
            ImmersionBar.with(this)
                    .navigationBarColor(R.color.themeColor)
                    .statusBarColor(R.color.themeColor)
                    .keyboardEnable(true)
                    .init();
        }

    }

    @Override
    protected TabLecturePresenter createPresenter() {
        return new TabLecturePresenter(this);
    }

    @Override
    public void initView() {
        super.initView();
        // The list comes back whole in one call, so paging is turned off.
        setEnableLoadMore(false);
    }

    @Override
    public void showTabLectures(List<TabLectureEnty> tabLectureEnties) {
        finishRefresh();
        // A null or empty result keeps the current adapter and leaves isInitData unchanged, so the
        // next lazyInit asks again.
        if (tabLectureEnties==null||tabLectureEnties.size()==0){
            return;
        }
        isInitData = true;
        // A new adapter is created on each successful load instead of updating the old one, and
        // onPause and onResume act on the latest one.
        tabAdapter = new TabLectureAdapter(tabLectureEnties);
        recyclerView.setAdapter(tabAdapter);


        initImmersionBar();
    }

   private void requestFocusView() {
       View firstFocusView = findViewById(R.id.focus_view);
       if (firstFocusView == null) {
           return;
       }
       firstFocusView.setFocusable(true);
       firstFocusView.setFocusableInTouchMode(true);
       firstFocusView.requestFocus();
   }

   @Override
   public void doHttpForRefresh(boolean showLoadDialog, boolean isRefresh) {
       mPresenter.loadTabLectures(true);
   }

   @Override
   public void showLoading() {
       refreshLayout.autoRefresh();
   }

   @Override
   public void hideLoading() {
       refreshLayout.finishRefresh();
   }

   @Override
   public void lazyInit() {
       // Loads only until the first successful result, so switching back to this tab does not
       // reload.
       if (!isInitData) {
           mPresenter.loadTabLectures(true);
       }
   }

    @Override
    public void onPause() {
        super.onPause();
        // The adapter is null until the first successful load, so the banner is touched only after
        // that.
        if (tabAdapter!=null)
            tabAdapter.stopBanner();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (tabAdapter!=null)
            tabAdapter.startBanner();
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }
}
