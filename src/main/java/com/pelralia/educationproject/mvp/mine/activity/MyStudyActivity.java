/*
 * Hosts a single StudyTabChildFragment under the "my practices" title, placing it in the
 * fl_content container when the view is set up.
 */
package com.pelralia.educationproject.mvp.mine.activity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelralia.educationproject.base.BaseActivity;
import com.pelralia.educationproject.mvp.study.fragment.StudyTabChildFragment;
import com.yst.education.R;

public class MyStudyActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_study_layout;
    }

    @Override
    protected void initView() {
        initTitle(R.string.mine_my_practices);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_content, StudyTabChildFragment.newInstance());
        ft.commit();
    }
}
