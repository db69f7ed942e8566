/*
 * Holds one user's profile, covering identity, relationship flags, designer and worker fields, a
 * store id and several image lists. Every accessor passes values straight through, with no
 * validation or derivation, and every field starts null. Flags such as isFriend, isAttentinoned
 * and is_blacklist are kept as strings, so callers compare them to code text like "1" rather than
 * testing booleans.
 */
package com.talteza.home.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class UserDetails implements Serializable {
    /**
     * 通过易装号取用户详情
     * status	1 设计师  2易装店  3红人
     * faceimage	头像
     * <p>
     * isFriend	1为互为好友
     * location	用户设置的地址
     * barcode	易装号
     * user_name	用户名
     * nick_name	昵称
     * sign_name	个签
     * user_id	用户id
     * isAttentinoned	0 关注  1 未关注
     */
    private String status;
    /**
     * Distinct from face_image further down; getFaceimage and getFace_image read different fields,
     * and setting one leaves the other null.
     */
    private String faceimage;
    private String isFriend;
    /**
     * This and the other ArrayList fields (shareImage, caseImage, homeImg, boxImg) start null, so
     * callers must null-check before iterating; setters keep the given list reference rather than
     * copying it.
     */
    private ArrayList<String> crowdImage;
    private ArrayList<String> shareImage;

    public String getWorker_id() {
        return worker_id;
    }

    public void setWorker_id(String worker_id) {
        this.worker_id = worker_id;
    }

    private String worker_id;


    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    private String company_name;

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Stored as text; no set of allowed values is checked here.
     */
    private String   sex;

    public String getDesigner_id() {
        return designer_id;
    }

    public void setDesigner_id(String designer_id) {
        this.designer_id = designer_id;
    }

    private String designer_id;
    /**
     * Designer and worker fields are independent; setting designer_id fills none of designer_name,
     * positional_title or the worker fields.
     */
    private String positional_title;

    public String getPositional_title() {
        return positional_title;
    }

    public void setPositional_title(String positional_title) {
        this.positional_title = positional_title;
    }

    public String getDesigner_name() {
        return designer_name;
    }

    public void setDesigner_name(String designer_name) {
        this.designer_name = designer_name;
    }

    private String designer_name;
    private String worker_name;

    public String getWorker_name() {
        return worker_name;
    }

    public void setWorker_name(String worker_name) {
        this.worker_name = worker_name;
    }

    public String getWorkyears() {
        return workyears;
    }

    public void setWorkyears(String workyears) {
        this.workyears = workyears;
    }

    /**
     * Kept as a string, so arithmetic on it needs parsing, and null means it was never set.
     */
    private String workyears;

    public String getLevels_code() {
        return levels_code;
    }

    public void setLevels_code(String levels_code) {
        this.levels_code = levels_code;
    }

    /**
     * Stored as text; no level ordering or range is applied here.
     */
    private String levels_code;

    public ArrayList<String> getCaseImage() {
        return caseImage;
    }

    public void setCaseImage(ArrayList<String> caseImage) {
        this.caseImage = caseImage;
    }

    private ArrayList<String>caseImage;

    public String getIfDWStore() {
        return ifDWStore;
    }

    public void setIfDWStore(String ifDWStore) {
        this.ifDWStore = ifDWStore;
    }

    /**
     * Flag text stored as given; goods_store_id beside it is set independently, so the two are not
     * kept in step.
     */
    private String ifDWStore;
    private String goods_store_id;

    public String getGoods_store_id() {
        return goods_store_id;
    }

    public void setGoods_store_id(String goods_store_id) {
        this.goods_store_id = goods_store_id;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getIs_blacklist() {
        return is_blacklist;
    }

    public void setIs_blacklist(String is_blacklist) {
        this.is_blacklist = is_blacklist;
    }

    /**
     * Free text with no length or content check here.
     */
    private String remarks;
    // 当前登录用户对当前用户是否为黑名单：0否，1是
    private String is_blacklist;

    public ArrayList<String> getHomeImg() {
        return homeImg;
    }

    public void setHomeImg(ArrayList<String> homeImg) {
        this.homeImg = homeImg;
    }

    public ArrayList<String> getBoxImg() {
        return boxImg;
    }

    public void setBoxImg(ArrayList<String> boxImg) {
        this.boxImg = boxImg;
    }

    private ArrayList<String> homeImg;
    private ArrayList<String> boxImg;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Text id, separate from barcode below; the class never derives one from the other.
     */
    private String user_id;

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getFace_image() {
        return face_image;
    }

    public void setFace_image(String face_image) {
        this.face_image = face_image;
    }

    public String getSign_name() {
        return sign_name;
    }

    public void setSign_name(String sign_name) {
        this.sign_name = sign_name;
    }

    private String sign_name;
    private String nick_name;
    /**
     * user_name and nick_name are separate values; neither falls back to the other when null.
     */
    private String user_name;
    private String   face_image;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    private String barcode;
    /**
     * Stored exactly as set; no mapping of its codes happens here, so callers interpret the text.
     */
    private String isAttentinoned;
    private String location;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(String isFriend) {
        this.isFriend = isFriend;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the live list, not a copy; edits through it change this object.
     */
    public ArrayList<String> getCrowdImage() {
        return crowdImage;
    }

    public void setCrowdImage(ArrayList<String> crowdImage) {
        this.crowdImage = crowdImage;
    }

    public ArrayList<String> getShareImage() {
        return shareImage;
    }

    public void setShareImage(ArrayList<String> shareImage) {
        this.shareImage = shareImage;
    }

    public String getFaceimage() {
        return faceimage;
    }

    public void setFaceimage(String faceimage) {
        this.faceimage = faceimage;
    }

    public String getIsAttentinoned() {
        return isAttentinoned;
    }

    public void setIsAttentinoned(String isAttentinoned) {
        this.isAttentinoned = isAttentinoned;
    }
}
