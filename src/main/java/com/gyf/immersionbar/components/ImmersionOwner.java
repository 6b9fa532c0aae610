package com.gyf.immersionbar.components;

/**
 * 沉浸式组件代理者接口
 * Immersion component agent interface
 */
public interface ImmersionOwner {

    /**
     * 是否可以实现沉浸式
     *
     * @return true可以实现
     */
    boolean immersionBarEnabled();

    /**
     * 初始化沉浸式
     * Init immersion bar.
     */
    void initImmersionBar();

    /**
     * 界面可见时调用
     * Called when the view becomes visible
     */
    void onVisible();


    /**
     * 界面不可见时调用
     * Called when the view becomes invisible
     */
    void onInvisible();

    /**
     * 视图懒加载时调用
     * Called by view lazy loading
     */
    void onLazyAfterView();

    /**
     * 第一次Visible时调用
     */
    void onLazyBeforeView();
}
