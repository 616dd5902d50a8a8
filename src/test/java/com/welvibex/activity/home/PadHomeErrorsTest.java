package com.welvibex.activity.home;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.welvibex.AppDriver;
import com.welvibex.AppTestWithGateway;
import com.welvibex.electric.smarthome.database.HomeLocationDao;
import com.welvibex.electric.smarthome.view.SizeChangeAbleView;
import com.welvibex.smarthome.R;

/** What the pad's home tiles rest on when things go wrong: a device not answering, a tile whose device left the project, a device added twice. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.PAD)
public class PadHomeErrorsTest extends AppTestWithGateway {

	@Test
	public void silentDeviceWarnsStaleTileIsDroppedSecondCopyIsRefused() throws Exception {
		gw.setOnline(4097, false);
		gw.setOnOff(4098, 1, true);
		PadHomeTest t = new PadHomeTest();
		t.homeIntent = AppDriver.loginToHomeIntent(gw);
		PadHomeTest.stored("4097-1", 1, 1);
		PadHomeTest.stored("4098-1", 2, 1);
		PadHomeTest.stored("9999-1", 3, 1); // a device no longer in the home's project
		SmartHomePadActivity home = t.openHome();

		// the tile of the device that does not answer shows the warning, the other none
		assertTrue(AppDriver.idleUntil(() -> PadHomeTest.tile(home, "4097-1").findViewById(R.home.imgWarning).getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, PadHomeTest.tile(home, "4098-1").findViewById(R.home.imgWarning).getVisibility());
		// the stale tile is neither shown nor kept
		assertNull(PadHomeTest.tile(home, "9999-1"));
		assertNull(HomeLocationDao.getHomeViewsDto(1, "9999-1"));

		// the Ceiling Light dragged onto the home again: refused with a message, still one tile in (1,1)
		PadHomeTest.addCeilingLight(home, 3, 2);
		assertTrue(AppDriver.idleUntil(() -> AppDriver.inLatestDialog(R.log.tvMsg) != null));
		assertEquals(home.getString(R.string.homeViewRepeat), ((TextView) AppDriver.inLatestDialog(R.log.tvMsg)).getText().toString());
		assertEquals(1, HomeLocationDao.getHomeViewsDto(1, "4097-1").getLocationx());
		assertEquals(1, HomeLocationDao.getHomeViewsDto(1, "4097-1").getLocationy());
		assertEquals(1, AppDriver.all(PadHomeTest.grid(home), SizeChangeAbleView.class, v -> "4097-1".equals(v.getTag())).size());
	}
}
