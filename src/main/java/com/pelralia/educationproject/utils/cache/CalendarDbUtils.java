/*
 * Stores and looks up a user's course rows, paper answer rows and paper timing rows in calendar.db
 * through the shared session of CalendarDbManager. Every query filters on AppUtil.getUserId() plus
 * the ids passed in, so a bean written here must already carry the current user's id to be found
 * again. Most methods do nothing, or return null, when an id is null or AppUtil.isLoggedIn() is
 * false. A null result is therefore different from an empty list, which means no rows matched.
 * Write failures are mostly logged through Logger.d rather than thrown.
 */
package com.pelralia.educationproject.utils.cache;

import android.content.Context;

import com.pelralia.educationproject.MyApplication;
import com.pelralia.educationproject.bean.CourseDbBean;
import com.pelralia.educationproject.bean.PaperDbBean;
import com.pelralia.educationproject.bean.PaperTimeDbBean;
import com.pelralia.educationproject.dao.CourseDbBeanDao;
import com.pelralia.educationproject.dao.PaperDbBeanDao;
import com.pelralia.educationproject.dao.PaperTimeDbBeanDao;
import com.pelralia.educationproject.utils.AppUtil;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import common.log.core.Logger;

public class CalendarDbUtils {
    /**
     * Uses the application context, so the database singleton does not hold on to an activity.
     */
    private static Context getContext() {
        return MyApplication.getInstance().getApplicationContext();
    }

    /**
     * Returns the first row that matches the user, product and course. It returns null when none
     * match, when either id is null or when no user is logged in.
     */
    public static CourseDbBean findCourse(String productId, String courseId) {
        if (productId != null && courseId != null) {
            if (AppUtil.isLoggedIn()) {
                List<CourseDbBean> courseDbBeans = CalendarDbManager.getInstance(getContext())
                        .getDaoSession().getCourseDbBeanDao().queryBuilder()
                        .where(CourseDbBeanDao.Properties.UserId.eq(AppUtil.getUserId()))
                        .where(CourseDbBeanDao.Properties.ProductId.eq(productId))
                        .where(CourseDbBeanDao.Properties.CourseId.eq(courseId)).build().list();
                if (courseDbBeans != null && courseDbBeans.size() > 0) {
                    return courseDbBeans.get(0);
                }
            }
        }
        return null;
    }

    /**
     * Requires non-null course and product ids. Unlike the lookups, it queries and writes without
     * checking AppUtil.isLoggedIn().
     */
    public static void saveCourse(CourseDbBean bean) {
        if (bean != null && bean.getCourseId() != null && bean.getProductId() != null) {
            AbstractDao<CourseDbBean, ?> courseDbBeanDao = CalendarDbManager.getInstance(getContext())
                    .getDaoSession().getCourseDbBeanDao();
            List<CourseDbBean> courseDbBeans = courseDbBeanDao.queryBuilder()
                    .where(CourseDbBeanDao.Properties.UserId.eq(AppUtil.getUserId()))
                    .where(CourseDbBeanDao.Properties.ProductId.eq(bean.getProductId()))
                    .where(CourseDbBeanDao.Properties.CourseId.eq(bean.getCourseId())).build().list();
            try {
                // Every existing row for this user, product and course is deleted first, so after
                // a successful save the bean is the only match. Errors from the delete or insert
                // are logged through Logger.d, not thrown.
                if (courseDbBeans != null && courseDbBeans.size() > 0) {
                    courseDbBeanDao.deleteInTx(courseDbBeans);
                }
                courseDbBeanDao.insertOrReplace(bean);
            } catch (Exception e) {
                Logger.d("saveCourseDbBean====" + e.toString());
            }
        }
    }

