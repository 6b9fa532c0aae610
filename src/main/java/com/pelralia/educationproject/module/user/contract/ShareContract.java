/*
 * Declares share presenter and view types that only extend the shared refresh presenter and
 * refresh view contracts.
 */
package com.pelralia.educationproject.module.user.contract;

import com.pelralia.educationproject.mvp.base.RefreshContract;

public class ShareContract {

    public interface Presenter extends RefreshContract.RefreshPresenter {
    }

    public interface View2 extends RefreshContract.RefreshView {
    }
}
