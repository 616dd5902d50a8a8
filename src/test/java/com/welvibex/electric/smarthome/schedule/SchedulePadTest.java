/*
 * Drives the pad build's schedule screens through the gateway gw and checks what the list, the
 * detail and the month dialog show. Each test starts from padSchedules and list in ScheduleFlow,
 * which log in, open the Schedule row of the side menu and wait until rows are laid out. row(list,
 * i) reads the ScheduleInfoCache tagged on a row, so rows are addressed by position. Changes made
 * at the gateway reach the screen only as the main looper runs, so they are awaited with
 * AppDriver.idleUntil rather than read at once.
 */
package com.welvibex.electric.smarthome.schedule;

import static org.junit.Assert.*;
import static com.welvibex.electric.smarthome.DeviceScreens.image;

import java.io.File;
import java.nio.file.Files;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.welvibex.AppDriver;
import com.welvibex.activity.home.SmartHomePadActivity;
import com.welvibex.smarthome.R;

/** Schedules on the pad: the list with the gateway's status, switching, detail, month view, events. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.PAD)
public class SchedulePadTest extends ScheduleFlow {

	@Test
	public void listsSchedulesWithTheirStatus() throws Exception {
		ListView list = list(padSchedules());
		// Rows 0 and 1 are read by position, so the order of the list matters to every test here.
		assertEquals(2, list.getCount());
		assertEquals("Weekday Morning", row(list, 0).getTvScheduleName().getText().toString());
		assertEquals("Monthly Night", row(list, 1).getTvScheduleName().getText().toString());
		// the status read back from the gateway: 1 on, 2 off
		assertTrue(AppDriver.idleUntil(() -> image(row(list, 0).getFrontImage()) == R.drawable.power_on));
		// Only row 0 is waited for; row 1 is read straight after, so this relies on both statuses
		// having arrived together.
		assertEquals(R.drawable.power_off, image(row(list, 1).getFrontImage()));
	}

	@Test
	public void switchesScheduleOnAndOff() throws Exception {
		ListView list = list(padSchedules());
		// Waits until row 0 shows its status, so the gateway's statuses have reached the list
		// before row 1 is tapped; the result of this wait is not asserted.
		AppDriver.idleUntil(() -> image(row(list, 0).getFrontImage()) == R.drawable.power_on);
		AppDriver.tap(row(list, 1).getFrontImage());
		// Row 1 starts off, so the tap turns it on; its schedule number is one more than its row,
		// so row 1 is schedule 2 at the gateway.
		assertTrue(AppDriver.idleUntil(() -> Boolean.TRUE.equals(gw.getSchedulerStatus(2))));
		assertTrue(AppDriver.idleUntil(() -> image(row(list, 1).getFrontImage()) == R.drawable.power_on));
		// The row's scheduler option holds the state as a string: "1" for on, "0" for off.
		assertEquals("1", row(list, 1).getScheduler().getOption());
		Thread.sleep(450); // the button ignores a second tap within 400 ms
		AppDriver.tap(row(list, 1).getFrontImage());
		assertTrue(AppDriver.idleUntil(() -> Boolean.FALSE.equals(gw.getSchedulerStatus(2))));
		assertTrue(AppDriver.idleUntil(() -> image(row(list, 1).getFrontImage()) == R.drawable.power_off));
	}

	@Test
	public void showsScheduleDetailWithItsTasks() throws Exception {
		SmartHomePadActivity pad = padSchedules();
		ListView list = list(pad);
		// Row 0 is the weekday schedule, which is what checkDetailLabels expects to find.
		list.performItemClick(list.getChildAt(0), 0, 0);
		// The detail is reached through a static field of SchedulePadMainView rather than the view
		// tree; null there means the click opened no detail.
		SchedulePadDetailView detail = SchedulePadMainView.schedulePadDetailView;
		assertNotNull(detail);
		checkDetailLabels(detail);
		ListView tasks = (ListView) ((android.view.ViewGroup) detail.findViewById(R.scheduleDetail.llAllDevAndScene)).getChildAt(0);
		// The weekday schedule has three tasks; getView is called on the adapter directly, so rows
		// need not be on screen.
		assertEquals(3, tasks.getAdapter().getCount());
		android.view.View first = tasks.getAdapter().getView(0, null, tasks);
		assertEquals("Ceiling Light", ((TextView) first.findViewById(R.scheduleDetail.tvDeviceSceneName)).getText().toString());
		// a row the list hands back for another task (as a list recycles its rows) shows that task
		android.view.View second = tasks.getAdapter().getView(1, first, tasks);
		assertEquals("Sofa Dimmer", ((TextView) second.findViewById(R.scheduleDetail.tvDeviceSceneName)).getText().toString());
	}

	@Test
	public void showsMonthView() throws Exception {
		ListView list = list(padSchedules());
		list.performItemClick(list.getChildAt(1), 1, 1);
		// Row 1 is the monthly schedule, whose detail holds the Monthly button that opens the
		// dialog.
		AppDriver.tap(SchedulePadMainView.schedulePadDetailView.findViewById(R.scheduleDetail.btnMonthly));
		Dialog month = ShadowDialog.getLatestDialog();
		assertTrue(month.isShowing());
		// Days 1 and 15 are marked in light_green from the actionbarsherlock resources, and day 2
		// is not.
		int green = list.getResources().getColor(com.actionbarsherlock.R.color.light_green);
		assertEquals(green, ((TextView) month.findViewById(R.scheduleMonth.day1)).getCurrentTextColor());
		assertEquals(green, ((TextView) month.findViewById(R.scheduleMonth.day15)).getCurrentTextColor());
		assertNotEquals(green, ((TextView) month.findViewById(R.scheduleMonth.day2)).getCurrentTextColor());
	}

	@Test
	public void scheduleEventUpdatesList() throws Exception {
		ListView list = list(padSchedules());
		AppDriver.idleUntil(() -> image(row(list, 0).getFrontImage()) == R.drawable.power_on);
		// Schedule 1, shown in row 0, is switched off from the gateway's side, not through the
		// list.
		gw.setSchedulerStatus(1, false);
		assertTrue(AppDriver.idleUntil(() -> image(row(list, 0).getFrontImage()) == R.drawable.power_off));
		assertEquals("0", row(list, 0).getScheduler().getOption());
	}

	@Test
	public void unreadableSchedulerFileSaysSo() throws Exception {
		// A cut-off XML document overwrites schedule.xml in the gateway's data directory before
		// login, so loading the list cannot parse it.
		Files.write(new File(gw.getDataDir(), "schedule.xml").toPath(), "<SchedulerFileRoot><Sched".getBytes());
		SmartHomePadActivity pad = padSchedules();
		TextView message = (TextView) pad.findViewById(R.schedule.tvloading);
		// The loading text must become the parse-error string, not stay as it was or go empty.
		assertTrue(AppDriver.idleUntil(() -> pad.getString(R.string.error_sheduler_parse).equals(message.getText().toString())));
		assertTrue(AppDriver.shownWhole(message));
	}
}
