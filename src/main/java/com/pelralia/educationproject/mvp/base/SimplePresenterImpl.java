/*
 * Binds a SimpleView to BasePresenter and adds nothing, for screens that need only base presenter
 * features.
 */
package com.pelralia.educationproject.mvp.base;

import com.pelralia.educationproject.base.BasePresenter;

public class SimplePresenterImpl extends BasePresenter<SimpleContract.SimpleView> implements SimpleContract.SimplePresenter {

    public SimplePresenterImpl(SimpleContract.SimpleView view) {
        super(view);
    }
}
