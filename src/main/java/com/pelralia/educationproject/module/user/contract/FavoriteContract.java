/*
 * Declares an empty favourites presenter and a view that only inherits the refresh view; unlike
 * the view, the presenter does not extend the refresh presenter.
 */
package com.pelralia.educationproject.module.user.contract;

import com.pelralia.educationproject.mvp.base.RefreshContract;

public class FavoriteContract {

    public interface Presenter {
    }

    public interface View2 extends RefreshContract.RefreshView {
    }
}
