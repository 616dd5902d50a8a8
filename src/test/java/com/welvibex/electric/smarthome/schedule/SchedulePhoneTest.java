/*
 * Runs the schedule checks of the pad tests on the phone build, reaching the list through the
 * Schedule entry of the left menu via phoneSchedules. A detail opens in two steps here, in
 * openDetail: the row's item click, then the detail button held in that row's ScheduleInfoCache.
 * The detail lands in the activity's window, so its views are found from the activity or its decor
 * view. One more test takes schedule.xml away to check the empty message and its retry button.
 */
package com.welvibex.electric.smarthome.schedule;

import static org.junit.Assert.*;
import static com.welvibex.electric.smarthome.DeviceScreens.image;

import android.app.Activity;
import java.io.File;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.welvibex.AppDriver;
import com.welvibex.smarthome.R;

/** Schedules on the phone: the list with the gateway's status, switching, detail, month view, events. */
@RunWith(RobolectricTestRunner.class)
public class SchedulePhoneTest extends ScheduleFlow {

	/** Opens the detail of list row i: the row is tapped open, then its detail button. */
	static void openDetail(ListView list, int i) {
		list.performItemClick(list.getChildAt(i), i, i);
		// The detail button is looked up through the row's tag only after the item click has run.
		AppDriver.tap(row(list, i).getDetailPhone().getImgBtnDetail());
	}

	@Test
	public void listsSchedulesWithTheirStatus() throws Exception {
		ListView list = list(phoneSchedules());
		assertEquals(2, list.getCount());
		assertEquals("Weekday Morning", row(list, 0).getTvScheduleName().getText().toString());
		assertEquals("Monthly Night", row(list, 1).getTvScheduleName().getText().toString());
		// Row 0's status is awaited; row 1's off image is then read straight away.
		assertTrue(AppDriver.idleUntil(() -> image(row(list, 0).getFrontImage()) == R.drawable.power_on));
		assertEquals(R.drawable.power_off, image(row(list, 1).getFrontImage()));
	}

	@Test
	public void switchesScheduleOnAndOff() throws Exception {
		ListView list = list(phoneSchedules());
		// Waiting for row 0 to show power_on first means the tap below switches an on schedule
		// off: schedule 1 goes false at the gateway and the option becomes "0".
		AppDriver.idleUntil(() -> image(row(list, 0).getFrontImage()) == R.drawable.power_on);
		AppDriver.tap(row(list, 0).getFrontImage());
		assertTrue(AppDriver.idleUntil(() -> Boolean.FALSE.equals(gw.getSchedulerStatus(1))));
		assertTrue(AppDriver.idleUntil(() -> image(row(list, 0).getFrontImage()) == R.drawable.power_off));
		assertEquals("0", row(list, 0).getScheduler().getOption());
		Thread.sleep(450); // the button ignores a second tap within 400 ms
		// The second tap, past the 400 ms guard, turns schedule 1 back on.
		AppDriver.tap(row(list, 0).getFrontImage());
		assertTrue(AppDriver.idleUntil(() -> Boolean.TRUE.equals(gw.getSchedulerStatus(1))));
		assertTrue(AppDriver.idleUntil(() -> image(row(list, 0).getFrontImage()) == R.drawable.power_on));
	}

	@Test
	public void showsScheduleDetailWithItsTasks() throws Exception {
		Activity phone = phoneSchedules();
		// Row 0 is the weekday schedule whose labels checkDetailLabels expects.
		openDetail(list(phone), 0);
		assertTrue(AppDriver.idleUntil(() -> phone.findViewById(R.scheduleDetail.llAllDevAndScene) != null));
		// The labels are searched from the window's decor view, since the phone detail has no
		// handle of its own here.
		checkDetailLabels(phone.getWindow().getDecorView());
		ListView tasks = (ListView) ((ViewGroup) phone.findViewById(R.scheduleDetail.llAllDevAndScene)).getChildAt(0);
		assertEquals(3, tasks.getAdapter().getCount());
		// getView with no row to reuse builds row 0 straight from the adapter.
		TextView name = (TextView) tasks.getAdapter().getView(0, null, tasks).findViewById(R.scheduleDetail.tvDeviceSceneName);
		assertEquals("Ceiling Light", name.getText().toString());
	}

	@Test
	public void showsMonthView() throws Exception {
		Activity phone = phoneSchedules();
		// Row 1 is the monthly schedule; its Monthly button is awaited before the tap.
		openDetail(list(phone), 1);
		assertTrue(AppDriver.idleUntil(() -> phone.findViewById(R.scheduleDetail.btnMonthly) != null));
		AppDriver.tap(phone.findViewById(R.scheduleDetail.btnMonthly));
		Dialog month = ShadowDialog.getLatestDialog();
		assertTrue(month.isShowing());
		// Days 1 and 15 take light_green and day 2 does not, the same as on the pad.
		int green = phone.getResources().getColor(com.actionbarsherlock.R.color.light_green);
		assertEquals(green, ((TextView) month.findViewById(R.scheduleMonth.day1)).getCurrentTextColor());
		assertEquals(green, ((TextView) month.findViewById(R.scheduleMonth.day15)).getCurrentTextColor());
		assertNotEquals(green, ((TextView) month.findViewById(R.scheduleMonth.day2)).getCurrentTextColor());
	}

	@Test
	public void scheduleEventUpdatesList() throws Exception {
		ListView list = list(phoneSchedules());
		// Schedule 2, in row 1, starts off; the gateway then switches it on by itself, and the row
		// must follow with option "1".
		AppDriver.idleUntil(() -> image(row(list, 1).getFrontImage()) == R.drawable.power_off);
		gw.setSchedulerStatus(2, true);
		assertTrue(AppDriver.idleUntil(() -> image(row(list, 1).getFrontImage()) == R.drawable.power_on));
		assertEquals("1", row(list, 1).getScheduler().getOption());
	}

	@Test
	public void missingSchedulerFileSaysNoSchedulesAndRetries() throws Exception {
		// schedule.xml is renamed away before login and back before the retry tap, so the first
		// load finds no file and the retry finds it.
		File file = new File(gw.getDataDir(), "schedule.xml");
		File away = new File(gw.getDataDir(), "away.txt");
		// renameTo returns false when it fails, so the assert stops the test rather than letting
		// the file stay in place.
		assertTrue(file.renameTo(away));
		Activity phone = phoneSchedules();
		TextView message = (TextView) phone.findViewById(R.schedule.tvloading);
		View retry = phone.findViewById(R.schedule.imgRetry);
		// The retry button turning visible marks that the load has ended without a file.
		assertTrue(AppDriver.idleUntil(() -> retry.getVisibility() == View.VISIBLE));
		// A missing file shows the empty-list string, where an unreadable one shows the
		// parse-error string in the pad test.
		assertEquals(phone.getString(R.string.scheduleEmpty), message.getText().toString());
		assertTrue(AppDriver.shownWhole(message) && AppDriver.shownWhole(retry));

		assertTrue(away.renameTo(file));
		AppDriver.tap(retry);
		// list(phone) waits for laid-out rows, so this also checks that the retry read the file
		// again: both schedules come back.
		assertEquals(2, list(phone).getCount());
	}
}
