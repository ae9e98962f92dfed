/*
 * Pairs a float size with its unit string.
 */
package com.prirerex.entity;

public class StorageSize {

	/**按单位换算后的文件大小*/
	public float value;
	/**文件大小的单位*/
	public String suffix;
}
