/*
 * Shows the chapter paper catalog of one subject, with a statistics header, a purchase gate and an
 * optional WeChat QR code panel. Intent extras fill the title, subject id, catalog list and
 * product, and CatalogPresenter answers requests through showCatalogPaper, showPracticeCatalog,
 * showError and refreshCatalog. RxBus events either reload the catalog or mark products as bought
 * in place; a reload requested while the activity is paused is held in refreshFlag until onResume.
 * The product's isBuy flag decides whether papers after the free one, and smart exam, open or show
 * the buy dialog, and whether the QR button is visible.
 */
package com.pelralia.educationproject.mvp.practice.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import common.log.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelralia.educationproject.adapter.CatalogPaperAdapter;
import com.pelralia.educationproject.base.BaseRefreshActivity;
import com.pelralia.educationproject.bean.CatalogPaperBean;
import com.pelralia.educationproject.bean.PaperDataBean;
import com.pelralia.educationproject.bean.PracticeCatalogBean;
import com.pelralia.educationproject.bean.UnitSecondBean;
import com.pelralia.educationproject.contract2.CatalogContract;
import com.pelralia.educationproject.paper.presenter.CatalogPresenter;
import com.pelralia.educationproject.mvp.practice.event.PaperDetailEvent;
import com.pelralia.educationproject.mvp.practice.event.PracticeBuyEvent;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.utils.RxBus;
import com.pelralia.educationproject.widget.QRCodeImageView;
import com.pelralia.educationproject.widget.ShapeUtils;
import com.pelralia.educationproject.widget.ImageLoader;
import com.pelralia.educationproject.widget.PracticeBuyDialog;
import com.pelralia.educationproject.widget.TipsDialog;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yst.education.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CatalogPaperActivity extends BaseRefreshActivity<CatalogPresenter> implements CatalogContract.View2 {

    private String paperTitle;
    private String subjectDetailId;
    private RecyclerView recyclerView;
    private CatalogPaperAdapter catalogAdapter;
    /**
     * Product whose purchase state gates the screen. showPracticeCatalog swaps it for the matching
     * entry of a fresh catalog, and purchase events set it bought.
     */
    private PracticeCatalogBean.ProjectListBean.ProjectProductistBean productBean;
    /**
     * Whole practice catalog, filled from the intent or by loadCatalog, and handed on to the buy
     * dialog and to the list screens.
     */
    private List<PracticeCatalogBean> catalogList = new ArrayList<>();
    private TipsDialog tipDialog;
    private PracticeBuyDialog buyDialog;
    /**
     * 1 means a reload is waiting for onResume; -1 means nothing is pending.
     */
    private int refreshFlag = -1;
    /**
     * True between onPause and onResume, so purchase events know whether the screen is visible.
     */
    private boolean paused;
    private QRCodeImageView qrCodeView;
    /**
     * Built once on first use and reused for later save requests.
     */
    private TipsDialog permissionDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_catalog_pager_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read ahead of super.onCreate, so anything the base class runs during creation
        // already sees the title, subject id, list and product.
        parseIntent(getIntent());
        super.onCreate(savedInstanceState);
        // Only detail events of type 3 reload the catalog; other types are ignored.
        addDisposable(RxBus.getInstance().subscribe(PaperDetailEvent.class, new Consumer<PaperDetailEvent>() {
            @Override
            public void accept(PaperDetailEvent paperDetailEvent) throws Exception {
                if (paperDetailEvent.getType() == 3) {
                    doHttpForRefresh(false, true);
                }
            }
        }));
        // The event's from value picks the reaction: a full reload for CatalogPaperActivity, or
        // local flag updates for PracticeBuyActivity.
        addDisposable(RxBus.getInstance().subscribe(PracticeBuyEvent.class, new Consumer<PracticeBuyEvent>() {
            @Override
            public void accept(PracticeBuyEvent buyEvent) throws Exception {
                if (buyEvent.getFrom().equals("CatalogPaperActivity")) {
                    // defer the refresh until the activity is visible again
                    if (!paused) {
                        doHttpForRefresh(false, true);
                    } else {
                        refreshFlag = 1;
                    }
                } else if (buyEvent.getFrom().equals("PracticeBuyActivity")) {
                    // Purchases made in PracticeBuyActivity patch the cached beans without a
                    // network request.
                    updatePurchaseStatus(buyEvent);
                }
            }
        }));

        loadAppRemind();
    }

    /**
     * Compares every product of every project in every catalog against each bought product and
     * sets isBuy on id matches, so the cost is catalog products times bought products. A null or
     * empty purchase list returns before anything changes, and null ids never match.
     */
    private void updatePurchaseStatus(PracticeBuyEvent buyEvent) {
        if (buyEvent.getProductList() == null || buyEvent.getProductList().size() == 0) {
            return;
        }
        for (PracticeCatalogBean catalog : catalogList) {
            List<PracticeCatalogBean.ProjectListBean> projectList = catalog.getProjectList();
            if (projectList == null) continue;
            for (PracticeCatalogBean.ProjectListBean projectListBean : projectList) {
                List<PracticeCatalogBean.ProjectListBean.ProjectProductistBean> productistBeans = projectListBean.getProjectProductist();
                if (productistBeans == null) continue;
                for (PracticeCatalogBean.ProjectListBean.ProjectProductistBean productistBean : productistBeans) {
                    for (PracticeCatalogBean.ProjectListBean.ProjectProductistBean boughtProduct : buyEvent.getProductList()) {
                        if (productistBean.getProductId() != null && boughtProduct.getProductId() != null && productistBean.getProductId().equals(boughtProduct.getProductId())) {
                            productistBean.setIsBuy(true);
                        }
                        // productBean is tested once per pair; repeated matches only set true
                        // again.
                        if (productBean.getProductId() != null && boughtProduct.getProductId() != null && boughtProduct.getProductId().equals(productBean.getProductId())) {
                            productBean.setIsBuy(true);
                        }
                    }
                }
            }
        }
        // Visibility follows the same rule as setupQrCode.
        qrCodeView.setVisibility(canShowQrCode() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // parseIntent replaces catalogList with the new list when one is given; initView then
        // rebuilds the adapter and reloads.
        parseIntent(intent);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared first, so events arriving after this point reload at once instead of deferring.
        paused = false;
        if (refreshFlag == 1) {
            // A deferred reload shows the loading state; resetting the flag makes it run only once
            // per pending event.
            doHttpForRefresh(true, false);
            refreshFlag = -1;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected CatalogPresenter createPresenter() {
        return new CatalogPresenter(this);
    }

    /**
     * A null intent leaves every field unchanged.
     */
    private void parseIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        paperTitle = intent.getStringExtra("paperTitle");
        subjectDetailId = intent.getStringExtra("SubjectDetailId");
        // Raw cast: the elements are expected to be PracticeCatalogBean, as start puts them.
        List list = (List) intent.getSerializableExtra("list");
        if (list != null) {
            catalogList.clear();
            catalogList.addAll(list);
        }
        productBean = (PracticeCatalogBean.ProjectListBean.ProjectProductistBean) intent.getSerializableExtra("projectProductistBean");
    }

    /**
     * List and product travel as Serializable extras. A null list is allowed, as
     * MyPracticeListActivity passes, and then loadCatalog fetches the catalog.
     */
    public static void start(Context context, String subjectDetailId, String paperTitle, PracticeCatalogBean.ProjectListBean.ProjectProductistBean productBean, List<PracticeCatalogBean> catalogList) {
        Intent intent = new Intent(context, CatalogPaperActivity.class);
        intent.putExtra("paperTitle", paperTitle);
        intent.putExtra("SubjectDetailId", subjectDetailId);
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", (Serializable) catalogList);
        bundle.putSerializable("projectProductistBean", productBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void initView() {
        super.initView();
        Logger.d("paperTitle===" + paperTitle);
        initTitle(paperTitle);
        setDisableLoadMore();

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts empty; rows arrive through showCatalogPaper.
        catalogAdapter = new CatalogPaperAdapter(new ArrayList<MultiItemEntity>());
        recyclerView.setAdapter(catalogAdapter);
        ShapeUtils.setCornerBackground(mContext, findViewById(R.id.ll_wechat_qrcode), com.ddt.videosdk.R.color.white, 8, 8, 0, 8);
        findViewByIdAndClickListener(R.id.iv_right);
        // A header without stats and without click listeners stands in until the first catalog
        // response.
        addStatsHeader(null);
        catalogAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.btn_paper_status) {
                    // Only UnitSecondBean rows carry the paper status button, so the cast assumes
                    // this row type.
                    UnitSecondBean secondBean = (UnitSecondBean) adapter.getData().get(position);
                    CatalogPaperBean.DataBean.ChildrenBean childBean = secondBean.getChild();
                    Logger.d("getCatalogId=============" + childBean.getCatalogId());
                    Logger.d("getCatalogId=============" + childBean.getPaperId());
                    Logger.d("getCatalogId=============" + subjectDetailId);
                    // only the first paper of the first catalog is free before buying
                    if (!productBean.isIsBuy() && (childBean.getPosition() > 0 || childBean.getPosition() == 0 && childBean.getCatalogPosition() > 0)) {
                        // Not bought and past the free paper: for example catalogPosition 1 with
                        // position 0, or catalogPosition 0 with position 2, lands here, while 0/0
                        // goes to openPaper.
                        showBuyDialog();
                    } else {
                        openPaper(childBean);
                    }

                }
            }
        });
        // Order matters: QR views are set from the intent's product first, the catalog is fetched
        // only when no list came in, and then the paper stats are requested.
        setupQrCode();
        loadCatalog();
        doHttpForRefresh(false, true);
    }

    /**
     * Without a product the QR views are left untouched. This runs again from showPracticeCatalog
     * once productBean has been swapped, so the image and visibility follow the new bean.
     */
    private void setupQrCode() {
        if (productBean == null) {
            return;
        }
        qrCodeView = findViewById(R.id.btn_qrcode);
        qrCodeView.setMoveOnClickListener(this);
        findViewByIdAndClickListener(R.id.btn_qrcode_cancel);
        ImageView ivQrCode = findViewById(R.id.iv_qrcode);

        qrCodeView.setVisibility(canShowQrCode() ? View.VISIBLE : View.GONE);
        ImageLoader.loadImage(mContext, ivQrCode, productBean.getQRCodeUrlOss());
        ivQrCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Logger.d("getQRCodeUrlOss========" + productBean.getQRCodeUrlOss());
                requestSaveQrCode();
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });

    }

    /**
     * Below Android 6.0 storage permission is granted at install, so it counts as held there; the
     * result only decides whether saveQrCode prompts first.
     */
    private void requestSaveQrCode() {
        boolean hasWriteSdcard = (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

        // runtime permissions only exist from Android 6.0 on
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            hasWriteSdcard = true;
        }
        saveQrCode(!hasWriteSdcard);
    }

    /**
     * When a prompt is needed and the dialog is not already up, the dialog is shown and the
     * download waits until the user grants permission; otherwise the download starts directly.
     */
    private void saveQrCode(boolean shouldRequestPermission) {
        if (permissionDialog == null) {
            permissionDialog = new TipsDialog(mContext).setMessage("亲,下载微信二维码需要SD卡的权限!").setLeftText("取消").setRightButton("授予权限并下载", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Disposable disposable = new RxPermissions(CatalogPaperActivity.this).requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            Logger.d("permission========" + permission.granted);
                            if (permission.granted) {
                                // The file goes to the WeChat directory and is named from the
                                // current year, then the subject id, then 1.
                                mPresenter.downloadImage(productBean.getQRCodeUrlOss(), AppUtil.getWeChatDir(mContext), AppUtils.getCurrentTime("yyyy") + subjectDetailId + "1");
                            }
                        }
                    });
                    addDisposable(disposable);
                }
            });
        }

        if (!permissionDialog.isShowing() && shouldRequestPermission) {
            permissionDialog.show();
            return;
        }
        mPresenter.downloadImage(productBean.getQRCodeUrlOss(), AppUtil.getWeChatDir(mContext), AppUtils.getCurrentTime("yyyy") + subjectDetailId + "1");
    }

    /**
     * The button shows only for a bought product with a non-empty QRCodeUrl, even though the image
     * itself is loaded from QRCodeUrlOss.
     */
    private boolean canShowQrCode() {
        if (productBean == null) {
            return false;
        }
        return productBean.isIsBuy() && productBean.getQRCodeUrl() != null && productBean.getQRCodeUrl().length() > 0;
    }

    private void showBuyDialog() {
        if (buyDialog == null) {
            buyDialog = new PracticeBuyDialog(mContext);
        }
        // The dialog gets the project list that holds productBean, found by
        // AppUtil.findProjectListOf in the full catalog.
        buyDialog.showWithData(AppUtil.findProjectListOf(catalogList, productBean), productBean);
    }

    /**
     * Builds the paper request and decides whether the paper resumes. Status 0 and 2 start fresh,
     * and status 1 starts fresh only with no finished questions; any other case continues. For
     * example, status 1 with finishCount 3 continues, while status 1 with 0 does not.
     */
    private void openPaper(CatalogPaperBean.DataBean.ChildrenBean childBean) {
        PaperDataBean paperDataBean = new PaperDataBean();
        paperDataBean.setPaperId(childBean.getPaperId());
        paperDataBean.setCatalogId(childBean.getCatalogId());
        paperDataBean.setSubjectDetailId(subjectDetailId);
        paperDataBean.setFrom("ZHANGJIE");
        paperDataBean.setShowType(1);
        paperDataBean.setPaperType(1);
        boolean canContinue;
        if (childBean.getStatusId() == 2) {
            canContinue = false;
        } else if (childBean.getStatusId() == 1 && childBean.getFinishCount() == 0) {
            canContinue = false;
        } else if (childBean.getStatusId() == 0) {
            canContinue = false;
        } else {
            canContinue = true;
        }

        paperDataBean.setContinue(canContinue);
        PaperDetailActivity.start(mContext, paperDataBean);

    }

    /**
     * Skips the request when the intent already carried a list; the result arrives in
     * showPracticeCatalog.
     */
    private void loadCatalog() {
        if (catalogList.size() > 0) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("XueYuanId", AppUtil.getUserId());
        String getData = new Gson().toJson(map);
        mPresenter.loadPracticeCatalog(true, getData);
    }

    /**
     * Runs after the clear-history dialog is confirmed. The user id is sent only when logged in,
     * and the subject goes under SubjectId instead of the ProjectSubjectId key that
     * doHttpForRefresh uses.
     */
    private void loadPracticeData() {
        Map<String, String> map = new HashMap<>();
        if (AppUtil.isLoggedIn()) {
            map.put("XueYuanId", AppUtil.getUserId());
        }
        map.put("SubjectId", subjectDetailId);
        String getData = new Gson().toJson(map);
        Logger.d("getData====" + getData);
        mPresenter.submitAnswers(true, getData);
    }

    /**
     * Requested once from onCreate with the AppRemind key and HTML output.
     */
    private void loadAppRemind() {
        Map<String, String> map = new HashMap<>();
        map.put("Key", "AppRemind");
        map.put("IsHtml", "true");
        mPresenter.loadCatalogData(true, new Gson().toJson(map));
    }

    @Override
    public void showCatalogPaper(boolean success, CatalogPaperBean catalogPaperBean, List<MultiItemEntity> list) {
        // Ends the refresh indicator even on failure; the header is rebuilt only on success, and a
        // null list keeps the rows already shown.
        finishRefresh();
        if (success) {
            addStatsHeader(catalogPaperBean);
            if (list != null) {
                catalogAdapter.setNewData(list);
            }
        }
    }

    /**
     * Removes the old header first so repeated responses do not stack headers. A null bean yields
     * an empty header with no click listeners.
     */
    private void addStatsHeader(CatalogPaperBean catalogPaperBean) {
        catalogAdapter.removeAllHeaderView();
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.view_catalog_paper_header_layout, null);
        if (catalogPaperBean != null) {
            TextView textViewProgress = headerView.findViewById(R.id.tv_top_info);
            textViewProgress.setText(String.format("已做%s题/共%s题 (%s)", catalogPaperBean.getFinishSum(), catalogPaperBean.getQuestionSum(), catalogPaperBean.getPercentage()));
            TextView tvCollections = headerView.findViewById(R.id.tv_collections);
            tvCollections.setText(AppUtils.toStringSafe(catalogPaperBean.getFavoriteSum()));
            TextView tvWrongQuestions = headerView.findViewById(R.id.tv_wrong_questions);
            tvWrongQuestions.setText(AppUtils.toStringSafe(catalogPaperBean.getErreSum()));
            ProgressBar pbPaper = headerView.findViewById(R.id.progress_bar_paper);
            // A question total of 0 is treated as 1 to avoid dividing by zero. For example, 30 of
            // 120 done gives 25, and 0 of 0 gives 0.
            int totalQuestionCount = catalogPaperBean.getQuestionSum() == 0 ? 1 : catalogPaperBean.getQuestionSum();
            pbPaper.setProgress((int) (catalogPaperBean.getFinishSum() * 1.0f / totalQuestionCount * 100));
            headerView.findViewById(R.id.ll_smart_exam).setOnClickListener(this);
            headerView.findViewById(R.id.btn_collection).setOnClickListener(this);
            headerView.findViewById(R.id.btn_error).setOnClickListener(this);
            headerView.findViewById(R.id.btn_record).setOnClickListener(this);
            headerView.findViewById(R.id.btn_clear_history).setOnClickListener(this);
            headerView.findViewById(R.id.btn_history_practice).setOnClickListener(this);
            headerView.findViewById(R.id.btn_mock_examination).setOnClickListener(this);
        }
        catalogAdapter.addHeaderView(headerView);
    }

    /**
     * Null or empty results are ignored. Otherwise the catalog is replaced and productBean is
     * rebound to the object inside the new list with the same product id, so later isBuy changes
     * reach the shared list. The break only leaves the inner loop, so a later match in another
     * project wins.
     */
    @Override
    public void showPracticeCatalog(List<PracticeCatalogBean> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        catalogList.clear();
        catalogList.addAll(list);
        for (PracticeCatalogBean catalog : catalogList) {
            List<PracticeCatalogBean.ProjectListBean> projectList = catalog.getProjectList();
            if (projectList == null) continue;
            for (PracticeCatalogBean.ProjectListBean projectListBean : projectList) {
                List<PracticeCatalogBean.ProjectListBean.ProjectProductistBean> productistBeans = projectListBean.getProjectProductist();
                if (productistBeans == null) continue;
                for (PracticeCatalogBean.ProjectListBean.ProjectProductistBean productistBean : productistBeans) {
                    if (productistBean.getProductId() != null && productBean.getProductId() != null && productBean.getProductId().equals(productistBean.getProductId())) {
                        productBean = productistBean;
                        break;
                    }
                }
            }
        }
        setupQrCode();
    }

    @Override
    public void showError(String errorMsg) {
        // Empty messages are ignored and show no dialog.
        if (errorMsg == null || errorMsg.length() == 0) {
            return;
        }
        // The dialog is built once and its message is updated for every error.
        if (tipDialog == null) {
            tipDialog = new TipsDialog(mContext).setMessage(errorMsg).setLeftText((String) null).setRightText("我知道了");
        }
        tipDialog.setMessage(errorMsg);
        if (!tipDialog.isShowing()) {
            tipDialog.show();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_qrcode:
                // Shows the cover overlay and registers this activity as its click listener; the
                // cover's id has no case below, so tapping it does nothing.
                findViewByIdAndClickListener(R.id.rl_cover).setVisibility(View.VISIBLE);
                break;
            case R.id.btn_qrcode_cancel:
                findViewById(R.id.rl_cover).setVisibility(View.GONE);
                break;
            case R.id.iv_right:
                PaperChangeListActivity.launchPaperChangeList(mContext, paperTitle, productBean, catalogList);
                break;
            case R.id.ll_smart_exam:
                // Smart exam needs a bought product; otherwise the buy dialog opens.
                if (productBean.isIsBuy()) {
                    PracticeSmartExamActivity.start(mContext, subjectDetailId, productBean.getProductId());
                } else {
                    showBuyDialog();
                }
                break;
            case R.id.btn_collection:
                // 1 opens the collection list and 0 the wrong-question list.
                QuestionsListActivity.start(mContext, 1, subjectDetailId);
                break;
            case R.id.btn_error:
                QuestionsListActivity.start(mContext, 0, subjectDetailId);
                break;
            case R.id.btn_record:
                PaperRecordListActivity.launchRecordList(mContext, subjectDetailId);
                break;
            case R.id.btn_clear_history:
                showClearHistoryDialog();
                break;
            case R.id.btn_history_practice:
                // Mode 0 is the history practice list and mode 1 the mock exam list.
                PaperListActivity.launchPaperList(mContext, paperTitle, subjectDetailId, 0, productBean, catalogList);
                break;
            case R.id.btn_mock_examination:
                PaperListActivity.launchPaperList(mContext, paperTitle, subjectDetailId, 1, productBean, catalogList);
                break;
            default:
                break;
        }

    }

    /**
     * A new dialog each time; confirming sends the request in loadPracticeData.
     */
    private void showClearHistoryDialog() {
        new TipsDialog(mContext).setMessage("是否清除做题记录?").setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPracticeData();
            }
        }).show();
    }

    /**
     * Presenter callback: reloads with the pull-refresh indicator and no loading view.
     */
    @Override
    public void refreshCatalog() {
        doHttpForRefresh(false, true);
    }

    /**
     * showLoading is passed to the presenter; hideTips starts the pull-refresh animation before
     * the request. The user id is sent only when logged in.
     */
    @Override
    public void doHttpForRefresh(boolean showLoading, boolean hideTips) {
        Map<String, String> map = new HashMap<>();
        if (AppUtil.isLoggedIn()) {
            map.put("XueYuanId", AppUtil.getUserId());
        }
        map.put("ProjectSubjectId", subjectDetailId);
        String getData = new Gson().toJson(map);
        Logger.d("getData====" + getData);
        if (hideTips) {
            refreshLayout.autoRefresh();
        }
        mPresenter.loadCatalogPaper(showLoading, getData);
    }
}
