/*
 * Fills a test screen with a text view in a random colour and a list of 20 empty product detail
 * beans, shown through ProductDefaultAdapter. The message and position passed to newInstance go
 * into the arguments. They are only read back for logging, in lazyInit and on every resume.
 */
package com.pelralia.educationproject.mvp.base;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.media.R;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.adapter.ProductDefaultAdapter;
import com.pelralia.educationproject.base.BaseFragment;
import com.pelralia.educationproject.bean.ProductDetailBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import common.log.core.Logger;

public class TestFragment extends BaseFragment {

    private int index;

    /**
     * Stores msg and index in the argument bundle under the keys msg and position, which lazyInit
     * and onResume read back.
     */
    public static TestFragment newInstance(String msg,int index){
        TestFragment fragment=new TestFragment();
        Bundle bundle=new Bundle();
        bundle.putString("msg",msg);
        bundle.putInt("position",index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        // nextInt(255) returns 0 to 254 for each channel, so no channel ever reaches 255.
        int randomColor = Color.rgb(new Random().nextInt(255),new Random().nextInt(255),new Random().nextInt(255));
        // R here is androidx.media.R, so text is that library's id. The recyclerView and the
        // layout use the app's own R.
        findViewById(R.id.text).setBackgroundColor(randomColor);
        TextView text = findViewById(R.id.text);
        text.setText("textString");
        RecyclerView recyclerView = findViewById(com.yst.education.R.id.recyclerView);
        BaseQuickAdapter<ProductDetailBean, BaseViewHolder> adapter=new ProductDefaultAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        List<ProductDetailBean> list=new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            list.add(new ProductDetailBean());
        }
        adapter.setNewData(list);
    }

    @Override
    public void lazyInit() {
        if(getArguments()!=null) {
            // Logs msg and position together. Without arguments only the prefix is logged.
            Logger.d("TestFragment position====" + getArguments().getString("msg") + "fragment的" + getArguments().getInt("position"));
        }else{
            Logger.d("TestFragment position====");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the same line again on every resume, so the log records each time the page comes
        // back into view.
        if(getArguments()!=null) {
            Logger.d("TestFragment position====" + getArguments().getString("msg") + "fragment的" + getArguments().getInt("position"));
        }else{
            Logger.d("TestFragment position====");
        }
    }

    @Override
    public int setContentViewLayoutId() {
        return com.yst.education.R.layout.fragment_test;
    }

}
