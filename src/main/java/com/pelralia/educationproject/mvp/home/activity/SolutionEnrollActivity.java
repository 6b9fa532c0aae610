package com.pelralia.educationproject.mvp.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import common.log.core.Logger;

import com.pelralia.educationproject.base.BaseMvpActivity;
import com.pelralia.educationproject.bean.SolutionBean;
import com.pelralia.educationproject.contract.content.SolutionContract;
import com.pelralia.educationproject.home.presenter.SolutionPresenterImpl;
import com.pelralia.educationproject.widget.ClearEditText;
import com.pelralia.educationproject.widget.ShapeUtils;
import com.yst.education.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 解决方案-报名页面
 */
public class SolutionEnrollActivity extends BaseMvpActivity<SolutionPresenterImpl> implements SolutionContract.SolutionView
{
    private ClearEditText nameEdit, phoneEdit, emailEdit, companyEdit, companyAddressEdit, needInfoEdit;

    private SolutionBean solution;

    /**
     * This uses the same extra key as SolutionDetailActivity.start. initView reads "solutionBean"
     * back.
     */
    public static void start(Context context, SolutionBean bean)
    {
        Intent starter = new Intent(context, SolutionEnrollActivity.class);
        starter.putExtra("solutionBean", bean);
        context.startActivity(starter);
    }

    /**
     * The name must be non-blank after trimming. The phone must be exactly 11 characters after
     * trimming, and its characters are not checked. Email and the three company fields may be
     * empty.
     */
    private void submitEnroll()
    {
        if (nameEdit.getTextString().toString().trim().length() == 0)
        {
            showToast(R.string.solution_input_name_tips);
            return;
        }
        if (phoneEdit.getTextString().trim().length() != 11)
        {
            showToast(R.string.solution_input_phone_tips);
            return;
        }

        Map<String, Object> map = new HashMap<>();
        // Values are sent as typed, untrimmed.
        map.put("Name", nameEdit.getTextString());
        map.put("Phone", phoneEdit.getTextString());
        map.put("Email", emailEdit.getTextString());
        // Company, address and needs are folded into one Remark. For example, "A", "B", "C" gives
        // "公司/单位名称:A,公司/单位地址:B,需求概述:C".
        String sql = "公司/单位名称:%s,公司/单位地址:%s,需求概述:%s";
        map.put("Remark", String.format(sql, companyEdit.getTextString(), companyAddressEdit.getTextString(), needInfoEdit.getTextString()));
        // The bean comes from the intent extra, which start() supplies.
        map.put("SolutionId", solution.getSolutionId());

        Gson converter = new Gson();
        String json = converter.toJson(map);
        Logger.d("setCollectionStatus========" + json.trim());
        mPresenter.submitSolution(true, json);
    }

    @Override
    public void onSubmitted(boolean success)
    {
        // Success moves to SolutionEntrollActivity, the enroll-finished page. Failure leaves the
        // form as it was.
        if (success)
        {
            //跳转至解决方案报名完成页面
            gotoActivity(SolutionEntrollActivity.class);
        }
    }

    @Override
    protected void initView()
    {
        initTitle(R.string.solution_entroll);

        nameEdit = findViewById(R.id.et_name);

        phoneEdit = findViewById(R.id.et_phone);
        phoneEdit.setPhoneType(null);

        emailEdit = findViewById(R.id.et_email);
        companyEdit = findViewById(R.id.et_company);
        companyAddressEdit = findViewById(R.id.et_company_adress);
        needInfoEdit = findViewById(R.id.et_need_info);

        // All six fields get the same background arguments.
        ShapeUtils.setShapeBackground(mContext,nameEdit,3,com.ddt.videosdk.R.color.white,R.color.line_color, 1);
        ShapeUtils.setShapeBackground(mContext,phoneEdit,3,com.ddt.videosdk.R.color.white,R.color.line_color, 1);
        ShapeUtils.setShapeBackground(mContext,emailEdit,3,com.ddt.videosdk.R.color.white,R.color.line_color, 1);
        ShapeUtils.setShapeBackground(mContext,companyEdit,3,com.ddt.videosdk.R.color.white,R.color.line_color, 1);
        ShapeUtils.setShapeBackground(mContext,companyAddressEdit,3,com.ddt.videosdk.R.color.white,R.color.line_color, 1);
        ShapeUtils.setShapeBackground(mContext,needInfoEdit,3,com.ddt.videosdk.R.color.white,R.color.line_color, 1);

        solution = (SolutionBean) getIntent().getSerializableExtra("solutionBean");
        findViewByIdAndClickListener(R.id.btn_register);
    }

    @Override
    protected SolutionPresenterImpl createPresenter()
    {
        return new SolutionPresenterImpl(this);
    }

    /**
     * Left empty because this screen only submits and never loads a solution.
     */
    @Override
    public void showSolution(boolean success, SolutionBean solutionBean)
    {

    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_solution_entroll_layout;
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.btn_register)
        {
            submitEnroll();
        }
    }
}
