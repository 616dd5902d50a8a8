/*
 * Switches one pole of a double-pole switch and a plug from their phone rows or pad tiles,
 * checking that each tap reaches the test gateway and that a state set on the gateway turns the
 * button's image back. pole and plug follow the same order: wait for the off image, tap, wait
 * until both gateway and image are on, then switch off on the gateway side.
 */
package com.welvibex.electric.smarthome.doublepole;

import static org.junit.Assert.*;
import static com.welvibex.electric.smarthome.DeviceScreens.*;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.welvibex.AppDriver;
import com.welvibex.AppTestWithGateway;
import com.welvibex.electric.smarthome.adaptr.AdaptrView;
import com.welvibex.smarthome.R;

/** Double-pole switches (DoublePoleView) and plugs (AdaptrView). */
@RunWith(RobolectricTestRunner.class)
public class SwitchAndPlugTest extends AppTestWithGateway {

	/** Phone: one pole of the switch, then the plug, switched from their rows; pushed states show. */
	@Test
	public void phoneSwitchesPoleAndPlug() throws Exception {
		Activity home = AppDriver.loginToHome(gw);
		devices(home, R.ctrl.btnDp);
		pole(openRow(home, "Hall Switch Right", DoublePoleView.class));
		devices(home, R.ctrl.btnAdptr);
		plug(openRow(home, "Kettle Plug", AdaptrView.class));
	}

	/** Pad: the same from the devices page's tiles. */
	@Test
	@Config(qualifiers = AppDriver.PAD)
	public void padSwitchesPoleAndPlug() throws Exception {
		Activity home = AppDriver.loginToHome(gw);
		devices(home, R.ctrl.btnDp);
		pole(openTile(home, "4145-2", DoublePoleView.class));
		devices(home, R.ctrl.btnAdptr);
		plug(openTile(home, "4161-1", AdaptrView.class));
	}

	private void pole(View pole) {
		View button = pole.findViewById(R.dp.btnDP);
		// The button must be shown and off before the tap, so the later on image can only come
		// from the tap.
		assertTrue(AppDriver.idleUntil(() -> shown(button) && image(button) == R.drawable.power_off));
		AppDriver.tap(button);
		assertTrue(AppDriver.idleUntil(() -> gw.isOn(4145, 2) && image(button) == R.drawable.power_on));
		// Pole 2 was tapped, so pole 1 of the same switch must stay off.
		assertFalse(gw.isOn(4145, 1));
		// The pole is switched off on the gateway rather than by tapping, to check that the view
		// follows pushed state.
		gw.setOnOff(4145, 2, false);
		assertTrue(AppDriver.idleUntil(() -> image(button) == R.drawable.power_off));
	}

	private void plug(View plug) {
		View button = plug.findViewById(R.adaptr.btnAdaptr);
		assertTrue(AppDriver.idleUntil(() -> shown(button) && image(button) == R.drawable.power_off));
		AppDriver.tap(button);
		assertTrue(AppDriver.idleUntil(() -> gw.isOn(4161, 1) && image(button) == R.drawable.power_on));
		gw.setOnOff(4161, 1, false);
		assertTrue(AppDriver.idleUntil(() -> image(button) == R.drawable.power_off));
	}
}
