/*
 * Keeps the signed-in user and the search history in the default SpUtils store, and offers
 * app-wide helpers. The user is stored as one object under KEY_USER, and each user getter reads it
 * back through getCurrentUser, treating a missing object as logged out. logout removes the user
 * together with the last login time. Search history is a list kept most recent first and capped at
 * SEARCH_HISTORY_MAX. The other helpers find a product's project in a practice catalog, format
 * durations, pick a folder for saved images and show an image full screen.
 */
package com.pelralia.educationproject.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.pelralia.educationproject.MyApplication;
import com.pelralia.educationproject.bean.PracticeCatalogBean;
import com.pelralia.educationproject.bean.UserBean;
import com.yst.education.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用与登录用户: the signed-in user (JSON under key_user), app switches and search history.
 */
public class AppUtil {

    private static final String KEY_USER = "key_user";
    private static final String KEY_LAST_LOGIN_TIME = "key_last_login_time";
    private static final String KEY_FIRST_USE = "key_first_use";
    private static final String KEY_SEARCH_HISTORY = "key_search_history";

    // 登录有效期 30天
    private static final long LOGIN_VALID_MILLIS = 30L * 24 * 60 * 60 * 1000;
    /**
     * The cap on stored search words; addSearchHistory drops the oldest entries beyond this count.
     */
    private static final int SEARCH_HISTORY_MAX = 10;

    /**
     * Retrofit base URL, ending in "/".
     */
    public static String getApiBaseUrl() {
        // Resolved through the application instance rather than a caller's Context.
        return MyApplication.getInstance().getString(R.string.api_base_url);
    }

    public static boolean isDebugMode() {
        return false;
    }

    /**
     * 马甲包 (second build of the app)
     */
    public static boolean isAlternateApp() {
        return false;
    }

    public static boolean isThirdLoginHidden() {
        return false;
    }

    public static boolean isShareDisabled() {
        return false;
    }

    public static boolean isServiceDisabled() {
        return false;
    }

    public static boolean isFirstUse() {
        // Defaults to true, so a store with no saved flag counts as first use.
        return SpUtils.getDefault().getBoolean(KEY_FIRST_USE, true);
    }

    /**
     * @return 当前登录用户, null when nobody is logged in
     */
    public static UserBean getCurrentUser() {
        return SpUtils.getDefault().getObject(KEY_USER, UserBean.class);
    }

    public static boolean isLoggedIn() {
        return getCurrentUser() != null;
    }

    /**
     * True when the last login is older than the login period (or was never recorded).
     */
    public static boolean isLoginExpired() {
        // A missing timestamp reads as 0, so the difference is the whole epoch time and the login
        // counts as expired. For example, a login 31 days ago gives about 2,678,400,000 ms, which
        // is above the 2,592,000,000 ms limit.
        long lastLoginTime = SpUtils.getDefault().getLong(KEY_LAST_LOGIN_TIME, 0L);
        return System.currentTimeMillis() - lastLoginTime > LOGIN_VALID_MILLIS;
    }

    public static void saveUser(UserBean user) {
        SpUtils.getDefault().putObject(KEY_USER, user);
    }

    public static void logout() {
        // Both keys are removed together, so isLoggedIn turns false and no old timestamp is left
        // behind.
        SpUtils.getDefault().remove2(KEY_USER);
        SpUtils.getDefault().remove2(KEY_LAST_LOGIN_TIME);
    }

    /**
     * @return 用户ID, "" when nobody is logged in
     */
    public static String getUserId() {
        UserBean user = getCurrentUser();
        // toStringSafe also turns a null id into an empty string, so callers see an empty result
        // whenever there is no id.
        return user == null ? "" : AppUtils.toStringSafe(user.getId());
    }

    public static String getUserPhone() {
        UserBean user = getCurrentUser();
        return user == null ? null : user.getPhone();
    }

    public static String getHeadPortraitPath() {
        UserBean user = getCurrentUser();
        return user == null ? null : user.getHeadPortraitPath();
    }

    /**
     * 昵称, else name, else the masked phone.
     */
    public static String getDisplayName() {
        UserBean user = getCurrentUser();
        if (user == null) {
            return "";
        }
        String name = user.getNick();
        // An empty nick falls through just like a null one, so an empty nick with a set name
        // returns the name.
        if (name == null || name.length() == 0) {
            name = user.getName();
        }
        if (name == null || name.length() == 0) {
            name = PhoneUtils.formatPhone(user.getPhone());
        }
        return name;
    }

