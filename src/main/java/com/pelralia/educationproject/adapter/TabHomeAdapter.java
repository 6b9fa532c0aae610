/*
 * Builds the home tab as one RecyclerView whose rows are TabHomeEntity items, each tagged with a
 * view type that selects both a layout and a setup method. The constructor maps each type to its
 * layout, and convert sends each bound row to the matching setup method. That method fills the row
 * and, for list rows, builds a child adapter over the entity's own list. Click handlers either
 * start activities through mContext or post an event on RxBus. The last bound banner is kept in a
 * field so the hosting screen can stop and restart its auto-play through pauseBanner and
 * resumeBanner.
 */
package com.pelralia.educationproject.adapter;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.log.core.Logger;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.ArticleBean;
import com.pelralia.educationproject.bean.BannerBean;
import com.pelralia.educationproject.bean.HotCategoryBean;
import com.pelralia.educationproject.bean.LectureBean;
import com.pelralia.educationproject.bean.SolutionBean;
import com.pelralia.educationproject.bean.TabHomeEntity;
import com.pelralia.educationproject.bean.TeacherBean;
import com.pelralia.educationproject.bean.TopicBean;
import com.pelralia.educationproject.bean.TopicDetailBean;
import com.pelralia.educationproject.mvp.course.activity.CourseSearchActivity;
import com.pelralia.educationproject.mvp.course.activity.TeacherDetailActivity;
import com.pelralia.educationproject.mvp.home.activity.ArticleCategoryListActivity;
import com.pelralia.educationproject.mvp.home.activity.ArticleDetailActivity;
import com.pelralia.educationproject.mvp.home.activity.SolutionDetailActivity;
import com.pelralia.educationproject.mvp.home.activity.SolutionListActivity;
import com.pelralia.educationproject.mvp.home.activity.TeacherListActivity;
import com.pelralia.educationproject.mvp.home.activity.TopicListActivity;
import com.pelralia.educationproject.mvp.others.activity.WebViewActivity;
import com.pelralia.educationproject.mvp.product.activity.FirstProductDetailActivity;
import com.pelralia.educationproject.mvp.product.event.ProductEvent;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.utils.GlideImageLoader;
import com.pelralia.educationproject.utils.RxBus;
import com.pelralia.educationproject.widget.ListViewFLipper;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.yst.education.R;

import java.io.Serializable;
import java.util.List;

public class TabHomeAdapter extends BaseMultiItemQuickAdapter<TabHomeEntity, BaseViewHolder> {

    /**
     * View type keys; an entity must report one of these values as its item type, because only
     * these are mapped to layouts in the constructor and handled in convert.
     */
    private static final int   TYPE_TOPIC  = 4;
    private static final int BANNER_STYLE3     = 1;
    private static final int COURSE_CATEGORY   = 2;
    private static final int TAB_HOME_INFO     = 3;
    private static final int TEACHER_STYLE     = 6;
    private static final int LECTURE_STYLE     = 5;
    private static final int SOLUTION_STYLE    = 7;

    /**
     * Each addItemType pair tells the multi-item base adapter which layout to inflate for an
     * entity's type, so a new row kind needs both a registration here and a case in convert.
     */
    public TabHomeAdapter(List<TabHomeEntity> data) {
        super(data);
        addItemType(BANNER_STYLE3, R.layout.item_tab_home_banner);
        addItemType(COURSE_CATEGORY, R.layout.item_tab_home_course_category);
        addItemType(TAB_HOME_INFO, R.layout.item_tab_home_information);
        //TYPE_TOPIC
        addItemType(TYPE_TOPIC, R.layout.item_tab_home_topic_list);
        //课程预报名
        addItemType(LECTURE_STYLE, R.layout.item_tab_home_lecture);
        //专家团
        addItemType(TEACHER_STYLE, R.layout.item_tab_home_teacher);
        //解决方案
        addItemType(SOLUTION_STYLE, R.layout.item_tab_home_solution);

    }

    @Override
    protected void convert(BaseViewHolder helper, TabHomeEntity item) {
        // Branches on the holder's view type, which the base adapter took from the entity; an
        // unregistered type reaches default and the row stays as inflated.
        switch (helper.getItemViewType()) {
            case BANNER_STYLE3:
                setupBanner(helper, item);
                break;
            case COURSE_CATEGORY:
                setupCourseCategory(helper, item);
                break;
            case TAB_HOME_INFO:
                setupInfoFlipper(helper, item);
                break;
            case TYPE_TOPIC:
                setupTopic(helper, item);
                break;
            case LECTURE_STYLE:
                setupLecture(helper, item);
                break;
            case TEACHER_STYLE:
                setupTeacher(helper, item);
                break;
            case SOLUTION_STYLE:
                setupSolution(helper, item);
                break;
            default:
                break;
        }
    }

