package com.welvibex.electric.smarthome.light;

import static org.junit.Assert.*;
import static com.welvibex.electric.smarthome.DeviceScreens.*;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.welvibex.AppDriver;
import com.welvibex.AppTestWithGateway;
import com.welvibex.electric.smarthome.base.BaseApp;
import com.welvibex.smarthome.R;

@RunWith(RobolectricTestRunner.class)
public class LightTest extends AppTestWithGateway {

	/** Phone: a light's row opened shows its state; its power button and slider reach the stand-in; pushed events show. */
	@Test
	public void phoneSwitchesAndDims() throws Exception {
		gw.setLevel(4113, 1, 128);
		gw.setOnOff(4113, 1, true);
		Activity home = AppDriver.loginToHome(gw);
		devices(home, R.ctrl.btnLight);
		TableLightView light = openRow(home, "Sofa Dimmer", TableLightView.class);
		assertTrue(AppDriver.idleUntil(() -> "50%".equals(text(light, R.lamp.lightProgress))));
		assertEquals(R.drawable.power_on, image(light.findViewById(R.lamp.btnLamp)));

		AppDriver.tap(light.findViewById(R.lamp.btnLamp));
		assertTrue(AppDriver.idleUntil(() -> !gw.isOn(4113, 1) && image(light.findViewById(R.lamp.btnLamp)) == R.drawable.power_off));
		assertEquals("0%", text(light, R.lamp.lightProgress));

		gw.setOnOff(4113, 1, true);
		assertTrue(AppDriver.idleUntil(() -> image(light.findViewById(R.lamp.btnLamp)) == R.drawable.power_on));
		dimTo80(home, light);
		gw.setLevel(4113, 1, 51);
		assertTrue(AppDriver.idleUntil(() -> "20%".equals(text(light, R.lamp.lightProgress))));
	}

	/** Pad: a light tapped on the devices page shows its state; its power button and slider reach the stand-in; pushed events show. */
	@Test
	@Config(qualifiers = AppDriver.PAD)
	public void padSwitchesAndDims() throws Exception {
		gw.setLevel(4113, 1, 128);
		Activity home = AppDriver.loginToHome(gw);
		devices(home, R.ctrl.btnLight);
		TableLightView light = openTile(home, "4113-1", TableLightView.class);
		assertTrue(AppDriver.idleUntil(() -> "50%".equals(text(light, R.lamp.lightProgress))));
		assertEquals(R.drawable.power_on, image(light.findViewById(R.lamp.btnLamp)));

		AppDriver.tap(light.findViewById(R.lamp.btnLamp));
		assertTrue(AppDriver.idleUntil(() -> !gw.isOn(4113, 1) && image(light.findViewById(R.lamp.btnLamp)) == R.drawable.power_off));

		gw.setOnOff(4113, 1, true);
		assertTrue(AppDriver.idleUntil(() -> image(light.findViewById(R.lamp.btnLamp)) == R.drawable.power_on));
		dimTo80(home, light);
		gw.setLevel(4113, 1, 51);
		assertTrue(AppDriver.idleUntil(() -> "20%".equals(text(light, R.lamp.lightProgress))));
	}

	/**
	 * The light's slider dragged to 80% until the stand-in holds that level (204): a list laid out
	 * again under the moving finger cancels its touch, and the user drags once more.
	 */
	private void dimTo80(Activity home, TableLightView light) {
		for (int i = 0; i < 3 && gw.getLevel(4113, 1) != 204; i++) {
			drag(home, light.findViewById(R.lamp.lampSb), 80);
			AppDriver.idleUntil(() -> gw.getLevel(4113, 1) == 204, 3000);
		}
		assertEquals(204, gw.getLevel(4113, 1));
	}

	/** Phone: a light that does not answer (the stand-in's node offline) shows the gateway's error code as text. */
	@Test
	public void phoneShowsDeviceError() throws Exception {
		gw.setOnline(4097, false);
		Activity home = AppDriver.loginToHome(gw);
		devices(home, R.ctrl.btnLight);
		TableLightView light = openRow(home, "Ceiling Light", TableLightView.class);
		String expected = home.getString(BaseApp.getRetCodeString(-1));
		assertTrue(AppDriver.idleUntil(() -> shown(light.findViewById(R.device.llDeviceError))
				&& expected.equals(text(light, R.device.tvErrMsg))));
	}

	/** Pad: the same on the devices page's tile. */
	@Test
	@Config(qualifiers = AppDriver.PAD)
	public void padShowsDeviceError() throws Exception {
		gw.setOnline(4097, false);
		Activity home = AppDriver.loginToHome(gw);
		devices(home, R.ctrl.btnLight);
		TableLightView light = openTile(home, "4097-1", TableLightView.class);
		String expected = home.getString(BaseApp.getRetCodeString(-1));
		assertTrue(AppDriver.idleUntil(() -> shown(light.findViewById(R.device.llDeviceError))
				&& expected.equals(text(light, R.device.tvErrMsg))));
	}

}
