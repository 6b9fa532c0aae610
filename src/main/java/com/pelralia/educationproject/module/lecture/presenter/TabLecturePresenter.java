/*
 * Builds the lecture home tab from two requests, both subscribed on the IO scheduler: an
 * advertisement banner list and a hot lecture category list. Each response is mapped into a
 * TabLectureEnty, and any error becomes an empty TabLectureEnty, so one failed request does not
 * end the zip. The zip flattens both into one list, with the banner entry first and then one entry
 * per category. That list reaches showTabLectures on the main thread; if the combined stream still
 * fails, the view gets null.
 */
package com.pelralia.educationproject.module.lecture.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.BannerBean;
import com.pelralia.educationproject.bean.TabLectureCategoryBean;
import com.pelralia.educationproject.bean.TabLectureEnty;
import com.pelralia.educationproject.module.lecture.contract.TabLectureContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import common.log.core.Logger;

public class TabLecturePresenter extends BasePresenter<TabLectureContract.View2> implements TabLectureContract.Presenter {
    public TabLecturePresenter(TabLectureContract.View2 view) {
        super(view);
    }

    @Override
    public void loadTabLectures(boolean showDialog) {
        // Both sources are created before loading is shown; zip then waits for one item from each
        // before building the list.
        Observable<TabLectureEnty> bannerObservable = loadAdvertBanners();//轮播图
        Observable<TabLectureEnty> lectureObservable = loadHotLectures();//讲座列表
        if (showDialog) {
            getView().showLoading();
        }
        // zip pairs the first banner item with the first lecture item, and onErrorReturn in each
        // source turns a failed request into an empty entry instead of an error.
        addDisposable(Observable.zip(bannerObservable, lectureObservable, new BiFunction<TabLectureEnty, TabLectureEnty, List<TabLectureEnty>>() {
            @Override
            public List<TabLectureEnty> apply(TabLectureEnty banner, TabLectureEnty lectures) throws Exception {
                // Example: a valid banner entry plus three categories gives a four-item list,
                // banner first; banners alone give one item; neither gives an empty list.
                List<TabLectureEnty> datas = new ArrayList<>();
                if (banner != null && banner.getItemType() != 0) {
                    datas.add(banner);
                }
                // Each category becomes its own entry in response order after the banner; a null
                // or empty category list adds nothing.
                if (lectures != null && lectures.getItemType() != 0 && lectures.getLectureBeanList() != null && lectures.getLectureBeanList().size() > 0) {
                    for (TabLectureCategoryBean bean : lectures.getLectureBeanList()) {
                        datas.add(new TabLectureEnty(bean));
                    }
                }
                return datas;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<TabLectureEnty>>() {
                    @Override
                    public void accept(List<TabLectureEnty> datas) throws Exception {
                        // If the view was released first, nothing is touched, not even
                        // hideLoading.
                        if (isViewNull()) return;
                        getView().hideLoading();
                        Logger.d("datas=hideLoading==");
                        getView().showTabLectures(datas);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        if (isViewNull()) return;
                        getView().hideLoading();
                        Logger.d("datas=accept==" + t.getMessage());
                        // Null marks a failure, unlike an empty list, which means neither source
                        // gave anything usable.
                        getView().showTabLectures(null);
                    }
                }));
    }

    /**
     * 获取广告轮播图
     */
    private Observable<TabLectureEnty> loadAdvertBanners() {

        Map<String, Object> maps = new HashMap<>();
        // The request body is a JSON object with the single key AdvClient, serialised by Gson.
        maps.put("AdvClient", 6);
        String json = new Gson().toJson(maps);
        Logger.d("json=getAdvertList==" + json);
        return getApi().getAllAdvertList(getRequestBody(json)).map(new Function<String, TabLectureEnty>() {
            @Override
            public TabLectureEnty apply(String s) throws Exception {
                TabLectureEnty lectureEnty = new TabLectureEnty();
                // The TypeToken keeps the generic List<BannerBean> type so that dealwithResult can
                // parse the DATA part of the response into that list.
                Type type = new TypeToken<List<BannerBean>>() {
                }.getType();
                lectureEnty.initBanner((List<BannerBean>) dealwithResult(JsonType.DATA, s, type));
                return lectureEnty;
            }
        })
                .subscribeOn(Schedulers.io()).onErrorReturn(new Function<Throwable, TabLectureEnty>() {
                    @Override
                    public TabLectureEnty apply(Throwable throwable) throws Exception {
                        // Any failure in the request or in parsing becomes an empty entry here,
                        // without logging, so the zip still emits.
                        return new TabLectureEnty();
                    }
                });
    }

    /**
     * 获取热门推荐讲座
     */
    private Observable<TabLectureEnty> loadHotLectures() {
        // The hot lecture request sends an empty string as its body.
        return getApi().getHotTeacherLectureList(getRequestBody(""))
                .map(new Function<String, TabLectureEnty>() {
                    @Override
                    public TabLectureEnty apply(String s) throws Exception {
                        TabLectureEnty lectureEnty = new TabLectureEnty();
                        Type type = new TypeToken<List<TabLectureCategoryBean>>() {
                        }.getType();
                        // The DATA part is parsed into a list of TabLectureCategoryBean, and each
                        // one later becomes its own home entry.
                        lectureEnty.initLectureCategoryList((List<TabLectureCategoryBean>) dealwithResult(JsonType.DATA, s, type));
                        return lectureEnty;
                    }
                }).subscribeOn(Schedulers.io()).onErrorReturn(new Function<Throwable, TabLectureEnty>() {
                    @Override
                    public TabLectureEnty apply(Throwable throwable) throws Exception {
                        // Unlike the banner fallback, this one logs the error before returning an
                        // empty entry.
                        Logger.d("getHotTeacherLectureList====" + throwable.toString());
                        return new TabLectureEnty();
                    }
                });
    }
}
