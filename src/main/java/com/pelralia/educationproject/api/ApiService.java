/*
 * Declares the Retrofit endpoints the app calls on its server, with paths relative to the base URL
 * set where the Retrofit instance is built. Almost every call is a POST whose parameters travel in
 * a RequestBody built by the caller, sometimes with an extra query value. The exceptions are the
 * hot-keyword GET with a pageSize query and the streaming GETs that take a URL. Most methods
 * return an RxJava Observable<String>, which needs an Rx call adapter and a converter that yields
 * the raw body as a String. A few return Call<ResponseBody> for callers that enqueue or execute
 * the request themselves.
 */
package com.pelralia.educationproject.api;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit builds the implementation from these annotations, one server path per method. Some
 * paths are declared twice: UpdateStudentInfo, AppStudentCreateOrder and AppPaperCreateOrderList
 * each exist as both an Observable and a Call. StudentGetProductList is reachable through both
 * getStudentProductList and getProductList. The two unread-count methods hit different paths, one
 * under Student and one under Broadcast.
 */
public interface ApiService {

    /**
     * 获取试卷答题信息
     */
    @POST("Paper/GetNewPaperAnswerInfo")
    Observable<String> getNewPaperAnswerInfo(@Body RequestBody body);


    /**
     * 注册
     */
    @POST("Student/AppRegisterStudent")
    Observable<String> registerStudent(@Body RequestBody requestBody);

    /**
     * 通过手机验证修改密码
     */
    @POST("Student/ModifyPwdByPhoneVerify")
    Observable<String> modifyPwdByPhoneVerify(@Body RequestBody requestBody);

    /**
     * 获取系统信息
     */
    @POST("Common/GetSystemInfoByKey")
    Observable<String> getSystemInfoByKey(@Body RequestBody requestBody);

    /**
     * 发送验证码
     */
    @POST("Student/SendCode")
    Observable<String> sendCode(@Body RequestBody requestBody);


    /**
     * 登录
     */
    @POST("Student/AppLogin")
    Observable<String> login(@Body RequestBody body);

    /**
     * 更新学员信息
     */
    @POST("Student/UpdateStudentInfo")
    Call<ResponseBody> updateStudentInfoCall(@Body RequestBody body);

    /**
     * 心愿单(意见反馈)
     */
    @POST("Student/AddFeedBackInfo")
    Call<ResponseBody> addFeedBackCall(@Body RequestBody body);


    /**
     * 获取我的订单
     */
    @POST("Order/GetMyOrder")
    Observable<String> getMyOrder(@Body RequestBody body);

    /**
     * 删除订单
     */
    @POST("Order/DelOrder")
    Observable<String> deleteOrder(@Body RequestBody body);

    /**
     * 获取班级信息
     */
    @POST("Order/GetClassCombobox")
    Observable<String> getClassCombobox(@Body RequestBody body);


    /**
     * 更新信息
     */
    @POST("Student/UpdateStudentInfo")
    Observable<String> updateStudentInfo(@Body RequestBody body);

    /**
     * 上传订单信息
     */
    @POST("Order/AppStudentCreateOrder")
    Observable<String> createStudentOrderObservable(@Body RequestBody requestBody);

    /**
     * 上传订单信息
     */
    @POST("Order/AppStudentCreateOrder")
    Call<ResponseBody> createStudentOrder(@Body RequestBody requestBody);

    /**
     * 获取学员订单信息
     */
    @POST("Order/AppGetStudentOrderInfo")
    Observable<String> getStudentOrderInfo(@Body RequestBody requestBody);

    /**
     * 获取我的优惠券
     */
    @POST("Student/StudentGetCoupons")
    Observable<String> getStudentCoupons(@Body RequestBody requestBody);

    /**
     * 添加学员试卷
     */
    @POST("Paper/AppAddXueYuanFormPaper")
    Observable<String> addXueYuanFormPaper(@Body RequestBody requestBody);

    /**
     * 获取优惠券code
     */
    @POST("Order/GetCouponCode")
    Observable<String> getCouponCode(@Body RequestBody requestBody);


    /**
     * 获取试卷信息
     */
    @POST("Paper/GetPaperInfo")
    Observable<String> getPaperInfo(@Body RequestBody requestBody);


    /**
     * 获取个人资料
     */
    @POST("Student/StudentGetDetail")
    Observable<String> getStudentDetail(@Body RequestBody requestBody);

