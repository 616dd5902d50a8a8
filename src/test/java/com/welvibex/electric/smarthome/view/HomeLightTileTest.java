package com.welvibex.electric.smarthome.view;

import static org.junit.Assert.*;
import static com.welvibex.electric.smarthome.DeviceScreens.*;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.welvibex.AppDriver;
import com.welvibex.AppTestWithGateway;
import com.welvibex.electric.smarthome.database.HomeLocationDao;
import com.welvibex.electric.smarthome.database.HomeViewsDto;
import com.welvibex.smarthome.R;

/** A light's tile that the user put on the home earlier (kept per gateway): a tap switches it; pushed states show. */
@RunWith(RobolectricTestRunner.class)
public class HomeLightTileTest extends AppTestWithGateway {

	/** The light's tile as kept from an earlier visit, then the home page opened again from the menu. */
	private void keepTile(Activity home) {
		HomeViewsDto tile = new HomeViewsDto();
		tile.setExtAddr("00124B0001020304");
		tile.setItemId("4097-1");
		tile.setType(1);
		tile.setLocationx(1);
		tile.setLocationy(1);
		tile.setWidth(1);
		tile.setHeight(1);
		HomeLocationDao.saveView(tile);
		devices(home, R.ctrl.btnLight);
		if (home.findViewById(R.leftMenu.home) != null) {
			AppDriver.tap(home.findViewById(R.leftMenu.home));
		} else {
			ListView lv = home.findViewById(R.lv.lvShowList);
			lv.performItemClick(lv.getChildAt(0), 0, 0);
		}
	}

	@Test
	public void phoneTileSwitchesLight() throws Exception {
		Activity home = AppDriver.loginToHome(gw);
		keepTile(home);
		tile(home, find(home, SizeChangeAbleViewMobile.class, v -> "4097-1".equals(v.getTag()) && v.isShown()));
	}

	@Test
	@Config(qualifiers = AppDriver.PAD)
	public void padTileSwitchesLight() throws Exception {
		Activity home = AppDriver.loginToHome(gw);
		keepTile(home);
		tile(home, find(home, SizeChangeAbleView.class, v -> "4097-1".equals(v.getTag()) && v.isShown()));
	}

	private void tile(Activity home, View tile) {
		int on = home.getResources().getColor(com.actionbarsherlock.R.color.light_green);
		// the tile ignores taps while its spinner (its state being read) shows: a user waits for it
		AppDriver.idleUntil(() -> !shown(tile.findViewById(R.home.pgbOnOff)));
		AppDriver.tap(tile);
		assertTrue(AppDriver.idleUntil(() -> gw.isOn(4097, 1) && color(tile) == on));
		gw.setOnOff(4097, 1, false);
		assertTrue(AppDriver.idleUntil(() -> color(tile) != on));
		gw.setOnOff(4097, 1, true);
		assertTrue(AppDriver.idleUntil(() -> color(tile) == on));
	}

	static int color(View v) {
		return v.getBackground() instanceof ColorDrawable ? ((ColorDrawable) v.getBackground()).getColor() : 0;
	}
}