    /**
     * Looks up an answer row by paper and question id. When several rows match, the first one in
     * query order is returned.
     */
    public static PaperDbBean findPaper(String paperId, String questionId) {
        if (paperId != null && questionId != null) {
            if (AppUtil.isLoggedIn()) {
                List<PaperDbBean> papers = CalendarDbManager.getInstance(getContext())
                        .getDaoSession().getPaperDbBeanDao().queryBuilder()
                        .where(PaperDbBeanDao.Properties.UserId.eq(AppUtil.getUserId()))
                        .where(PaperDbBeanDao.Properties.PaperId.eq(paperId))
                        .where(PaperDbBeanDao.Properties.Qid.eq(questionId)).build().list();
                if (papers != null && papers.size() > 0) {
                    return papers.get(0);
                }
            }
        }
        return null;
    }

    /**
     * The whereOr group (Type 4, 7, 8 or 9) is ANDed with the user and paper conditions, so a Type
     * 7 row from another paper is excluded.
     */
    public static List<PaperDbBean> findPapersOfTypes4789(String paperId) {
        if (paperId != null) {
            if (AppUtil.isLoggedIn()) {
                List<PaperDbBean> papers = CalendarDbManager.getInstance(getContext())
                        .getDaoSession().getPaperDbBeanDao().queryBuilder()
                        .where(PaperDbBeanDao.Properties.UserId.eq(AppUtil.getUserId()))
                        .where(PaperDbBeanDao.Properties.PaperId.eq(paperId))
                        .whereOr(PaperDbBeanDao.Properties.Type.eq(4), PaperDbBeanDao.Properties.Type.eq(7)
                                , PaperDbBeanDao.Properties.Type.eq(8), PaperDbBeanDao.Properties.Type.eq(9)).build().list();
                return papers;
            }
        }
        return null;
    }
    /**
     * Same shape as findPapersOfTypes4789, but matches Type 5, 10 or 11.
     */
    public static List<PaperDbBean> findSubjectivePapers(String paperId) {
        if (paperId != null) {
            if (AppUtil.isLoggedIn()) {
                List<PaperDbBean> papers = CalendarDbManager.getInstance(getContext())
                        .getDaoSession().getPaperDbBeanDao().queryBuilder()
                        .where(PaperDbBeanDao.Properties.UserId.eq(AppUtil.getUserId()))
                        .where(PaperDbBeanDao.Properties.PaperId.eq(paperId))
                        .whereOr(PaperDbBeanDao.Properties.Type.eq(5), PaperDbBeanDao.Properties.Type.eq(10)
                                , PaperDbBeanDao.Properties.Type.eq(11)).build().list();
                return papers;
            }
        }
        return null;
    }
    /**
     * Same shape, but matches only Type 1 or 6.
     */
    public static List<PaperDbBean> findObjectivePapers(String paperId) {
        if (paperId != null) {
            if (AppUtil.isLoggedIn()) {
                List<PaperDbBean> papers = CalendarDbManager.getInstance(getContext())
                        .getDaoSession().getPaperDbBeanDao().queryBuilder()
                        .where(PaperDbBeanDao.Properties.UserId.eq(AppUtil.getUserId()))
                        .where(PaperDbBeanDao.Properties.PaperId.eq(paperId))
                        .whereOr(PaperDbBeanDao.Properties.Type.eq(1), PaperDbBeanDao.Properties.Type.eq(6)).build().list();
                return papers;
            }
        }
        return null;
    }

    /**
     * Matches a single Type; for example, findPapersByType(id, 2) returns the same rows as
     * findTypeTwoPapers(id).
     */
    public static List<PaperDbBean> findPapersByType(String paperId, int type) {
        if (paperId != null) {
            if (AppUtil.isLoggedIn()) {
                List<PaperDbBean> papers = CalendarDbManager.getInstance(getContext())
                        .getDaoSession().getPaperDbBeanDao().queryBuilder()
                        .where(PaperDbBeanDao.Properties.UserId.eq(AppUtil.getUserId()))
                        .where(PaperDbBeanDao.Properties.PaperId.eq(paperId))
                        .where(PaperDbBeanDao.Properties.Type.eq(type)).build().list();
                return papers;
            }
        }
        return null;
    }

