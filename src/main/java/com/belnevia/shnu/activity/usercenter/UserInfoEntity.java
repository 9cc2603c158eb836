/*
 * Holds one user's profile, parsed from a JSON object by getUserInfo and read back through
 * getters. getUserInfo ignores the fields of the instance it is called on and returns a new
 * entity, so any instance, even an empty one, can act as the parser. Most string fields become an
 * empty string when their key is missing or null. Four fields instead accept two alternative keys
 * and stay null when both are absent. Java serialization of an entity also serializes photoList,
 * so its elements must be serializable too.
 */
package com.belnevia.shnu.activity.usercenter;

import com.belnevia.shnu.activity.entity.PhotoList;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoEntity implements Serializable {

	private String aliasAttention;
	private String codeDepartment;
	private String nameDepartment;

	private String codeHometown;
	private String codeSchool;
	private String codeSex;
	private String codeUser;
	private String constellation;
	/**
	 * Filled from the key dateBirth or birthday; null when neither is present.
	 */
	private String dateBirth;
	private String flagSchcertify;
	/**
	 * Filled from the key introduce or introduction; null when neither is present.
	 */
	private String introduce;
	private String nameHometown;
	private String nameSchool;
	private String nameUser;
	private String nameSchUser;
	/**
	 * Filled from the key photoUser or userPhoto; null when neither is present.
	 */
	private String photoUser;
	private String qq;
	/**
	 * Filled from the key mail or email; null when neither is present.
	 */
	private String email;
	/**
	 * Reached through getMobile and setMobile, which use the other spelling.
	 */
	private String moblie;
	private String special;
	private String age;

	private String nameClass;
	private String schoolYear;
	private String nameCountry;

	private String usercertifyinfo;

	private String userCertifyUrl;

	/**
	 * Null, not an empty list, when the photoList key is missing or null.
	 */
	private List<PhotoList> photoList;

	private String isAttention;

	private String position;
	private String company;
	private String nameIndustry;

	/**
	 * Builds and returns a new entity; this instance is neither read nor changed. A JSONException
	 * thrown while reading propagates to the caller, so no partial entity is returned.
	 */
	public UserInfoEntity getUserInfo(JSONObject jsonObject)
			throws JSONException {
		UserInfoEntity userInfo = new UserInfoEntity();
		// For each alternate-key pair the second key wins: if both photoUser and userPhoto hold
		// values, userPhoto replaces photoUser. Inside each guard the key is already non-null, so
		// the stored value is the JSON string; with neither key the field is left null rather than
		// set to an empty string.
		if (!jsonObject.isNull("photoUser")) {
			userInfo.setPhotoUser(jsonObject.isNull("photoUser") ? ""
					: jsonObject.getString("photoUser"));
		}
		if (!jsonObject.isNull("userPhoto")) {
			userInfo.setPhotoUser(jsonObject.isNull("userPhoto") ? ""
					: jsonObject.getString("userPhoto"));
		}
		// isNull is true both for a missing key and for an explicit JSON null, so either case
		// stores an empty string.
		userInfo.setAliasAttention(jsonObject.isNull("aliasAttention") ? ""
				: jsonObject.getString("aliasAttention"));
		userInfo.setCodeHometown(jsonObject.isNull("codeHometown") ? ""
				: jsonObject.getString("codeHometown"));
		userInfo.setCodeSchool(jsonObject.isNull("codeSchool") ? ""
				: jsonObject.getString("codeSchool"));
		userInfo.setCodeSex(jsonObject.isNull("codeSex") ? "" : jsonObject
				.getString("codeSex"));
		userInfo.setCodeUser(jsonObject.isNull("codeUser") ? "" : jsonObject
				.getString("codeUser"));
		userInfo.setConstellation(jsonObject.isNull("constellation") ? ""
				: jsonObject.getString("constellation"));
		// Same two-key rule: birthday overrides dateBirth when both are present.
		if (!jsonObject.isNull("dateBirth")) {
			userInfo.setDateBirth(jsonObject.isNull("dateBirth") ? ""
					: jsonObject.getString("dateBirth"));
		}
		if (!jsonObject.isNull("birthday")) {
			userInfo.setDateBirth(jsonObject.isNull("birthday") ? ""
					: jsonObject.getString("birthday"));
		}
		// Same two-key rule: email overrides mail when both are present.
		if (!jsonObject.isNull("mail")) {
			userInfo.setEmail(jsonObject.isNull("mail") ? "" : jsonObject
					.getString("mail"));
		}
		if (!jsonObject.isNull("email")) {
			userInfo.setEmail(jsonObject.isNull("email") ? "" : jsonObject
					.getString("email"));
		}
		userInfo.setFlagSchcertify(jsonObject.isNull("flagSchcertify") ? ""
				: jsonObject.getString("flagSchcertify"));
		// Same two-key rule: introduction overrides introduce when both are present.
		if (!jsonObject.isNull("introduce")) {
			userInfo.setIntroduce(jsonObject.isNull("introduce") ? ""
					: jsonObject.getString("introduce"));
		}
		if (!jsonObject.isNull("introduction")) {
			userInfo.setIntroduce(jsonObject.isNull("introduction") ? ""
					: jsonObject.getString("introduction"));
		}

		// The JSON key "mobile" goes into the field spelled moblie.
		userInfo.setMobile(jsonObject.isNull("mobile") ? "" : jsonObject
				.getString("mobile"));
		userInfo.setNameHometown(jsonObject.isNull("nameHometown") ? ""
				: jsonObject.getString("nameHometown"));
		userInfo.setNameSchool(jsonObject.isNull("nameSchool") ? "" : jsonObject
				.getString("nameSchool"));
		userInfo.setNameUser(jsonObject.isNull("nameUser") ? "" : jsonObject
				.getString("nameUser"));
		userInfo.setNameSchUser(jsonObject.isNull("nameSchUser") ? ""
				: jsonObject.getString("nameSchUser"));
		userInfo.setQq(jsonObject.isNull("qq") ? "" : jsonObject
				.getString("qq"));

		userInfo.setSpecial(jsonObject.isNull("special") ? "" : jsonObject
				.getString("special"));
		userInfo.setAge(jsonObject.isNull("age") ? "" : jsonObject
				.getString("age"));
		userInfo.setUsercertifyinfo(jsonObject.isNull("usercertifyinfo") ? ""
				: jsonObject.getString("usercertifyinfo"));
		// PhotoList.getPhotoList gets the whole object and the key name and does the list parsing
		// itself; this line only decides between that and null.
		userInfo.setPhotoList(jsonObject.isNull("photoList") ? null
				: PhotoList.getPhotoList(jsonObject, "photoList"));
		userInfo.setIsAttention(jsonObject.isNull("isAttention") ? ""
				: jsonObject.getString("isAttention"));
		userInfo.setUserCertifyUrl(jsonObject.isNull("userCertifyUrl") ? ""
				: jsonObject.getString("userCertifyUrl"));
		userInfo.setCodeDepartment(jsonObject.isNull("codeDepartment") ? ""
				: jsonObject.getString("codeDepartment"));
		userInfo.setNameDepartment(jsonObject.isNull("nameDepartment") ? ""
				: jsonObject.getString("nameDepartment"));
		userInfo.setSchoolYear(jsonObject.isNull("schoolYear") ? ""
				: jsonObject.getString("schoolYear"));
		userInfo.setNameClass(jsonObject.isNull("nameClass") ? "" : jsonObject
				.getString("nameClass"));
		userInfo.setNameCountry(jsonObject.isNull("nameCountry") ? ""
				: jsonObject.getString("nameCountry"));

		userInfo.setNameIndustry(jsonObject.isNull("nameIndustry") ? ""
				: jsonObject.getString("nameIndustry"));
		userInfo.setCompany(jsonObject.isNull("company") ? "" : jsonObject
				.getString("company"));
		userInfo.setPosition(jsonObject.isNull("position") ? "" : jsonObject
				.getString("position"));

		return userInfo;
	}

	/**
	 * May return null when neither photo key was in the JSON, unlike fields such as nameUser that
	 * default to an empty string.
	 */
	public String getPhotoUser() {
		return photoUser;
	}

	public void setPhotoUser(String photoUser) {
		this.photoUser = photoUser;
	}

	public String getNameUser() {
		return nameUser;
	}

	public void setNameUser(String nameUser) {
		this.nameUser = nameUser;
	}

	public String getNameSchUser() {
		return nameSchUser;
	}

	public void setNameSchUser(String nameSchUser) {
		this.nameSchUser = nameSchUser;
	}

	public String getAliasAttention() {
		return aliasAttention;
	}

	public void setAliasAttention(String aliasAttention) {
		this.aliasAttention = aliasAttention;
	}

	public void setFlagSchcertify(String flagSchcertify) {
		this.flagSchcertify = flagSchcertify;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getNameSchool() {
		return nameSchool;
	}

	public void setNameSchool(String nameSchool) {
		this.nameSchool = nameSchool;
	}

	public String getSpecial() {
		return special;
	}

	public void setSpecial(String special) {
		this.special = special;
	}

	public String getCodeHometown() {
		return codeHometown;
	}

	public void setCodeHometown(String codeHometown) {
		this.codeHometown = codeHometown;
	}

	/**
	 * May return null when neither dateBirth nor birthday was in the JSON.
	 */
	public String getDateBirth() {
		return dateBirth;
	}

	public void setDateBirth(String dateBirth) {
		this.dateBirth = dateBirth;
	}

	public String getCodeSex() {
		return codeSex;
	}

	public void setCodeSex(String codeSex) {
		this.codeSex = codeSex;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	/**
	 * May return null when neither mail nor email was in the JSON.
	 */
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * The getter and setter use the Mobile spelling while the field keeps moblie; the value comes
	 * from the JSON key mobile.
	 */
	public String getMobile() {
		return moblie;
	}

	public void setMobile(String moblie) {
		this.moblie = moblie;
	}

	public void setCodeUser(String codeUser) {
		this.codeUser = codeUser;
	}

	public void setCodeSchool(String codeSchool) {
		this.codeSchool = codeSchool;
	}

	public String getNameHometown() {
		return nameHometown;
	}

	public void setNameHometown(String nameHometown) {
		this.nameHometown = nameHometown;
	}

	/**
	 * Accepts null, which getUserInfo passes when photoList is missing.
	 */
	public void setPhotoList(List<PhotoList> photoList) {
		this.photoList = photoList;
	}

	/**
	 * Age is kept as the JSON text; it is not parsed into a number here.
	 */
	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	/**
	 * Returns the raw string, empty when the key was absent; it is not converted to a boolean.
	 */
	public String getIsAttention() {
		return isAttention;
	}

	public void setIsAttention(String isAttention) {
		this.isAttention = isAttention;
	}

	public String getUsercertifyinfo() {
		return usercertifyinfo;
	}

	public void setUsercertifyinfo(String usercertifyinfo) {
		this.usercertifyinfo = usercertifyinfo;
	}

	public String getUserCertifyUrl() {
		return userCertifyUrl;
	}

	public void setUserCertifyUrl(String userCertifyUrl) {
		this.userCertifyUrl = userCertifyUrl;
	}

	public String getCodeDepartment() {
		return codeDepartment;
	}

	public void setCodeDepartment(String codeDepartment) {
		this.codeDepartment = codeDepartment;
	}

	public String getNameDepartment() {
		return nameDepartment;
	}

	public void setNameDepartment(String nameDepartment) {
		this.nameDepartment = nameDepartment;
	}

	public String getSchoolYear() {
		return schoolYear;
	}

	public void setSchoolYear(String schoolYear) {
		this.schoolYear = schoolYear;
	}

	public void setNameClass(String nameClass) {
		this.nameClass = nameClass;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setNameIndustry(String nameIndustry) {
		this.nameIndustry = nameIndustry;
	}

	public void setNameCountry(String nameCountry) {
		this.nameCountry = nameCountry;
	}

}
