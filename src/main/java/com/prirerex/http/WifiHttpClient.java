/*
 * Holds the API paths for listing and adding Wi-Fi info; getWifiInfoList posts a WifiInfoEvent
 * with code 0 to the default EventBus, which delivers it to subscribers registered there.
 */
package com.prirerex.http;

import android.content.Context;
import android.net.wifi.ScanResult;

import com.prirerex.event.WifiInfoEvent;
import de.greenrobot.event.EventBus;

import java.util.List;

public class WifiHttpClient {

	public static final String API_WIFIINFO_LIST = "/api/wifi/wifiinfolist"; //wifi列表

	public static final String API_WIFIINFO_ADD = "/api/wifi/wifiinfoadd"; //添加wifi信息

	public static void getWifiInfoList(Context context, List<ScanResult> ssidList){
		EventBus.getDefault().post(new WifiInfoEvent(0 , ""));
	}

}
