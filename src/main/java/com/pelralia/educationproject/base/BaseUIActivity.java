/*
 * Common base for screens. onCreate runs MyApplication.init for two screens, then sets the layout
 * and calls initView and then addListener, so listeners can use views found in initView. Helpers
 * bind views by id, make this activity or a LoginCheckClickListener the click handler, fill the
 * shared title bar (tv_title, tv_right, btn_back) and start other screens. Each onResume runs an
 * AppSignatureChecker.
 */
package com.pelralia.educationproject.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.pelralia.educationproject.MyApplication;
import com.pelralia.educationproject.mvp.others.activity.LoginActivity;
import com.pelralia.educationproject.mvp.product.activity.FirstProductDetailActivity;
import com.pelralia.educationproject.utils.AppSignatureChecker;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.utils.LoginCheckClickListener;
import com.yst.education.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base screen: registers itself with MyApplication (until onDestroy), inflates getLayoutId(), then runs initView and
 * addListener; onDestroy calls compositeDisposable.clear() when size() reports entries.
 */
public abstract class BaseUIActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to this activity in onCreate before initView, so it is non-null in every subclass hook
     * that onCreate calls.
     */
    public Context mContext;

    private CompositeDisposable compositeDisposable = new CompositeDisposable();


    protected boolean isInitData = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Only FirstProductDetailActivity, LoginActivity and their subclasses call
        // MyApplication.init, and they do so before anything else in onCreate.
        if (this instanceof FirstProductDetailActivity||this instanceof LoginActivity) {
            MyApplication.getInstance().init();
        }
        MyApplication.getInstance().addActivity(this);
        mContext = this;
        super.onCreate(savedInstanceState);
        // setContentView runs before initView so that findViewById calls there can resolve views.
        setContentView(getLayoutId());
        initView();
        addListener();
    }

    protected abstract void initView();
    protected abstract void addListener();

    public abstract int getLayoutId();



    /**
     * 获取资源中的颜色
     *
     * @param resId 颜色资源ID
     * @return 最终颜色值
     */
    public int getResourcesColor(@ColorRes int resId) {
        return getResources().getColor(resId);
    }

    public String getResourcesString(@StringRes int resId) {
        return getResources().getString(resId);
    }

    public void gotoActivity(Class c) {
        gotoActivity(c, false);
    }

    /**
     * With start true, the current activity finishes right after launching c, so pressing back
     * does not return to it.
     */
    public void gotoActivity(Class c, boolean start) {
        Intent intent = new Intent(this, c);
        startActivity(intent);
        if (start) {
            finish();
        }
    }

    public void setText(@IdRes int resId, String text) {
        // Ids that are missing or are not TextViews are ignored; the text passes through
        // AppUtils.toStringSafe.
        View v = findViewById(resId);
        if (v instanceof TextView) {
            ((TextView) v).setText(AppUtils.toStringSafe(text));
        }
    }

    /**
     * 添加自动注销功能，activity销毁时，自动取消注册事件
     */
    public void addDisposable(Disposable Disposable) {
        if (Disposable != null) {
            compositeDisposable.add(Disposable);
        }
    }

    public String getTextString(Object object) {
        // null, an empty string and the literal text "null" all give ""; any other object becomes
        // text by string concatenation, so Integer 5 gives "5".
        if (object == null) {
            return "";
        }
        if (object instanceof String) {
            String text = (String) object;
            if (TextUtils.isEmpty(text) || text.equals("null")) {
                return "";
            }
            return text;
        }
        return "" + object;
    }


    /**
     * 点击过滤的click
     *
     * @param resId         View id
     * @param isCheckClicks 是否校验是否登录状态
     * @param <T>           View
     * @return 是否需要登录权限的View
     */
    public <T extends View> T findViewByIdAndCheckLoginClickListener(@IdRes int resId, boolean isCheckClicks) {
        T btn = (T) findViewById(resId);
        if (btn != null) {
            // When isCheckClicks is false, the listener gets null instead of mContext as its
            // second argument; the one-argument overload below always passes mContext.
            btn.setOnClickListener(new LoginCheckClickListener(this, isCheckClicks ? mContext : null));
        }
        return btn;
    }

    public <T extends View> T findViewByIdAndCheckLoginClickListener(@IdRes int resId) {
        T btn = (T) findViewById(resId);
        if (btn != null) {
            btn.setOnClickListener(new LoginCheckClickListener(this, mContext));
        }
        return btn;
    }


    public <T extends View> T findViewByIdAndClickListener(@IdRes int resId) {
        T btn = (T) findViewById(resId);
        if (btn != null) {
            // Clicks go to onClick, which is empty here, so subclasses override it to react.
            btn.setOnClickListener(this);
        }
        return btn;
    }

    public void initTitle(String title, String rightText, int rightColor) {
        initTitle(title, -1, true, rightText, -1, rightColor);
    }

    /**
     * A positive backgroundRes is read as a string resource for the title and is used instead of
     * title; a positive rightTextRes is likewise used instead of rightText. A textColor of -1
     * keeps the layout's color, and each missing view is skipped.
     */
    public void initTitle(String title, int backgroundRes, boolean isShowBack, String rightText, int rightTextRes, int textColor) {
        View rightView = findViewById(R.id.tv_right);
        if (rightView != null) {
            if (rightView instanceof TextView) {
                TextView rightTextView = ((TextView) rightView);
                if (textColor != -1) {
                    rightTextView.setTextColor(textColor);
                }
                if (rightTextRes > 0) {
                    rightTextView.setText(getResourcesString(rightTextRes));
                    rightTextView.setVisibility(View.VISIBLE);
                } else {
                    rightTextView.setText(AppUtils.toStringSafe(rightText));
                    // With no resource, a null rightText hides the right view, while an empty
                    // string still shows it.
                    rightTextView.setVisibility(rightText != null ? View.VISIBLE : View.GONE);
                }
            }
            // Clicks on the right view go to this activity's onClick even when the view is hidden.
            rightView.setOnClickListener(this);
        }

        View btn = findViewById(R.id.btn_back);
        if (btn != null) {
            btn.setVisibility(isShowBack ? View.VISIBLE : View.GONE);
            // The back button only finishes this activity.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        TextView tvTitle = findViewById(R.id.tv_title);
        if (tvTitle != null) {
            if (backgroundRes > 0) {
                tvTitle.setText(getResourcesString(backgroundRes));
            } else {
                tvTitle.setText(AppUtils.toStringSafe(title));
            }
            // Keeps the title clear of the visible right view by raising its right margin to at
            // least that view's width plus 25 dp: 120 px plus 50 px at density 2 gives 170. Before
            // the first layout pass getWidth returns 0, so only the 25 dp applies then. The cast
            // requires tvTitle's parent to be a RelativeLayout.
            if (rightView != null && rightView.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
                int width = rightView.getWidth() + AppUtils.dpToPx(mContext, 25.0F);
                if (params.rightMargin < width) {
                    params.rightMargin = width;
                    tvTitle.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * The short overloads call the six-argument initTitle with the back button shown and -1 for
     * the unused color and resource arguments.
     */
    public void initTitle(int backgroundRes) {
        initTitle(backgroundRes, true, -1);
    }

    public void initTitle(String title) {
        initTitle(title, -1, true, null, -1, -1);
    }

    public void initTitle(int backgroundRes, int rightTextRes) {
        initTitle(backgroundRes, true, rightTextRes);
    }


    public void initTitle(int backgroundRes, boolean isShowBack, int rightTextRes) {
        initTitle(null, backgroundRes, isShowBack, null, rightTextRes, -1);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Builds an AppSignatureChecker with a fixed colon-separated string and calls
        // showOfficialDownloadDialog on every resume, not only the first.
        new AppSignatureChecker(this, "B3:A7:46:F6:C8:7B:34:45:F5:55:F7:22:3A:E9:BA:C0:34:62:1F:BD").showOfficialDownloadDialog();
    }


    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from MyApplication after super.onDestroy, matching the addActivity
        // call in onCreate.
        MyApplication.getInstance().removeActivity(this);
        // clear() is only called when size() reports more than zero entries.
        if (compositeDisposable != null && compositeDisposable.size() > 0) {
            compositeDisposable.clear();
        }
    }
}
