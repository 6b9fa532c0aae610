package com.pelralia.educationproject.bean;

import androidx.fragment.app.Fragment;

/**
 * A page of a tab pager: its fragment and its tab title.
 */
public class SessionEntity {

    private Fragment fragment;
    private String title;

    public SessionEntity(Fragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getTitle() {
        return title;
    }
}
