/*
 * Groups an id, name, description, main image and a list of image strings for one entry as a
 * Serializable bean with plain accessors and no checks.
 */
package com.talteza.home.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class StyandconcaseList implements Serializable {
    public String getCase_ext_id() {
        return case_ext_id;
    }

    public void setCase_ext_id(String case_ext_id) {
        this.case_ext_id = case_ext_id;
    }

    private String case_ext_id;
    private String case_ext_name;

    public String getCase_ext_name() {
        return case_ext_name;
    }

    public void setCase_ext_name(String case_ext_name) {
        this.case_ext_name = case_ext_name;
    }

    public String getCase_ext_desc() {
        return case_ext_desc;
    }

    public void setCase_ext_desc(String case_ext_desc) {
        this.case_ext_desc = case_ext_desc;
    }

    private String case_ext_desc;

    public String getMainImg() {
        return mainImg;
    }

    public void setMainImg(String mainImg) {
        this.mainImg = mainImg;
    }

    private String mainImg;

    public ArrayList<String> getImgList() {
        return imgList;
    }

    public void setImgList(ArrayList<String> imgList) {
        this.imgList = imgList;
    }

    /**
     * Starts as an empty list, so getImgList returns a non-null list on a fresh object; setImgList
     * replaces the reference, and passing null makes the getter return null.
     */
    private ArrayList<String> imgList = new ArrayList<>();

}
