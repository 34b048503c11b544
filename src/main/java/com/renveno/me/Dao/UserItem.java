/*
 * Holds one user profile as string fields, each with a getter and a setter and null until set.
 * Values such as age, height, month_salary and budget are also strings, so any parsing or number
 * formatting is up to the caller, and nothing here checks them.
 */
package com.renveno.me.Dao;

public class UserItem {
    private String user_id;
    private String fullname;
    private String user_name;
    private String contact1;
    /**
     * age and height are kept as text exactly as set; an empty or non-numeric value is accepted.
     */
    private String age;
    private String height;
    /**
     * status is free text; no fixed set of values is enforced here.
     */
    private String status;
    /**
     * month_salary is text as well, so a caller that compares or sums salaries has to parse it and
     * handle values that fail to parse.
     */
    private String month_salary;
    private String education;
    private String job;
    private String joblocation;
    private String address;
    /**
     * cast and subcast are plain strings here, with no link to the id and name pairs of CastItem.
     */
    private String cast;
    private String subcast;
    /**
     * image holds whatever string is set, whether a file name or a full address; unlike the add
     * list, nothing here prefixes it with IMAGEURL.
     */
    private String image;
    /**
     * budget is text like the other numeric-looking fields and may be empty or null.
     */
    private String budget;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getContact1() {
        return contact1;
    }

    public void setContact1(String contact1) {
        this.contact1 = contact1;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMonth_salary() {
        return month_salary;
    }

    public void setMonth_salary(String month_salary) {
        this.month_salary = month_salary;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getJoblocation() {
        return joblocation;
    }

    public void setJoblocation(String joblocation) {
        this.joblocation = joblocation;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCast() {
        return cast;
    }

    public void setCast(String cast) {
        this.cast = cast;
    }

    public String getSubcast() {
        return subcast;
    }

    public void setSubcast(String subcast) {
        this.subcast = subcast;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBudget() {
        return budget;
    }

    public void setBudget(String budget) {
        this.budget = budget;
    }
}
