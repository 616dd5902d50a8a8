package com.welvibex.activity.welcome;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.welvibex.AppDriver;

import gateway.Gateway;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	Gateway gw;

	@Before
	public void up() throws Exception {
		gw = AppDriver.startGateway();
	}

	@After
	public void down() {
		gw.stop();
	}

	@Test
	public void phoneLogsInToHome() throws Exception {
		Activity location = AppDriver.start();
		AppDriver.typeInAndLogin(location, "home", "127.0.0.1:" + gw.getPort(), AppDriver.PASSWORD);
		Intent home = AppDriver.nextStarted();
		assertNotNull(home);
		assertEquals("com.welvibex.activity.home.SmartHomePhoneActivity", home.getComponent().getClassName());
		AppDriver.launch(home);
	}
}
