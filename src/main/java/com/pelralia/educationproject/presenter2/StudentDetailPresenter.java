/*
 * Loads and saves the signed-in student's profile with RxJava. loadMessageList zips the
 * student-detail and drop-down requests, and hands the detail with its education and sex lists to
 * the view only when both are usable. loadUserDetail uploads the avatar, saves the profile with a
 * blocking call inside the same chain, then reuses loadStudentDetail to fetch the saved detail.
 * Response parsing goes through parseResponse, which returns null instead of throwing.
 * loadStudentDetail also copies some detail fields into the stored current user.
 */
package com.pelralia.educationproject.presenter2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.MessageEditEnty;
import com.pelralia.educationproject.bean.MessageEidtListBean;
import com.pelralia.educationproject.bean.UserBean;
import com.pelralia.educationproject.bean.UserDetailBean;
import com.pelralia.educationproject.module.user.contract.UserDetailContract;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.OssUploader;
import com.yst.education.R;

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

import org.json.JSONObject;
import common.log.core.Logger;

public class StudentDetailPresenter extends BasePresenter<UserDetailContract.View2> implements UserDetailContract.Presenter {

    public StudentDetailPresenter(UserDetailContract.View2 view) {
        super(view);
    }


    /**
     * Keys read from the server's JSON: DATA_KEY is the payload wrapper, and the two list keys sit
     * inside it in the drop-down response.
     */
    private static final String EDUCATION_LIST_KEY = "EducationList";
    private static final String SEX_LIST_KEY = "SexList";
    private static final String DATA_KEY = "data";
    private static final String ROWS_KEY = "rows";

