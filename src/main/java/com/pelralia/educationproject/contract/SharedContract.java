package com.pelralia.educationproject.contract;

import com.pelralia.educationproject.mvp.base.RefreshContract;

/**
 * 分页列表(优惠券选择)
 */
public class SharedContract {

    public interface SharedView extends RefreshContract.RefreshView {
    }

    public interface SharedPresenter extends RefreshContract.RefreshPresenter {
    }
}
