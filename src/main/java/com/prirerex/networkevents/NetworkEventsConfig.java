/*
 * Constants for network-event code: a log tag, the host used for connectivity checks, and the
 * broadcast action and extra key used to report internet connection changes.
 */
package com.prirerex.networkevents;

public final class NetworkEventsConfig {

    /**
     * Log tag
     */
    public static final String TAG = "NetworkEvents";


    /**
     * Use google.com for connectivity checking
     */
    public static final String HOST = "http://www.google.com/";


    /**
     * Intent name
     */
    public static final String INTENT                 = "networkevents.intent.action.INTERNET_CONNECTION_STATE_CHANGED";

    public static final String INTENT_EXTRA           = "networkevents.intent.extra.CONNECTED_TO_INTERNET";

}
