/*
 * Builds the home screen's content and handles a few account-related calls for the home view.
 * setLoading starts seven separate requests: adverts, categories, articles, topics, lectures,
 * teachers and solutions. Each one parses its reply into a TabHomeEntity on an io thread and falls
 * back to a new TabHomeEntity on error, so one failed request does not stop the others.
 * Observable.zip waits for an entity from every source, merges them into an ordered list and hands
 * it to the view on the main thread. loadMyMessages, loadMessagesByType and refreshAll each send
 * one request through the base class's addDisposable and BaseObserver helpers.
 */
package com.pelralia.educationproject.home.presenter;

import android.text.TextUtils;

import com.pelralia.educationproject.MyApplication;
import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.ArticleBean;
import com.pelralia.educationproject.bean.BannerBean;
import com.pelralia.educationproject.bean.HotCategoryBean;
import com.pelralia.educationproject.bean.LectureBean;
import com.pelralia.educationproject.bean.MyMsgBean;
import com.pelralia.educationproject.bean.SolutionBean;
import com.pelralia.educationproject.bean.TabHomeEntity;
import com.pelralia.educationproject.bean.TeacherBean;
import com.pelralia.educationproject.bean.TopicBean;
import com.pelralia.educationproject.contract.content.HomeContract;
import com.pelralia.educationproject.utils.AppUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function7;
import io.reactivex.functions.Function;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import common.log.core.Logger;

public class HomePresenter extends BasePresenter<HomeContract.HomeView> implements HomeContract.HomePresenter
{
	public HomePresenter(HomeContract.HomeView view)
	{
		super(view);
	}

	/**
	 * Requests the adverts with a fixed AdvClient value and turns the DATA part of the reply into
	 * a banner entity; any error in the request or in parsing yields a new TabHomeEntity instead.
	 */
	private Observable<TabHomeEntity> loadAdverts()
	{
		String json = "{\"AdvClient\":\"5\"}";
		Logger.d("json=getAdvertList==" + json);
		return getApi().getAllAdvertList(getRequestBody(json))
				.map(new Function<String, TabHomeEntity>()
				{
					@Override
					public TabHomeEntity apply(String result) throws Exception
					{
						Logger.d("getAdvertList======" + result);
						TabHomeEntity entity = new TabHomeEntity();
						// The anonymous TypeToken subclass keeps the generic List<BannerBean> type
						// at runtime so the parser can build a typed list; the other loaders
						// repeat this pattern with their own bean types.
						Type type = new com.google.gson.reflect.TypeToken<List<BannerBean>>()
						{
						}.getType();
						List<BannerBean> bannerBeanList = dealwithResult(JsonType.DATA,result, type);
						entity.initBanner(bannerBeanList);
						return entity;
					}
				})
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.onErrorReturn(new Function<Throwable, TabHomeEntity>()
				{
					@Override
					public TabHomeEntity apply(Throwable throwable) throws Exception
					{
						return new TabHomeEntity();
					}
				});
	}

	/**
	 * 请求分类列表
	 */
	private Observable<TabHomeEntity> loadHotCategories()
	{
		// The category request is sent with an empty body string, and its reply is read from the
		// DATA part like the adverts.
		String json = "";
		return getApi().getNavigatorData(getRequestBody(json))
				.map(new Function<String, TabHomeEntity>()
				{
					@Override
					public TabHomeEntity apply(String result) throws Exception
					{
						TabHomeEntity entity = new TabHomeEntity();
						Type type = new com.google.gson.reflect.TypeToken<List<HotCategoryBean>>()
						{
						}.getType();
						List<HotCategoryBean> list = dealwithResult(JsonType.DATA,result, type);
						entity.initHotCategory(list);
						return entity;
					}
				})
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.onErrorReturn(new Function<Throwable, TabHomeEntity>()
				{
					@Override
					public TabHomeEntity apply(Throwable throwable) throws Exception
					{
						return new TabHomeEntity();
					}
				});
	}


