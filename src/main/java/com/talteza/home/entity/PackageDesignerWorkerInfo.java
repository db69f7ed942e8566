/*
 * Holds one designer-and-worker record as plain serializable fields with a getter and setter each,
 * none of which validates, converts or copies anything. Most values, including counts, fees and
 * years, are kept as text, so callers parse them before doing arithmetic. The two lists are stored
 * and returned by reference, so changes made through a returned list show up in this object.
 */
package com.talteza.home.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * renaming a field makes previously serialized instances fail to load with InvalidClassException.
 */
public class PackageDesignerWorkerInfo implements Serializable {
    private String worker_id;
    private String sex;
    private String tel_phone;
    private String designer_name;
    private String fee_per_square;
    private String worker_name;
    private String designer_id;
    private String workyear;
    /**
     * Numbers held as strings compare as text: sorting by orderCount puts "10" before "9", so
     * parse before ordering or summing.
     */
    private String orderCount;
    private String totalAmount;
    private String levels_code;
    private String low_square;
    /**
     * Primitive int, so an object never given a value reads 0 here rather than null.
     */
    private int hadComment;
    private String comment_content;
    /**
     * The element type must itself be Serializable, otherwise serializing this object throws
     * NotSerializableException once the list is non-empty.
     */
    private ArrayList<expList> expList;
    private ArrayList<String> commentImg;

    public String getComment_content() {
        return comment_content;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    public ArrayList<String> getCommentImg() {
        return commentImg;
    }

    public void setCommentImg(ArrayList<String> commentImg) {
        this.commentImg = commentImg;
    }

    public ArrayList<expList> getExpList() {
        return expList;
    }

    public void setExpList(ArrayList<expList> expList) {
        this.expList = expList;
    }

    public int getHadComment() {
        return hadComment;
    }

    public void setHadComment(int hadComment) {
        this.hadComment = hadComment;
    }

    public String getDesigner_id() {
        return designer_id;
    }

    public void setDesigner_id(String designer_id) {
        this.designer_id = designer_id;
    }

    public String getWorker_id() {
        return worker_id;
    }

    public void setWorker_id(String worker_id) {
        this.worker_id = worker_id;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getTel_phone() {
        return tel_phone;
    }

    public void setTel_phone(String tel_phone) {
        this.tel_phone = tel_phone;
    }

    public String getDesigner_name() {
        return designer_name;
    }

    public void setDesigner_name(String designer_name) {
        this.designer_name = designer_name;
    }

    public String getWorker_name() {
        return worker_name;
    }

    public void setWorker_name(String worker_name) {
        this.worker_name = worker_name;
    }

    public String getWorkyear() {
        return workyear;
    }

    public void setWorkyear(String workyear) {
        this.workyear = workyear;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getLow_square() {
        return low_square;
    }

    public void setLow_square(String low_square) {
        this.low_square = low_square;
    }

    public String getLevels_code() {
        return levels_code;
    }

    public void setLevels_code(String levels_code) {
        this.levels_code = levels_code;
    }

    public String getFee_per_square() {
        return fee_per_square;
    }

    public void setFee_per_square(String fee_per_square) {
        this.fee_per_square = fee_per_square;
    }

}
