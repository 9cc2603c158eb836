/*
 * A serializable holder of the recorder's settings, filled only through setters; the strings start
 * empty and seconds starts at 30, so a field that is never set keeps that default instead of null.
 */
package com.belnevia.shnu.common.data.entity;

import java.io.Serializable;

/**
 * Settings of the voice recorder from /sid/gradeService/vid/getRecordInfo; seconds is the longest
 * recording.
 */
public class RecordInfoEntity implements Serializable {

	private String grade = "";
	private String instructions = "";
	private String prompt = "";
	private int seconds = 30;

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setInstructions(String instructions) {
		this.instructions = instructions;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public void setSeconds(int seconds) {
		this.seconds = seconds;
	}
}
