/*
 * Event type for Wi-Fi info results, carrying a code and a message.
 */
package com.prirerex.event;

public class WifiInfoEvent extends BaseEvent {

	public WifiInfoEvent(int code, String message) {
		super(code, message);
	}

}
