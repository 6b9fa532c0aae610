/*
 * Shows a product's comments in a pull-to-refresh list and lets buyers post comments and reply to
 * them, sending every request to a CommentPresenter as JSON built from a map. The arguments give
 * the product and whether this is the first-level page. Two RxBus subscriptions keep the product's
 * purchase flag and the selected course current, and a course change clears isInitData so comments
 * are fetched again. New comments are typed in a lazily built ChatInputDialog, and replies to
 * first- and second-level comments go through one reused CommentInputDialog. The View2 callbacks
 * showComments, onSubmitted, onRemoved and onItemRefreshed update the list and clear the inputs.
 */
package com.pelralia.educationproject.mvp.product.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import common.log.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelralia.educationproject.adapter.ProductCommentAdapter;
import com.pelralia.educationproject.base.BaseRefreshFragment;
import com.pelralia.educationproject.bean.CommentBean;
import com.pelralia.educationproject.bean.ProductDetailBean;
import com.pelralia.educationproject.bean.ProductDetailCoursesBean;
import com.pelralia.educationproject.bean.UnitFirstBean;
import com.pelralia.educationproject.bean.UnitSecondBean;
import com.pelralia.educationproject.content.contract.CommentContract;
import com.pelralia.educationproject.content.presenter.CommentPresenter;
import com.pelralia.educationproject.mvp.others.activity.LoginActivity;
import com.pelralia.educationproject.mvp.product.event.ProductDetailBeanEvent;
import com.pelralia.educationproject.mvp.product.event.ProductTypeChangeEvent;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.PhoneUtils;
import com.pelralia.educationproject.utils.RxBus;
import com.pelralia.educationproject.widget.ChatInputDialog;
import com.pelralia.educationproject.widget.CommentInputDialog;
import com.pelralia.educationproject.widget.MyTextView;
import com.yst.education.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情页面-评论
 */
public class ProductCommentFragment extends BaseRefreshFragment<CommentPresenter> implements CommentContract.View2 {

    /**
     * Holds first-level rows (UnitFirstBean) and second-level rows (UnitSecondBean); the
     * child-click handler casts a row by the id of the tapped view, so that id decides which bean
     * type is expected.
     */
    private ProductCommentAdapter commentAdapter;

    /**
     * Input bar; visible only when the product is bought, set INVISIBLE (keeping its layout space)
     * while the input dialog is open, and made visible again when it is dismissed.
     */
    private View inputContentView;

    /**
     * Shows either the draft text or the tip string; its selected state tells the two apart.
     */
    private MyTextView inputText;

    /**
     * Draft to send with the send button; it is null whenever the dialog closed with blank text,
     * so sending then only shows the input-tips toast.
     */
    private String commentText;//输入的文字

    /**
     * Null until the first ProductTypeChangeEvent; on a non-first-level page a null course blocks
     * sending and makes loading fall back to a product-only query.
     */
    private ProductDetailCoursesBean courseBean;

    /**
     * When true, requests carry only the product and leave out CourseId and SubjectDetailId.
     */
    private boolean isFirstActivity;//判断页面属性

    /**
     * Built on the first reply and reused afterwards, so its send listener is attached only once.
     */
    private CommentInputDialog replyDialog;

    /**
     * Built on the first tap of the input bar and reused, keeping the typed text between openings.
     */
    private ChatInputDialog inputDialog;

    /**
     * Comes from the arguments and is replaced by type-2 ProductDetailBeanEvents; getIsBuy() == 1
     * gates replying and the input bar.
     */
    private ProductDetailBean productDetailBean;

