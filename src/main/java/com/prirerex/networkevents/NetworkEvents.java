package com.prirerex.networkevents;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.prirerex.networkevents.event.ConnectivityChangedEvent;
import com.prirerex.networkevents.event.WifiSignalStrengthChangedEvent;

import de.greenrobot.event.EventBus;

/**
 * Posts connectivity and WiFi signal broadcasts on the default bus while registered.
 */
public class NetworkEvents extends BroadcastReceiver {

	public static IntentFilter getIntentFilter() {
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		return filter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (WifiManager.RSSI_CHANGED_ACTION.equals(intent.getAction())) {
			EventBus.getDefault().post(new WifiSignalStrengthChangedEvent());
		} else {
			EventBus.getDefault().post(new ConnectivityChangedEvent());
		}
	}
}
