/*
 * Stand-in for the Baidu map SDK's address result (a hosted map service that cannot run here).
 */
package com.baidu.mapapi.search;

public class MKAddrInfo {

	/** The address as text. */
	public String strAddr;
}
