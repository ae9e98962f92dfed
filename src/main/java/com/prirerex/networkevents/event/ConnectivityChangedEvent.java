package com.prirerex.networkevents.event;

import android.util.Log;

/**
 * Carries no data; creating one only writes a debug log line.
 */
public final class ConnectivityChangedEvent {
    public ConnectivityChangedEvent() {
        Log.d("NetworkEvents", "ConnectivityChanged");
    }
}
