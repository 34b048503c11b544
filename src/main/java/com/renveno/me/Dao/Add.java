/*
 * Holds one add as AddUploadActivity reads it from the add_list reply: id, title, description and
 * an image address that the caller stores already prefixed with IMAGEURL. All fields are strings
 * and stay null until set.
 */
package com.renveno.me.Dao;

public class Add {
    private String add_id;
    private String title;
    private String adddesc;
    private String add_Image;

    public String getAdd_id() {
        return add_id;
    }

    public void setAdd_id(String add_id) {
        this.add_id = add_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdddesc() {
        return adddesc;
    }

    public void setAdddesc(String adddesc) {
        this.adddesc = adddesc;
    }

    public String getAdd_Image() {
        return add_Image;
    }

    public void setAdd_Image(String add_Image) {
        this.add_Image = add_Image;
    }
}
