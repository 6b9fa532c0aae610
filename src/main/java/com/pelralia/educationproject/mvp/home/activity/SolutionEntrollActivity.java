package com.pelralia.educationproject.mvp.home.activity;

import android.view.View;

import com.pelralia.educationproject.MyApplication;
import com.pelralia.educationproject.base.BaseActivity;
import com.pelralia.educationproject.mvp.others.activity.MainActivity;
import com.yst.education.R;

/**
 * 解决方案-报名成功页面
 */
public class SolutionEntrollActivity extends BaseActivity
{
    @Override
    protected void initView()
    {
        findViewByIdAndClickListener(R.id.tv_right);
        findViewByIdAndClickListener(R.id.btn_watch_order);
    }

    @Override
    public void onClick(View v)
    {
        // tv_right closes only this page. btn_watch_order asks the application to finish
        // activities until MainActivity.
        int id = v.getId();
        if (id == R.id.tv_right)
            finish();
        else if (id == R.id.btn_watch_order)
            MyApplication.getInstance().finishActivitiesUntil(MainActivity.class,false);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_solution_entroll_finish_layout;
    }
}
