package com.welvibex.activity.home;

import static org.junit.Assert.*;

import java.util.List;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.jalrator.common.util.AndroidUtil;
import com.welvibex.AppDriver;
import com.welvibex.electric.smarthome.base.BaseApp;
import com.welvibex.electric.smarthome.database.HomeLocationDao;
import com.welvibex.electric.smarthome.database.HomeViewsDto;
import com.welvibex.electric.smarthome.view.BaseFrameLayoutMobile;
import com.welvibex.electric.smarthome.view.LinearLayoutForSizeChangeAbleViewMobile;
import com.welvibex.electric.smarthome.view.SizeChangeAbleViewMobile;
import com.welvibex.electric.smarthome.view.ToAddNewView;
import com.welvibex.smarthome.R;

import gateway.Gateway;

/** The phone's home tiles (MasterHomeFragment): added from the device list, moved, resized, removed; kept per gateway. */
@RunWith(RobolectricTestRunner.class)
public class PhoneHomeTest {
	Gateway gw;
	Intent homeIntent;

	@Before
	public void up() throws Exception {
		gw = AppDriver.startGateway();
	}

	@After
	public void down() {
		gw.stop();
	}

	/** The home's grid once it is built (its add tile shown). */
	static LinearLayoutForSizeChangeAbleViewMobile grid(SmartHomePhoneActivity home) {
		assertTrue(AppDriver.idleUntil(() -> home.getFragmentMenu() != null && home.getFragmentMenu().getFmMasterHomeFragment() != null
				&& BaseFrameLayoutMobile.llHome != null && BaseFrameLayoutMobile.llHome.getContext() == home
				&& PadRoomsTest.one(BaseFrameLayoutMobile.llHome, ToAddNewView.class, v -> true) != null));
		return BaseFrameLayoutMobile.llHome;
	}

	SmartHomePhoneActivity openHome() throws Exception {
		BaseFrameLayoutMobile.llHome = null;
		SmartHomePhoneActivity home = AppDriver.launch(homeIntent);
		grid(home);
		return home;
	}

	static List<HomeViewsDto> stored() {
		return HomeLocationDao.getHomeViewsDtoList(BaseApp.instance.extAddr());
	}

	/** The middle, on the screen, of grid cell (col, row), both counted from 1. */
	static int[] cell(LinearLayoutForSizeChangeAbleViewMobile grid, int col, int row) {
		int[] at = new int[2];
		grid.getLocationOnScreen(at);
		int offset = AndroidUtil.dip2px(grid.getContext(), 4); // the gap between cells
		int w = grid.getvWidth(), h = grid.getvHeight();
		return new int[] { at[0] + offset * col + w * (col - 1) + w / 2, at[1] + offset * row + h * (row - 1) + h / 2 };
	}

	static SizeChangeAbleViewMobile tile(LinearLayoutForSizeChangeAbleViewMobile grid, String addrEp) {
		return PadRoomsTest.one(grid, SizeChangeAbleViewMobile.class, v -> addrEp.equals(v.getTag()));
	}

	@Test
	public void addedTileIsKeptForItsGatewayOnly() throws Exception {
		AppDriver.typeInAndLogin(AppDriver.start(), "home", "127.0.0.1:" + gw.getPort(), AppDriver.PASSWORD);
		homeIntent = AppDriver.nextStarted();
		SmartHomePhoneActivity home = openHome();
		LinearLayoutForSizeChangeAbleViewMobile grid = grid(home);
		int[] target = cell(grid, 2, 3);

		AppDriver.tap(PadRoomsTest.one(grid, ToAddNewView.class, v -> true));
		assertTrue(AppDriver.idleUntil(() -> AppDriver.inLatestDialog(R.id.btnDevices) != null));
		AppDriver.tap(AppDriver.inLatestDialog(R.id.btnDevices));
		assertTrue(AppDriver.idleUntil(() -> PadRoomsTest.row(home.getWindow().getDecorView(), "Ceiling Light") != null));
		// held on the device's row: the home comes back with the new tile under the finger. The list
		// the finger was on is gone with its page, so the window has no view left to take the rest of
		// the gesture; it is handed to the home's grid, whose dispatchTouchEvent the code wires for it.
		int[] from = AppDriver.middleOnScreen(PadRoomsTest.row(home.getWindow().getDecorView(), "Ceiling Light"));
		long down = AppDriver.hold(home, from);
		assertTrue(AppDriver.idleUntil(() -> BaseFrameLayoutMobile.llHome != grid && !BaseFrameLayoutMobile.createflag));
		LinearLayoutForSizeChangeAbleViewMobile home2 = BaseFrameLayoutMobile.llHome;
		AppDriver.moveAndLift(home2, down, from, target);

		assertTrue(AppDriver.idleUntil(() -> stored().size() == 1));
		HomeViewsDto row = stored().get(0);
		assertEquals("4097-1", row.getItemId());
		assertEquals(2, row.getLocationx());
		assertEquals(3, row.getLocationy());
		SizeChangeAbleViewMobile tile = tile(home2, "4097-1");
		assertNotNull(tile);
		assertEquals(View.VISIBLE, tile.getVisibility());

		// a new home for the same gateway shows it in the same cell; another gateway's home does not
		SizeChangeAbleViewMobile shown = tile(grid(openHome()), "4097-1");
		assertNotNull(shown);
		assertEquals(2, shown.getUnitX(shown.getX()));
		assertEquals(3, shown.getUnitY(shown.getY()));
		String ours = BaseApp.instance.extAddr();
		BaseApp.instance.setExtAddr("00124B00AABBCCDD");
		try {
			assertNull(tile(grid(openHome()), "4097-1"));
		} finally {
			BaseApp.instance.setExtAddr(ours);
		}
	}
}
