/*
 * Sends comment-related requests through getApi() and routes each result back to a CommentContract
 * view. Every method builds a request body from paramStr and registers the call with addDisposable
 * and a BaseObserver carrying the showLoading flag. Each callback logs the outcome, then returns
 * early when isViewNull() is true before touching getView(). Loaded comments are turned into
 * two-level adapter items by buildCommentItems before they reach the view. The three write calls
 * only report success and show the server message as a toast.
 */
package com.pelralia.educationproject.content.presenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.CommentBean;
import com.pelralia.educationproject.bean.UnitFirstBean;
import com.pelralia.educationproject.bean.UnitSecondBean;
import com.pelralia.educationproject.content.contract.CommentContract;

import java.util.ArrayList;
import java.util.List;
import common.log.core.Logger;

public class CommentPresenter extends BasePresenter<CommentContract.View2>
        implements CommentContract.Presenter {
    public CommentPresenter(CommentContract.View2 view) {
        super(view);
    }

    @Override
    public void submitComment(boolean showLoading, String paramStr) {
        // Success calls onSubmitted(true) before showing the returned message; failure only shows
        // a toast, so onSubmitted is never called with false here.
        addDisposable(getApi().replyCourseQuestion(getRequestBody(paramStr)),JsonType.MSGCONTENT,
                new BaseObserver<String>(getView(),showLoading) {
                    @Override
                    public void onSuccess(String s) {
                        Logger.d("onSuccess=="+s);
                        if (isViewNull()) return;
                        getView().onSubmitted(true);
                        getView().showToast(s);
                    }

                    @Override
                    public void onError(int status, String message) {
                        Logger.d("onError=="+message);
                        if (isViewNull()) return;
                        getView().showToast(message);
                    }
                }
        );
    }

    @Override
    public void removeComment(boolean showLoading, String paramStr) {
        // Posts to askCourseQuestion. Unlike submitComment, the toast is shown before
        // onRemoved(true), and failure again only shows a toast.
        addDisposable(getApi().askCourseQuestion(getRequestBody(paramStr)),JsonType.MSGCONTENT,
                new BaseObserver<String>(getView(),showLoading) {
                    @Override
                    public void onSuccess(String s) {
                        Logger.d("onSuccess=="+s);
                        if (isViewNull()) return;
                        getView().showToast(s);
                        getView().onRemoved(true);
                    }

                    @Override
                    public void onError(int status, String message) {
                        Logger.d("onError=="+message);
                        if (isViewNull()) return;
                        getView().showToast(message);
                    }
                }
        );
    }

    @Override
    public void refreshItem(boolean showLoading, String paramStr, int position) {
        // position is not sent to the server; the anonymous observer captures it and passes the
        // same value to onItemRefreshed once the call succeeds.
        addDisposable(
                getApi().addStudentToFavorite(getRequestBody(paramStr)),JsonType.MSGCONTENT,
                new BaseObserver<String>(getView(),showLoading) {
                    @Override
                    public void onSuccess(String s) {
                        Logger.d("onSuccess=="+s);
                        if (isViewNull()) return;
                        getView().onItemRefreshed(position);
                        getView().showToast(s);
                    }

                    @Override
                    public void onError(int status, String message) {
                        Logger.d("onError=="+message);
                        if (isViewNull()) return;
                        getView().showToast(message);
                    }
                });
    }

    @Override
    public void loadComments(boolean showLoading, String paramStr) {
        // Comments are read with JsonType.ROWS as a list of CommentBean. On failure the view gets
        // showComments(false, null), so it must accept a null list.
        addDisposable(getApi().getCourseQa(getRequestBody(paramStr)), JsonType.ROWS,
                new BaseObserver<List<CommentBean>>(getView(),showLoading) {
                    @Override
                    public void onSuccess(List<CommentBean> s) {
                        Logger.d("onSuccess=="+s);
                        if (isViewNull()) return;
                        getView().showComments(true, buildCommentItems(s));
                    }

                    @Override
                    public void onError(int status, String message) {
                        Logger.d("onError=="+message);
                        if (isViewNull()) return;
                        getView().showToast(message);
                        getView().showComments(false,null);
                    }
                }
        );
    }

    /**
     * Turns each top-level CommentBean into a UnitFirstBean whose sub-items are UnitSecondBean
     * wrappers of its children, keeping server order. The result holds only first-level items: two
     * comments with three and zero replies give a list of two, the first carrying three sub-items.
     * A null input yields an empty list, never null.
     */
    private List<MultiItemEntity> buildCommentItems(List<CommentBean> data) {
        List<MultiItemEntity> res = new ArrayList<>();
        if (data==null) return res;

        for (CommentBean cb : data) {
            UnitFirstBean first = new UnitFirstBean(cb);
            for (CommentBean.ChildListBean child : cb.getChildList()) {
                first.addSubItem(new UnitSecondBean(child));
            }
            res.add(first);
        }

        return res;
    }
}
