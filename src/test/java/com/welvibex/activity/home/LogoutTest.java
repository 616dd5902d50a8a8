package com.welvibex.activity.home;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.galbeno.socket.ssl.RpcCommand;
import com.galbeno.socket.ssl.SslSocketKit;
import com.welvibex.AppDriver;
import com.welvibex.AppTestWithGateway;
import com.welvibex.activity.welcome.ChooseLocationActivity;
import com.welvibex.activity.welcome.ChooseLocationForPadActivity;
import com.welvibex.smarthome.R;

/** Log out from home: back to location choice, the connection to the gateway closed. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends AppTestWithGateway {

	/** The phone's menu button, the menu's logout item, OK. */
	@Test
	public void phoneLogsOutFromMenu() throws Exception {
		SmartHomePhoneActivity home = AppDriver.launch(login());
		// The sliding menu has to be showing before its fragment's name and logout views are
		// checked or tapped.
		AppDriver.tap(home.findViewById(R.phoneHome.leftMenu));
		assertTrue(home.getSlidingMenu().isMenuShowing());
		// the menu's top bar names the gateway, clear of the fade at its end
		TextView alias = home.getFragmentMenu().getView().findViewById(R.home.tvLocationName);
		assertTrue(AppDriver.shownWhole(alias) && AppDriver.unfaded(alias, 64));
		AppDriver.tap(home.getFragmentMenu().getView().findViewById(R.leftMenu.logout));
		assertAsked(home);
		AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.lg.btnOk));
		assertLoggedOut(home, ChooseLocationActivity.class);
	}

	/** The pad home's menu list, its logout row, OK. */
	@Test
	@Config(qualifiers = AppDriver.PAD)
	public void padLogsOut() throws Exception {
		SmartHomePadActivity home = AppDriver.launch(login());
		ListView menu = home.findViewById(R.lv.lvShowList);
		// Seven rows must be built because logout is the seventh row, index 6, which is passed as
		// view, position and id.
		assertTrue(AppDriver.idleUntil(() -> menu.getChildCount() == 7));
		menu.performItemClick(menu.getChildAt(6), 6, 6);
		// assertAsked reads the latest dialog, so it waits until the row click has put one up.
		AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
		assertAsked(home);
		AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.lg.btnOk));
		assertLoggedOut(home, ChooseLocationForPadActivity.class);
	}

	private Intent login() throws Exception {
		Intent home = AppDriver.loginToHomeIntent(gw);
		assertNotNull(home);
		// Logout is only meaningful if the RPC connection is up before the home opens.
		assertTrue(RpcCommand.getInstance().isConnected());
		return home;
	}

	/** The dialog asks the log-out question, readable. */
	private static void assertAsked(Activity home) {
		assertEquals(home.getString(R.string.logout_msg), AppDriver.alertText());
		assertTrue(AppDriver.shownWhole((TextView) AppDriver.inLatestDialog(R.log.tvMsg)));
	}

	/**
	 * location is the screen expected next: ChooseLocationActivity on the phone,
	 * ChooseLocationForPadActivity on the pad.
	 */
	private static void assertLoggedOut(Activity home, Class<?> location) {
		assertTrue(home.isFinishing());
		Intent next = AppDriver.nextStarted();
		assertNotNull(next);
		assertEquals(location.getName(), next.getComponent().getClassName());
		// Polled rather than checked once, as the socket need not be closed when the next intent
		// is seen.
		assertTrue(AppDriver.idleUntil(() -> !SslSocketKit.isConnected()));
	}
}
