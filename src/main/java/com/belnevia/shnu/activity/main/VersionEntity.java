/*
 * Carries one app upgrade description: upgrade type, version name, package size, download URI and
 * description, all as strings, plus an isNewVersion number. Each field has a plain getter and
 * setter with no checks or conversion.
 */
package com.belnevia.shnu.activity.main;

/**
 * 版本更新实体类
 */
public class VersionEntity {

	private String upgradeType;

	private String versionName;

	private String apkSize;

	private String upgradeURI;

	private String upgradeDesc;

	/**
	 * Starts at 0 when never set, while the string fields stay null until a setter runs.
	 */
	private int isNewVersion = 0;

	public String getUpgradeType() {
		return upgradeType;
	}

	public void setUpgradeType(String upgradeType) {
		this.upgradeType = upgradeType;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getApkSize() {
		return apkSize;
	}

	public void setApkSize(String apkSize) {
		this.apkSize = apkSize;
	}

	public String getUpgradeURI() {
		return upgradeURI;
	}

	public void setUpgradeURI(String upgradeURI) {
		this.upgradeURI = upgradeURI;
	}

	public String getUpgradeDesc() {
		return upgradeDesc;
	}

	public void setUpgradeDesc(String upgradeDesc) {
		this.upgradeDesc = upgradeDesc;
	}

	public int getIsNewVersion() {
		return isNewVersion;
	}

	public void setIsNewVersion(int isNewVersion) {
		this.isNewVersion = isNewVersion;
	}
}
