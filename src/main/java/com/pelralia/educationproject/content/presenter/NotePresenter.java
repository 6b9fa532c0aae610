/*
 * Deletes and lists course study notes for a NoteContract view. deleteNote posts paramStr to
 * submitCourseStudyNote, reads the DATA part and on success only calls onNoteDeleted, using the
 * returned string for nothing but logging. loadNotes reads ROWS as NoteBean items and reports them
 * with a success flag. Each callback logs first and returns when isViewNull() is true.
 */
package com.pelralia.educationproject.content.presenter;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.NoteBean;
import com.pelralia.educationproject.content.contract.NoteContract;

import java.util.List;
import common.log.core.Logger;

public class NotePresenter extends BasePresenter<NoteContract.View2>
        implements NoteContract.Presenter {
    public NotePresenter(NoteContract.View2 view) {
        super(view);
    }

    @Override
    public void deleteNote(boolean showLoading, String paramStr) {
        addDisposable(getApi().submitCourseStudyNote(getRequestBody(paramStr)),JsonType.DATA,
                new BaseObserver<String>(getView(),showLoading) {
                    @Override
                    public void onSuccess(String s) {
                        Logger.d("onSuccess=="+s);
                        if (isViewNull()) return;
                        // Nothing from the response reaches the view here, so a refreshed list has
                        // to come from a separate loadNotes call.
                        getView().onNoteDeleted();
                    }

                    @Override
                    public void onError(int status, String message) {
                        Logger.d("onError=="+message);
                        if (isViewNull()) return;
                        // Failure only shows a toast; onNoteDeleted is not called, so the view
                        // gets no explicit failure signal.
                        getView().showToast(message);
                    }
                }
        );
    }

    @Override
    public void loadNotes(boolean showLoading, String paramStr) {
        addDisposable(getApi().getCourseStudyNoteList(getRequestBody(paramStr)),JsonType.ROWS,
                new BaseObserver<List<NoteBean>>(getView(),showLoading) {
                    @Override
                    public void onSuccess(List<NoteBean> s) {
                        Logger.d("onSuccess=="+s);
                        if (isViewNull()) return;
                        getView().showNotes(true,s);
                    }

                    @Override
                    public void onError(int status, String message) {
                        Logger.d("onError=="+message);
                        if (isViewNull()) return;
                        getView().showToast(message);
                        // A failed load still calls showNotes, with false and a null list, after
                        // the toast.
                        getView().showNotes(false,null);
                    }
                }
        );
    }
}
