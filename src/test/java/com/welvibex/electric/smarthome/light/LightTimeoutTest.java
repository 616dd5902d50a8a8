package com.welvibex.electric.smarthome.light;

import static org.junit.Assert.*;
import static com.welvibex.electric.smarthome.DeviceScreens.*;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.welvibex.AppDriver;
import com.welvibex.AppTestWithGateway;
import com.welvibex.electric.smarthome.util.AnimUtil;
import com.welvibex.smarthome.R;

/** A light whose requests the gateway never answers: after the request timeout (12 s) the screen says so; over an open detail the error swaps in without holding the screen. */
@RunWith(RobolectricTestRunner.class)
public class LightTimeoutTest extends AppTestWithGateway {

	@Before
	public void kitchenLightSilent() {
		gw.setAnswering(4098, false);
	}

	@Test
	public void phoneShowsTimeout() throws Exception {
		Activity home = AppDriver.loginToHome(gw);
		devices(home, R.ctrl.btnLight);
		timeout(home, openRow(home, "Kitchen Light", TableLightView.class));
	}

	@Test
	@Config(qualifiers = AppDriver.PAD)
	public void padShowsTimeout() throws Exception {
		Activity home = AppDriver.loginToHome(gw);
		devices(home, R.ctrl.btnLight);
		timeout(home, openTile(home, "4098-1", TableLightView.class));
	}

	@Test
	public void errorOverAnOpenDetailSwapsWithoutStoppingTheScreen() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout row = new LinearLayout(a);
		View error = new View(a), detail = new View(a);
		row.addView(error, 100, 100);
		row.addView(detail, 100, 100);
		a.setContentView(row);
		shadowOf(Looper.getMainLooper()).idle();
		AnimUtil.animHidden(a, error, detail);
		long start = System.nanoTime();
		for (int frame = 0; frame < 40; frame++) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
		// the swap runs its course (the error row ends gone) while the UI thread is never held for its 500 ms pause
		assertEquals(View.GONE, error.getVisibility());
		assertTrue((System.nanoTime() - start) / 1000000 < 500);
	}

	private void timeout(Activity home, TableLightView light) {
		String expected = home.getString(R.string.request_timeout);
		// the request timeout is longer than one wait
		boolean shown = AppDriver.idleUntil(() -> shown(light.findViewById(R.device.llDeviceError)))
				|| AppDriver.idleUntil(() -> shown(light.findViewById(R.device.llDeviceError)));
		assertTrue(shown);
		assertEquals(expected, text(light, R.device.tvErrMsg));
	}
}
