package com.gyf.immersionbar.components;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 沉浸式管理类,定义沉浸式的管理流程
 */
public class c_2 {

    /**
     * 是否已执行过a(Bundle)
     */
    private boolean c;
    /**
     * 懒加载只执行的一次
     */
    private boolean d;
    /**
     * 首次可见回调只执行一次
     */
    private boolean e;
    private ImmersionOwner b;
    private Fragment a;

    public c_2(Fragment fragment) {
        this.a = fragment;

        if (!(fragment instanceof ImmersionOwner)) {
            throw new IllegalArgumentException("Fragment请实现ImmersionOwner接口");
        }

        b = (ImmersionOwner) fragment;
    }

    public void a(@Nullable Bundle savedInstanceState) {
        c = true;

        if (!a()) {
            return;
        }

        if (b.immersionBarEnabled()) {
            b.initImmersionBar();
        }

        //视图懒加载
        if (!d) {
            b.g();
            d = true;
        }

    }

    public void b(boolean hidden) {

        if (a == null) {
            return;
        }

        if (a.getUserVisibleHint()) {
            //先处理visible
            if (!e) {
                //第一次可见时调用
                b.t();
                e = true;
            }

            if (!c) {
                return;
            }

            if (!a()) {
                return;
            }
            if (b.immersionBarEnabled()) {
                b.initImmersionBar();
            }
            //视图懒加载
            if (!d) {
                b.g();
                d = true;
            }
            b.m();
        } else {
            if (!c) {
                return;
            }
            b.q();
        }

    }

    public void c() {
        if (a == null) {
            return;
        }
        b.q();
    }

    public void d() {
        if (!a()) {
            return;
        }
        b.m();
    }

    public void a(Configuration newConfig) {
        if (!a()) {
            return;
        }
        if (b.immersionBarEnabled()) {
            b.initImmersionBar();
        }
        //横竖屏切换，以防状态栏被切换掉，需要重新设置状态栏
        b.m();
    }

    public void a(boolean hidden) {
        if (a == null) {
            return;
        }
        a.setUserVisibleHint(!hidden);
    }

    public boolean a() {
        return a != null && a.getUserVisibleHint();
    }

    public void b(@Nullable Bundle savedInstanceState) {
        if (!a()) {
            return;
        }
        //首次可见回调尚未执行时在此执行
        if (!e) {
            b.t();
            e = true;
        }
    }


    public void b() {
        a = null;
        b = null;
    }

}
