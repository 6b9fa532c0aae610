/*
 * Hosts a two-tab pager of PaperListFragment pages for one data id and decides whether a chosen
 * paper opens directly or needs a purchase. Intent extras carry the title, data id, starting tab,
 * selected product and full catalog list. An RxBus subscription on PracticeBuyEvent handles two
 * senders. Taps relayed from the fragments open PaperDetailActivity or the buy dialog, depending
 * on the selected product's isBuy flag and the fee. Completed purchases from PracticeBuyActivity
 * mark the bought products in the catalog list and on the selected product.
 */
package com.pelralia.educationproject.mvp.practice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.pelralia.educationproject.base.BaseFragment;
import com.pelralia.educationproject.bean.PracticeCatalogBean;
import com.pelralia.educationproject.mvp.base.BaseViewpagerActivity;
import com.pelralia.educationproject.mvp.practice.event.PracticeBuyEvent;
import com.pelralia.educationproject.mvp.practice.fragment.PaperListFragment;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.RxBus;
import com.pelralia.educationproject.widget.PracticeBuyDialog;
import com.yst.education.R;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 试卷列表页面
 */
public class PaperListActivity extends BaseViewpagerActivity {

    private String dataId;


    private PracticeCatalogBean.ProjectListBean.ProjectProductistBean selectedBean;
    private List<PracticeCatalogBean> catalogList;
    private PracticeBuyDialog purchaseDialog;

    public static void launchPaperList(Context context, String title, String paperId, int type, PracticeCatalogBean.ProjectListBean.ProjectProductistBean selectedBean, List<PracticeCatalogBean> result) {
        Intent intent = new Intent(context, PaperListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("dataId", paperId);
        intent.putExtra("position", type);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("list", (Serializable) result);
        mBundle.putSerializable("projectProductistBean", selectedBean);
        intent.putExtras(mBundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The extras are read before super.onCreate so these fields are set before any base-class
        // setup runs.
        dataId = getIntent().getStringExtra("dataId");

        catalogList = (List<PracticeCatalogBean>) getIntent().getSerializableExtra("list");
        selectedBean = (PracticeCatalogBean.ProjectListBean.ProjectProductistBean) getIntent().getSerializableExtra("projectProductistBean");
        super.onCreate(savedInstanceState);
        // The subscription goes through addDisposable so the base class holds it together with the
        // activity's other disposables.
        addDisposable(RxBus.getInstance().subscribe(PracticeBuyEvent.class, new Consumer<PracticeBuyEvent>() {
            @Override
            public void accept(PracticeBuyEvent event) throws Exception {
                if (event.getFrom().equals("PaperListFragment")) {
                    // Only an unbought product with a positive fee opens the dialog. A fee of 0
                    // opens the paper even when isBuy is false, and a bought product opens it at
                    // any fee.
                    if (!selectedBean.isIsBuy() && event.getFee() > 0) {
                        showPurchaseDialog();
                    } else {
                        PaperDetailActivity.start(mContext, event.getPaperData());
                    }
                } else if (event.getFrom().equals("PracticeBuyActivity")) {
                    handleBuyEvent(event);
                }
            }
        }));
    }

    private void handleBuyEvent(PracticeBuyEvent event) {
        // A null or empty purchased-product list leaves every flag as it was.
        if (event.getProductList() == null || event.getProductList().size() == 0) {
            return;
        }
        for (PracticeCatalogBean catalogBean : catalogList) {
            List<PracticeCatalogBean.ProjectListBean> projectListBeans = catalogBean.getProjectList();
            if (projectListBeans != null) {
                for (PracticeCatalogBean.ProjectListBean projectListBean : projectListBeans) {
                    List<PracticeCatalogBean.ProjectListBean.ProjectProductistBean> projectProductistBeans = projectListBean.getProjectProductist();
                    if (projectProductistBeans != null) {
                        for (PracticeCatalogBean.ProjectListBean.ProjectProductistBean productistBean : projectProductistBeans) {
                            for (PracticeCatalogBean.ProjectListBean.ProjectProductistBean tmp : event.getProductList()) {
                                // Products match only on a non-null, equal productId, so catalog
                                // entries with a null id are never marked as bought.
                                if (productistBean.getProductId() != null && tmp.getProductId() != null && productistBean.getProductId().equals(tmp.getProductId())) {
                                    productistBean.setIsBuy(true);
                                }
                                // selectedBean is flagged separately because the fragment-event
                                // branch reads its isBuy. This check sits inside the loops, so it
                                // runs only when catalogList contains at least one product.
                                if (selectedBean.getProductId() != null && tmp.getProductId() != null && tmp.getProductId().equals(selectedBean.getProductId())) {
                                    selectedBean.setIsBuy(true);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void showPurchaseDialog() {
        // The dialog is built on first use and reused on later taps.
        if (purchaseDialog == null) {
            purchaseDialog = new PracticeBuyDialog(mContext);
        }
        purchaseDialog.showWithData(AppUtil.findProjectListOf(catalogList, selectedBean), selectedBean);
    }

    @Override
    public int getTitleArrayId() {
        return R.array.paperListArrays;
    }


    @Override
    public List<BaseFragment> getFragments() {
        List<BaseFragment> list = new ArrayList<>();
        // The order here sets the tab order: index 0 holds type 3 and index 1 holds type 2, paired
        // with the titles from getTitleArrayId.
        list.add(PaperListFragment.newInstance(3, dataId));
        list.add(PaperListFragment.newInstance(2, dataId));
        return list;
    }


    @Override
    protected void initView() {
        initTitle(getIntent().getStringExtra("title"));
        // The position extra defaults to 0, which is the type-3 tab. It is read before
        // super.initView but applied to the pager only after that call.
        int type = getIntent().getIntExtra("position", 0);
        super.initView();
        viewPager.setCurrentItem(type);
    }
}
