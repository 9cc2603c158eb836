package com.belnevia.scc.android.sdk.client;

/**
 * The device's last known position, reported with the session's terminal.
 */
public interface ILocationListener {

    double getLatitude();

    double getLongitude();
}
