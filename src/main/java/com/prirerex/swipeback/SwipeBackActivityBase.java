/*
 * Contract for activities that expose a SwipeBackLayout, toggle swipe-back and finish by
 * scrolling.
 */
package com.prirerex.swipeback;

public interface SwipeBackActivityBase {
	
	/** 
     * 获取scroll Layout
     */
	public SwipeBackLayout getSwipeBackLayout();

	public void setSwipeBackEnable(boolean enable);

	public void scrollToFinishActivity();
}
