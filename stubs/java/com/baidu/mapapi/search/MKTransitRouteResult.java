/*
 * Stand-in for a Baidu map SDK search result (a hosted map service that cannot run here). The app
 * names the type in its listener only; the stand-in search never produces one.
 */
package com.baidu.mapapi.search;

public class MKTransitRouteResult {
}