    @Override
    public int setContentViewLayoutId() {
        return R.layout.fragment_product_comment_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys must match those written by newInstance; without arguments the page acts as
        // non-first-level with no product.
        if (getArguments() != null) {
            isFirstActivity = getArguments().getBoolean("isFirstActivity", false);
            productDetailBean= (ProductDetailBean) getArguments().getSerializable("productDetailBean");
        }
        addDisposable(RxBus.getInstance().subscribe(ProductDetailBeanEvent.class, new Consumer<ProductDetailBeanEvent>() {
            @Override
            public void accept(ProductDetailBeanEvent productDetailBeanEvent) throws Exception {
                // Only type-2 events carry a product update for this page; other types are
                // ignored.
                if (productDetailBeanEvent.getType() == 2) {
                    productDetailBean=productDetailBeanEvent.getProductDetailBean();
                    inputContentView.setVisibility(productDetailBean.getIsBuy() == 1 ? View.VISIBLE : View.GONE);
                }
            }
        }));
        // courseBean belongs to this instance, so each fragment keeps its own chosen course.
        addDisposable(RxBus.getInstance().subscribe(ProductTypeChangeEvent.class, new Consumer<ProductTypeChangeEvent>() {
            @Override
            public void accept(ProductTypeChangeEvent productTypeChangeEvent) throws Exception {
                // Events without a course are dropped, so courseBean never becomes null again once
                // set.
                if (productTypeChangeEvent != null && productTypeChangeEvent.getCoursesBean() != null) {
                    /**
                     * 课程ID不同，或课程名字没有变化时，切换课程并重新加载
                     */
                    boolean isSameId;
                    boolean isNameChanged;
                    // isSameId is true only when both ids are non-null and equal; a null id on
                    // either side counts as a different course.
                    if (courseBean != null && courseBean.getCourseId() != null && productTypeChangeEvent.getCoursesBean().getCourseId() != null && courseBean.getCourseId().equals(productTypeChangeEvent.getCoursesBean().getCourseId())) {
                        isSameId = true;
                    } else {
                        isSameId = false;
                    }
                    // isNameChanged is false when either name is null or the names match, e.g. "X"
                    // vs "X" gives false and "X" vs "Y" gives true.
                    if (courseBean == null || courseBean.getCourseName() == null || productTypeChangeEvent.getCoursesBean().getCourseName() == null || courseBean.getCourseName().equals(productTypeChangeEvent.getCoursesBean().getCourseName())) {
                        isNameChanged = false;
                    } else {
                        isNameChanged = true;
                    }
                    // Switches and reloads when no course is held, the id differs, or the name is
                    // unchanged. Trace with current course id A, name X: event A/X reloads, event
                    // B/anything reloads, event A/Y keeps the old course and does nothing.
                    if (courseBean == null || !isSameId || !isNameChanged) {
                        courseBean = productTypeChangeEvent.getCoursesBean();
                        // lazyInit requests only while isInitData is false, so clearing it forces
                        // the next load; when the page is hidden the load waits for a later
                        // lazyInit call.
                        isInitData = false;
                        if (isVisibleToUser) {
                            lazyInit();
                        }
                    }
                }
            }
        }));
    }

