package com.welvibex.activity.welcome;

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

import com.welvibex.AppDriver;
import com.welvibex.AppTestWithGateway;
import com.welvibex.electric.smarthome.database.LoginHistoryDao;
import com.welvibex.smarthome.R;

/** The location screen's history tab: past logins listed, one deleted, one picked to log in. */
@RunWith(RobolectricTestRunner.class)
public class LocationHistoryTest extends AppTestWithGateway {

	@Test
	public void phoneListsDeletesAndPicks() throws Exception {
		assertEquals("com.welvibex.activity.home.SmartHomePhoneActivity", listDeleteAndPick());
	}

	@Test
	@Config(qualifiers = AppDriver.PAD)
	public void padListsDeletesAndPicks() throws Exception {
		assertEquals("com.welvibex.activity.home.SmartHomePadActivity", listDeleteAndPick());
	}

	/**
	 * Two past logins, the last one without remember-me (so the start stops at the location screen);
	 * that one deleted; the other picked, with its remembered password: the home it opens.
	 */
	private String listDeleteAndPick() throws Exception {
		AppDriver.saveLogin("home", "127.0.0.1:" + gw.getPort(), AppDriver.PASSWORD, true);
		Thread.sleep(1100); // the history is ordered by login time, in seconds
		AppDriver.saveLogin("other", "127.0.0.1:1", "admin", false);
		Activity location = AppDriver.start();
		assertTrue(AppDriver.idleUntil(() -> LocationHistory.instance != null && LocationHistory.instance.getActivity() == location));
		ListView list = LocationHistory.instance.lvGateway;
		assertTrue(AppDriver.idleUntil(() -> list.getChildCount() == 2));
		assertEquals("other", rowText(list, 0));
		assertEquals("home", rowText(list, 1));

		AppDriver.focus(location, list);
		AppDriver.tap(list.getChildAt(0).findViewById(R.gatewayItem.btnDel));
		AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.lg.btnOk));
		assertTrue(AppDriver.idleUntil(() -> list.getChildCount() == 1));
		assertEquals("home", rowText(list, 0));
		assertEquals(1, LoginHistoryDao.getLoginHistory().size());

		AppDriver.tapRow(location, list, 0);
		Intent home = AppDriver.nextStarted();
		assertNotNull(home);
		AppDriver.launch(home);
		return home.getComponent().getClassName();
	}

	private static String rowText(ListView list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.gatewayItem.tvAliasname)).getText().toString();
	}
}
