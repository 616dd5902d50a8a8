package com.welvibex.activity.welcome;

import static org.junit.Assert.*;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.welvibex.AppDriver;
import com.welvibex.smarthome.R;

/** The location screen's input tab: the checks on what is typed, and an address without a port. */
@RunWith(RobolectricTestRunner.class)
public class LocationInputTest {

	/** Each mistake the form checks shows its message, and nothing is connected. */
	@Test
	public void phoneMistakesShowTheirMessage() throws Exception {
		AppDriver.saveLogin("home", "127.0.0.1:1", "admin", false);
		Activity location = AppDriver.start();
		assertMessage(location, "new", "127.0.0.1", "ad-min", R.string.checkSpecialChar);
		assertMessage(location, "", "127.0.0.1", "admin", R.string.checkAliasEmpty);
		assertMessage(location, "new", "", "admin", R.string.checkGatewayEmpty);
		assertMessage(location, "new", "127.0.0.1", "", R.string.checkPwdEmpty);
		assertMessage(location, "new", "no_host!", "admin", R.string.checkGatewayFormat);
		assertMessage(location, "home", "127.0.0.1", "admin", R.string.checkAliasExist);
	}

	/** An address without a port: the app connects to port 55700. */
	@Test
	@Config(qualifiers = AppDriver.PAD)
	public void padAddressWithoutPortGoesTo55700() throws Exception {
		try (ServerSocket port55700 = new ServerSocket(55700, 1, InetAddress.getLoopbackAddress())) {
			port55700.setSoTimeout(10000);
			Activity location = AppDriver.start();
			AppDriver.typeInAndLogin(location, "home", "127.0.0.1", AppDriver.PASSWORD);
			Socket client = port55700.accept();
			assertEquals(55700, client.getLocalPort());
			client.close();
		}
	}

	private static void assertMessage(Activity location, String alias, String gateway, String password, int message) throws InterruptedException {
		Thread.sleep(450); // the login button takes one tap per 400 ms
		AppDriver.typeInAndLogin(location, alias, gateway, password);
		assertEquals(location.getString(message), AppDriver.alertText());
		AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.lg.btnOk));
		assertNull(AppDriver.alertText());
	}
}
