/*
 * Logs in to the app's home against a gateway, makes the gateway report a low battery for one
 * plug, and checks the posted notice's id, title and text. Each test then fires the notice's
 * content intent and waits, through AppDriver.idleUntil, until the home shows a NetworkStatusView.
 * The phone and pad cases differ only in how they tell that the home is ready and where they find
 * the shown view. Static state that outlives a test, SmartHomePhoneActivity.instance and
 * Utils.noticeIdArray, is reset before each one.
 */
package com.welvibex.electric.smarthome.zones;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import com.welvibex.AppDriver;
import com.welvibex.AppTestWithGateway;
import com.welvibex.activity.home.MenuFragment;
import com.welvibex.activity.home.SmartHomePadActivity;
import com.welvibex.activity.home.SmartHomePhoneActivity;
import com.welvibex.electric.smarthome.status.NetworkStatusView;
import com.welvibex.electric.smarthome.util.Utils;

/** Low-battery notices: posted for the device, tapping one opens the network status, the home cancels them. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest extends AppTestWithGateway {
	/** The notice id of the plug (addr 4161, ep 1): address and endpoint joined as text. */
	static final int PLUG_NOTICE = 41611;

	@Before
	@Override
	public void up() throws Exception {
		// one home per process: the other kind's instance from an earlier test is gone
		SmartHomePhoneActivity.instance = null;
		// Cleared so that the contains check in lowBatteryNotice can pass only on an id that this
		// test added.
		Utils.noticeIdArray.clear();
		super.up();
	}

	@Test
	public void phoneNoticeOpensNetworkStatusAndHomeCancelsIt() throws Exception {
		ActivityController<Activity> home = AppDriver.loginToHomeController(gw);
		SmartHomePhoneActivity phone = (SmartHomePhoneActivity) home.get();
		// The notice is raised only after the menu exists, so the tap lands on a home that is
		// ready to switch views.
		assertTrue(AppDriver.idleUntil(() -> MenuFragment.instance != null));
		Notification n = lowBatteryNotice();
		n.contentIntent.send();
		assertTrue(AppDriver.idleUntil(() -> phone.currentViewGroup instanceof NetworkStatusView));
		assertHomeStarted(SmartHomePhoneActivity.class);
		// Tearing the home down is what must cancel the notice: afterwards the shadow manager
		// holds nothing under PLUG_NOTICE.
		home.pause().stop().destroy();
		assertNull(notices().getNotification(PLUG_NOTICE));
	}

	@Test
	public void phoneNoticeTappedWhileAwayOpensNetworkStatusOnReturn() throws Exception {
		ActivityController<Activity> home = AppDriver.loginToHomeController(gw);
		SmartHomePhoneActivity phone = (SmartHomePhoneActivity) home.get();
		assertTrue(AppDriver.idleUntil(() -> MenuFragment.instance != null));
		Notification n = lowBatteryNotice();
		// Pausing first makes the tap arrive while the home is in the background.
		home.pause();
		n.contentIntent.send();
		AppDriver.idleUntil(() -> phone.fromBordCast);
		// While paused, the tap only sets a flag: the view must not switch yet.
		assertFalse(phone.currentViewGroup instanceof NetworkStatusView);
		// The switch to the network status happens on resume.
		home.resume();
		assertTrue(AppDriver.idleUntil(() -> phone.currentViewGroup instanceof NetworkStatusView));
	}

	@Test
	@Config(qualifiers = AppDriver.PAD)
	public void padNoticeOpensNetworkStatusAndHomeCancelsIt() throws Exception {
		ActivityController<Activity> home = AppDriver.loginToHomeController(gw);
		SmartHomePadActivity pad = (SmartHomePadActivity) home.get();
		// On the pad, more than four menu rows stand for a home that has finished loading.
		assertTrue(AppDriver.idleUntil(() -> pad.lvShowList.getChildCount() > 4));
		Notification n = lowBatteryNotice();
		n.contentIntent.send();
		// The pad shows the chosen view as the first child of llMain instead of through
		// currentViewGroup.
		assertTrue(AppDriver.idleUntil(() -> pad.llMain.getChildAt(0) instanceof NetworkStatusView));
		assertHomeStarted(SmartHomePadActivity.class);
		home.pause().stop().destroy();
		assertNull(notices().getNotification(PLUG_NOTICE));
	}

	/** The plug's battery runs low at the gateway: a notice for it is posted and its id kept. */
	private Notification lowBatteryNotice() {
		gw.setBatteryLow(4161, 1, true);
		// The notice is posted asynchronously, so this waits for it before reading its extras.
		assertTrue(AppDriver.idleUntil(() -> notices().getNotification(PLUG_NOTICE) != null));
		assertTrue(Utils.noticeIdArray.contains(PLUG_NOTICE));
		Notification n = notices().getNotification(PLUG_NOTICE);
		assertEquals("Smart Home", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Kettle Plug has a low battery.", n.extras.getString(Notification.EXTRA_TEXT));
		return n;
	}

	/** The tap's receiver brings this home to the front, marked as coming from a notice. */
	private static void assertHomeStarted(Class<?> home) {
		// Takes the intent that AppDriver reports as started next, which here should be the one
		// launched by the tap.
		Intent started = AppDriver.nextStarted();
		assertEquals(home.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("notification", false));
	}

	/**
	 * Gives the Robolectric shadow of the app's NotificationManager, which lets a test look up a
	 * posted notice by id; after a cancel, getNotification returns null.
	 */
	static ShadowNotificationManager notices() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
	}
}