    /**
     * Holds only the most recently bound banner; it stays null until a row with a non-empty banner
     * list is bound, so pauseBanner and resumeBanner do nothing before then.
     */
    private Banner bannerView;

    private void setupBanner(BaseViewHolder helper, final TabHomeEntity item) {
        // A null or empty list returns before the field is assigned or any image is set, so the
        // banner row keeps its bare layout.
        if (item.getBannerBeanList() == null || item.getBannerBeanList().size() == 0)
            return;
        bannerView = helper.getView(R.id.banner);
        //设置图片加载器
        bannerView.setImageLoader(new GlideImageLoader());
        //设置图片集合
        bannerView.setImages(item.getBannerBeanList());
        //开始轮播
        bannerView.start();
        // The click position indexes the same list passed to setImages, so it resolves to the bean
        // whose image was shown.
        bannerView.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                openBanner(item.getBannerBeanList().get(position));
            }
        });
    }

    /**
     * Pairs with resumeBanner; both act only on the banner held in bannerView, never on earlier
     * bound banners.
     */
    public void pauseBanner() {
        if (bannerView != null) {
            bannerView.stopAutoPlay();
        }
    }

    public void resumeBanner() {
        if (bannerView != null) {
            bannerView.startAutoPlay();
        }
    }

    /**
     * 跳转
     */
    private void openBanner(BannerBean bannerBean) {
        // Routes a click by its click type: type 3 opens the product detail by product id and
        // stops; type 2 opens the web view in web mode with the description as its content; any
        // other type opens the web view with the link only when the link is non-empty. For
        // example, type 1 with an empty link does nothing.
        if (bannerBean.getAdvClickType() == 3) {
            FirstProductDetailActivity.startFirstProductDetailById(mContext,bannerBean.getProductId(),"");
            return;
        }
        boolean isWeb = bannerBean.getAdvClickType() == 2 ? true : false;
        // For type 2 this passes whatever the link holds, and the description rather than the link
        // is what reaches WebViewActivity.
        if (isWeb || (bannerBean.getLink() != null && bannerBean.getLink().length() != 0)) {
            WebViewActivity.open(mContext, bannerBean.getAdvTitle(), isWeb, isWeb ? bannerBean.getAdvDescription() : bannerBean.getLink());
        }
    }

    private void setupCourseCategory(final BaseViewHolder helper, final TabHomeEntity item) {
        final RecyclerView rv_course_category = helper.getView(R.id.rv_course_category);
        // The category count picks the layout. Up to four categories share one row as a grid with
        // one column each, so three categories give a three-column grid. Five or more scroll
        // horizontally. Zero returns before any layout manager or adapter is set.
        int size = item.getTabHomeCourseCategoryBeanList().size();
        if (size == 0) return;
        if (size <= 4) {
            rv_course_category.setLayoutManager(new GridLayoutManager(mContext, size));
        } else {
            rv_course_category.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        }
        final TabHomeCourseCategoryAdapter categoryAdapter = new TabHomeCourseCategoryAdapter(item.getTabHomeCourseCategoryBeanList());
        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A non-empty project code is passed on with the project name as title. Otherwise
                // the code is forced to null, so an empty string is sent as null, and the project
                // type name becomes the title. The project type code is always passed and
                // projectId is always null.
                HotCategoryBean categoryBean = categoryAdapter.getData().get(position);
                String productCode = categoryBean.getProjectCode();
                String projectId = null;
                //当前传递的是科目
                String title = null;
                if (productCode != null && productCode.length() > 0) {
                    title = categoryBean.getProjectName();
                } else {
                    //当前传递的是项目
                    title = categoryBean.getProjectTypeName();
                    productCode = null;
                }
                String projectTypeCode = categoryBean.getProjectTypeCode();
                CourseSearchActivity.launch(mContext, projectTypeCode, null, productCode, projectId, title);
            }
        });

        rv_course_category.setAdapter(categoryAdapter);
    }

    private void setupInfoFlipper(BaseViewHolder helper, TabHomeEntity item) {
        // The flipper's callback hands back the tapped ArticleBean, and its id goes to
        // ArticleDetailActivity under the "ArticleId" extra key, which the detail screen has to
        // read.
        final ListViewFLipper list_view_flipper = helper.getView(R.id.list_view_flipper);
        list_view_flipper.setDatas(item.getTabHomeInfoBeanList());
        list_view_flipper.setOnClickCallBack(new ListViewFLipper.OnArticleClickListener() {
            @Override
            public void onArticleClick(ArticleBean bean) {
                Logger.d("list_view_flipper=========" + bean.toString());
                Intent intent = new Intent(mContext, ArticleDetailActivity.class);
                intent.putExtra("ArticleId", bean.getArticleId());
                mContext.startActivity(intent);
            }
        });

        // The more button opens the full article category list, whatever articles are shown here.
        helper.getView(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, ArticleCategoryListActivity.class));
            }
        });
    }

    private void setupLecture(BaseViewHolder helper, TabHomeEntity item) {
        // Header taps do not navigate here; they post a ProductEvent with code 111 on RxBus, and
        // whichever subscriber handles that code decides what happens.
        helper.getView(R.id.ll_lecture_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RxBus.getInstance().post(new ProductEvent(111,"ll_lecture_content"));

            }
        });
        // Lectures scroll horizontally. A tap reads the LectureBean from the clicked adapter and
        // opens the product detail with 2 as its first argument, plus the product id and name.
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        TabHomeLectureAdapter adapter = new TabHomeLectureAdapter(item.getLectureBeanList());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LectureBean lectureBean = (LectureBean) adapter.getData().get(position);
                Logger.d("lectureBean========================"+lectureBean.getProductId());
                FirstProductDetailActivity.startFirstProductDetail(mContext, 2, lectureBean.getProductId(), lectureBean.getName());
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * 解决方案
     */
    private void setupSolution(BaseViewHolder helper, TabHomeEntity item) {
        // Solutions scroll horizontally, and an item tap passes the whole SolutionBean to
        // SolutionDetailActivity.
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        final TabHomeSolutionAdapter adapter = new TabHomeSolutionAdapter(item.getSolutionBeanList());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SolutionBean solutionBean = (SolutionBean) adapter.getData().get(position);
                SolutionDetailActivity.start(mContext, solutionBean);
            }
        });
        helper.getView(R.id.btn_solution_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SolutionListActivity.class);
                // The whole list behind the child adapter travels as the "data" extra; the cast
                // requires that list object to implement Serializable.
                intent.putExtra("data", (Serializable) adapter.getData());
                mContext.startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void setupTeacher(BaseViewHolder helper, TabHomeEntity item) {
        // The more button opens the full teacher list; an item tap opens TeacherDetailActivity
        // with that teacher's techId.
        helper.getView(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, TeacherListActivity.class));
            }
        });
        RecyclerView rv_teacher = helper.getView(R.id.rv_teacher);
        rv_teacher.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        TabHomeTeacherAdapter adapter = new TabHomeTeacherAdapter(item.getTeacherBeanList());
        rv_teacher.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TeacherDetailActivity.start(mContext,((TeacherBean)adapter.getData().get(position)).getTechId());
            }
        });
    }

    /**
     * 核心专题
     */
    private void setupTopic(BaseViewHolder helper, TabHomeEntity item) {
        // The topic may be null. In that case the image is requested with an empty URL, taps on
        // the icon are ignored and the product list is cleared.
        final TopicBean topic = item.getTopicListBean();
        ImageView iv_icon = helper.getView(R.id.iv_icon);
        ((RequestBuilder) Glide.with(mContext).load(AppUtils.toStringSafe(topic != null ? topic.getImgUrlOss() : "")).placeholder(new ColorDrawable(mContext.getResources().getColor(R.color.line_color)))).into(iv_icon);
        iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (topic != null)
                    TopicListActivity.launch(mContext, topic.getTopicId());
            }
        });
        // Products list vertically; a tap opens the product detail with 1 as its first argument
        // plus the product id and name.
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        if (topic != null && topic.getProductList() != null) {
            final TabHomeTopicListAdapter adapter = new TabHomeTopicListAdapter(topic.getProductList());
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter1, View view, int i) {
                    // Reads from the captured topic adapter rather than adapter1; both are the
                    // same adapter here.
                    TopicDetailBean data = (TopicDetailBean) adapter.getData().get(i);
                    FirstProductDetailActivity.startFirstProductDetail(mContext, 1, data.getProductId(), data.getName());
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            // Clearing the adapter keeps a recycled row from still showing the products of a topic
            // bound earlier.
            recyclerView.setAdapter(null);
        }
    }


}
