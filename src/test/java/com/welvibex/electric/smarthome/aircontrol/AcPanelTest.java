package com.welvibex.electric.smarthome.aircontrol;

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
import com.welvibex.electric.smarthome.base.BaseApp;
import com.welvibex.electric.smarthome.database.AcStatusDao;
import com.welvibex.smarthome.R;

/**
 * The air conditioner panel: each key's IR function id comes from the bundled table (tools/make_irfuncid.py):
 * mode COOL 2; then state codes 12 + (mode*16 + temp-16)*4 + fan (COOL = 1, FAN AUTO 0, FAN LOW 1); power off 6.
 */
@RunWith(RobolectricTestRunner.class)
public class AcPanelTest extends AppTestWithGateway {

	/** Phone: the AC row opens the panel; its keys send their IR codes and the state is kept. */
	@Test
	public void phoneKeysSendIrCodes() throws Exception {
		Activity home = AppDriver.loginToHome(gw);
		devices(home, R.ctrl.btnAc);
		keys(openRow(home, "Air Conditioner", AcControllPanelView.class));
	}

	/** Pad: the AC tile opens the panel in a dialog; the same keys. */
	@Test
	@Config(qualifiers = AppDriver.PAD)
	public void padKeysSendIrCodes() throws Exception {
		Activity home = AppDriver.loginToHome(gw);
		devices(home, R.ctrl.btnAc);
		openTile(home, "4177-1", AirControlItemClickView.class);
		keys(find(home, AcControllPanelView.class, v -> v.isShown()));
	}

	private void keys(AcControllPanelView panel) {
		// the mode buttons carry their words; the last row shows below the others (AUTO's cover on the rows above)
		assertTrue(AppDriver.shownWhole(AppDriver.textView(panel, R.string.mode_cool)));
		assertTrue(AppDriver.shownWhole(panel.findViewById(R.acPanel.btnSwingFix)));
		AppDriver.tap(panel.findViewById(R.acPanel.imgbModeCool));
		AppDriver.tap(panel.findViewById(R.acPanel.imgbTempUp));
		AppDriver.tap(panel.findViewById(R.acPanel.btnFanLow));
		AppDriver.tap(panel.findViewById(R.acPanel.btnSwingFix));
		// HEAT mode's function (5) is listed as not available (naFuncId): nothing is sent, the state stays
		AppDriver.tap(panel.findViewById(R.acPanel.imgbModeHeat));
		AppDriver.tap(panel.findViewById(R.acPanel.imgbPower));
		assertTrue(AppDriver.idleUntil(() -> irSent(gw, 4177, 1).equals(Arrays.asList(2, 6, 12 + 26 * 4, 12 + 26 * 4 + 1))));
		assertEquals("OFF", AcStatusDao.getAcStatus(BaseApp.instance.extAddr(), "4177", "1").getPower());
		assertEquals("COOL", AcStatusDao.getAcStatus(BaseApp.instance.extAddr(), "4177", "1").getMode());
		assertEquals("2", AcStatusDao.getAcStatus(BaseApp.instance.extAddr(), "4177", "1").getSwing());
		assertEquals(R.drawable.power_off, image(panel.findViewById(R.acPanel.imgbPower)));
		assertEquals("26°", text(panel, R.acPanel.tvTmpture));

		// custom function keys: the device's two named keys send their key ids; the unused third sends nothing
		AppDriver.tap(panel.findViewById(R.acPanel.btnLearn));
		View funcs = panel.findViewById(R.acPanel.llLearn);
		assertTrue(shown(funcs));
		assertEquals("Turbo", text(funcs, R.funcPanel.txtLearn2));
		AppDriver.tap(funcs.findViewById(R.funcPanel.btnLearn2));
		AppDriver.tap(funcs.findViewById(R.funcPanel.btnLearn3));
		assertTrue(AppDriver.idleUntil(() -> gw.getIrSent(4177, 1).size() == 5));
		assertEquals(502, (int) gw.getIrSent(4177, 1).get(4));
		AppDriver.tap(funcs.findViewById(R.funcPanel.btnLearnBack));
		assertTrue(shown(panel.findViewById(R.acPanel.llPanel)));
	}
}
