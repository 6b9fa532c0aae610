package com.pelralia.educationproject.mvp.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.Gson;
import common.log.core.Logger;

import com.pelralia.educationproject.base.BaseMvpActivity;
import com.pelralia.educationproject.bean.SolutionBean;
import com.pelralia.educationproject.contract.content.SolutionContract;
import com.pelralia.educationproject.home.presenter.SolutionPresenterImpl;
import com.pelralia.educationproject.utils.WebViewUtils;
import com.umeng.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 解决方案详情
 */
public class SolutionDetailActivity extends BaseMvpActivity<SolutionPresenterImpl> implements SolutionContract.SolutionView
{
    private SolutionBean solution;

    private WebView webView;
    /**
     * The bean travels as a Serializable extra under "solutionBean". initView reads it back with
     * the same key.
     */
    public static void start(Context context, SolutionBean bean)
    {
        Intent starter = new Intent(context, SolutionDetailActivity.class);
        starter.putExtra("solutionBean", bean);
        context.startActivity(starter);
    }

    /**
     * This sends IsTrans=true and the SolutionId as a JSON string. The reply arrives in
     * showSolution.
     */
    private void loadSolutionInfo()
    {
        Map<String, Object> map = new HashMap<>();
        map.put("IsTrans", true);
        map.put("SolutionId", solution.getSolutionId());

        Gson converter = new Gson();
        String json = converter.toJson(map);
        Logger.d("getSolutionInfo========" + json.trim());
        mPresenter.loadSolution(true, json);
    }

    @Override
    public void onSubmitted(boolean success)
    {
        // On success it opens the enroll-finished page; failure stays here.
        if (success)
        {
            //跳转至解决方案报名完成页面
            gotoActivity(SolutionEntrollActivity.class);
        }
    }

    @Override
    protected void initView()
    {
        SolutionBean solutionBean = (SolutionBean) getIntent().getSerializableExtra("solutionBean");
        solution = solutionBean;
        // Without a bean nothing is set up: no title, no web view, no request.
        if(solution == null){
            return;
        }

        initTitle(solution.getTitle());
        webView = findViewById(R.id.webView);

        Logger.d("getSolutionCase========" + solution.getSolutionCase());

        findViewByIdAndClickListener(com.yst.education.R.id.btn_register);

        loadSolutionInfo();
    }

    @Override
    protected SolutionPresenterImpl createPresenter()
    {
        return new SolutionPresenterImpl(this);
    }

    @Override
    public void showSolution(boolean success, SolutionBean solutionBean)
    {
        // A failed load keeps the bean from the intent and leaves the web view unloaded.
        if(!success){
            return;
        }
        // This replaces the intent bean, so the register button passes on the loaded one.
        solution = solutionBean;
        WebViewUtils.loadHtml(webView,solution.getDescription());
    }

    @Override
    public int getLayoutId()
    {
        return com.yst.education.R.layout.activity_solution_detail_layout;
    }

    @Override
    public void onClick(View v){
        if(v.getId() == com.yst.education.R.id.btn_register)
        {
            // The current bean is handed to the enroll page, which reads its SolutionId when
            // submitting.
            SolutionEnrollActivity.start(mContext,solution);
        }
    }
}
