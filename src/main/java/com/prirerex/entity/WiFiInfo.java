package com.prirerex.entity;

/**
 * A WiFi password known for a network.
 */
public class WiFiInfo {

	private String pwd;

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