    /**
     * Returns every row of the paper for the current user, whatever its Type.
     */
    public static List<PaperDbBean> findAllPapers(String paperId) {
        if (paperId != null) {
            if (AppUtil.isLoggedIn()) {
                List<PaperDbBean> papers = CalendarDbManager.getInstance(getContext())
                        .getDaoSession().getPaperDbBeanDao().queryBuilder()
                        .where(PaperDbBeanDao.Properties.UserId.eq(AppUtil.getUserId()))
                        .where(PaperDbBeanDao.Properties.PaperId.eq(paperId)).build().list();
                return papers;
            }
        }
        return null;
    }

    public static List<PaperDbBean> findTypeTwoPapers(String paperId) {
        if (paperId != null) {
            if (AppUtil.isLoggedIn()) {
                List<PaperDbBean> papers = CalendarDbManager.getInstance(getContext())
                        .getDaoSession().getPaperDbBeanDao().queryBuilder()
                        .where(PaperDbBeanDao.Properties.UserId.eq(AppUtil.getUserId()))
                        .where(PaperDbBeanDao.Properties.PaperId.eq(paperId))
                        .where(PaperDbBeanDao.Properties.Type.eq(2)).build().list();
                return papers;
            }
        }
        return null;
    }

    // 解析一律隐藏，isShowAnalysis 参数不被使用
    public static void savePapersHideAnalysis(List<PaperDbBean> papers,boolean isShowAnalysis) {
        if (papers != null && papers.size() != 0) {
            if (AppUtil.isLoggedIn()) {
                for (PaperDbBean paperDbBean : papers) {
                    // Changes the caller's beans in place before saving, so the objects the caller
                    // still holds keep the false flag.
                    paperDbBean.setIsShowAnalysis(false);
                }
                savePapers(papers);
            }
        }
    }

    /**
     * Uses insertInTx, which inserts the whole list in one transaction and does not replace
     * existing rows. A key that is already stored raises an exception, which is only logged.
     */
    public static void savePapers(List<PaperDbBean> papers) {
        if (papers != null && papers.size() != 0) {
            if (AppUtil.isLoggedIn()) {
                AbstractDao<PaperDbBean, ?> paperDbBeanDao = CalendarDbManager.getInstance(getContext())
                        .getDaoSession().getPaperDbBeanDao();
                try {
                    paperDbBeanDao.insertInTx(papers);
                } catch (Exception e) {
                    Logger.d("saveCourseDbBean====" + e.toString());
                }
            }
        }
    }

    /**
     * Deletes every row of the paper for the current user, whatever its Type. There is no try
     * block here, so database errors reach the caller.
     */
    public static void deletePapers(String paperId) {
        if (paperId != null) {
            if (AppUtil.isLoggedIn()) {
                Logger.d("paperId===" + paperId);
                AbstractDao<PaperDbBean, ?> paperDbBeanDao = CalendarDbManager.getInstance(getContext())
                        .getDaoSession().getPaperDbBeanDao();
                List<PaperDbBean> list = paperDbBeanDao.queryBuilder().where(PaperDbBeanDao.Properties.UserId.eq(AppUtil.getUserId()))
                        .where(PaperDbBeanDao.Properties.PaperId.eq(paperId)).build().list();
                paperDbBeanDao.deleteInTx(list);
            }
        }
    }

    /**
     * insertOrReplace matches on the bean's primary key. A stored row with the same paper and
     * question but a different key stays next to the new one.
     */
    public static void savePaper(PaperDbBean bean) {
        if (bean != null && bean.getPaperId() != null && bean.getQid() != null) {
            if (AppUtil.isLoggedIn()) {
                AbstractDao<PaperDbBean, ?> paperDbBeanDao = CalendarDbManager.getInstance(getContext())
                        .getDaoSession().getPaperDbBeanDao();
                List<PaperDbBean> paperDbBeans = paperDbBeanDao.queryBuilder()
                        .where(PaperDbBeanDao.Properties.UserId.eq(AppUtil.getUserId()))
                        .where(PaperDbBeanDao.Properties.Qid.eq(bean.getQid()))
                        .where(PaperDbBeanDao.Properties.PaperId.eq(bean.getPaperId())).build().list();
                try {
                    if (paperDbBeans != null && paperDbBeans.size() > 0) {
                        // 这里不再删除之前的记录
                    }
                    paperDbBeanDao.insertOrReplace(bean);
                } catch (Exception e) {
                    Logger.d("saveCourseDbBean====" + e.toString());
                }
            }
        }
    }

