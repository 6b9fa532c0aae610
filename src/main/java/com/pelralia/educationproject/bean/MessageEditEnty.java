/*
 * Wraps the profile edit screen's data in one of two forms, chosen by constructor: the student's
 * details, or the education and sex option lists.
 */
package com.pelralia.educationproject.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Holds either the student's details or the education and sex option lists of the edit screen.
 */
public class MessageEditEnty implements Serializable {

    private UserDetailBean userDetailBean;
    private List<MessageEidtListBean> educationList;
    private List<MessageEidtListBean> sexList;

    /**
     * Leaves all three fields null.
     */
    public MessageEditEnty() {
    }

    /**
     * Details form: both option lists stay null.
     */
    public MessageEditEnty(UserDetailBean userDetailBean) {
        this.userDetailBean = userDetailBean;
    }

    /**
     * Options form: userDetailBean stays null, so a reader must check which form it holds.
     */
    public MessageEditEnty(List<MessageEidtListBean> educationList, List<MessageEidtListBean> sexList) {
        this.educationList = educationList;
        this.sexList = sexList;
    }

    public UserDetailBean getUserDetailBean() {
        return userDetailBean;
    }

    public List<MessageEidtListBean> getEducationList() {
        return educationList;
    }

    public List<MessageEidtListBean> getSexList() {
        return sexList;
    }
}