    @Override
    public void initView() {
        super.initView();
        // Starts empty; rows arrive through showComments.
        commentAdapter = new ProductCommentAdapter(new ArrayList<MultiItemEntity>());
        recyclerView.setAdapter(commentAdapter);
        inputContentView = findViewByIdAndCheckLoginClickListener(R.id.ll_input_content);
        inputText = (MyTextView) findViewById(R.id.et_input);
        findViewByIdAndClickListener(R.id.btn_send);
        // Sets the starting visibility from the argument product; a type-2 ProductDetailBeanEvent
        // can change it later.
        if (productDetailBean != null) {
            inputContentView.setVisibility(productDetailBean.getIsBuy() == 1 ? View.VISIBLE : View.GONE);
        }
        /**
         * item内部点击监听
         */
        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Following only acts on second-level rows; onFollowClicked ignores first-level
                // ones.
                if (view.getId() == R.id.btn_follow) {//收藏
                    onFollowClicked(position);
                } else if (view.getId() == R.id.btn_course) {
                } else if (view.getId() == R.id.ll_first_chat_content) {//是否有权限
                    // Taps from users who have not bought the product are ignored without a
                    // message.
                    if (!isPurchased())
                        return;
                    // Passes the first-level comment with a null child, so showReplyDialog knows
                    // which kind it is replying to.
                    MultiItemEntity multiItemEntity = (MultiItemEntity) commentAdapter.getData().get(position);
                    UnitFirstBean unitFirstBean = (UnitFirstBean) multiItemEntity;
                    CommentBean commentBean = unitFirstBean.getCommentBean();
                    showReplyDialog(commentBean, null, position);
                } else if (view.getId() == R.id.ll_second_chat_content) {
                    if (!isPurchased())
                        return;
                    // Passes the second-level comment with a null parent.
                    MultiItemEntity multiItemEntity = (MultiItemEntity) commentAdapter.getData().get(position);
                    UnitSecondBean unitSecondBean = (UnitSecondBean) multiItemEntity;
                    CommentBean.ChildListBean childListBean = unitSecondBean.getChildListBean();
                    showReplyDialog(null, childListBean, position);
                }
            }
        });
    }

    @Override
    public boolean isSpecial() {
        return true;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ll_input_content) {//输入文字
            showInputDialog();
        } else if(i==R.id.btn_send){
            // Sends the stored draft, which is set by the input dialog's dismiss handler rather
            // than read from the bar.
            sendComment(commentText);
        }
    }

    /**
     * 输入提问对话框
     */
    private void showInputDialog() {
        // Created once; the send and dismiss listeners refer to this same dialog instance.
        if (inputDialog == null) {
            inputDialog = new ChatInputDialog(mContext, true);
            inputDialog.setOnSendListener(new ChatInputDialog.OnSendListener() {
                @Override
                public void onSend(String inputText) {
                    sendComment(inputText);
                }
            });
            inputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Copies the dialog text back to the bar on every dismiss. Example: "   "
                    // trims to empty, so commentText becomes null, the tip string replaces the
                    // text and the bar is not selected.
                    String inputStr = inputDialog.getText();
                    inputText.setText(inputStr);
                    if (inputStr.trim().length() == 0) {
                        commentText = null;
                        inputText.setText(getResourcesString(R.string.fragment_comment_tips));
                    } else {
                        commentText = inputStr;
                    }
                    inputText.setSelected(inputStr.trim().length() != 0);
                    inputContentView.setVisibility(View.VISIBLE);
                }
            });
        }
        // Prevents showing an already open dialog again and hiding the bar twice.
        if (!inputDialog.isShowing()) {
            inputContentView.setVisibility(View.INVISIBLE);
            inputDialog.show();
        }
    }

    /**
     * 发送评论，输入的文字
     *
     * @param inputText
     */
    private void sendComment(String inputText) {
        // Null or empty text only shows the input-tips toast and sends nothing.
        if (inputText == null || inputText.length() == 0) {
            showToast(R.string.fragment_comment_input_tips);
            return;
        }
        // A non-first-level page with no selected course returns without any message.
        if (!isFirstActivity && courseBean == null) return;
        Map<String, Object> map = new HashMap<>();
        // Only non-first-level pages tie the comment to the current course and subject.
        if (!isFirstActivity) {
            map.put("CourseId", courseBean.getCourseId());//课程ID
            map.put("SubjectDetailId",courseBean.getSubjectDetailId());
        }
        map.put("SenderId", AppUtil.getUserId());//发送者ID
        map.put("SenderName", AppUtil.getCurrentUser().getName());//发送者名字
        map.put("NoteTxt", inputText);//评论文字
        map.put("ProductId", getProductId());//商品ID
        String json = new Gson().toJson(map);
        Logger.d("json=====" + json);
        // The JSON goes to the presenter's removeComment with true; onRemoved(true) clears the
        // draft.
        mPresenter.removeComment(true, json);
    }

    @Override
    public void doHttpForRefresh(boolean isRefresh, boolean isLoadMore) {
        Map<String, Object> map = new HashMap<>();
        // Anonymous users still get the list, just without the XueYuanId field.
        if (AppUtil.isLoggedIn()) {
            map.put("XueYuanId", AppUtil.getUserId());//学员ID
        }
        Logger.d("isFirstActivity===="+!isFirstActivity);
        Logger.d("isFirstActivity===="+(courseBean==null));
        // Filters by course only on a non-first-level page that already has a course; otherwise
        // the query holds just the product, page and rows.
        if (!isFirstActivity && courseBean != null) {//非一级页面时按当前课程查询
            map.put("ProductId", getProductId());//商品ID
            map.put("SubjectDetailId", courseBean.getSubjectDetailId());//主题ID
            map.put("CourseId", courseBean.getCourseId());//课程ID
            Logger.d("isFirstActivity===="+courseBean.getCatalogCourseId());
            Logger.d("isFirstActivity===="+courseBean.getCourseId());
        } else {
            map.put("ProductId", getProductId());//商品ID
        }
        // Paging comes from the base class, and lazyInit resets PAGE_NO to 1 before a fresh load.
        map.put("page", super.PAGE_NO);
        map.put("rows",  super.PAGE_SIZE);
        String json = new Gson().toJson(map);
        Logger.d("===doHttpForRefresh json=====" + json);
        // Loads started by code (both flags false) start the refresh indicator themselves; pull
        // and load-more gestures already show it.
        if (!isRefresh && !isLoadMore) {
            refreshLayout.autoRefresh();
        }
        mPresenter.loadComments(false, json);
    }

    /**
     * 跳转过来初始化页面
     */
    @Override
    public void lazyInit() {
        // Resetting to page 1 makes showComments replace the list instead of appending to it.
        PAGE_NO=1;
        // Skipped once a successful result has set isInitData; a course change clears it again.
        if (!isInitData) {
            doHttpForRefresh(false,false);
        }
    }

    @Override
    protected CommentPresenter createPresenter() {
        return new CommentPresenter(this);
    }

    /**
     * 是否已购买
     *
     * @return
     */
    private boolean isPurchased() {
        // A missing product counts as not bought.
        if (productDetailBean != null && productDetailBean.getIsBuy() == 1) {
            return true;
        }
        return false;
    }

    @Override
    public void showComments(boolean isRefresh, List<MultiItemEntity> datas) {
        // Both indicators are stopped whatever started the request.
        refreshLayout.finishRefresh();
        Logger.d("setCommentListDatas=====" + isRefresh);
        refreshLayout.finishLoadMore();
        if (isRefresh) {
            // Marks the page as loaded only on success, so a failed load is retried by the next
            // lazyInit.
            isInitData = true;

            if (datas != null) {
                //下一页加载
                if (PAGE_NO != 1) {
                    // Pages after the first append to the rows already shown.
                    commentAdapter.addData(datas);
                } else {
                    //刷新
                    commentAdapter.setNewData(datas);
                }
                //是否开启加载更多
                refreshLayout.setEnableLoadMore(datas.size() == PAGE_SIZE ? true : false);
            } else {
                //刷新
                if (PAGE_NO == 1) commentAdapter.setNewData(new ArrayList<MultiItemEntity>());//没有数据就刷成空数据
                else refreshLayout.setEnableLoadMore(false);
            }
        } else {
            //刷新
            if (PAGE_NO == 1) commentAdapter.setNewData(new ArrayList<MultiItemEntity>());//刷新失败就刷成空数据
            refreshLayout.setEnableLoadMore(false);
        }
        //展开全部条目
        commentAdapter.expandAll();

    }

    @Override
    public void onSubmitted(boolean isRefresh) {
        // Only a true result clears the reply dialog's text.
        if (isRefresh) {
            if (replyDialog != null) {
                replyDialog.clearInput();
            }
        }
    }

    /**
     * @param position
     */
    @Override
    public void onItemRefreshed(int position) {
        // Flips the like state of the row at the same position that collectFavorite sends with its
        // request.
        commentAdapter.toggleLike(position);
    }

    /**
     * 对一级评论、二级评论回复弹出回复对话框
     *
     * @param commentBean
     * @param childListBean
     */
    private void showReplyDialog(CommentBean commentBean, CommentBean.ChildListBean childListBean, int position) {
        // Both callbacks go to replyComment with the other argument null, so exactly one bean is
        // set.
        if (replyDialog == null) {
            replyDialog = new CommentInputDialog(mContext);
            replyDialog.setCommentSendListener(new CommentInputDialog.CommentSendListener() {
                @Override
                public void onReplyComment(CommentBean commentBean, String text) {
                    replyComment(commentBean, null, text);
                }

                @Override
                public void onReplyChild(CommentBean.ChildListBean childListBean, String text) {
                    replyComment(null, childListBean, text);
                }
            });
        }
        if (!replyDialog.isShowing()) {
            // Hands over whichever bean is non-null, plus the row position.
            replyDialog.showReply(commentBean == null ? childListBean : commentBean, position);
        }
    }

    /**
     * 对一级评论、二级评论回复
     *
     * @param commentBean
     * @param childListBean
     * @param inputText
     */
    private void replyComment(CommentBean commentBean, CommentBean.ChildListBean childListBean, String inputText) {
        // Course and subject come from the comment being replied to, not from courseBean, so
        // replies also work on the first-level page; one of the two beans must be non-null.
        String courseId = commentBean == null ? childListBean.getCourseId() : commentBean.getCourseId();//课程ID
        String subjectDetailId=commentBean == null ? childListBean.getSubjectDetailId() : commentBean.getSubjectDetailId();//主题ID
        String senderId = AppUtil.getUserId();//发送者ID
        // Sender name falls back from nick to name to formatted phone, e.g. nick "" and name null
        // send the formatted phone number.
        String senderName = AppUtil.getCurrentUser().getNick();//发送者名字
        if(senderName==null|| senderName.length()==0){
            senderName =  AppUtil.getCurrentUser().getName();
            if(senderName==null||senderName.length()==0){
                senderName= PhoneUtils.formatPhone( AppUtil.getCurrentUser().getPhone());
            }
        }
        // The reply target's node id and sender name come from the same bean as the course fields.
        String replyToNodeId = commentBean == null ? childListBean.getNodeId() : commentBean.getNodeId();//回复单位ID
        String replyToName = commentBean == null ? childListBean.getSenderName() : commentBean.getSenderName();//回复单位名字
        Map<String, Object> map = new HashMap<>();
        map.put("CourseId", courseId);//课程ID
        map.put("SubjectDetailId", subjectDetailId);//主题ID
        map.put("SenderId", senderId);//发送者ID
        map.put("SenderName", senderName);//发送者名字
        map.put("NoteTxt", inputText);//评论文字
        map.put("ProductId", getProductId());//商品ID
        map.put("SenderHead", AppUtil.getHeadPortraitPath());//头像
        map.put("ReplyToNodeId", replyToNodeId);//回复单位ID
        map.put("ReplyToName", replyToName);//回复单位名字
        String json = new Gson().toJson(map);
        Logger.d("replyCourseQuestion json=====" + json);
        // Goes to the presenter's submitComment with true; onSubmitted(true) clears the reply
        // text.
        mPresenter.submitComment(true, json);
    }

    /**
     * 收藏二级评论的发送者
     *
     * @param position
     */
    private void onFollowClicked(int position) {
        // Guests are sent to the login screen instead of following.
        if (!AppUtil.isLoggedIn()) {
            gotoActivity(LoginActivity.class);
        } else {
            MultiItemEntity multiItemEntity = (MultiItemEntity) commentAdapter.getData().get(position);
            // Only second-level rows can be followed; the followed id is the reply's sender.
            if (multiItemEntity instanceof UnitSecondBean) {
                UnitSecondBean unitSecondBean = (UnitSecondBean) multiItemEntity;
                CommentBean.ChildListBean childListBean = unitSecondBean.getChildListBean();
                collectFavorite(childListBean.getSenderId(), position);
            }
        }
    }

    /**
     * 收藏请求网络
     *
     * @param id
     * @param position //位置
     */
    private void collectFavorite(String id, int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("StudentId", AppUtil.getUserId());
        map.put("FavoriteObjId", id);
        map.put("FavoriteType", 2);
        String json = new Gson().toJson(map);
        Logger.d("setCollectionStatus========" + json.trim());
        // The map is serialized again for the request; the position goes with it so the matching
        // row can be updated.
        mPresenter.refreshItem(true, new Gson().toJson(map), position);
    }

    /**
     * 返回当前的商品ID
     *
     * @return
     */
    private String getProductId() {
        // Returns "" when no product is known, so requests still carry a ProductId key.
        return productDetailBean == null ? "" : productDetailBean.getProductId();
    }

    /**
     * Writes the two argument keys that onCreate reads back.
     */
    public static ProductCommentFragment newInstance(boolean ifFirst, ProductDetailBean productDetailBean){
        ProductCommentFragment fragment=new ProductCommentFragment();
        Bundle bundle=new Bundle();
        bundle.putBoolean("isFirstActivity",ifFirst);
        bundle.putSerializable("productDetailBean",productDetailBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 清空后更新
     *
     * @param result
     */
    @Override
    public void onRemoved(boolean result) {
        // Only a true result clears the draft everywhere: the dialog text, commentText, the tip
        // text and the selected state.
        if (result) {
            if (inputDialog != null)
                inputDialog.clearText();
            commentText = null;
            inputText.setText(getResourcesString(R.string.fragment_comment_tips));
            inputText.setSelected(false);
        }
    }
}
