/*
 * Carries either one message of the student or the unread counts per message type in the four APP
 * fields. A message has an id, title, text, time, read flag and jump target.
 */
package com.pelralia.educationproject.bean;

import java.io.Serializable;

/**
 * A message of the student, or the unread counts per message type.
 */
public class MyMsgBean implements Serializable {

    private String MsgId;
    private String Title;
    private String Msgtext;
    private String CreateTime;
    /**
     * The only field with a setter, so a screen can mark a message read locally without a new
     * payload.
     */
    private int IsRead;
    private String OutType;
    private String JumpType;
    private String TargetId;
    /**
     * The count fields stay 0 when the bean holds a single message rather than counts.
     */
    private int APPActivity;
    private int APPCoupon;
    private int APPCourse;
    private int APPEdition;

    public String getMsgId() {
        return MsgId;
    }

    public String getTitle() {
        return Title;
    }

    public String getMsgtext() {
        return Msgtext;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public int getIsRead() {
        return IsRead;
    }

    public void setIsRead(int IsRead) {
        this.IsRead = IsRead;
    }

    public String getOutType() {
        return OutType;
    }

    public String getJumpType() {
        return JumpType;
    }

    public String getTargetId() {
        return TargetId;
    }

    public int getAPPActivity() {
        return APPActivity;
    }

    public int getAPPCoupon() {
        return APPCoupon;
    }

    public int getAPPCourse() {
        return APPCourse;
    }

    public int getAPPEdition() {
        return APPEdition;
    }
}
