/*
 * Declares empty view and presenter interfaces for screens that need only base behaviour.
 */
package com.pelralia.educationproject.mvp.base;

import com.pelralia.educationproject.base.BaseView;

public class SimpleContract {

    public interface SimpleView extends BaseView {

    }

    public interface SimplePresenter{

    }

}
