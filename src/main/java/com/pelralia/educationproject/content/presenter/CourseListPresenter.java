/*
 * Loads a student's course list and turns it into a tree of adapter items for an expandable list.
 * loadCourseList sends paramStr and reads the SUBJECTS part of the response. On success it passes
 * both the built items and the same raw list to the view. buildCourseItems stamps the subject id,
 * catalog id and position onto the raw course beans, so the raw list the view receives already
 * carries those values.
 */
package com.pelralia.educationproject.content.presenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.ProductDetailCatalogsBean;
import com.pelralia.educationproject.bean.ProductDetailCourseListBean;
import com.pelralia.educationproject.bean.ProductDetailCoursesBean;
import com.pelralia.educationproject.bean.UnitFirstBean;
import com.pelralia.educationproject.bean.UnitSecondBean;
import com.pelralia.educationproject.bean.UnitThirdBean;
import com.pelralia.educationproject.content.contract.CourseListContract;
import com.pelralia.educationproject.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;
import common.log.core.Logger;

public class CourseListPresenter extends BasePresenter<CourseListContract.View2>
        implements CourseListContract.Presenter {
    public CourseListPresenter(CourseListContract.View2 view) {
        super(view);
    }

    @Override
    public void loadCourseList(boolean showLoading, String paramStr,final boolean isBrowse) {
        addDisposable(getApi().getStudentCourseList(getRequestBody(paramStr)),JsonType.SUBJECTS,
                new BaseObserver<List<ProductDetailCourseListBean>>(getView(),showLoading) {
                    @Override
                    public void onSuccess(List<ProductDetailCourseListBean> s) {
                        Logger.d("onSuccess=="+s);
                        if (isViewNull()) return;
                        List<MultiItemEntity> items = buildCourseItems(s,isBrowse);
                        getView().showCourseList(true, items, s);
                    }

                    @Override
                    public void onError(int status, String message) {
                        Logger.d("onError=="+message);
                        if (isViewNull()) return;
                        getView().showToast(message);
                        getView().showCourseList(false,null,null);
                    }
                }
        );
    }

    /**
     * 构建课程项适配器所需数据。
     *
     * @param data 从后台返回的原始数据
     * @param isBrowse 课程列表是否处于浏览模式
     *                 如果处于浏览模式，则只保留课程类型为2的课程
     * @return 构建后的数据。只有一个科目时没有第一级
     */
    public static List<MultiItemEntity> buildCourseItems(List<ProductDetailCourseListBean> data,
                                                         boolean isBrowse) {
        List<MultiItemEntity> res = new ArrayList<>();
        if (data==null) return res;

        // idx counts every course across all subjects and catalogs, including ones left out in
        // browse mode, so the positions of added courses can have gaps. Example in browse mode:
        // subject A has courses of type 2 and 1, subject B has one course of type 2. Positions 0,
        // 1 and 2 are set, but only the courses at 0 and 2 are added.
        for (int i=0,idx=0; i<data.size(); i++) {
            ProductDetailCourseListBean pdclb = data.get(i);

            UnitFirstBean first = new UnitFirstBean(pdclb.getSubjectId(),pdclb.getSubjectName());

            // A null catalog list leaves the subject with no children, but it is still added to
            // res when there are several subjects.
            List<ProductDetailCatalogsBean> catalogs = pdclb.getCatalogs();
            if (catalogs!=null)
                for (int j=0; j<catalogs.size(); j++) {
                    ProductDetailCatalogsBean catalog = catalogs.get(j);

                    UnitSecondBean second = new UnitSecondBean();

                    List<ProductDetailCoursesBean> courses = catalog.getCourses();
                    if (courses!=null)
                        for (ProductDetailCoursesBean course : courses) {
                            course.setSubjectDetailId(pdclb.getSubjectId());
                            course.setCatalogId(catalog.getCatalogId());
                            AppUtil.isDebugMode();
                            course.setPosition(idx);
                            if (course.getCourseType()==2 || !isBrowse)
                                second.addSubItem(new UnitThirdBean(course));
                            idx++;
                        }
                    // The catalog header takes its type and type name from its first course, or -1
                    // and an empty name when it has none. Its count is the full course count
                    // before browse filtering.
                    second.init(catalog.getCatalogId(),catalog.getCatalogName(),
                            courses!=null&&courses.size()>0?courses.get(0).getCourseType():-1,
                            courses!=null&&courses.size()>0?courses.get(0).getCourseTypeName():"",
                            courses==null?0:courses.size());
                    // 只有在浏览模式下需要删除第三级为空的catalog
                    if (second.getChildCount()>0 || !isBrowse)
                        if (data.size()>1)
                            first.addSubItem(second);
                        else
                            res.add(second);
                }
            // With several subjects, each becomes a first-level node holding its catalogs. With
            // one subject, its catalogs were added straight to res, so the result starts at the
            // catalog level and has no subject node.
            if (data.size()>1)
                res.add(first);
        }
        return res;
    }

}
