/*
 * Mutable holder for a transfer's speed, byte counts, network type and percentage.
 */
package com.prirerex.util;

public class NetWorkSpeedInfo {
	/**
	 * 网络速率
	 */
	public long speed = 0;
	public long hadFinishedBytes = 0;
	public long totalBytes = 1 * 1024;
	public int networkType = 0;
	public int downloadPercent = 0;

}
