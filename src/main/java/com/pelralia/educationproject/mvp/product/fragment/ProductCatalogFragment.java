/*
 * Fragment with no views or logic of its own; newInstance only attaches an empty argument bundle
 * before returning it.
 */
package com.pelralia.educationproject.mvp.product.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class ProductCatalogFragment extends Fragment {
    public ProductCatalogFragment() {
        // Required empty public constructor
    }

    public static ProductCatalogFragment newInstance() {
        ProductCatalogFragment fragment = new ProductCatalogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

}
