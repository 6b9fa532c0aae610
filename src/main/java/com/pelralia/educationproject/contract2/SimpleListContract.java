/*
 * Pairs a view that receives a raw, untyped List with one load request taking a query string.
 */
package com.pelralia.educationproject.contract2;

import com.pelralia.educationproject.base.BaseView;

import java.util.List;

/**
 * 简单列表接口
 */
public class SimpleListContract {

	public interface View2 extends BaseView {
		void showSimpleList(List data);
	}

	public interface Callback2 {
		void loadSimpleList(boolean loading, String baseQuery);
	}
}