    /**
     * Deletes every row for the current user with the bean's paper and question ids, not just the
     * row with the bean's key, so the bean itself need not have been saved.
     */
    public static void removePaper(PaperDbBean bean) {
        if (bean != null && bean.getPaperId() != null && bean.getQid() != null) {
            if (AppUtil.isLoggedIn()) {
                AbstractDao<PaperDbBean, ?> paperDbBeanDao = CalendarDbManager.getInstance(getContext())
                        .getDaoSession().getPaperDbBeanDao();
                List<PaperDbBean> paperDbBeans = paperDbBeanDao.queryBuilder()
                        .where(PaperDbBeanDao.Properties.UserId.eq(AppUtil.getUserId()))
                        .where(PaperDbBeanDao.Properties.Qid.eq(bean.getQid()))
                        .where(PaperDbBeanDao.Properties.PaperId.eq(bean.getPaperId())).build().list();
                try {
                    if (paperDbBeans != null && paperDbBeans.size() > 0) {
                        Logger.d("removePaperDbBean====" + paperDbBeans.toString());
                        paperDbBeanDao.deleteInTx(paperDbBeans);
                    }
                } catch (Exception e) {
                    Logger.d("saveCourseDbBean====" + e.toString());
                }
            }
        }
    }

    /**
     * Matches on paper id only, not question id, and returns the first timing row or null.
     */
    public static PaperTimeDbBean findPaperTime(String paperId) {
        if (paperId != null) {
            if (AppUtil.isLoggedIn()) {
                List<PaperTimeDbBean> paperTimeDbBeans = CalendarDbManager.getInstance(getContext())
                        .getDaoSession().getPaperTimeDbBeanDao().queryBuilder()
                        .where(PaperTimeDbBeanDao.Properties.UserId.eq(AppUtil.getUserId()))
                        .where(PaperTimeDbBeanDao.Properties.PaperId.eq(paperId)).build().list();
                if (paperTimeDbBeans.size() > 0) {
                    return paperTimeDbBeans.get(0);
                }
            }
        }
        return null;
    }

    /**
     * Removes every timing row of the paper for the current user, and skips the delete call when
     * none match.
     */
    public static void deletePaperTimes(String paperId) {
        if (paperId != null) {
            if (AppUtil.isLoggedIn()) {
                AbstractDao<PaperTimeDbBean, ?> paperTimeDbBeanDao = CalendarDbManager.getInstance(getContext())
                        .getDaoSession().getPaperTimeDbBeanDao();
                List<PaperTimeDbBean> list = paperTimeDbBeanDao.queryBuilder()
                        .where(PaperTimeDbBeanDao.Properties.UserId.eq(AppUtil.getUserId()))
                        .where(PaperTimeDbBeanDao.Properties.PaperId.eq(paperId)).build().list();
                if (list.size() > 0) {
                    paperTimeDbBeanDao.deleteInTx(list);
                }
            }
        }
    }

    /**
     * Requires non-null paper and question ids, but only the primary key decides between insert
     * and replace. A bean whose key is already stored overwrites that row.
     */
    public static void savePaperTime(PaperTimeDbBean bean) {
        if (bean != null && bean.getPaperId() != null && bean.getQid() != null) {
            if (AppUtil.isLoggedIn()) {
                AbstractDao<PaperTimeDbBean, ?> paperTimeDbBeanDao = CalendarDbManager.getInstance(getContext())
                        .getDaoSession().getPaperTimeDbBeanDao();
                try {
                    paperTimeDbBeanDao.insertOrReplace(bean);
                } catch (Exception e) {
                    Logger.d("saveCourseDbBean====" + e.toString());
                }
            }
        }
    }

}
