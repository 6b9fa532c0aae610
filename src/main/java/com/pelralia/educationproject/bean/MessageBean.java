/*
 * Holds one list message as a title and a creation time, both plain text read through getters.
 */
package com.pelralia.educationproject.bean;

import java.io.Serializable;

/**
 * A message of the message list.
 */
public class MessageBean implements Serializable {

    private String Title;
    private String CreateTime;

    public String getTitle() {
        return Title;
    }

    public String getCreateTime() {
        return CreateTime;
    }
}
