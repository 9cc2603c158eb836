/*
 * Stand-in for the Baidu map SDK's engine listener (a hosted map service that cannot run here).
 * The stand-in engine never fails, so it has nothing to report and the listener no methods.
 */
package com.baidu.mapapi;

public interface MKGeneralListener {
}