	/**
	 * 文章头条
	 */
	private Observable<TabHomeEntity> loadArticles()
	{
		// Asks for the first page of 20 articles sorted by CreateDate, newest first; unlike
		// adverts and categories, the list is read from the ROWS part of the reply.
		String json = "{\"rows\":\"20\",\"sort\":\"CreateDate\",\"order\":\"desc\",\"page\":\"1\"}";
		Logger.d("json=getArticleList==" + json);
		return getApi().getArticleList(getRequestBody(json))
				.map(new Function<String, TabHomeEntity>()
				{
					@Override
					public TabHomeEntity apply(String result) throws Exception
					{
						TabHomeEntity entity = new TabHomeEntity();
						Type type = new com.google.gson.reflect.TypeToken<List<ArticleBean>>()
						{
						}.getType();
						List<ArticleBean> list = dealwithResult(JsonType.ROWS,result, type);
						entity.initInformation(list);
						return entity;
					}
				})
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.onErrorReturn(new Function<Throwable, TabHomeEntity>()
				{
					@Override
					public TabHomeEntity apply(Throwable throwable) throws Exception
					{
						return new TabHomeEntity();
					}
				});
	}

	/**
	 * 热讲名师
	 */
	private Observable<TabHomeEntity> loadTeachers()
	{
		// First page of 10 teachers, read from ROWS and stored as the entity's teacher list.
		String json = "{\"rows\":\"10\",\"page\":\"1\"}";
		Logger.d("json=getTeacherList==" + json);
		return getApi().getTeacherList(getRequestBody(json))
				.map(new Function<String, TabHomeEntity>()
				{
					@Override
					public TabHomeEntity apply(String result) throws Exception
					{
						TabHomeEntity entity = new TabHomeEntity();
						Type type = new com.google.gson.reflect.TypeToken<List<TeacherBean>>()
						{
						}.getType();
						List<TeacherBean> list = dealwithResult(JsonType.ROWS,result, type);
						entity.initTeacherList(list);
						return entity;
					}
				})
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.onErrorReturn(new Function<Throwable, TabHomeEntity>()
				{
					@Override
					public TabHomeEntity apply(Throwable throwable) throws Exception
					{
						return new TabHomeEntity();
					}
				});
	}

	/**
	 * 热讲课程
	 */
	private Observable<TabHomeEntity> loadHotLectures()
	{
		// First page of 10 lectures, read from ROWS and stored as the entity's lecture list.
		String json = "{\"rows\":\"10\",\"page\":\"1\"}";
		Logger.d("json=getHotTeacherLectureList==" + json);
		return getApi().getHotTeacherLectureList(getRequestBody(json))
				.map(new Function<String, TabHomeEntity>()
				{
					@Override
					public TabHomeEntity apply(String result) throws Exception
					{
						TabHomeEntity entity = new TabHomeEntity();
						Type type = new com.google.gson.reflect.TypeToken<List<LectureBean>>()
						{
						}.getType();
						List<LectureBean> list = dealwithResult(JsonType.ROWS,result, type);
						entity.initLectureList(list);
						return entity;
					}
				})
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.onErrorReturn(new Function<Throwable, TabHomeEntity>()
				{
					@Override
					public TabHomeEntity apply(Throwable throwable) throws Exception
					{
						return new TabHomeEntity();
					}
				});
	}


	private Observable<TabHomeEntity> loadSolutions()
	{
		// First page of 10 solutions, with the extra filter fields passed as given; the reply is
		// read from ROWS.
		String json = "{\"rows\":\"10\",\"SignInType\":\"4\",\"page\":\"1\",\"IsTrans\":\"true\",\"IsNominate\":\"1\"}";
		Logger.d("json=getTeacherList==" + json);
		return getApi().getSolutionList(getRequestBody(json))
				.map(new Function<String, TabHomeEntity>()
				{
					@Override
					public TabHomeEntity apply(String result) throws Exception
					{
						Logger.d("getSolutionList result=======" + result);
						TabHomeEntity entity = new TabHomeEntity();
						Type type = new com.google.gson.reflect.TypeToken<List<SolutionBean>>()
						{
						}.getType();
						List<SolutionBean> list = dealwithResult(JsonType.ROWS,result, type);
						entity.initSolutionList(list);
						return entity;
					}
				})
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.onErrorReturn(new Function<Throwable, TabHomeEntity>()
				{
					@Override
					public TabHomeEntity apply(Throwable throwable) throws Exception
					{
						return new TabHomeEntity();
					}
				});
	}



