/*
 * Hosts three pages of ErrorQuestionListFragment in a view pager, titled as the mistake book when
 * type is 0 and as the favourites book otherwise. onCreate reads type and dataId from the intent
 * before calling super.onCreate, so both fields hold their values before any base-class setup
 * runs. The title's right button broadcasts a clear request that the pages react to.
 */
package com.pelralia.educationproject.mvp.practice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.pelralia.educationproject.base.BaseFragment;
import com.pelralia.educationproject.mvp.base.BaseViewpagerActivity;
import com.pelralia.educationproject.mvp.practice.event.PracticeEvent;
import com.pelralia.educationproject.mvp.practice.fragment.ErrorQuestionListFragment;
import com.pelralia.educationproject.utils.RxBus;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.List;

public class QuestionsListActivity extends BaseViewpagerActivity {
    private int type;
    private String dataId;

    public static void start(Context context, int type, String dataId) {
        Intent intent = new Intent(context, QuestionsListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("dataId", dataId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        initTitle(type == 0 ? "错题本" : "收藏本", "清除", -1);
        super.initView();
        // Clearing is only broadcast as a TYPE_CLEAR PracticeEvent on RxBus, and subscribers to
        // that event do the actual clearing.
        findViewById(R.id.tv_right).setOnClickListener(v -> RxBus.getInstance().post(new PracticeEvent(PracticeEvent.TYPE_CLEAR)));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 0);
        dataId = getIntent().getStringExtra("dataId");
        super.onCreate(savedInstanceState);
    }

    @Override
    public List<BaseFragment> getFragments() {
        List<BaseFragment> fragments = new ArrayList<>();
        // Pages pass 1, 3, 2 in that order, and this order must line up with the titles in
        // wrongQuestionsArrays.
        fragments.add(ErrorQuestionListFragment.newInstance(type, 1, dataId));
        fragments.add(ErrorQuestionListFragment.newInstance(type, 3, dataId));
        fragments.add(ErrorQuestionListFragment.newInstance(type, 2, dataId));
        return fragments;
    }

    @Override
    public int getTitleArrayId() {
        return R.array.wrongQuestionsArrays;
    }

}
