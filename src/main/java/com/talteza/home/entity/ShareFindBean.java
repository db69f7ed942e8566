/*
 * Holds one shared post: author, text, creation time, several image lists, likes, comment replies
 * and a crowdfunding object. All accessors store and hand back references directly. Only praiser
 * starts as an empty list, so it is non-null until setPraiser is given null, while the other lists
 * stay null until set.
 */
package com.talteza.home.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID, so edits to the fields change the computed one.
 */
public class ShareFindBean implements Serializable {

    private String found_id;//分享ID
    private String user_id;//发表分享的ID
    private String member_nickname;//用户昵称
    private String share_class;//1.购物 2.分享
    private String found_info;//分享名称   发现内容
    private String createtime;//创建时间  发表时间
    /**
     * The three image lists are separate, and nothing here keeps their sizes or orders aligned;
     * code pairing entries by position must check each size.
     */
    private ArrayList<String> image;//分享图片
    private ArrayList<String> primal_image;//分享原图
    private ArrayList<String> big_image;//大图链接路径
    private ArrayList<String> praiser = new ArrayList<>();//点赞者
    private ArrayList<String> NameImage;//点赞者名字 头像
    /**
     * Compare as text with a literal's equals so that a null flag gives false instead of a
     * NullPointerException.
     */
    private String praised;//1.表示我点赞   2.没有点赞
    /**
     * CommentInfo and CrowdfundingBean must be Serializable for a populated object to serialize.
     */
    private ArrayList<CommentInfo> CommentReply;//评论的回复
    private CrowdfundingBean Crowdfunding;//Product 商品   ProductId 要购买的商品ID  Type 0：表示是自动帖子   1.表示是购买众筹

    public ArrayList<String> getBig_image() {
        return big_image;
    }

    public void setBig_image(ArrayList<String> big_image) {
        this.big_image = big_image;
    }

    public String getFound_id() {
        return found_id;
    }

    public void setFound_id(String found_id) {
        this.found_id = found_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getMember_nickname() {
        return member_nickname;
    }

    public void setMember_nickname(String member_nickname) {
        this.member_nickname = member_nickname;
    }

    public String getShare_class() {
        return share_class;
    }

    public void setShare_class(String share_class) {
        this.share_class = share_class;
    }

    public String getFound_info() {
        return found_info;
    }

    public void setFound_info(String found_info) {
        this.found_info = found_info;
    }

    public ArrayList<String> getPraiser() {
        return praiser;
    }

    public void setPraiser(ArrayList<String> praiser) {
        this.praiser = praiser;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public ArrayList<String> getImage() {
        return image;
    }

    public void setImage(ArrayList<String> image) {
        this.image = image;
    }

    public ArrayList<String> getNameImage() {
        return NameImage;
    }

    public void setNameImage(ArrayList<String> nameImage) {
        // Field and parameter differ only in letter case, which is why no this is needed; the same
        // holds for the CommentReply and Crowdfunding setters.
        NameImage = nameImage;
    }

    public ArrayList<CommentInfo> getCommentReply() {
        return CommentReply;
    }

    public void setCommentReply(ArrayList<CommentInfo> commentReply) {
        CommentReply = commentReply;
    }

    public CrowdfundingBean getCrowdfunding() {
        return Crowdfunding;
    }

    public void setCrowdfunding(CrowdfundingBean crowdfunding) {
        Crowdfunding = crowdfunding;
    }

    public String getPraised() {
        return praised;
    }

    public void setPraised(String praised) {
        this.praised = praised;
    }

    public ArrayList<String> getPrimal_image() {
        return primal_image;
    }

    public void setPrimal_image(ArrayList<String> primal_image) {
        this.primal_image = primal_image;
    }
}
