/*
 * Shows the notes for one product's selected course in a paged, pull-to-refresh list, and lets the
 * user submit a new note through a dialog. The product id comes from the fragment arguments. The
 * course arrives later through an RxBus ProductTypeChangeEvent, and until it does, loading is
 * skipped and submitting shows an error toast. Each accepted course change clears isInitData so
 * the next lazyInit reloads. The text of a submitted note is kept in noteDescription so that
 * onNoteDeleted can build a local copy and put it at the top of the list.
 */
package com.pelralia.educationproject.mvp.product.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import common.log.core.Logger;

import com.pelralia.educationproject.adapter.ProductNoteAdapter;
import com.pelralia.educationproject.base.BaseRefreshFragment;
import com.pelralia.educationproject.bean.NoteBean;
import com.pelralia.educationproject.bean.ProductDetailCoursesBean;
import com.pelralia.educationproject.content.contract.NoteContract;
import com.pelralia.educationproject.content.presenter.NotePresenter;
import com.pelralia.educationproject.mvp.product.event.ProductTypeChangeEvent;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.utils.RxBus;
import com.pelralia.educationproject.widget.AddNoteDialog;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductNoteFragment extends BaseRefreshFragment<NotePresenter> implements NoteContract.View2, AddNoteDialog.OnNoteAddListener {

    private String productId;

    /**
     * Course whose notes are listed. It is null until the first ProductTypeChangeEvent carrying a
     * course arrives, and doHttpForRefresh, submitNote and onNoteDeleted each check it before
     * using it.
     */
    private ProductDetailCoursesBean courseBean;

    private ProductNoteAdapter noteAdapter;

    private View bottomContentView;
    private AddNoteDialog noteDialog;
    /**
     * Text of the last note passed to submitNote, read back by onNoteDeleted when it builds the
     * list entry.
     */
    private String noteDescription;

    public static ProductNoteFragment newInstance(String id) {

        ProductNoteFragment fragment = new ProductNoteFragment();
        Bundle bundle = new Bundle();
        bundle.putString("productId", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected NotePresenter createPresenter() {
        return new NotePresenter(this);
    }

    @Override
    public int setContentViewLayoutId() {
        return R.layout.fragment_product_note_layout;
    }

    /**
     * Builds the new entry locally instead of reloading the list. It takes the course name when
     * courseBean is set, the current time and the text stored by submitNote, inserts the entry at
     * position 0 and scrolls there so it is visible.
     */
    @Override
    public void onNoteDeleted() {
        showToast(R.string.add_note_success);
        NoteBean addNote = new NoteBean();
        if (courseBean != null) {
            addNote.setCatalogCourseName(courseBean.getCourseName());
        }
        // Replacing the space turns a time formatted as yyyy-MM-dd HH:mm:ss into the form
        // yyyy-MM-ddTHH:mm:ss.
        addNote.setCreateDate(AppUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss").replace(" ", "T"));
        addNote.setDescription(noteDescription);
        noteAdapter.addData(0, addNote);
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void doHttpForRefresh(boolean isRefresh, boolean isShowProgress) {
        // Without a course there is nothing to query, but finishRefresh still runs so a started
        // refresh animation is stopped.
        if (courseBean == null) {
            finishRefresh();
            return;
        }
        Map<String, Object> paramsMap = new HashMap<>();
        // The user id is sent only for logged-in users; guests query without it.
        if (AppUtil.isLoggedIn()) {
            paramsMap.put("XueYuanId", AppUtil.getUserId());
        }
        paramsMap.put("rows", PAGE_SIZE);
        paramsMap.put("page", PAGE_NO);
        paramsMap.put("ProductId", productId);
        // Asks for the newest notes first, which matches onNoteDeleted inserting new notes at
        // position 0.
        paramsMap.put("sort", "CreateDate");
        paramsMap.put("order", "desc");
        if (courseBean.getCourseId() != null) {
            paramsMap.put("Id", courseBean.getCourseId());
        }
        if (courseBean.getCatalogCourseId() != null) {
            paramsMap.put("CatalogCourseId", courseBean.getCatalogCourseId());
        }
        String json = new Gson().toJson(paramsMap);
        Logger.d("=ProductNoteFragment======== json===" + json);
        // When neither flag is set, as in the lazyInit call, autoRefresh shows the refresh
        // indicator for this load.
        if (isRefresh || isShowProgress) {
        } else {
            refreshLayout.autoRefresh();
        }
        mPresenter.loadNotes(false, json);
    }

    @Override
    public void onNoteAdded(String content) {
        submitNote(content);
    }

    @Override
    public void showNotes(boolean isSuccess, List<NoteBean> entities) {
        finishRefresh();
        if (isSuccess) {
            // Marks the data as loaded so lazyInit makes no further automatic loads until a course
            // change clears the flag.
            isInitData = true;
            if (entities != null) {
                // Page 1 replaces the list and later pages append. Load-more stays enabled only
                // when a full page came back; for example, 7 items with a PAGE_SIZE of 10 disables
                // it.
                if (PAGE_NO != 1) {
                    noteAdapter.addData(entities);
                } else {
                    noteAdapter.setNewData(entities);
                }
                refreshLayout.setEnableLoadMore(entities.size() == PAGE_SIZE);
            } else {
                if (PAGE_NO == 1) {
                    noteAdapter.setNewData(new ArrayList<>());
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }
            }
        } else {
            // On failure the first page is emptied, and paging stops on any page.
            if (PAGE_NO == 1) {
                noteAdapter.setNewData(new ArrayList<>());
            }
            refreshLayout.setEnableLoadMore(false);
        }

    }

    @Override
    public boolean isSpecial() {
        return true;
    }


    @Override
    public void initView() {
        super.initView();
        noteAdapter = new ProductNoteAdapter();
        recyclerView.setAdapter(noteAdapter);

        findViewByIdAndClickListener(R.id.btn_add_note);
        bottomContentView = findViewById(R.id.ll_bottom_content);
        noteDialog = new AddNoteDialog(mContext);
        // Restores the bottom bar that onClick hides while the dialog is open, however the dialog
        // is closed.
        noteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                bottomContentView.setVisibility(View.VISIBLE);
            }
        });
        noteDialog.setListener(this);
    }

    @Override
    public void lazyInit() {
        if (!isInitData) {
            doHttpForRefresh(false, false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_note:
                // The isShowing check keeps repeated taps from reopening the dialog or hiding the
                // bar again.
                if (noteDialog != null && !noteDialog.isShowing()) {
                    bottomContentView.setVisibility(View.INVISIBLE);
                    noteDialog.show();
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // productId is read before super.onCreate, so it is already set when the base class's
        // onCreate runs.
        if (getArguments() != null) {
            productId = getArguments().getString("productId");
        }
        super.onCreate(savedInstanceState);
        addDisposable(RxBus.getInstance().subscribe(ProductTypeChangeEvent.class, new io.reactivex.functions.Consumer<ProductTypeChangeEvent>() {
            @Override
            public void accept(ProductTypeChangeEvent event) throws Exception {
                // courseBean is replaced, and the next lazyInit reloads, when no course is set,
                // when the ids differ or either is missing, or when the names are equal or either
                // is missing. Only an event with the same id and a different name keeps the
                // current course.
                if (event != null && event.getCoursesBean() != null) {
                    boolean isSameCourseId = courseBean != null && courseBean.getCourseId() != null && event.getCoursesBean().getCourseId() != null && courseBean.getCourseId().equals(event.getCoursesBean().getCourseId());
                    boolean isUpdateCourse = courseBean != null && courseBean.getCourseName() != null && event.getCoursesBean().getCourseName() != null && !courseBean.getCourseName().equals(event.getCoursesBean().getCourseName());
                    if (courseBean == null || !isSameCourseId || !isUpdateCourse) {
                        courseBean = event.getCoursesBean();
                        isInitData = false;
                    }
                }
            }
        }));
    }

    /**
     * Requires a selected course and stores the text for onNoteDeleted. It then sends the product
     * id, catalog course id, a title built from the course name and the text as JSON through
     * mPresenter.deleteNote with its flag set to true.
     */
    private void submitNote(String description) {
        if (courseBean == null) {
            showToast(R.string.note_input_error);
            return;
        }
        noteDescription = description;
        Map<String, Object> paramsMap = new HashMap<>();
        if (AppUtil.isLoggedIn()) {
            paramsMap.put("XueYuanId", AppUtil.getUserId());
        }
        paramsMap.put("ProductId", productId);
        paramsMap.put("CatalogCourseId", courseBean.getCatalogCourseId());
        paramsMap.put("Title", "关于《" + courseBean.getCourseName() + "》的笔记");
        paramsMap.put("Description", description);
        String json = new Gson().toJson(paramsMap);
        Logger.d("json===" + json);
        mPresenter.deleteNote(true, json);
    }
}
