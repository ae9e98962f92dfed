/*
 * Holds the total and free sizes of a storage card as two longs.
 */
package com.prirerex.entity;

public class SDCardInfo {
	
	public long total;  

	public long free;  
}
