package com.pelralia.educationproject.api;

import d.a.b0;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * 获取试卷答题信息
     */
    @POST("Paper/GetNewPaperAnswerInfo")
    b0<String> getNewPaperAnswerInfo(@Body RequestBody body);


    /**
     * 注册
     */
    @POST("Student/AppRegisterStudent")
    b0<String> registerStudent(@Body RequestBody requestBody);

    /**
     * 通过手机验证修改密码
     */
    @POST("Student/ModifyPwdByPhoneVerify")
    b0<String> modifyPwdByPhoneVerify(@Body RequestBody requestBody);

    /**
     * 获取系统信息
     */
    @POST("Common/GetSystemInfoByKey")
    b0<String> getSystemInfoByKey(@Body RequestBody requestBody);

    /**
     * 发送验证码
     */
    @POST("Student/SendCode")
    b0<String> sendCode(@Body RequestBody requestBody);


    /**
     * 登录
     */
    @POST("Student/AppLogin")
    b0<String> login(@Body RequestBody body);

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
    b0<String> getMyOrder(@Body RequestBody body);

    /**
     * 删除订单
     */
    @POST("Order/DelOrder")
    b0<String> deleteOrder(@Body RequestBody body);

    /**
     * 获取班级信息
     */
    @POST("Order/GetClassCombobox")
    b0<String> getClassCombobox(@Body RequestBody body);


    /**
     * 更新信息
     */
    @POST("Student/UpdateStudentInfo")
    b0<String> updateStudentInfo(@Body RequestBody body);

    /**
     * 上传订单信息
     */
    @POST("Order/AppStudentCreateOrder")
    b0<String> createStudentOrderObservable(@Body RequestBody requestBody);

    /**
     * 上传订单信息
     */
    @POST("Order/AppStudentCreateOrder")
    Call<ResponseBody> createStudentOrder(@Body RequestBody requestBody);

    /**
     * 获取学员订单信息
     */
    @POST("Order/AppGetStudentOrderInfo")
    b0<String> getStudentOrderInfo(@Body RequestBody requestBody);

    /**
     * 获取我的优惠券
     */
    @POST("Student/StudentGetCoupons")
    b0<String> getStudentCoupons(@Body RequestBody requestBody);

    /**
     * 添加学员试卷
     */
    @POST("Paper/AppAddXueYuanFormPaper")
    b0<String> addXueYuanFormPaper(@Body RequestBody requestBody);

    /**
     * 获取优惠券code
     */
    @POST("Order/GetCouponCode")
    b0<String> getCouponCode(@Body RequestBody requestBody);


    /**
     * 获取试卷信息
     */
    @POST("Paper/GetPaperInfo")
    b0<String> getPaperInfo(@Body RequestBody requestBody);


    /**
     * 获取个人资料
     */
    @POST("Student/StudentGetDetail")
    b0<String> getStudentDetail(@Body RequestBody requestBody);

    /**
     * 添加第三方账号
     */
    @POST("Student/AddThirdKey")
    b0<String> addThirdKey(@Body RequestBody requestBody);


    /**
     * 通知
     */
    @POST("Broadcast/GetBroadcast")
    b0<String> getBroadcast(@Body RequestBody requestBody);


    /**
     * 通知  多个
     */
    @POST("Student/GetBroadcast")
    b0<String> getStudentBroadcast(@Body RequestBody requestBody);

    /**
     * 通知未读
     */
    @POST("Student/AppGetBroadcastTopSum")
    b0<String> getStudentBroadcastTopSum(@Body RequestBody requestBody);

    /**
     * 首页的导航数据
     */
    @POST("Order/AppGetNavigatorData")
    b0<String> getNavigatorData(@Body RequestBody requestBody);

    /**
     * 获取试卷列表
     */
    @POST("Paper/GetLnztOrMntPaperList")
    b0<String> getLnztOrMntPaperList(@Body RequestBody requestBody);

    /**
     * 创建试卷订单
     */
    @POST("Order/AppPaperCreateOrderList")
    b0<String> createPaperOrderList(@Body RequestBody requestBody);

    /**
     * 创建试卷订单
     */
    @POST("Order/AppPaperCreateOrderList")
    Call<ResponseBody> createPaperOrderListCall(@Body RequestBody requestBody);

    /**
     * 获取话题列表
     */
    @POST("Topic/AppGetTopicList")
    b0<String> getTopicList(@Body RequestBody requestBody);
    /**
     * 产品列表
     */
    @POST("Order/StudentGetProductList")
    b0<String> getStudentProductList(@Body RequestBody requestBody);
    /**
     * 课程列表
     */
    @POST("Order/StudentGetCourseList")
    b0<String> getStudentCourseList(@Body RequestBody requestBody);
    /**
     * 答疑列表
     */
    @POST("Course/GetCourseQA")
    b0<String> getCourseQa(@Body RequestBody requestBody);
    /**
     * 课程提问
     */
    @POST("Course/AskCourseQuestion")
    b0<String> askCourseQuestion(@Body RequestBody requestBody);
    /**
     * 提交答题
     */
    @POST("Paper/SubmitQuestionSave")
    b0<String> submitQuestionSave(@Body RequestBody requestBody);
    /**
     * 添加收藏
     */
    @POST("Student/StudentAddToFavorite")
    b0<String> addStudentToFavorite(@Body RequestBody requestBody);

    /**
     * 错题删除
     */
    @POST("PaperSubmitHistory/ClearErrorQuestion")
    b0<String> clearErrorQuestion(@Body RequestBody requestBody);
    /**
     * 笔记删除
     */
    @POST("Course/DeleteCourseStudyNote")
    b0<String> deleteCourseStudyNote(@Body RequestBody requestBody);

    /**
     * 回复提问
     */
    @POST("Course/ReplyCourseQuestion ")
    b0<String> replyCourseQuestion (@Body RequestBody requestBody);
    /**
     * 按目录获取试卷列表
     */
    @POST("Paper/GetPaperInfoByCatalogId")
    b0<String> getPaperInfoByCatalogId (@Body RequestBody requestBody);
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
    b0<String> getArticle (@Query("keyValue") String keyValue, @Body RequestBody requestBody);
    /**
     * 分享图片
     */
    @POST("Common/AppShareImg")
    b0<String> shareImage(@Body RequestBody body);

    /**
     * 获取项目和科目列表
     */
    @POST("PaperSubmitHistory/GetProjectAndSubjectList")
    b0<String> getProjectAndSubjectList(@Body RequestBody body);

    /**
     * 获取项目老师列表
     */
    @POST("Product/GetProjectTeacherList")
    b0<String> getProjectTeacherList(@Body RequestBody body);


    /**
     * 取消收藏
     */
    @POST("Student/SemptyFavorite")
    b0<String> clearFavorite(@Body RequestBody body);

    /**
     * 提交笔记
     */
    @POST("Course/SubmitCourseStudyNote")
    b0<String> submitCourseStudyNote(@Body RequestBody body);

    /**
     * 笔记列表
     */
    @POST("Course/GetCourseStudyNoteList")
    b0<String> getCourseStudyNoteList(@Body RequestBody body);

    /**
     * 收藏列表
     */
    @POST("Student/AppStudentGetFavorite")
    b0<String> getStudentFavorite(@Body RequestBody body);

    /**
     * 清除所有收藏
     */
    @POST("PaperSubmitHistory/ClearFavoriteQuestion")
    b0<String> clearFavoriteQuestion(@Body RequestBody body);


    /**
     * 清除所有历史记录
     */
    @POST("PaperSubmitHistory/ClearPaperSubmitHistory")
    b0<String> clearPaperSubmitHistory(@Body RequestBody body);

    /**
     * 收藏的试题列表
     */
    @POST("PaperSubmitHistory/GetFavoriteQuestion")
    b0<String> getFavoriteQuestion(@Body RequestBody body);

    /**
     * 收藏题目
     */
    @POST("PaperSubmitHistory/SaveFavoriteQuestion")
    b0<String> saveFavoriteQuestion(@Body RequestBody body);


    /**
     * 我的订单查看
     */
    @POST("Order/StudentGetOrders")
    b0<String> getStudentOrders(@Body RequestBody body);

    /**
     * 个人支付订单修改
     */
    @POST("Order/UpdateStudentOrder")
    b0<String> updateStudentOrder(@Body RequestBody body);

    /**
     * 产品详情
     */
    @POST("Order/StudentGetProductDetail")
    b0<String> getStudentProductDetail(@Body RequestBody body);

    /**
     * 查询我的消费
     */
    @POST("Order/GetWalletLogGrid")
    b0<String> getWalletLogGrid(@Body RequestBody body);

    /**
     * 老师信息
     */
    @POST("Teacher/GetTeacherInfo")
    b0<String> getTeacherInfo(@Body RequestBody body);

    /**
     * 热门老师列表
     */
    @POST("Product/GetHotTeacherLectureList")
    b0<String> getHotTeacherLectureList(@Body RequestBody body);

    /**
     * 赠品列表
     */
    @POST("Order/GetGifProductList")
    b0<String> getGifProductList(@Body RequestBody body);

    /**
     * 学员下拉列表
     */
    @POST("Order/GetStudentDropDown")
    b0<String> getStudentDropDown(@Body RequestBody body);

    /**
     * 添加课程学习记录
     */
    @POST("Course/AddBzsXueyuanCourseStudyHistory")
    b0<String> addCourseStudyHistory(@Body RequestBody body);

    /**
     * 话题信息
     */
    @POST("Topic/GetTopicInfo")
    b0<String> getTopicInfo(@Body RequestBody body);


    /**
     * 查询我的消费  钱包信息
     */
    @POST("Order/GetXueYuangWalletInfo")
    b0<String> getWalletInfo(@Body RequestBody body);

    /**
     * 发票信息
     */
    @POST("Invoice/AppApplyForInvoice")
    b0<String> applyForInvoice(@Body RequestBody body);

    /**
     * 试卷信息
     */
    @POST("Paper/AppGetXueYuanFormPaper")
    b0<String> getXueYuanFormPaper(@Body RequestBody body);


    /**
     * 钱包订单列表
     */
    @POST("Order/GetWalletOrderGrid")
    b0<String> getWalletOrderGrid(@Body RequestBody body);


    /**
     * 学员项目和科目列表
     */
    @POST("Paper/GetXueYuanProjectAndSubjectList")
    b0<String> getXueYuanProjectAndSubjectList(@Body RequestBody body);

    /**
     * 获取试卷列表
     */
    @POST("Paper/AppGetCatalogPaperList")
    b0<String> getCatalogPaperList(@Body RequestBody body);


    /**
     * 关键词搜索
     */
    @GET("Product/GetHotKeywordsList")
    b0<String> getHotKeywordsList(@Query("pageSize") int pageSize);


    /**
     * 获取文章列表
     */
    @POST("Article/GetArticleList")
    b0<String> getArticleList(@Body RequestBody body);





    /**
     * 获取试卷练习统计
     */
    @POST("Paper/GetPapeExercisesStatistics")
    b0<String> getPaperExercisesStatistics(@Body RequestBody body);


    /**
     * 获取所有项目
     */
    @POST("Project/GetALLProject")
    b0<String> getAllProjects(@Body RequestBody body);

    /**
     * 获取试卷得分以及答题统计
     */
    @POST("Paper/GetPaperAnswerFractionAndStatistics")
    b0<String> getPaperAnswerStatistics(@Body RequestBody body);

    /**
     * 名师讲座列表
     */
    @POST("Product/GetFamousTeacherLectureList")
    b0<String> getFamousTeacherLectureList(@Body RequestBody body);


    /**
     * 弹出广告框
     */
    @POST("Advert/GetAllAdvertList")
    b0<String> getAllAdvertList(@Body RequestBody body);



    /**
     * 获取错题集统计
     */
    @POST("PaperSubmitHistory/GetErrorQuestionInfo")
    b0<String> getErrorQuestionInfo(@Body RequestBody body);
    /**
     * 产品列表
     */
    @POST("Order/StudentGetProductList")
    b0<String> getProductList(@Body RequestBody body);

    /**
     * 通知未读
     */
    @POST("Broadcast/AppGetBroadcastTopSum")
    b0<String> getBroadcastTopSum(@Body RequestBody body);

    /**
     * Posts to Order/ChargStart. The path is spelled "Charg", unlike the method name, and only the
     * string inside the annotation decides the request.
     */
    @POST("Order/ChargStart")
    b0<String> startCharge(@Body RequestBody body);

    /**
     * 获取项目列表
     */
    @POST("Project/AppGetProjectList")
    b0<String> getProjectList(@Body RequestBody body);


    /**
     * 获取做题记录
     */
    @POST("PaperSubmitHistory/GetPaperSubmitHistory")
    b0<String> getPaperSubmitHistory(@Body RequestBody body);


    /**
     * 获取错题列表
     */
    @POST("PaperSubmitHistory/GetErrorQuestionList")
    b0<String> getErrorQuestionList(@Body RequestBody body);

    /**
     * 获取错题
     */
    @POST("PaperSubmitHistory/GetErrorQuestion")
    b0<String> getErrorQuestion(@Body RequestBody body);


    /**
     * 获取老师列表
     */
    @POST("Teacher/GetTeacherList")
    b0<String> getTeacherList(@Body RequestBody body);


    /**
     * 获取产品类型数据接口
     */
    @POST("Project/AppGetProjectTypeList")
    b0<String> getProjectTypeList(@Body RequestBody body);

    /**
     * 获取学员收藏的试题
     */
    @POST("PaperSubmitHistory/GetXueYuanFavoriteQuestion")
    b0<String> getXueYuanFavoriteQuestion(@Body RequestBody body);

    /**
     * 提交案例信息
     */
    @POST("Solution/AddSolutionStudentProject")
    b0<String> addSolutionStudentProject(@Body RequestBody body);


    /**
     * 获取案例信息
     */
    @POST("Solution/GetSolutionInfo")
    b0<String> getSolutionInfo(@Body RequestBody body);


    /**
     * 获取案例列表
     */
    @POST("Solution/GetSolutionList")
    b0<String> getSolutionList(@Body RequestBody body);

    /**
     * 获取目录列表
     */
    @POST("Project/GetLectureNav")
    b0<String> getLectureNav(@Body RequestBody body);


    /**
     * 添加课程学习进度
     */
    @POST("Course/AddXueyuanCourseProcess")
    b0<String> addCourseProcess(@Body RequestBody body);

    /**
     * 使用钱包
     */
    @POST("Order/AppWalletOrderPayment")
    Call<ResponseBody> payWalletOrder(@Body RequestBody body);

    /**
     * 修改广播
     */
    @POST("Broadcast/UpdateXueYuanBroadcast")
    b0<String> updateXueYuanBroadcast(@Body RequestBody body);


    /**
     * 下载文件
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadFileCall(@Url String fileUrl);

    @Streaming
    @GET
    b0<ResponseBody> downloadFile(@Url String fileUrl);

    /**
     * Declared exactly like downloadFile, with the same annotations, URL handling and return type.
     */
    @Streaming
    @GET
    b0<ResponseBody> downloadStream(@Url String fileUrl);



    /**
     * 提交试卷
     */
    @POST("Paper/SubmitPaperSave")
    b0<String> submitPaperSave(@Body RequestBody body);


    /**
     * 提交记录列表
     */
    @POST("PaperSubmitHistory/GetZNSubmitHistoryList")
    b0<String> getZnSubmitHistoryList(@Body RequestBody body);

    /**
     * 获取文章类型
     */
    @POST("Article/GetArticleTypeComboboxDto")
    b0<String> getArticleTypeCombobox(@Body RequestBody body);

}
