/*
 * Both post rows read their post through these getters, so the fields are declared once here and
 * either subclass can sit in a DynamicParentEntity. The class has no setters: after construction,
 * nothing in it writes a field.
 */
package com.belnevia.shnu.activity.entity;

import com.belnevia.shnu.activity.activities.VoteEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The post header and the post that DynamicMessageEntity and DynamicNestEntity both carry: who
 * wrote it, when and where, and its text, media and vote. Text fields start as "" and lists empty,
 * because the feed adapters measure and compare them without a check.
 */
public abstract class DynamicPostEntity implements Serializable {

	/**
	 * The creator fields mirror the DynamicUserHeadEntity header (icon, name, sex, badge, time,
	 * department) under creator names, because this class does not extend it.
	 */
	private String codeCreator = "";
	private String iconCreator = "";
	private String nameCreator = "";
	private String codeSex = "";
	private String userCertifyUrl = "";
	private String timestamp = "";
	private String nameDepartment = "";
	/**
	 * joinNum and posterNum are kept as text, not numbers, so no parsing happens here and "" is
	 * their default.
	 */
	private String joinNum = "";
	private String idPost = "";
	private String source = "";
	private String nameLocation = "";
	private String nameCircle = "";
	private String iconProduct = "";
	private String titlePost = "";
	private String contentPost = "";
	/**
	 * atList and voteList start empty, never null, so a post with no mentions or no vote loops
	 * over nothing instead of failing.
	 */
	private List<UserEntity> atList = new ArrayList<UserEntity>();
	private String audioPost = "";
	/**
	 * audioTime is the one int field and starts at 0, unlike the text fields around it.
	 */
	private int audioTime;
	private String videoName = "";
	private String videoUrl = "";
	private String attachName = "";
	private String posterMinURI = "";
	private String posterNum = "";
	private String idVote = "";
	/**
	 * Each VoteEntity in voteList is Serializable, so the whole post serializes along with its
	 * vote; the default state is idVote "" with an empty list.
	 */
	private List<VoteEntity> voteList = new ArrayList<VoteEntity>();

	public String getCodeCreator() {
		return codeCreator;
	}

	public String getIconCreator() {
		return iconCreator;
	}

	public String getNameCreator() {
		return nameCreator;
	}

	public String getCodeSex() {
		return codeSex;
	}

	public String getUserCertifyUrl() {
		return userCertifyUrl;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getNameDepartment() {
		return nameDepartment;
	}

	public String getJoinNum() {
		return joinNum;
	}

	public String getIdPost() {
		return idPost;
	}

	public String getSource() {
		return source;
	}

	public String getNameLocation() {
		return nameLocation;
	}

	public String getNameCircle() {
		return nameCircle;
	}

	public String getIconProduct() {
		return iconProduct;
	}

	public String getTitlePost() {
		return titlePost;
	}

	public String getContentPost() {
		return contentPost;
	}

	public List<UserEntity> getAtList() {
		return atList;
	}

	public String getAudioPost() {
		return audioPost;
	}

	public int getAudioTime() {
		return audioTime;
	}

	public String getVideoName() {
		return videoName;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public String getAttachName() {
		return attachName;
	}

	public String getPosterMinURI() {
		return posterMinURI;
	}

	public String getPosterNum() {
		return posterNum;
	}

	public String getIdVote() {
		return idVote;
	}

	public List<VoteEntity> getVoteList() {
		return voteList;
	}
}
