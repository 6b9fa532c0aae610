package com.pelralia.educationproject.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Base of the app's pages. Special pages (isSpecial true) keep one view and are set up in
 * BaseUIFragment.onCreateView; the others get a new view each time and are set up here. lazyInit
 * runs each time the page comes in front of the user, after its view is set up, so pages check
 * isInitData themselves to load only once.
 */
public abstract class BaseFragment extends BaseBarFragment {

    @Override
    public boolean isSpecial() {
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isSpecial()) {
            initView();
            isInitView = true;
        }
    }

    @Override
    public void onVisibleToUserChanged(boolean visibleToUser, boolean invokeInResumeOrPause) {
        super.onVisibleToUserChanged(visibleToUser, invokeInResumeOrPause);
        if (visibleToUser) {
            lazyInit();
        }
    }
}
