/*
 * Single-method callback interface; onOffLight takes no arguments and returns nothing.
 */
package com.jalrator.nw.async.service;

public interface CallBackRpcListener {
	public void onOffLight();
}
