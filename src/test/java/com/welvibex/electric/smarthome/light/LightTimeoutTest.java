package com.welvibex.electric.smarthome.light;

import static org.junit.Assert.*;
import static com.welvibex.electric.smarthome.DeviceScreens.*;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.welvibex.AppDriver;
import com.welvibex.AppTestWithGateway;
import com.welvibex.smarthome.R;

/** A light whose requests the gateway never answers: after the request timeout (12 s) the screen says so. */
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

	private void timeout(Activity home, TableLightView light) {
		String expected = home.getString(R.string.request_timeout);
		// the request timeout is longer than one wait
		boolean shown = AppDriver.idleUntil(() -> shown(light.findViewById(R.device.llDeviceError)))
				|| AppDriver.idleUntil(() -> shown(light.findViewById(R.device.llDeviceError)));
		assertTrue(shown);
		assertEquals(expected, text(light, R.device.tvErrMsg));
	}
}
