/*
 * Drives the curtain control on phone and pad against the test gateway. The shown position follows
 * the gateway's level; open raises the level, pause holds it between the ends, and close lowers
 * it. A level set on the gateway appears again on screen.
 */
package com.welvibex.electric.smarthome.curtain;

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
import com.welvibex.smarthome.R;

@RunWith(RobolectricTestRunner.class)
public class CurtainTest extends AppTestWithGateway {

	/** Phone: the curtain's row shows its position; open, stop and close move the stand-in's curtain; a pushed level shows. */
	@Test
	public void phoneOpensStopsCloses() throws Exception {
		// Level 64 is expected to read as 25% and 191 later as 75%, roughly a quarter and three
		// quarters of 255.
		gw.setLevel(4129, 1, 64);
		Activity home = AppDriver.loginToHome(gw);
		devices(home, R.ctrl.btnCurtain);
		drive(openRow(home, "Bedroom Curtain", CurtainView.class));
	}

	/** Pad: the same on the devices page's curtain tile. */
	@Test
	@Config(qualifiers = AppDriver.PAD)
	public void padOpensStopsCloses() throws Exception {
		gw.setLevel(4129, 1, 64);
		Activity home = AppDriver.loginToHome(gw);
		devices(home, R.ctrl.btnCurtain);
		drive(openTile(home, "4129-1", CurtainView.class));
	}

	private void drive(View curtain) {
		assertTrue(AppDriver.idleUntil(() -> "25%".equals(text(curtain, R.curtain.tvProgress))));
		AppDriver.tap(curtain.findViewById(R.curtain.btnOpen));
		assertTrue(AppDriver.idleUntil(() -> gw.getLevel(4129, 1) > 64));
		AppDriver.tap(curtain.findViewById(R.curtain.btnPause));
		// The curtain counts as stopped when two reads 100 ms apart agree, and the level must then
		// sit strictly between 64 and 255.
		assertTrue(AppDriver.idleUntil(() -> {
			int a = gw.getLevel(4129, 1);
			android.os.SystemClock.sleep(100);
			return a == gw.getLevel(4129, 1);
		}));
		int stopped = gw.getLevel(4129, 1);
		assertTrue(stopped > 64 && stopped < 255);
		assertTrue(AppDriver.idleUntil(() -> !shown(curtain.findViewById(R.lamp.pgwatting))));
		// Close is tapped only once pgwatting is hidden, and it must bring the level below where
		// pause left it.
		AppDriver.tap(curtain.findViewById(R.curtain.btnClose));
		assertTrue(AppDriver.idleUntil(() -> gw.getLevel(4129, 1) < stopped));
		gw.setLevel(4129, 1, 191);
		assertTrue(AppDriver.idleUntil(() -> "75%".equals(text(curtain, R.curtain.tvProgress))));
	}
}
