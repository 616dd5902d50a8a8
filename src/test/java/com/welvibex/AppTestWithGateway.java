package com.welvibex;

import org.junit.After;
import org.junit.Before;

import gateway.Gateway;

/**
 * What each test of the app against the gateway stand-in begins and ends with: the stand-in on a
 * free loopback port (no SSDP), the app without the connection or login forms a past test left,
 * and after the test the app's connection closed and the stand-in stopped.
 */
public abstract class AppTestWithGateway {
	protected Gateway gw;

	@Before
	public void up() throws Exception {
		AppDriver.disconnectApp();
		AppDriver.clearLoginForms();
		gw = AppDriver.startGateway();
	}

	@After
	public void down() throws Exception {
		AppDriver.disconnectApp();
		gw.stop();
	}
}
