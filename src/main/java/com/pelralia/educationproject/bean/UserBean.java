/*
 * Signed-in student data with a nested OSS configuration. Name, Nick, HeadPortraitPath, Mood and
 * LoginType have setters, so local profile edits can update the held object. Id, Phone and
 * OssConfig have none and keep what deserialization gave them.
 */
package com.pelralia.educationproject.bean;

import java.io.Serializable;

/**
 * The signed-in student, as the login returns it.
 */
public class UserBean implements Serializable {

    private String Id;
    private String Name;
    private String Nick;
    private String Phone;
    private String HeadPortraitPath;
    private String Mood;
    private int LoginType;
    private OssConfigBean OssConfig;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getNick() {
        return Nick;
    }

    public void setNick(String Nick) {
        this.Nick = Nick;
    }

    public String getPhone() {
        return Phone;
    }

    public String getHeadPortraitPath() {
        return HeadPortraitPath;
    }

    public void setHeadPortraitPath(String HeadPortraitPath) {
        this.HeadPortraitPath = HeadPortraitPath;
    }

    public String getMood() {
        return Mood;
    }

    public void setMood(String Mood) {
        this.Mood = Mood;
    }

    public int getLoginType() {
        return LoginType;
    }

    public void setLoginType(int LoginType) {
        this.LoginType = LoginType;
    }

    /**
     * May be null when the login data has no OssConfig; check it before reading its fields.
     */
    public OssConfigBean getOssConfig() {
        return OssConfig;
    }

    /**
     * Read-only set of five strings (end point, proxy URL, key id, key secret and bucket name);
     * with no setters they stay as deserialized.
     */
    public static class OssConfigBean implements Serializable {

        private String OSS_END_POINT;
        private String OSS_PROXY_URL;
        private String OSS_KEY_ID;
        private String OSS_KEY_SECRET;
        private String OSS_BUCKET_NAME;

        public String getOSS_END_POINT() {
            return OSS_END_POINT;
        }

        public String getOSS_PROXY_URL() {
            return OSS_PROXY_URL;
        }

        public String getOSS_KEY_ID() {
            return OSS_KEY_ID;
        }

        public String getOSS_KEY_SECRET() {
            return OSS_KEY_SECRET;
        }

        public String getOSS_BUCKET_NAME() {
            return OSS_BUCKET_NAME;
        }
    }
}
