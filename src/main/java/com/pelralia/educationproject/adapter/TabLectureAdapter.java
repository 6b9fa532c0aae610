/*
 * Binds the lecturer tab's mixed list. Items of type 1 show an image banner, and items of type 2
 * show a titled, horizontally scrolling row of lecturers with a "more" button. Each bind of a
 * banner item stores its Banner view in a shared field, and startBanner and stopBanner use that
 * field, so they act only on the most recently bound banner. Banner taps go through onBannerClick,
 * which opens a product page or a web page depending on the banner's click type. Lecturer taps
 * open the product detail page, and the "more" button opens the full list for that category.
 */
package com.pelralia.educationproject.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.BannerBean;
import com.pelralia.educationproject.bean.LectureBean;
import com.pelralia.educationproject.bean.TabLectureCategoryBean;
import com.pelralia.educationproject.bean.TabLectureEnty;
import com.pelralia.educationproject.mvp.lecture.activity.MoreLectureListActivity;
import com.pelralia.educationproject.mvp.others.activity.WebViewActivity;
import com.pelralia.educationproject.mvp.product.activity.FirstProductDetailActivity;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.utils.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.yst.education.R;

import java.util.List;

/**
 * 讲师tab
 */

public class TabLectureAdapter extends BaseMultiItemQuickAdapter<TabLectureEnty, BaseViewHolder> {
    /**
     * Last banner view bound by bindBannerItem. It stays null until a type 1 item has been bound,
     * and until then startBanner and stopBanner do nothing.
     */
    private Banner banner;

    /**
     * TabLectureEnty.getItemType must return 1 or 2 for a row to get one of these layouts and be
     * bound.
     */
    public TabLectureAdapter(List<TabLectureEnty> data) {
        super(data);
        addItemType(1, R.layout.item_tab_lecture_banner);
        addItemType(2, R.layout.item_tab_lecture_category);
    }

    @Override
    protected void convert(BaseViewHolder helper, TabLectureEnty item) {
        // Types other than 1 and 2 fall through, and the row is left unbound.
        switch (item.getItemType()) {

            case 1:
                bindBannerItem(helper,item);
                break;

            case 2:
                bindCategoryItem(helper, item);
                break;
        }

    }

    private void bindBannerItem(BaseViewHolder helper, TabLectureEnty item) {
        View rl_banner_content = helper.getView(R.id.rl_banner_content);
        ViewGroup.LayoutParams layoutParams = rl_banner_content.getLayoutParams();
        int screenWidth = AppUtils.getScreenWidth(mContext);
        layoutParams.width = screenWidth;
        // Sizes the banner container to the full screen width at a fixed 1.875 aspect ratio; for
        // example, a 1080 px wide screen gives a height of 1080 / 1.875 = 576 px.
        layoutParams.height = (int) (layoutParams.width / 1.875f);
        rl_banner_content.setLayoutParams(layoutParams);
        banner = helper.getView(R.id.banner);
        //加载网络图片
        banner.setImageLoader(new GlideImageLoader());
        // The click handler below indexes this same list by the tapped position to find the
        // matching BannerBean.
        banner.setImages(item.getBannerBeanList());
        banner.start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                BannerBean bannerBean = item.getBannerBeanList().get(position);
                onBannerClick(bannerBean);
            }
        });
    }

    /**
     * A null category returns early, which leaves the row's texts, nested list and more button
     * untouched by this bind.
     */
    private void bindCategoryItem(BaseViewHolder helper, TabLectureEnty item) {
        TabLectureCategoryBean lectureCategoryBean = item.getLectureCategoryBean();
        if (lectureCategoryBean == null) {
            return;
        }
        helper.setText(R.id.tv_category_title, AppUtils.toStringSafe(lectureCategoryBean == null ? "" : (Object) lectureCategoryBean.getProjectName()));
        RecyclerView rv_lecture_category = helper.getView(R.id.rv_lecture_category);
        // Each bind installs a new horizontal layout manager and, when lecturer rows exist, a new
        // TabHomeLectureAdapter for the nested list.
        rv_lecture_category.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        if (lectureCategoryBean.getFamousTeacherList() != null && lectureCategoryBean.getFamousTeacherList().getRows() != null) {
            List<LectureBean> lectureBeanList = lectureCategoryBean.getFamousTeacherList().getRows();
            TabHomeLectureAdapter tabHomeLectureAdapter = new TabHomeLectureAdapter(lectureBeanList);
            rv_lecture_category.setAdapter(tabHomeLectureAdapter);
            tabHomeLectureAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Reads the lecturer from the nested adapter's own data and opens its product
                    // detail page by product id, passing the lecturer name.
                    LectureBean lectureBean = tabHomeLectureAdapter.getData().get(position);
                    FirstProductDetailActivity.startFirstProductDetailById(mContext, lectureBean.getProductId(), lectureBean.getName());
                }
            });
        }
        // The more button passes the category's project code as the "categoryId" extra to
        // MoreLectureListActivity.
        helper.getView(R.id.ll_more_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MoreLectureListActivity.class);
                intent.putExtra("categoryId", lectureCategoryBean.getProjectCode());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Resumes autoplay on the last bound banner and pairs with stopBanner.
     */
    public void startBanner() {
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    /**
     * banner点击
     */
    private void onBannerClick(BannerBean bannerBean) {

        // Click type 3 opens the product detail page by product id with an empty name and skips
        // the web page handling below.
        if (bannerBean.getAdvClickType() == 3) {
            FirstProductDetailActivity.startFirstProductDetailById(mContext, bannerBean.getProductId(), "");
            return;
        }


        // Type 2 banners are shown as HTML built from their description. Any other type opens its
        // link, and the tap is dropped when that link is null or empty.
        boolean isHtml = bannerBean.getAdvClickType() == 2 ? true : false;
        /**如果banner不是h5且链接为空，那么直接过滤掉*/
        if (!isHtml && (bannerBean.getLink() == null || bannerBean.getLink().length() == 0)) {
            return;
        }
        // Passes the banner title, the HTML flag, and then either the description (HTML banners)
        // or the link.
        WebViewActivity.open(mContext, bannerBean.getAdvTitle(), isHtml, isHtml ? bannerBean.getAdvDescription() : bannerBean.getLink());
    }


    /**
     * Pauses autoplay on the last bound banner; does nothing if no banner has been bound yet.
     */
    public void stopBanner() {
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }
}