    /**
     * @return 搜索历史, most recent first
     */
    public static List<String> getSearchHistory() {
        List<String> list = SpUtils.getDefault().getObject(KEY_SEARCH_HISTORY, new TypeToken<List<String>>() {
        }.getType());
        // Callers always get a list, which is empty when nothing is stored.
        return list == null ? new ArrayList<String>() : list;
    }

    public static void addSearchHistory(String word) {
        // Blank words are ignored, but a word that passes the check is stored untrimmed.
        if (word == null || word.trim().length() == 0) {
            return;
        }
        List<String> list = getSearchHistory();
        // Removing before inserting keeps each word only once and moves a repeated search to the
        // front: [a, b, c] plus b becomes [b, a, c].
        list.remove(word);
        list.add(0, word);
        // Trims from the end, where the oldest entries are, so an eleventh word pushes out the
        // last one.
        while (list.size() > SEARCH_HISTORY_MAX) {
            list.remove(list.size() - 1);
        }
        SpUtils.getDefault().putObject(KEY_SEARCH_HISTORY, list);
    }

    public static void clearSearchHistory() {
        SpUtils.getDefault().remove2(KEY_SEARCH_HISTORY);
    }

    /**
     * 保存微信二维码图片的文件夹
     */
    public static String getWeChatDir(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable, hence the fallback
        // to internal files.
        File base = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "wechat");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The projects of the catalog that holds the product (matched by ProductId); empty if none.
     */
    public static List<PracticeCatalogBean.ProjectListBean> findProjectListOf(List<PracticeCatalogBean> catalogList,
                                                                              PracticeCatalogBean.ProjectListBean.ProjectProductistBean product) {
        if (catalogList != null && product != null) {
            for (PracticeCatalogBean catalog : catalogList) {
                // Returns the whole project list of the first catalog that has a matching project,
                // not just that one project.
                if (findProject(catalog.getProjectList(), product) != null) {
                    return catalog.getProjectList();
                }
            }
        }
        return new ArrayList<>();
    }

    /**
     * The project that holds the product (matched by ProductId), or null.
     */
    public static PracticeCatalogBean.ProjectListBean findParentProject(List<PracticeCatalogBean> catalogList,
                                                                        PracticeCatalogBean.ProjectListBean.ProjectProductistBean product) {
        if (catalogList == null || product == null) {
            return null;
        }
        for (PracticeCatalogBean catalog : catalogList) {
            // The first match wins, searching catalogs in list order.
            PracticeCatalogBean.ProjectListBean project = findProject(catalog.getProjectList(), product);
            if (project != null) {
                return project;
            }
        }
        return null;
    }

    private static PracticeCatalogBean.ProjectListBean findProject(List<PracticeCatalogBean.ProjectListBean> projects,
                                                                   PracticeCatalogBean.ProjectListBean.ProjectProductistBean product) {
        // A product without an id matches nothing, because equals is called on that id.
        if (projects == null || product.getProductId() == null) {
            return null;
        }
        for (PracticeCatalogBean.ProjectListBean project : projects) {
            // Projects without a product list are skipped.
            if (project.getProjectProductist() == null) {
                continue;
            }
            for (PracticeCatalogBean.ProjectListBean.ProjectProductistBean item : project.getProjectProductist()) {
                if (product.getProductId().equals(item.getProductId())) {
                    return project;
                }
            }
        }
        return null;
    }

    /**
     * Seconds as h:m's'' (hour left out when 0), e.g. 3725 gives "1:2'5''".
     */
    public static String formatDuration(int seconds) {
        // Minutes and seconds are not zero-padded: 59 gives "0'59''" and 3600 gives "1:0'0''".
        int hour = seconds / 3600;
        int min = seconds % 3600 / 60;
        int sec = seconds % 60;
        return hour > 0 ? String.format("%s:%s'%s''", hour, min, sec) : String.format("%s'%s''", min, sec);
    }

    /**
     * 查看大图: the image full screen; a tap closes it.
     */
    public static void previewImage(Activity activity, String url) {
        if (activity == null || url == null || url.length() == 0) {
            return;
        }
        // A full-screen black theme without a title bar, so the image fills the display.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(activity);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is final so this anonymous listener can capture it and dismiss it on
                // tap.
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView);
        // Glide loads the image asynchronously into the view, so the dialog shows at once and the
        // image appears when it is ready.
        Glide.with(activity).load(url).into(imageView);
        dialog.show();
    }
}