    /**
     * 添加第三方账号
     */
    @POST("Student/AddThirdKey")
    Observable<String> addThirdKey(@Body RequestBody requestBody);


    /**
     * 通知
     */
    @POST("Broadcast/GetBroadcast")
    Observable<String> getBroadcast(@Body RequestBody requestBody);


    /**
     * 通知  多个
     */
    @POST("Student/GetBroadcast")
    Observable<String> getStudentBroadcast(@Body RequestBody requestBody);

    /**
     * 通知未读
     */
    @POST("Student/AppGetBroadcastTopSum")
    Observable<String> getStudentBroadcastTopSum(@Body RequestBody requestBody);

    /**
     * 首页的导航数据
     */
    @POST("Order/AppGetNavigatorData")
    Observable<String> getNavigatorData(@Body RequestBody requestBody);

    /**
     * 获取试卷列表
     */
    @POST("Paper/GetLnztOrMntPaperList")
    Observable<String> getLnztOrMntPaperList(@Body RequestBody requestBody);

    /**
     * 创建试卷订单
     */
    @POST("Order/AppPaperCreateOrderList")
    Observable<String> createPaperOrderList(@Body RequestBody requestBody);

    /**
     * 创建试卷订单
     */
    @POST("Order/AppPaperCreateOrderList")
    Call<ResponseBody> createPaperOrderListCall(@Body RequestBody requestBody);

    /**
     * 获取话题列表
     */
    @POST("Topic/AppGetTopicList")
    Observable<String> getTopicList(@Body RequestBody requestBody);
    /**
     * 产品列表
     */
    @POST("Order/StudentGetProductList")
    Observable<String> getStudentProductList(@Body RequestBody requestBody);
    /**
     * 课程列表
     */
    @POST("Order/StudentGetCourseList")
    Observable<String> getStudentCourseList(@Body RequestBody requestBody);
    /**
     * 答疑列表
     */
    @POST("Course/GetCourseQA")
    Observable<String> getCourseQa(@Body RequestBody requestBody);
    /**
     * 课程提问
     */
    @POST("Course/AskCourseQuestion")
    Observable<String> askCourseQuestion(@Body RequestBody requestBody);
    /**
     * 提交答题
     */
    @POST("Paper/SubmitQuestionSave")
    Observable<String> submitQuestionSave(@Body RequestBody requestBody);
    /**
     * 添加收藏
     */
    @POST("Student/StudentAddToFavorite")
    Observable<String> addStudentToFavorite(@Body RequestBody requestBody);

    /**
     * 错题删除
     */
    @POST("PaperSubmitHistory/ClearErrorQuestion")
    Observable<String> clearErrorQuestion(@Body RequestBody requestBody);
    /**
     * 笔记删除
     */
    @POST("Course/DeleteCourseStudyNote")
    Observable<String> deleteCourseStudyNote(@Body RequestBody requestBody);

    /**
     * 回复提问
     */
    @POST("Course/ReplyCourseQuestion")
    Observable<String> replyCourseQuestion (@Body RequestBody requestBody);
    /**
     * 按目录获取试卷列表
     */
    @POST("Paper/GetPaperInfoByCatalogId")
    Observable<String> getPaperInfoByCatalogId (@Body RequestBody requestBody);
    /**
     * 判断购买
     */
    @POST("Order/IsChargSuccess")
    Call<ResponseBody> isChargeSuccess(@Query("para") String para, @Body RequestBody requestBody);
    /**
     * 获取文章
     * keyValue
     */
    @POST("Article/GetArticle")
    Observable<String> getArticle (@Query("keyValue") String keyValue, @Body RequestBody requestBody);
    /**
     * 分享图片
     */
    @POST("Common/AppShareImg")
    Observable<String> shareImage(@Body RequestBody body);

    /**
     * 获取项目和科目列表
     */
    @POST("PaperSubmitHistory/GetProjectAndSubjectList")
    Observable<String> getProjectAndSubjectList(@Body RequestBody body);

    /**
     * 获取项目老师列表
     */
    @POST("Product/GetProjectTeacherList")
    Observable<String> getProjectTeacherList(@Body RequestBody body);


    /**
     * 取消收藏
     */
    @POST("Student/SemptyFavorite")
    Observable<String> clearFavorite(@Body RequestBody body);

    /**
     * 提交笔记
     */
    @POST("Course/SubmitCourseStudyNote")
    Observable<String> submitCourseStudyNote(@Body RequestBody body);

    /**
     * 笔记列表
     */
    @POST("Course/GetCourseStudyNoteList")
    Observable<String> getCourseStudyNoteList(@Body RequestBody body);

