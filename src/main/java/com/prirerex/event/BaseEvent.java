/*
 * Event payload that pairs a status code with a message; the no-argument form gives code 0.
 */
package com.prirerex.event;

public class BaseEvent {

	public int code;// 0 表示没错误
	public String message;// 要处理的信息

	public BaseEvent() {
		code = 0;
		message = "";
	}

	public BaseEvent(int code, String message) {
		this.code = code;
		this.message = message;
	}

}
