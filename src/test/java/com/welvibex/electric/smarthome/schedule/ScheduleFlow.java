package com.welvibex.electric.smarthome.schedule;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welvibex.AppDriver;
import com.welvibex.AppTestWithGateway;
import com.welvibex.activity.home.SmartHomePadActivity;
import com.welvibex.electric.smarthome.cache.ScheduleInfoCache;
import com.welvibex.smarthome.R;

/** What the schedule tests share: the stand-in, logging in, and reaching the schedule list. */
abstract class ScheduleFlow extends AppTestWithGateway {

	/** Pad: home, a moment for it to settle, then the Schedule row of the side menu. */
	SmartHomePadActivity padSchedules() throws Exception {
		SmartHomePadActivity pad = AppDriver.loginToHome(gw);
		ListView menu = pad.lvShowList;
		AppDriver.idleUntil(() -> menu.getChildCount() > 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		menu.performItemClick(menu.getChildAt(2), 2, 2);
		return pad;
	}

	/** Phone: home, then Schedule in the sliding menu. */
	Activity phoneSchedules() throws Exception {
		Activity phone = AppDriver.loginToHome(gw);
		AppDriver.tap(phone.findViewById(R.leftMenu.schedule));
		return phone;
	}

	/** The schedule list on screen, once its rows are laid out. */
	static ListView list(Activity home) {
		AppDriver.idleUntil(() -> {
			View main = home.findViewById(R.schedule.llScheduleMain);
			return main != null && ((android.view.ViewGroup) main).getChildAt(0) instanceof ListView
					&& ((ListView) ((android.view.ViewGroup) main).getChildAt(0)).getChildCount() > 0;
		});
		return (ListView) ((android.view.ViewGroup) home.findViewById(R.schedule.llScheduleMain)).getChildAt(0);
	}

	static ScheduleInfoCache row(ListView list, int i) {
		return (ScheduleInfoCache) list.getChildAt(i).getTag();
	}

	/** The detail (under root) of the weekday schedule: each date and repeat row shows its label once, apart from its value; the tasks' heading is whole. */
	static void checkDetailLabels(View root) {
		TextView heading = root.findViewById(R.scheduleDetail.tvDS);
		assertTrue(AppDriver.idleUntil(() -> AppDriver.shownWhole(heading)));
		assertEquals(root.getContext().getString(R.string.devices_and_scenes), heading.getText().toString());
		assertEquals("Start 01/01", rowText(root.findViewById(R.scheduleDetail.tvStartDate)));
		assertEquals("End 31/12", rowText(root.findViewById(R.scheduleDetail.tvEndDate)));
		assertEquals("Repeat " + root.getContext().getString(R.string.schedule_weekly), rowText(root.findViewById(R.scheduleDetail.tvRepeat)));
		// the week's last day inside the window, with its word
		View week = root.findViewById(R.scheduleDetail.llWeeklyDetail);
		assertTrue(AppDriver.shownWhole(week.findViewById(R.scheduleDetail.imgBtnSat)));
		assertTrue(AppDriver.shownWhole(AppDriver.textView(week, R.string.day_sat)));
	}

	/** The texts the row holding v shows, joined by spaces; each is whole and apart from the one before it. */
	static String rowText(View v) {
		List<TextView> shown = AppDriver.all((View) v.getParent(), TextView.class, t -> t.length() > 0);
		shown.forEach(t -> assertTrue(AppDriver.shownWhole(t)));
		assertTrue(AppDriver.apart(shown.toArray(new View[0])));
		return shown.stream().map(t -> t.getText().toString()).collect(Collectors.joining(" "));
	}
}