	private Observable<TabHomeEntity> loadTopics()
	{
		// Topics are read from DATA, not ROWS, although the request is paged like the others;
		// setLoading later splits this entity into one entity per topic.
		String json = "{\"rows\":\"10\",\"page\":\"1\",\"IsTrans\":\"true\"}";
		Logger.d("json=getTeacherList==" + json);
		return getApi().getTopicList(getRequestBody(json))
				.map(new Function<String, TabHomeEntity>()
				{
					@Override
					public TabHomeEntity apply(String result) throws Exception
					{
						TabHomeEntity entity = new TabHomeEntity();
						Type type = new com.google.gson.reflect.TypeToken<List<TopicBean>>()
						{
						}.getType();
						List<TopicBean> list = dealwithResult(JsonType.DATA,result, type);
						entity.initTopicList(list);
						return entity;
					}
				})
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.onErrorReturn(new Function<Throwable, TabHomeEntity>()
				{
					@Override
					public TabHomeEntity apply(Throwable throwable) throws Exception
					{
						return new TabHomeEntity();
					}
				});
	}


	@Override
	public void setLoading(boolean isShowLoading)
	{
		Logger.d("doHomeHttp====start");
		Observable<TabHomeEntity> adverts = loadAdverts();
		Observable<TabHomeEntity> articles = loadArticles();
		Observable<TabHomeEntity> hotCategories = loadHotCategories();
		Observable<TabHomeEntity> teachers = loadTeachers();
		Observable<TabHomeEntity> hotLectures = loadHotLectures();
		Observable<TabHomeEntity> solutions = loadSolutions();
		Observable<TabHomeEntity> topics = loadTopics();
		// The loading indicator is shown before the zip is subscribed and is hidden in both the
		// success and the error consumer, as long as the view still exists.
		if (isShowLoading)
		{
			getView().showLoading();
		}
		// The zip takes its sources in this order, not the order they were created above, and the
		// combined list keeps it: adverts, categories, articles, topics, lectures, teachers,
		// solutions. It emits only once every source has produced an entity. Each source recovers
		// from its own errors, so the error consumer below is reached mostly by failures after
		// that point, such as an exception in the combining function.
		addDisposable(Observable.zip(adverts,hotCategories,articles,topics,hotLectures,teachers,solutions,
				new Function7<TabHomeEntity,TabHomeEntity,TabHomeEntity,
						TabHomeEntity,TabHomeEntity,TabHomeEntity,TabHomeEntity,List<TabHomeEntity>>()
				{
					@Override
					public List<TabHomeEntity> apply(TabHomeEntity advert, TabHomeEntity categos,TabHomeEntity article, TabHomeEntity topic, TabHomeEntity
							lecture, TabHomeEntity teacher, TabHomeEntity solution) throws Exception
					{
						// An entity is kept only when it is non-null and its item type is not 0; a
						// fallback entity from onErrorReturn is dropped this way if its item type
						// stayed 0.
						List<TabHomeEntity> datas = new ArrayList<>();
						if (advert != null && advert.getItemType() != 0) {
							datas.add(advert);
						}
						if (categos != null && categos.getItemType() != 0) {
							datas.add(categos);
						}
						if (article != null && article.getItemType() != 0)
						{
							datas.add(article);
						}
						if (topic != null && topic.getItemType() != 0)
						{
							// The topic entity itself is never added; each TopicBean becomes its
							// own entry instead, so three topics add three entries at this
							// position.
							if (topic.getTopicListBeanList() != null &&topic.getTopicListBeanList().size()>0){
								for (TopicBean bean:topic.getTopicListBeanList()) {
									datas.add(new TabHomeEntity(bean));
								}
							}
						}
						if (lecture != null && lecture.getItemType() != 0)
						{
							datas.add(lecture);
						}
						if (teacher != null && teacher.getItemType() != 0)
						{
							datas.add(teacher);
						}
						if (solution != null && solution.getItemType() != 0)
						{
							datas.add(solution);
						}

						return datas;
					}
				})
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new Consumer<List<TabHomeEntity>>()
				{
					@Override
					public void accept(List<TabHomeEntity> list) throws Exception
					{
						if (isViewNull())
						{
							return;
						}
						getView().hideLoading();
						Logger.d("datas=hideLoading==");
						getView().showTabs(list);
					}
				},new Consumer<Throwable>()
				{
					@Override
					public void accept(Throwable throwable) throws Exception
					{
						if (isViewNull())
						{
							return;
						}
						getView().hideLoading();
						Logger.d("datas=accept==" + throwable.getMessage());
						// Passing null tells the view that the whole home load failed, as opposed
						// to a list that is simply short or empty.
						getView().showTabs(null);

					}
				}));
	}

	@Override
	public void loadMyMessages(boolean isShowLoading, String json)
	{
		// The JsonType argument and the generic type of BaseObserver tell the base class which
		// part of the reply to parse and into what; the loading flag goes to BaseObserver rather
		// than being shown directly as in setLoading.
		addDisposable(getApi().getStudentBroadcastTopSum(getRequestBody(json)),
				BasePresenter.JsonType.DATA,
				new BaseObserver<MyMsgBean>(getView(), isShowLoading)
				{
					@Override
					public void onSuccess(MyMsgBean msgBean)
					{
						Logger.d("onSuccess==" + msgBean);
						if (isViewNull())
						{
							return;
						}
						getView().showMyMessage(msgBean);
					}

					@Override
					public void onError(int errorCode, String message)
					{
						Logger.d("onError==" + message);
						if (isViewNull())
						{
							return;
						}
						// On failure the view receives null instead of a message bean, so it has
						// to handle a missing value.
						getView().showMyMessage(null);
					}
				});
	}

	@Override
	public void loadMessagesByType(boolean isShowLoading, String json, final int type)
	{
		// The type is not sent with the request; it is captured here and passed back with the
		// returned code so the view knows which lookup the answer belongs to.
		addDisposable(getApi().getSystemInfoByKey(getRequestBody(json)), JsonType.DATA,
				new BaseObserver<String>(getView(), isShowLoading)
				{
					@Override
					public void onSuccess(String code)
					{
						Logger.d("onSuccess==" + code);
						if (isViewNull())
						{
							return;
						}
						getView().showErrorCode(type,code);
					}

					@Override
					public void onError(int errorCode, String message)
					{
						Logger.d("onError==" + message);
						if (isViewNull())
						{
							return;
						}
						// Errors only produce a toast; showErrorCode is not called, so the view
						// gets no per-type failure signal.
						getView().showToast(message);
					}
				});
	}

	@Override
	public void refreshAll()
	{
		// The device token is registered only for a logged-in user with a non-empty
		// MyApplication.deviceToken; in every other case the method does nothing.
		if (AppUtil.isLoggedIn())
		{
			if (!TextUtils.isEmpty(MyApplication.deviceToken))
			{
				// Gson turns this map into the JSON body, with the numeric values sent as they are
				// and XueYuanId taken from the current user.
				Map<String, Object> params = new HashMap<>();
				params.put("Type", 1);
				params.put("VersionType", 1);
				params.put("ThirdKey", MyApplication.deviceToken);
				params.put("XueYuanId", AppUtil.getUserId());
				String json = new com.google.gson.Gson().toJson(params);
				Logger.d("UMENG_DEVICE_TOEN  json========" + json);
				// Loading is never shown for this call, and a failure is ignored; only a
				// successful reply reaches showEmptyView.
				addDisposable(getApi().addThirdKey(getRequestBody(json)),BasePresenter.JsonType.DATA,
						new BaseObserver<String>(getView(), false)
						{
							@Override
							public void onSuccess(String result)
							{
								getView().showEmptyView();
							}

							@Override
							public void onError(int errorCode, String message)
							{

							}
						});
			}
		}
	}
}
