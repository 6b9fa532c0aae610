package com.pelralia.educationproject.base;

/**
 * Keeps BaseUIFragment.isVisibleToUser in step with the visibility worked out by LazyFragment.
 */
public abstract class BaseLazyFragment extends BaseUIFragment {

    @Override
    public void onVisibleToUserChanged(boolean visibleToUser, boolean invokeInResumeOrPause) {
        super.onVisibleToUserChanged(visibleToUser, invokeInResumeOrPause);
        isVisibleToUser = visibleToUser;
    }
}
