/*
 * Lists the user's notes for one product, newest first, with paging handled by
 * BaseRefreshListActivity and requests sent through CommentPresenter. Deleting a note asks for
 * confirmation, then sends its Id with the row position, and showProgress removes that row.
 * Editing opens MyNoteEditActivity for a result and patches the edited row's text in place. The
 * count label is always recomputed from the adapter's current rows.
 */
package com.pelralia.educationproject.mvp.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import common.log.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelralia.educationproject.adapter.MyNoteDetailListAdapter;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.base.BaseRefreshListActivity;
import com.pelralia.educationproject.bean.NoteBean;
import com.pelralia.educationproject.bean.NoteListBean;
import com.pelralia.educationproject.module.user.contract.StudyProgressContract;
import com.pelralia.educationproject.presenter2.CommentPresenter;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.widget.TipsDialog;
import com.yst.education.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe: 我的笔记详情列表
 */
public class MyNoteDetailListActivity extends BaseRefreshListActivity<NoteBean, MyNoteDetailListAdapter, CommentPresenter> implements StudyProgressContract.View2 {

    /**
     * Comes from the "data" extra and may be null. When it is, no ProductId is sent and the header
     * labels keep their layout defaults.
     */
    private NoteListBean noteListBean;
    private TextView tvNoteCount;//笔记条数
    private TipsDialog deleteDialog;//删除的Dialog

    /**
     * 显示删除笔记的dialog
     *
     * @param position
     */
    private void showDeleteDialog(int position) {
        // Created lazily once and reused for later deletes.
        if (deleteDialog == null) deleteDialog = new TipsDialog(mContext);
        // Captured as final so the confirm callback deletes the note that was tapped.
        final NoteBean note = adapter.getData().get(position);
        String content = note.getDescription();
        //内容超过10个字时只显示前9个字
        content = content != null && content.length() > 10 ? content.substring(0, 9) : AppUtils.toStringSafe(content);
        // Skips the call while the dialog is already open, so a second tap cannot stack callbacks.
        if (!deleteDialog.isShowing()) {
            deleteDialog
                    .setMessage(String.format(mContext.getResources().getString(R.string.my_note_note_delete_format), content))
                    .setCallback(new TipsDialog.ButtonClickListener() {
                        @Override
                        public void onRightClick() {
                            //提交操作
                            Map<String, Object> requestMap = new HashMap<>();
                            requestMap.put("Id", note.getId());
                            Logger.d("setCollectionStatus========" + new Gson().toJson(requestMap).trim());
                            // The position is passed through so the success callback showProgress
                            // can remove that exact row.
                            mPresenter.loadProgress(true, new Gson().toJson(requestMap), position);
                        }
                    })
                    .show();
        }
    }

    @Override
    public void doHttpForRefresh(boolean isRefresh, boolean hasLoadManager) {
        Map<String, Object> requestMap = new HashMap<>();
        // XueYuanId is added only for a logged-in user.
        if (AppUtil.isLoggedIn())
            requestMap.put("XueYuanId", AppUtil.getUserId());
        requestMap.put("rows", PAGE_SIZE);
        requestMap.put("page", PAGE_NO);
        // Sorted by CreateDate descending, so the newest notes come first.
        requestMap.put("sort", "CreateDate");
        requestMap.put("order", "desc");
        if (null != noteListBean) requestMap.put("ProductId", noteListBean.getProductId());
        String json = new Gson().toJson(requestMap);
        Logger.d("json===" + json);
        // Rows are parsed as NoteBean from the ROWS field and delivered to setDataList.
        mPresenter.loadData(isRefresh, hasLoadManager, json, NoteBean.class, BasePresenter.JsonType.ROWS);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_note_detail_list_layout;
    }

    @Override
    public void showProgress(int position) {
        // The count becomes the number of rows still loaded, not a server total.
        adapter.remove(position);
        tvNoteCount.setText(AppUtils.toStringSafe(adapter.getData().size()));
    }

    @Override
    public void initView() {
        initTitle(R.string.activity_title__note_list2);
        super.initView();
        // Read after super.initView(); the first request below depends on it for ProductId.
        noteListBean = (NoteListBean) getIntent().getSerializableExtra("data");
        TextView tvNoteTitle = (TextView) findViewById(R.id.tv_note_title);
        tvNoteCount = (TextView) findViewById(R.id.tv_note_count);
        if (noteListBean != null) {
            tvNoteTitle.setText(AppUtils.toStringSafe(noteListBean.getName()));
            tvNoteCount.setText(AppUtils.toStringSafe(noteListBean.getNoteNumber()));
        }
        doHttpForRefresh(false, true);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.btn_note_delete) {//删除笔记
                    showDeleteDialog(position);
                } else if (view.getId() == R.id.btn_note_edit) {//编辑笔记
                    NoteBean bean = (NoteBean) MyNoteDetailListActivity.this.adapter.getData().get(position);
                    Intent intent = new Intent(mContext, MyNoteEditActivity.class);
                    intent.putExtra("data", bean);
                    intent.putExtra("position", position);
                    // Request code 10086 pairs with result code 10087 set by MyNoteEditActivity,
                    // which returns the position and the updated bean.
                    startActivityForResult(intent, 10086);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10086 && resultCode == 10087) {
            if (data == null) return;
            int position = data.getIntExtra("position", -1);
            NoteBean bean = (NoteBean) data.getSerializableExtra("data");
            if (position != -1 && bean != null) {
                // The bounds check guards against the list having shrunk while the editor was
                // open.
                if (adapter.getData().size() > position) {
                    // Only the description is copied into the existing item; other fields are
                    // kept.
                    adapter.getData().get(position).setDescription(bean.getDescription());
                    adapter.notifyItemChanged(position);
                }
            }
        }
    }

    @Override
    public void setDataList(boolean isSuccess, List dataList) {
        // After the base class applies the page, the label shows the number of loaded rows. For
        // example, after two pages of 10 it shows 20.
        super.setDataList(isSuccess, dataList);
        // Shows the number of notes in the list.
        tvNoteCount.setText(AppUtils.toStringSafe(adapter.getData().size()));
    }

    @Override
    protected CommentPresenter createPresenter() {
        return new CommentPresenter(this);
    }

    @Override
    public MyNoteDetailListAdapter setAdapter() {
        return new MyNoteDetailListAdapter();
    }
}
