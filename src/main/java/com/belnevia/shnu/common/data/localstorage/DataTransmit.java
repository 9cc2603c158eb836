package com.belnevia.shnu.common.data.localstorage;

import java.io.Serializable;

/**
 * Receives the answers of LocalDataManager, on the main thread.
 */
public interface DataTransmit {

	/**
	 * @param data what the request read, or null when there is nothing (writes answer null)
	 * @param requestID the id the request was made with
	 */
	void DataTransmitResponse(Serializable data, int requestID);
}
