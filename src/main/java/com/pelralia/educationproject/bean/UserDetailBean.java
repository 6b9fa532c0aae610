/*
 * Holds one student's profile as plain strings that are read only through getters; no setter or
 * constructor is declared, so every field stays null unless something outside these accessors
 * fills it.
 */
package com.pelralia.educationproject.bean;

import java.io.Serializable;

/**
 * Profile details of the student.
 */
public class UserDetailBean implements Serializable {

    /**
     * Field names start with a capital letter and must keep exactly these names: Java
     * serialization records fields by name, so renaming one stops older serialized instances from
     * reading back into it.
     */
    private String Name;
    private String Nick;
    private String HeadPortraitPath;
    private String Mood;
    private String SexName;
    private String BirthDay;
    private String StudyYearName;
    private String EntryTime;
    private String Address;
    private String CompanyName;
    private String Industry;

    public String getName() {
        return Name;
    }

    public String getNick() {
        return Nick;
    }

    public String getHeadPortraitPath() {
        return HeadPortraitPath;
    }

    public String getMood() {
        return Mood;
    }

    public String getSexName() {
        return SexName;
    }

    public String getBirthDay() {
        return BirthDay;
    }

    public String getStudyYearName() {
        return StudyYearName;
    }

    public String getEntryTime() {
        return EntryTime;
    }

    public String getAddress() {
        return Address;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public String getIndustry() {
        return Industry;
    }
}
