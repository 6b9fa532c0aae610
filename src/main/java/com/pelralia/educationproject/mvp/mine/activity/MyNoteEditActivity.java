/*
 * Edits the text of one note received as the "data" extra, with its list position in "position".
 * submitNote sends the full note with the new Description through SubmitPresenter. When the
 * presenter calls dismissDialog, the edited bean and position are returned with result code 10087,
 * which MyNoteDetailListActivity uses to patch its row.
 */
package com.pelralia.educationproject.mvp.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import common.log.core.Logger;

import com.pelralia.educationproject.base.BaseMvpActivity;
import com.pelralia.educationproject.bean.NoteBean;
import com.pelralia.educationproject.module.user.contract.PasswordContract;
import com.pelralia.educationproject.presenter2.SubmitPresenter;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.AppUtils;
import com.yst.education.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe: 笔记的编辑
 */
public class MyNoteEditActivity extends BaseMvpActivity<SubmitPresenter> implements PasswordContract.View2 {

    private NoteBean noteBean;

    private EditText etContent;
    /**
     * Stays -1 when no position was passed; the list screen ignores -1.
     */
    private int position = -1;

    /**
     * 提交修改
     */
    private void submitNote() {
        // Whitespace-only input is rejected, but the untrimmed text is what gets sent.
        if (etContent.getText().toString().trim().length() == 0) {
            showToast(R.string.my_note_note_edit_hint);
            return;
        }
        // With no note to edit, it returns without any message.
        if (noteBean == null) return;
        Map<String, Object> requestMap = new HashMap<>();
        if (AppUtil.isLoggedIn())
            requestMap.put("XueYuanId", AppUtil.getUserId());
        requestMap.put("ProductId", noteBean.getProductId());
        requestMap.put("CatalogCourseId", noteBean.getCatalogCourseId());
        requestMap.put("Title", noteBean.getTitle());
        requestMap.put("Id", noteBean.getId());
        requestMap.put("Description", etContent.getText().toString());
        String json = new Gson().toJson(requestMap);
        Logger.d("json===" + json);
        // The presenter's submitPassword carries the note update, and dismissDialog is the view
        // callback that completes the edit.
        mPresenter.submitPassword(true, json);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_note_edit_layout;
    }

    @Override
    public void dismissDialog() {
        // Copies the edited text into the bean before returning it. Result code 10087 must match
        // the check in MyNoteDetailListActivity.
        noteBean.setDescription(etContent.getText().toString());
        Intent intent = new Intent();
        intent.putExtra("data", noteBean);
        intent.putExtra("position", position);
        setResult(10087, intent);
        finish();
    }

    @Override
    protected void initView() {
        // Extras are read before super.initView(), so noteBean is set before any base setup runs.
        position = getIntent().getIntExtra("position", -1);
        noteBean = (NoteBean) getIntent().getSerializableExtra("data");
        super.initView();
        // Both buttons route to onClick: the left one cancels without a result, and the right one
        // submits.
        findViewByIdAndClickListener(R.id.btn_left);
        findViewByIdAndClickListener(R.id.tv_right);
        etContent = (EditText) findViewById(R.id.et_note_edit_content);
        if (noteBean != null) {
            etContent.setText(AppUtils.toStringSafe(noteBean.getDescription()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_right://提交笔记
                submitNote();
                break;
        }
    }

    @Override
    protected SubmitPresenter createPresenter() {
        return new SubmitPresenter(this);
    }
}
