/*
 * Shows three practice buttons for one product; tapping any of them opens the practice list for
 * the product id taken from the fragment arguments.
 */
package com.pelralia.educationproject.mvp.product.fragment;

import android.os.Bundle;
import android.view.View;

import com.pelralia.educationproject.base.BaseFragment;
import com.pelralia.educationproject.mvp.practice.activity.MyPracticeListActivity;
import com.yst.education.R;

public class ProductPractiseFragment extends BaseFragment {

    private String productId;

    public static ProductPractiseFragment newInstance(String id) {

        ProductPractiseFragment fragment = new ProductPractiseFragment();

        Bundle bundle = new Bundle();
        bundle.putString("productId", id);

        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void initView() {

        if (getArguments() != null) {
            productId = getArguments().getString("productId");
        }


        // All three buttons are registered through the same helper, and onClick serves them all.
        findViewByIdAndCheckLoginClickListener(R.id.btn_section_practice);
        findViewByIdAndCheckLoginClickListener(R.id.btn_history_practice);
        findViewByIdAndCheckLoginClickListener(R.id.btn_mock_examination);
    }

    @Override
    public void onClick(View v) {
        // The clicked view's id is not checked, so each button opens the same list. productId
        // stays null if the fragment was created without arguments.
        MyPracticeListActivity.startWithProductId(mContext, productId);
    }

    @Override
    public boolean isSpecial() {
        return true;
    }

    @Override
    public int setContentViewLayoutId() {
        return R.layout.fragment_product_practise_layout;
    }
}