    /**
     * 收藏列表
     */
    @POST("Student/AppStudentGetFavorite")
    Observable<String> getStudentFavorite(@Body RequestBody body);

    /**
     * 清除所有收藏
     */
    @POST("PaperSubmitHistory/ClearFavoriteQuestion")
    Observable<String> clearFavoriteQuestion(@Body RequestBody body);


    /**
     * 清除所有历史记录
     */
    @POST("PaperSubmitHistory/ClearPaperSubmitHistory")
    Observable<String> clearPaperSubmitHistory(@Body RequestBody body);

    /**
     * 收藏的试题列表
     */
    @POST("PaperSubmitHistory/GetFavoriteQuestion")
    Observable<String> getFavoriteQuestion(@Body RequestBody body);

    /**
     * 收藏题目
     */
    @POST("PaperSubmitHistory/SaveFavoriteQuestion")
    Observable<String> saveFavoriteQuestion(@Body RequestBody body);


    /**
     * 我的订单查看
     */
    @POST("Order/StudentGetOrders")
    Observable<String> getStudentOrders(@Body RequestBody body);

    /**
     * 个人支付订单修改
     */
    @POST("Order/UpdateStudentOrder")
    Observable<String> updateStudentOrder(@Body RequestBody body);

    /**
     * 产品详情
     */
    @POST("Order/StudentGetProductDetail")
    Observable<String> getStudentProductDetail(@Body RequestBody body);

    /**
     * 查询我的消费
     */
    @POST("Order/GetWalletLogGrid")
    Observable<String> getWalletLogGrid(@Body RequestBody body);

    /**
     * 老师信息
     */
    @POST("Teacher/GetTeacherInfo")
    Observable<String> getTeacherInfo(@Body RequestBody body);

    /**
     * 热门老师列表
     */
    @POST("Product/GetHotTeacherLectureList")
    Observable<String> getHotTeacherLectureList(@Body RequestBody body);

    /**
     * 赠品列表
     */
    @POST("Order/GetGifProductList")
    Observable<String> getGifProductList(@Body RequestBody body);

    /**
     * 学员下拉列表
     */
    @POST("Order/GetStudentDropDown")
    Observable<String> getStudentDropDown(@Body RequestBody body);

    /**
     * 添加课程学习记录
     */
    @POST("Course/AddBzsXueyuanCourseStudyHistory")
    Observable<String> addCourseStudyHistory(@Body RequestBody body);

    /**
     * 话题信息
     */
    @POST("Topic/GetTopicInfo")
    Observable<String> getTopicInfo(@Body RequestBody body);


    /**
     * 查询我的消费  钱包信息
     */
    @POST("Order/GetXueYuangWalletInfo")
    Observable<String> getWalletInfo(@Body RequestBody body);

    /**
     * 发票信息
     */
    @POST("Invoice/AppApplyForInvoice")
    Observable<String> applyForInvoice(@Body RequestBody body);

    /**
     * 试卷信息
     */
    @POST("Paper/AppGetXueYuanFormPaper")
    Observable<String> getXueYuanFormPaper(@Body RequestBody body);


    /**
     * 钱包订单列表
     */
    @POST("Order/GetWalletOrderGrid")
    Observable<String> getWalletOrderGrid(@Body RequestBody body);


    /**
     * 学员项目和科目列表
     */
    @POST("Paper/GetXueYuanProjectAndSubjectList")
    Observable<String> getXueYuanProjectAndSubjectList(@Body RequestBody body);

    /**
     * 获取试卷列表
     */
    @POST("Paper/AppGetCatalogPaperList")
    Observable<String> getCatalogPaperList(@Body RequestBody body);


    /**
     * 关键词搜索
     */
    @GET("Product/GetHotKeywordsList")
    Observable<String> getHotKeywordsList(@Query("pageSize") int pageSize);


    /**
     * 获取文章列表
     */
    @POST("Article/GetArticleList")
    Observable<String> getArticleList(@Body RequestBody body);





    /**
     * 获取试卷练习统计
     */
    @POST("Paper/GetPapeExercisesStatistics")
    Observable<String> getPaperExercisesStatistics(@Body RequestBody body);


    /**
     * 获取所有项目
     */
    @POST("Project/GetALLProject")
    Observable<String> getAllProjects(@Body RequestBody body);

