/*
 * Shows a product's schedule HTML in a web view, taking the product from type-2
 * ProductDetailBeanEvents posted on RxBus. onCreate subscribes through addDisposable, and each
 * matching event replaces productBean and reloads the schedule. initView only binds the web view
 * and the buy button.
 */
package com.pelralia.educationproject.mvp.product.fragment;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.pelralia.educationproject.base.BaseFragment;
import com.pelralia.educationproject.bean.ProductDetailBean;
import com.pelralia.educationproject.mvp.product.event.ProductDetailBeanEvent;
import com.pelralia.educationproject.utils.RxBus;
import com.pelralia.educationproject.utils.WebViewUtils;
import com.yst.education.R;

import io.reactivex.functions.Consumer;

public class LectureScheduleFragment extends BaseFragment {
    private WebView webView;
    private ProductDetailBean productBean;

    public static LectureScheduleFragment newInstance() {
        return new LectureScheduleFragment();
    }

    @Override
    public boolean isSpecial() {
        return true;
    }

    @Override
    public int setContentViewLayoutId() {
        return R.layout.fragment_product_lecture_schedule_layout;
    }

    @Override
    public void initView() {
        findViewByIdAndCheckLoginClickListener(R.id.btn_buy);
        webView = findViewById(R.id.webView);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addDisposable(RxBus.getInstance().subscribe(ProductDetailBeanEvent.class, new Consumer<ProductDetailBeanEvent>() {
            @Override
            public void accept(ProductDetailBeanEvent productDetailBeanEvent) throws Exception {
                if(productDetailBeanEvent.getType() == 2){
                    productBean = productDetailBeanEvent.getProductDetailBean();
                    // Each type-2 event reloads the page with the newest bean's schedule HTML.
                    loadSchedule();
                }
            }
        }));
    }

    private void loadSchedule() {
        // A null bean from an event skips loading and leaves the page that was already shown.
        if(productBean == null){
            return;
        }
        WebViewUtils.loadHtml(webView, productBean.getScheduleHtml());
    }
}
