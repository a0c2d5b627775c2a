/*
 * Two string constants that name the connected and unconnected network states.
 */
package com.midetor.gisxy.collector.Utils;

public class NetworkStatus {

    public static String CONNECTED = "network_connected";
    public static String UNCONNECTED = "network_unconnected";
}
