/*
 * Holds one top-level comment with its list of replies (ChildListBean). Replies add a sender id,
 * the name being replied to and like and teacher flags. setIsLike is the only setter in either
 * class, so the like state of a reply can change locally after loading, while everything else
 * stays as read.
 */
package com.pelralia.educationproject.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A question or comment on a course, with its replies.
 */
public class CommentBean implements Serializable {

    private String CourseId;
    private String SubjectDetailId;
    private String NodeId;
    private String ProductName;
    private String NoteTxt;
    private String SenderName;
    private String SenderHead;
    /**
     * SenderHead and SenderHeadoss are two separate avatar fields; the class does not choose
     * between them.
     */
    private String SenderHeadoss;
    private String CreateDate;
    /**
     * Null when the comment has no reply data, so callers must check before iterating.
     */
    private List<ChildListBean> ChildList;

    public String getCourseId() {
        return CourseId;
    }

    public String getSubjectDetailId() {
        return SubjectDetailId;
    }

    public String getNodeId() {
        return NodeId;
    }

    public String getProductName() {
        return ProductName;
    }

    public String getNoteTxt() {
        return NoteTxt;
    }

    public String getSenderName() {
        return SenderName;
    }

    public String getSenderHead() {
        return SenderHead;
    }

    public String getSenderHeadoss() {
        return SenderHeadoss;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public List<ChildListBean> getChildList() {
        return ChildList;
    }

    /**
     * Serializable like its parent, so a comment with its replies can be passed along as one
     * object.
     */
    public static class ChildListBean implements Serializable {

        private String CourseId;
        private String SubjectDetailId;
        private String NodeId;
        private String NoteTxt;
        private String SenderId;
        private String SenderName;
        private String SenderHead;
        private String SenderHeadoss;
        private String ReplyToName;
        private String CreateDate;
        private boolean IsLike;
        private boolean IsTeacher;

        public String getCourseId() {
            return CourseId;
        }

        public String getSubjectDetailId() {
            return SubjectDetailId;
        }

        public String getNodeId() {
            return NodeId;
        }

        public String getNoteTxt() {
            return NoteTxt;
        }

        public String getSenderId() {
            return SenderId;
        }

        public String getSenderName() {
            return SenderName;
        }

        public String getSenderHead() {
            return SenderHead;
        }

        public String getSenderHeadoss() {
            return SenderHeadoss;
        }

        public String getReplyToName() {
            return ReplyToName;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        /**
         * The getter is named after the field IsLike plus the usual "is" prefix, which gives
         * isIsLike.
         */
        public boolean isIsLike() {
            return IsLike;
        }

        public void setIsLike(boolean IsLike) {
            this.IsLike = IsLike;
        }

        /**
         * Read-only; unlike IsLike it has no setter.
         */
        public boolean isTeacher() {
            return IsTeacher;
        }
    }
}
