/*
 * Builds WelcomeActivity, the splash, under Robolectric and checks what it opens: the phone or pad
 * location chooser, a no-network dialog, or the home when a login is remembered. Each phone test
 * has a pad twin that differs only in the AppDriver.PAD qualifiers, which change the activity the
 * splash picks. noNetwork must run before the splash is built, because the dialog is already up
 * when setup returns.
 */
package com.welvibex.activity.welcome;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.welvibex.AppDriver;
import com.welvibex.smarthome.R;

import com.galbeno.socket.ssl.RpcCommand;

import gateway.Gateway;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void phoneOpensLocationChoice() throws Exception {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Intent i = AppDriver.nextStarted();
		assertEquals(ChooseLocationActivity.class.getName(), i.getComponent().getClassName());
		// The chooser is built from the splash's intent; the test passes as long as its setup does
		// not throw.
		Robolectric.buildActivity(ChooseLocationActivity.class, i).setup();
	}

	@Test
	@Config(qualifiers = AppDriver.PAD)
	public void padOpensLocationChoice() throws Exception {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Intent i = AppDriver.nextStarted();
		assertEquals(ChooseLocationForPadActivity.class.getName(), i.getComponent().getClassName());
		Robolectric.buildActivity(ChooseLocationForPadActivity.class, i).setup();
	}

	/** No network: the network dialog; exit finishes the splash. */
	@Test
	public void phoneNoNetworkExit() throws Exception {
		noNetwork();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(welcome.getString(R.string.noNetwork), AppDriver.alertText());
		// On the phone, OK is the exit choice: the splash finishes and no alert remains.
		AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.lg.btnOk));
		assertTrue(welcome.isFinishing());
		assertNull(AppDriver.alertText());
	}

	/** No network on a pad: settings opens the wifi settings. */
	@Test
	@Config(qualifiers = AppDriver.PAD)
	public void padNoNetworkSettings() throws Exception {
		noNetwork();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(welcome.getString(R.string.noNetwork), AppDriver.alertText());
		// On the pad, the cancel button is the settings choice: it starts the wifi settings
		// action, and the splash finishes too.
		AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.lg.btnCancel));
		assertEquals("android.settings.WIFI_SETTINGS", shadowOf(welcome).getNextStartedActivity().getAction());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void phoneRememberedLoginOpensHome() throws Exception {
		assertEquals("com.welvibex.activity.home.SmartHomePhoneActivity", rememberedStart());
	}

	@Test
	@Config(qualifiers = AppDriver.PAD)
	public void padRememberedLoginOpensHome() throws Exception {
		assertEquals("com.welvibex.activity.home.SmartHomePadActivity", rememberedStart());
	}

	/** A remembered login to the stand-in: the app's start reconnects; the screen it opens. */
	private String rememberedStart() throws Exception {
		Gateway gw = AppDriver.startGateway();
		try {
			// A password together with true makes the login remembered, so the splash reconnects
			// on its own instead of opening the location chooser.
			AppDriver.saveLogin("home", "127.0.0.1:" + gw.getPort(), AppDriver.PASSWORD, true);
			Robolectric.buildActivity(WelcomeActivity.class).setup();
			Intent i = AppDriver.nextStarted();
			assertNotNull(i);
			// The connection is already up by the time the home's intent is taken.
			assertTrue(RpcCommand.getInstance().isConnected());
			return i.getComponent().getClassName();
		} finally {
			// The gateway is stopped in finally, so it closes even when an assertion fails.
			gw.stop();
		}
	}

	private static void noNetwork() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}
}
