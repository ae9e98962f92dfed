/*
 * Four constants naming threads on which event handling can run.
 */
package com.prirerex.eventbus;

public enum ThreadMode {
	
	PostThread, 
	MainThread, 
	BackgroundThread, 
	Async;

}
