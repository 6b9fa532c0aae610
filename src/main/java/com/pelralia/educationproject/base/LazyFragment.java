package com.pelralia.educationproject.base;

import androidx.fragment.app.Fragment;

/**
 * Root of the app's fragments. Works out whether the page is really in front of the user: resumed,
 * not hidden, its pager hint set (older pager adapters) and its parent fragment in front as well.
 * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the current page is resumed, so visible = resumed.
 * Each change is reported once through onVisibleToUserChanged, and passed on to child fragments.
 */
public abstract class LazyFragment extends Fragment {

    // Last visibility reported to onVisibleToUserChanged
    private boolean visibleReported = false;

    /**
     * 页面可见时加载数据,子类重写
     */
    public void lazyInit() {

    }

    /**
     * @param visibleToUser          是否对用户可见
     * @param invokeInResumeOrPause  true when the change comes from onResume/onPause, false when it
     *                               comes from setUserVisibleHint, onHiddenChanged or the parent
     */
    public void onVisibleToUserChanged(boolean visibleToUser, boolean invokeInResumeOrPause) {

    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisibility(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisibility(false, true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pager adapters may set the hint before the fragment is added; onResume picks it up then.
        if (isResumed()) {
            updateVisibility(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility(false);
    }

    private void updateVisibility(boolean invokeInResumeOrPause) {
        boolean visible = isResumed() && getUserVisibleHint() && !isHidden() && isParentVisible();
        dispatchVisibility(visible, invokeInResumeOrPause);
    }

    private boolean isParentVisible() {
        Fragment parent = getParentFragment();
        if (parent == null) {
            return true;
        }
        if (parent instanceof LazyFragment) {
            return ((LazyFragment) parent).visibleReported;
        }
        return parent.isResumed() && parent.getUserVisibleHint() && !parent.isHidden();
    }

    private void dispatchVisibility(boolean visible, boolean invokeInResumeOrPause) {
        if (visibleReported == visible) {
            return;
        }
        visibleReported = visible;
        onVisibleToUserChanged(visible, invokeInResumeOrPause);
        // Child pages follow their parent
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof LazyFragment) {
                    ((LazyFragment) child).updateVisibility(false);
                }
            }
        }
    }
}
