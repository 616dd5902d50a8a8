package com.welvibex.electric.smarthome.television;

import static org.junit.Assert.*;
import static com.welvibex.electric.smarthome.DeviceScreens.*;

import java.util.Arrays;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.welvibex.AppDriver;
import com.welvibex.AppTestWithGateway;
import com.welvibex.smarthome.R;

/** The TV panel: a key's IR function id is 200 + its layout tag (tools/make_irfuncid.py); custom keys send their key ids. */
@RunWith(RobolectricTestRunner.class)
public class TvPanelTest extends AppTestWithGateway {

	/** Phone: the TV row opens the panel; keys on both sides and a custom key send their codes. */
	@Test
	public void phoneKeysSendIrCodes() throws Exception {
		Activity home = AppDriver.loginToHome(gw);
		devices(home, R.ctrl.btnTv);
		keys(openRow(home, "Bedroom TV", TvControllPanelView.class));
	}

	/** Pad: the TV tile opens the panel in a dialog; the same keys. */
	@Test
	@Config(qualifiers = AppDriver.PAD)
	public void padKeysSendIrCodes() throws Exception {
		Activity home = AppDriver.loginToHome(gw);
		devices(home, R.ctrl.btnTv);
		openTile(home, "4193-1", TelevisionItemClickView.class);
		keys(find(home, TvControllPanelView.class, v -> v.isShown()));
	}

	private void keys(TvControllPanelView panel) {
		assertTrue(AppDriver.idleUntil(() -> shown(panel.findViewById(R.tvPanel.imgbVolUp))));
		AppDriver.tap(panel.findViewById(R.tvPanel.imgbPower));
		AppDriver.tap(panel.findViewById(R.tvPanel.imgbVolUp));
		AppDriver.tap(panel.findViewById(R.tvPanel.btnChl5));
		AppDriver.tap(panel.findViewById(R.tvPanel.imgbShowRight));
		View ok = panel.findViewById(R.tvPanel.imgbControlOk);
		assertTrue(AppDriver.idleUntil(() -> shown(ok)));
		AppDriver.tap(ok);
		AppDriver.tap(panel.findViewById(R.tvPanel.imgbControlPlay));
		assertTrue(shown(panel.findViewById(R.tvPanel.imgbControlPause)));
		AppDriver.tap(panel.findViewById(R.tvPanel.btnLearn));
		View funcs = panel.findViewById(R.tvPanel.llLearn);
		assertEquals("Netflix", text(funcs, R.funcPanel.txtLearn1));
		AppDriver.tap(funcs.findViewById(R.funcPanel.btnLearn1));
		AppDriver.idleUntil(() -> irSent(gw, 4193, 1).equals(Arrays.asList(201, 203, 215, 225, 229, 511)));
		assertEquals(Arrays.asList(201, 203, 215, 225, 229, 511), irSent(gw, 4193, 1));
	}
}
