/*
 * Describes one found post: author ids, text, praise values, share class, image lists, replies and
 * a nested CrowdfundingBean. It only stores and returns them.
 */
package com.talteza.home.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared. Serializing a FindBean also needs each CommentInfo in
 * CommentReply to be serializable, while CrowdfundingBean already implements Serializable.
 */
public class FindBean implements Serializable {
	
	private String user_id;
	private String found_id;
	private String found_info;//描述
	private String praiser;//点赞
	private String createtime;//创建时间
	private String member_nickname;//呢称
	/**
	 * share_class is a String code, so checks need equals on "0", "1" or "2" rather than a numeric
	 * comparison.
	 */
	private String share_class;//0为图文，1为内容，2为自主录取
	/**
	 * praised and praiser are separate Strings, and setting one leaves the other unchanged.
	 */
	private String praised;
	/**
	 * NameImage, CommentReply and Crowdfunding start with capitals, but their accessors expose
	 * nameImage, commentReply and crowdfunding. Field-based and accessor-based mappers therefore
	 * see different names.
	 */
	private ArrayList<String> NameImage;//头像
	private ArrayList<String> image;
	/**
	 * image and primal_image are separate lists, and nothing here keeps their sizes or order in
	 * step.
	 */
	private ArrayList<String> primal_image;
	private ArrayList<CommentInfo> CommentReply;
	private CrowdfundingBean Crowdfunding;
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
	public String getPraiser() {
		return praiser;
	}
	public void setPraiser(String praiser) {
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
	/**
	 * Assigns without this because the parameter name differs in case from the field.
	 */
	public void setNameImage(ArrayList<String> nameImage) {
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
