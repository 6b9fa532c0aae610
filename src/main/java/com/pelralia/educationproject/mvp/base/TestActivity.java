/*
 * Shows a test screen with a fixed title and sets up its MineScrollView for parallax scrolling and
 * a header that stretches.
 */
package com.pelralia.educationproject.mvp.base;

import com.pelralia.educationproject.base.BaseActivity;
import com.pelralia.educationproject.widget.MineScrollView;
import com.yst.education.R;

public class TestActivity extends BaseActivity {


    @Override
    protected void initView() {
        initTitle("测试");
        MineScrollView mineScrollView =  findViewById(R.id.mineScrollView);
        mineScrollView.setIsParallax(true);//设置视差滚动
        mineScrollView.setIsZoomEnable(true);//header是否可以拉伸
        mineScrollView.setSensitive(1.5f);   //拉伸系数
        mineScrollView.setZoomTime(500);     //回淡效果所用的时间

    }

    @Override
    public int getLayoutId() {
        // Uses the same fragment_test layout as TestFragment.
        return R.layout.fragment_test;
    }
}