    /**
     * 获取试卷得分以及答题统计
     */
    @POST("Paper/GetPaperAnswerFractionAndStatistics")
    Observable<String> getPaperAnswerStatistics(@Body RequestBody body);

    /**
     * 名师讲座列表
     */
    @POST("Product/GetFamousTeacherLectureList")
    Observable<String> getFamousTeacherLectureList(@Body RequestBody body);


    /**
     * 弹出广告框
     */
    @POST("Advert/GetAllAdvertList")
    Observable<String> getAllAdvertList(@Body RequestBody body);



    /**
     * 获取错题集统计
     */
    @POST("PaperSubmitHistory/GetErrorQuestionInfo")
    Observable<String> getErrorQuestionInfo(@Body RequestBody body);
    /**
     * 产品列表
     */
    @POST("Order/StudentGetProductList")
    Observable<String> getProductList(@Body RequestBody body);

    /**
     * 通知未读
     */
    @POST("Broadcast/AppGetBroadcastTopSum")
    Observable<String> getBroadcastTopSum(@Body RequestBody body);

    /**
     * Posts the caller's body to Order/ChargStart and emits the raw response string.
     * isChargeSuccess, by contrast, returns a Call and also sends a para query value.
     */
    @POST("Order/ChargStart")
    Observable<String> startCharge(@Body RequestBody body);

    /**
     * 获取项目列表
     */
    @POST("Project/AppGetProjectList")
    Observable<String> getProjectList(@Body RequestBody body);


    /**
     * 获取做题记录
     */
    @POST("PaperSubmitHistory/GetPaperSubmitHistory")
    Observable<String> getPaperSubmitHistory(@Body RequestBody body);


    /**
     * 获取错题列表
     */
    @POST("PaperSubmitHistory/GetErrorQuestionList")
    Observable<String> getErrorQuestionList(@Body RequestBody body);

    /**
     * 获取错题
     */
    @POST("PaperSubmitHistory/GetErrorQuestion")
    Observable<String> getErrorQuestion(@Body RequestBody body);


    /**
     * 获取老师列表
     */
    @POST("Teacher/GetTeacherList")
    Observable<String> getTeacherList(@Body RequestBody body);


    /**
     * 获取产品类型数据接口
     */
    @POST("Project/AppGetProjectTypeList")
    Observable<String> getProjectTypeList(@Body RequestBody body);

    /**
     * 获取学员收藏的试题
     */
    @POST("PaperSubmitHistory/GetXueYuanFavoriteQuestion")
    Observable<String> getXueYuanFavoriteQuestion(@Body RequestBody body);

    /**
     * 提交案例信息
     */
    @POST("Solution/AddSolutionStudentProject")
    Observable<String> addSolutionStudentProject(@Body RequestBody body);


    /**
     * 获取案例信息
     */
    @POST("Solution/GetSolutionInfo")
    Observable<String> getSolutionInfo(@Body RequestBody body);


    /**
     * 获取案例列表
     */
    @POST("Solution/GetSolutionList")
    Observable<String> getSolutionList(@Body RequestBody body);

    /**
     * 获取目录列表
     */
    @POST("Project/GetLectureNav")
    Observable<String> getLectureNav(@Body RequestBody body);


    /**
     * 添加课程学习进度
     */
    @POST("Course/AddXueyuanCourseProcess")
    Observable<String> addCourseProcess(@Body RequestBody body);

    /**
     * 使用钱包
     */
    @POST("Order/AppWalletOrderPayment")
    Call<ResponseBody> payWalletOrder(@Body RequestBody body);

    /**
     * 修改广播
     */
    @POST("Broadcast/UpdateXueYuanBroadcast")
    Observable<String> updateXueYuanBroadcast(@Body RequestBody body);


    /**
     * 下载文件
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadFileCall(@Url String fileUrl);

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);

    /**
     * Has the same request shape as downloadFile, a streaming GET to the given URL, under a second
     * name. The two differ only in name, and the caller decides how the stream is consumed and
     * closed.
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadStream(@Url String fileUrl);



    /**
     * 提交试卷
     */
    @POST("Paper/SubmitPaperSave")
    Observable<String> submitPaperSave(@Body RequestBody body);


    /**
     * 提交记录列表
     */
    @POST("PaperSubmitHistory/GetZNSubmitHistoryList")
    Observable<String> getZnSubmitHistoryList(@Body RequestBody body);

    /**
     * 获取文章类型
     */
    @POST("Article/GetArticleTypeComboboxDto")
    Observable<String> getArticleTypeCombobox(@Body RequestBody body);

}
