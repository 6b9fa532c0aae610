/*
 * Shows one topic. launch() puts the topic id into the starting Intent. initView sets up a
 * ViewPager holding a single TopicListFragment and then asks the presenter to load the topic by
 * that id and the current user id. When the presenter calls back showTopic with success, the topic
 * title becomes the page title, the bean goes to the fragment, and the description HTML is loaded
 * into the WebView. The pager has to be set up before the request is made, because showTopic
 * writes to topicListFragment.
 */
package com.pelralia.educationproject.mvp.home.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import common.log.core.Logger;

import com.pelralia.educationproject.adapter.DefaultViewPagerAdapter;
import com.pelralia.educationproject.base.BaseFragment;
import com.pelralia.educationproject.base.BaseMvpActivity;
import com.pelralia.educationproject.bean.TopicInfoBean;
import com.pelralia.educationproject.contract.TopicContract;
import com.pelralia.educationproject.mvp.course.fragment.TopicListFragment;
import com.pelralia.educationproject.presenter.TopicInfoPresenterImpl;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.WebViewUtils;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description：话题列表页面
 */
public class TopicListActivity extends BaseMvpActivity<TopicInfoPresenterImpl>implements TopicContract.TopicView{

    /**
     * Assigned in setupViewPager and kept so showTopic can pass the loaded topic to the fragment
     * shown in the pager.
     */
    private TopicListFragment topicListFragment;
    private ViewPager viewPager;
    private WebView webView;

    public static void launch(Context context, String topicId){
        Intent intent=new Intent(context,TopicListActivity.class);
        // requestCollectionStatus reads this extra back under the same "TopicId" key, so the two
        // strings must match.
        intent.putExtra("TopicId", topicId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_topic_list_layout;
    }
    /**
     * 请求话题数据
     */
    private void requestCollectionStatus(){
        Map<String,Object>map=new HashMap<>();
        map.put("StudentId", AppUtil.getUserId());
        map.put("TopicId",getIntent().getStringExtra("TopicId"));
        // Gson turns the map into a JSON object with the keys StudentId, TopicId and IsTrans, and
        // that string is what the presenter receives.
        map.put("IsTrans", true);
        String json=new Gson().toJson(map);
        Logger.d("setCollectionStatus========"+json.trim());
        mPresenter.loadTopic(true,json);
    }

    /**
     * 配置viewpager
     */
    private void setupViewPager(){
        List<BaseFragment> list=new ArrayList<>();
        list.add(topicListFragment=TopicListFragment.newInstance());
        DefaultViewPagerAdapter adapter=new DefaultViewPagerAdapter(getSupportFragmentManager(),list,null);
        viewPager.setAdapter(adapter);
        // The offscreen limit equals the page count, which is one here, so the single fragment
        // stays alive.
        viewPager.setOffscreenPageLimit(list.size());
    }

    @Override
    protected void initView() {
        // The title stays empty until a successful showTopic sets the topic title.
        initTitle("");
        viewPager=findViewById(R.id.viewPager);
        webView=findViewById(R.id.webView);
        setupViewPager();
        requestCollectionStatus();
    }

    @Override
    protected TopicInfoPresenterImpl createPresenter() {
        return new TopicInfoPresenterImpl(this);
    }

    @Override
    public void showTopic(boolean isOk, TopicInfoBean topicBean) {
        // On failure nothing is updated: the title stays empty, the fragment gets no data and the
        // WebView stays blank.
        if (isOk){
            initTitle(topicBean.getTitle());
            topicListFragment.setTopicInfo(topicBean);
            WebViewUtils.loadHtml(webView,topicBean.getDescribe());
        }
    }
}