    /**
     * Returns null unless the response parses and its "state" is 1. For DATA_KEY the "data" value
     * itself is parsed; for any other key, the value under that key inside the "data" object is
     * parsed. For example, key EducationList with {"state":1,"data":{"EducationList":[...]}}
     * parses the array into the given type. If "data" is not an object, the result is null.
     * Exceptions, including Gson failures, are logged and also give null.
     */
    private <T> T parseResponse(String key, String result, Type type) {
        T t = null;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            if (jsonObject.optInt("state") == 1) {
                if (key.equals(DATA_KEY)) {
                    return new Gson().fromJson(jsonObject.optString(DATA_KEY),type);
                }
                jsonObject = jsonObject.optJSONObject(DATA_KEY);
                if (jsonObject != null) {
                    // optString on an array or object value returns its JSON text, which Gson then
                    // parses into type.
                    return t = new Gson().fromJson(jsonObject.optString(key), type);
                }
            }
        } catch (Exception e) {
            Logger.d(e.toString());
        }
        return t;
    }

    @Override
    public void loadUserDetail(final boolean isShowLoading, final String params) {

        // Loading is shown before the chain is built; each consumer below calls hideLoading, so
        // the indicator stays up until the save either succeeds or fails.
        if (isShowLoading) {
            getView().showLoading();
        }
        // Uploads the value returned by getView().getAvatarPath(), then saves the profile from params
        // with the resulting key as HeadPath.
        final Observable<String> imgKeyObservable = OssUploader.uploadImage(getView().getContext(),
                getView().getAvatarPath()).map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                Logger.d("imgKey======" + s);
                // status records how the save ended. It stays 1 only on the path that has already
                // returned; 2 means the server refused with a message, and 0 means any exception,
                // such as a missing imgKey or an unreadable reply.
                int status = 1;
                String message = "";
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject jsonObject1 = new JSONObject(params);
                    // A failed upload has no "imgKey": getString throws and nothing is saved. A
                    // literal "null" key means no avatar was picked, so HeadPath is left out.
                    String imgKey = jsonObject.getString("imgKey");
                    if (!imgKey.equals("null")) {
                        jsonObject1.put("HeadPath", imgKey);
                    }
                    Logger.d("updateStudentInfo2======" + jsonObject1.toString());
                    // The save runs synchronously with execute() inside map, so it blocks
                    // whichever thread delivers the upload result. A null body makes string()
                    // throw, which ends as status 0.
                    String result = getApi().updateStudentInfoCall(getRequestBody(jsonObject1.toString())).execute().body().string();
                    Logger.d("result=======" + result);
                    jsonObject = new JSONObject(result);
                    // The emitted map of imgKey and result is ignored; it only signals
                    // that the save succeeded.
                    if (jsonObject.optInt("state") == 1) {
                        Map<String, String> map = new HashMap<>();
                        map.put("imgKey", imgKey);
                        map.put("result", jsonObject.optString("data"));
                        return new Gson().toJson(map);
                    } else {
                        status = 2;
                        message = jsonObject.optString("message");
                    }
                } catch (Exception e) {
                    status = 0;
                    Logger.d("=====" + e.toString());
                    message = "";
                }
                // Status 0 replaces the exception text with the generic upload_image_error string.
                // Status 2 passes the server's message to the error consumer, which shows it as a
                // toast.
                if (status == 0) {
                    throw new RuntimeException(getView().getContext().getResources().getString(
                            R.string.upload_image_error));
                } else if (status == 2) {
                    throw new RuntimeException(message);
                }
                return null;
            }

        });
        // The detail is fetched again after the save. The fetch never errors, because
        // loadStudentDetail recovers with an empty entity, so only a failed save reaches the error
        // consumer.
        addDisposable(imgKeyObservable
                .flatMap(new Function<String, Observable<MessageEditEnty>>() {
                    @Override
                    public Observable<MessageEditEnty> apply(String s) throws Exception {
                        return loadStudentDetail();
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MessageEditEnty>() {
                               @Override
                               public void accept(MessageEditEnty datas) throws Exception {
                                   if (isViewNull()) {
                                       return;
                                   }
                                   getView().hideLoading();
                                   Logger.d("datas=hideLoading==" + params);
                                   getView().showToast(R.string.save_message_success);
                                   // getUserDetailBean() is null when the refetched detail could
                                   // not be parsed, and it is still passed along with true.
                                   getView().showUserDetailResult(true, datas.getUserDetailBean());
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                if (isViewNull()) {
                                    return;
                                }
                                getView().hideLoading();
                                Logger.d("datas=accept==" + e.getMessage());
                                getView().showToast("" + e.getMessage());
                            }
                        }));


    }

    /**
     * Posts params to updateStudentInfo and turns any error into its message string, so a
     * subscriber receives failures as ordinary values.
     */
    private Observable<String> updateStudentInfo(String params) {
        return getApi().updateStudentInfo(getRequestBody(params)).subscribeOn(Schedulers.io())
                .onErrorReturn(new Function<Throwable, String>() {
                    @Override
                    public String apply(Throwable throwable) throws Exception {
                        Logger.d("updateStudentInfo====" + throwable.toString());
                        return throwable.getMessage();
                    }
                });
    }

    @Override
    public void loadMessageList(boolean isShowLoading) {

        // Both observables are only built here; their requests start when zip subscribes, each
        // under its own subscribeOn(Schedulers.io()).
        final Observable<MessageEditEnty> userDetailEntityObservable = loadStudentDetail();

        final Observable<MessageEditEnty> educationalEntityObservable = loadEditList();
        if (isShowLoading) {
            getView().showLoading();
        }
        // zip pairs the single result of each request. Both requests recover through
        // onErrorReturn, so a failed request still yields a pair, and the error consumer is
        // reached only by failures outside them, such as in this BiFunction.
        addDisposable(Observable.zip(userDetailEntityObservable
                        , educationalEntityObservable
                        , new BiFunction<MessageEditEnty, MessageEditEnty, List<MessageEditEnty>>() {
                    @Override
                    public List<MessageEditEnty> apply(MessageEditEnty messageEditEnty, MessageEditEnty educationalEntity) throws Exception {
                        List<MessageEditEnty> objects = new ArrayList<MessageEditEnty>();
                        // Detail goes first and lists second; the size check below trusts those
                        // positions only when both were added.
                        if (messageEditEnty != null) {
                            objects.add(messageEditEnty);
                        }
                        if (educationalEntity != null) {
                            objects.add(educationalEntity);
                        }
                        return objects;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MessageEditEnty>>() {
                               @Override
                               public void accept(List<MessageEditEnty> datas) throws Exception {
                                   if (isViewNull()) {
                                       return;
                                   }
                                   getView().hideLoading();
                                   Logger.d("datas=hideLoading==");
                                   // Shows the form only when the detail is present and both lists
                                   // are non-empty. In any other case, for example a detail with
                                   // an empty sex list, the view gets only the http_error toast.
                                   if (datas != null && datas.size() == 2
                                           && datas.get(0).getUserDetailBean() != null
                                           && datas.get(1).getEducationList() != null
                                           && datas.get(1).getEducationList().size() > 0
                                           && datas.get(1).getSexList() != null
                                           && datas.get(1).getSexList().size() > 0) {
                                       getView().showUserDetail(datas.get(0).getUserDetailBean(),
                                               datas.get(1).getEducationList(), datas.get(1).getSexList());
                                   } else {
                                       getView().showToast(R.string.http_error);
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                if (isViewNull()) {
                                    return;
                                }
                                getView().hideLoading();
                                getView().showToast(R.string.http_error);
                            }
                        }));

    }

    private Observable<MessageEditEnty> loadStudentDetail() {
        String id = AppUtil.getUserId();
        // The request body is built by string concatenation around the id from
        // AppUtil.getUserId(), giving {"XueYuanId":"<id>"}.
        final String params = "{\"XueYuanId\":\"" + id + "\"}";
        Logger.d("json=getStudentDetail==" + params);
        return getApi().getStudentDetail(getRequestBody(params)).map(new Function<String, MessageEditEnty>() {
            @Override
            public MessageEditEnty apply(String s) throws Exception {
                Logger.d("getStudentDetail====" + s);
                Type type = new TypeToken<UserDetailBean>() {
                }.getType();
                UserDetailBean userDetailEntity = parseResponse(DATA_KEY, s,
                        type);
                // Only a parsed detail updates the stored user: its avatar path, name, nick and
                // mood are copied in and saved, and the stored user's other fields keep their
                // values.
                if (userDetailEntity != null) {
                    UserBean userEntity = AppUtil.getCurrentUser();
                    userEntity.setHeadPortraitPath(userDetailEntity.getHeadPortraitPath());
                    userEntity.setName(userDetailEntity.getName());
                    userEntity.setNick(userDetailEntity.getNick());
                    userEntity.setMood(userDetailEntity.getMood());
                    AppUtil.saveUser(userEntity);
                }
                // A MessageEditEnty is returned even when parsing failed, carrying a null detail,
                // so callers must check getUserDetailBean().
                return new MessageEditEnty(userDetailEntity);
            }
        }).subscribeOn(Schedulers.io())
                .onErrorReturn(new Function<Throwable, MessageEditEnty>() {
                    @Override
                    public MessageEditEnty apply(Throwable throwable) throws Exception {
                        return new MessageEditEnty();
                    }
                });
    }

    private Observable<MessageEditEnty> loadEditList() {
        // Sends an empty string as the request body.
        return getApi().getStudentDropDown(getRequestBody(""))
                .map(new Function<String, MessageEditEnty>() {
                    @Override
                    public MessageEditEnty apply(String datas) throws Exception {

                        Type listType = new TypeToken<List<MessageEidtListBean>>() {
                        }.getType();

                        // Both lists come from the same response but are parsed separately, so one
                        // can be null while the other is filled; loadMessageList rejects that
                        // case.
                        List<MessageEidtListBean> educationList = parseResponse(
                                EDUCATION_LIST_KEY, datas, listType);
                        List<MessageEidtListBean> sexList = parseResponse(
                                SEX_LIST_KEY, datas, listType);
                        return new MessageEditEnty(educationList, sexList);
                    }
                })
                .subscribeOn(Schedulers.io())
                .onErrorReturn(new Function<Throwable, MessageEditEnty>() {
                    @Override
                    public MessageEditEnty apply(Throwable throwable) throws Exception {
                        Logger.d("getHotTeacherLectureList====" + throwable.toString());
                        return new MessageEditEnty();
                    }
                });
    }

}
