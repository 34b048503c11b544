/*
 * Holds one team member's fields, all as strings that stay null until set. Gender and education
 * have setters but no getters, so only code inside this class can read them back.
 */
package com.renveno.me.Dao;

public class TeamMember {
    private String agent_id;
    private String full_Name;
    private String contact1;
    private String gender;
    private String education;
    private String city;
    private String cast;
    private String sub_Cast;
    /**
     * agent_code is kept apart from agent_id; in the login reply they are separate keys, and Login
     * stores the code under agentcode and the id under UID.
     */
    private String agent_code;
    /**
     * Stored as given; this class does not turn an image name into a full address.
     */
    private String user_Image;

    public String getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public String getFull_Name() {
        return full_Name;
    }

    public void setFull_Name(String full_Name) {
        this.full_Name = full_Name;
    }

    public String getContact1() {
        return contact1;
    }

    public void setContact1(String contact1) {
        this.contact1 = contact1;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCast() {
        return cast;
    }

    public void setCast(String cast) {
        this.cast = cast;
    }

    public String getSub_Cast() {
        return sub_Cast;
    }

    public void setSub_Cast(String sub_Cast) {
        this.sub_Cast = sub_Cast;
    }

    public String getAgent_code() {
        return agent_code;
    }

    public void setAgent_code(String agent_code) {
        this.agent_code = agent_code;
    }

    public String getUser_Image() {
        return user_Image;
    }

    public void setUser_Image(String user_Image) {
        this.user_Image = user_Image;
    }
}
