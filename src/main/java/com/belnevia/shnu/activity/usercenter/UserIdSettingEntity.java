/*
 * Holds one account-settings reply: user name and email, the Sina, Tencent and Renren binding
 * flags, school and department details, and certification and password flags. getIdSetting builds
 * a new instance from a JSON object, and UserIdSettingActivity reads it through the getters to
 * fill its views and check edits.
 */
package com.belnevia.shnu.activity.usercenter;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is a String; the activity compares the binding and certification flags against '0'
 * and '1'.
 */
public class UserIdSettingEntity implements Serializable
{
    private String nameUser;
    private String codeUser;
    private String mail;
    /**
     * Binding flags, read by the activity as '1' bound and '0' not bound.
     */
    private String sinaBound;
    private String tencentBound;
    private String renrenBound;
    private String codeSchool;
    private String nameSchool;
    private String nameDepartment;
    /**
     * '1' shows the school certification icon and '0' hides it.
     */
    private String flagSchcertify;
    private String flagIds;
    private String logoSchool;
    private String hasPassword;

    /**
     * Reads the same thirteen keys into a new entity and leaves this instance untouched, so
     * callers must use the return value. A key that is missing or JSON null becomes '' rather than
     * null. Android's org.json getString returns other values in string form, e.g. a number 1 as
     * '1'.
     */
    public UserIdSettingEntity getIdSetting(JSONObject jsonObj) throws JSONException {
        UserIdSettingEntity settingItem = new UserIdSettingEntity();

        settingItem.setNameUser(jsonObj.isNull("nameUser") ? "" : jsonObj.getString("nameUser"));
        settingItem.setCodeUser(jsonObj.isNull("codeUser") ? "" : jsonObj.getString("codeUser"));
        settingItem.setMail(jsonObj.isNull("mail") ? "" : jsonObj.getString("mail"));
        settingItem.setSinaBound(jsonObj.isNull("sinaBound") ? "" : jsonObj.getString("sinaBound"));
        settingItem.setTencentBound(jsonObj.isNull("tencentBound") ? "" : jsonObj.getString("tencentBound"));
        settingItem.setRenrenBound(jsonObj.isNull("renrenBound") ? "" : jsonObj.getString("renrenBound"));
        settingItem.setCodeSchool(jsonObj.isNull("codeSchool") ? "" : jsonObj.getString("codeSchool"));
        settingItem.setNameSchool(jsonObj.isNull("nameSchool") ? "" : jsonObj.getString("nameSchool"));
        settingItem.setNameDepartment(jsonObj.isNull("nameDepartment") ? "" : jsonObj.getString("nameDepartment"));
        settingItem.setFlagSchcertify(jsonObj.isNull("flagSchcertify") ? "" : jsonObj.getString("flagSchcertify"));
        settingItem.setFlagIds(jsonObj.isNull("flagIds") ? "" : jsonObj.getString("flagIds"));
        settingItem.setLogoSchool(jsonObj.isNull("logoSchool") ? "" : jsonObj.getString("logoSchool"));
        settingItem.setHasPassword(jsonObj.isNull("hasPassword") ? "" : jsonObj.getString("hasPassword"));

        return settingItem;
    }

    public String getNameUser()
    {
        return nameUser;
    }

    public void setNameUser(String nameUser)
    {
        this.nameUser = nameUser;
    }

    public void setCodeUser(String codeUser)
    {
        this.codeUser = codeUser;
    }

    public String getMail()
    {
        return mail;
    }

    public void setMail(String mail)
    {
        this.mail = mail;
    }

    public String getSinaBound()
    {
        return sinaBound;
    }

    public void setSinaBound(String sinaBound)
    {
        this.sinaBound = sinaBound;
    }

    public String getTencentBound()
    {
        return tencentBound;
    }

    public void setTencentBound(String tencentBound)
    {
        this.tencentBound = tencentBound;
    }

    public String getRenrenBound()
    {
        return renrenBound;
    }

    public void setRenrenBound(String renrenBound)
    {
        this.renrenBound = renrenBound;
    }

    public void setCodeSchool(String codeSchool)
    {
        this.codeSchool = codeSchool;
    }

    public String getNameSchool()
    {
        return nameSchool;
    }

    public void setNameSchool(String nameSchool)
    {
        this.nameSchool = nameSchool;
    }

    public String getFlagSchcertify()
    {
        return flagSchcertify;
    }

    public void setFlagSchcertify(String flagSchcertify)
    {
        this.flagSchcertify = flagSchcertify;
    }

    public void setFlagIds(String flagIds)
    {
        this.flagIds = flagIds;
    }

    public void setLogoSchool(String logoSchool)
    {
        this.logoSchool = logoSchool;
    }

    /**
     * Passed as the hasPassword extra to the password screen; '' when the reply lacked it.
     */
    public String getHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(String hasPassword) {
        this.hasPassword = hasPassword;
    }

    public void setNameDepartment(String nameDepartment)
    {
        this.nameDepartment = nameDepartment;
    }

}
