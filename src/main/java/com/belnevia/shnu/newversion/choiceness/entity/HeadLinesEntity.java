/*
 * Data holder that Gson fills from a headlines reply. Both lists are returned by reference and
 * there are no setters, so callers that append to them change this entity.
 */
package com.belnevia.shnu.newversion.choiceness.entity;

import com.belnevia.shnu.activity.entity.SelectedBestItem;
import com.belnevia.shnu.activity.entity.SelectedPoster;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of headlines: five best items and the posters.
 */
public class HeadLinesEntity {

	/**
	 * They start empty, so a reply without either key still yields a list rather than null.
	 */
	private List<SelectedBestItem> bestItemList = new ArrayList<SelectedBestItem>();
	private List<SelectedPoster> posterList = new ArrayList<SelectedPoster>();

	public List<SelectedBestItem> getBestItemList() {
		return bestItemList;
	}

	public List<SelectedPoster> getPosterList() {
		return posterList;
	}
}
