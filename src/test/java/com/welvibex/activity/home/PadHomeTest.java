package com.welvibex.activity.home;

import static org.junit.Assert.*;

import java.util.List;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.jalrator.common.util.AndroidUtil;
import com.welvibex.AppDriver;
import com.welvibex.AppTestWithGateway;
import com.welvibex.electric.customview.GestureFrameLayout;
import com.welvibex.electric.smarthome.allcontrol.ControlLayout;
import com.welvibex.electric.smarthome.base.BaseApp;
import com.welvibex.electric.smarthome.database.HomeLocationDao;
import com.welvibex.electric.smarthome.database.HomeViewsDto;
import com.welvibex.electric.smarthome.view.LinearLayoutForSizeChangeAbleView;
import com.welvibex.electric.smarthome.view.SizeChangeAbleView;
import com.welvibex.smarthome.R;

/** The pad's home tiles: added from the device list by dragging, moved, resized, removed; kept per gateway. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.PAD)
public class PadHomeTest extends AppTestWithGateway {
	Intent homeIntent;

	/** Logs in on the pad; returns the home screen once its grid (with the add tile) is built. */
	SmartHomePadActivity login() throws Exception {
		homeIntent = AppDriver.loginToHomeIntent(gw);
		return openHome();
	}

	SmartHomePadActivity openHome() throws Exception {
		LinearLayoutForSizeChangeAbleView.toAddView = null;
		SmartHomePadActivity home = AppDriver.launch(homeIntent);
		assertTrue(AppDriver.idleUntil(() -> LinearLayoutForSizeChangeAbleView.toAddView != null
				&& LinearLayoutForSizeChangeAbleView.toAddView.getParent() == grid(home)));
		return home;
	}

	static List<HomeViewsDto> stored() {
		return HomeLocationDao.getHomeViewsDtoList(BaseApp.instance.extAddr());
	}

	/** The middle, on the screen, of grid cell (col, row), both counted from 1. */
	static int[] cell(LinearLayoutForSizeChangeAbleView grid, int col, int row) {
		int[] at = new int[2];
		grid.getLocationOnScreen(at);
		int offset = AndroidUtil.dip2px(grid.getContext(), 8); // the gap between cells
		int w = grid.getvWidth(), h = grid.getvHeight();
		return new int[] { at[0] + offset * col + w * (col - 1) + w / 2, at[1] + offset * row + h * (row - 1) + h / 2 };
	}

	/** The grid now shown in the home's main area (a drag from the device list builds a new one). */
	static LinearLayoutForSizeChangeAbleView grid(SmartHomePadActivity home) {
		for (int i = 0; i < home.llMain.getChildCount(); i++) {
			if (home.llMain.getChildAt(i) instanceof LinearLayoutForSizeChangeAbleView) return (LinearLayoutForSizeChangeAbleView) home.llMain.getChildAt(i);
		}
		return null;
	}

	static SizeChangeAbleView tile(SmartHomePadActivity home, String addrEp) {
		ViewGroup grid = grid(home);
		if (grid == null) return null;
		for (int i = 0; i < grid.getChildCount(); i++) {
			View v = grid.getChildAt(i);
			if (v instanceof SizeChangeAbleView && addrEp.equals(v.getTag())) return (SizeChangeAbleView) v;
		}
		return null;
	}

	/** Add tile → Devices → the first device (Ceiling Light, 4097-1) long-pressed and dragged onto cell (col, row). */
	static void addCeilingLight(SmartHomePadActivity home, int col, int row) {
		int[] target = cell(home.getLparent(), col, row);
		AppDriver.tap(LinearLayoutForSizeChangeAbleView.toAddView);
		assertTrue(AppDriver.idleUntil(() -> AppDriver.inLatestDialog(R.id.btnDevices) != null));
		AppDriver.tap(AppDriver.inLatestDialog(R.id.btnDevices));
		assertTrue(AppDriver.idleUntil(() -> home.findViewById(R.ctr.ctrDetail) != null));
		ControlLayout devices = (ControlLayout) home.findViewById(R.ctr.ctrDetail);
		AppDriver.longPressDrag(home, AppDriver.middleOnScreen(devices.getChildAt(0)), target);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, for the name's place
	public void addedTileIsKeptForItsGatewayOnly() throws Exception {
		gw.setOnOff(4097, 1, true);
		SmartHomePadActivity home = login();
		// the title bar names the gateway, clear of the fade at its end
		TextView alias = home.findViewById(R.home.tvChose);
		assertEquals("home", alias.getText().toString());
		assertTrue(AppDriver.shownWhole(alias) && AppDriver.unfaded(alias, 80));
		addCeilingLight(home, 3, 2);

		assertTrue(AppDriver.idleUntil(() -> stored().size() == 1));
		HomeViewsDto row = stored().get(0);
		assertEquals("4097-1", row.getItemId());
		assertEquals(3, row.getLocationx());
		assertEquals(2, row.getLocationy());
		assertEquals(1, row.getWidth());
		SizeChangeAbleView tile = tile(home, "4097-1");
		assertNotNull(tile);
		assertEquals(View.VISIBLE, tile.getVisibility());
		assertEquals("Ceiling Light", ((TextView) tile.findViewById(R.home.tvName)).getText().toString());
		// the name whole and below the picture (its row starts at the tile's top); the detail button whole, saying what it opens
		View name = tile.findViewById(R.home.tvName), picture = tile.findViewById(R.home.imgHome), detail = tile.findViewById(R.home.btnDetail);
		assertTrue(AppDriver.idleUntil(() -> AppDriver.shownWhole(name) && AppDriver.shownWhole(detail) && name.getTop() >= picture.getBottom()));
		assertEquals(home.getString(R.string.details), ((TextView) tile.findViewById(R.home.btnDetail)).getText().toString());

		// a new home for the same gateway shows the tile in the same cell
		SmartHomePadActivity again = openHome();
		SizeChangeAbleView shown = tile(again, "4097-1");
		assertNotNull(shown);
		assertEquals(3, shown.getUnitX(shown.getX()));
		assertEquals(2, shown.getUnitY(shown.getY()));

		// another gateway's home (its own extAddr) has none of them
		String ours = BaseApp.instance.extAddr();
		BaseApp.instance.setExtAddr("00124B00AABBCCDD");
		try {
			assertNull(tile(openHome(), "4097-1"));
		} finally {
			BaseApp.instance.setExtAddr(ours);
		}
	}

	/** A tile left by an earlier session: device addrEp in cell (col, row), one cell big. */
	static void stored(String addrEp, int col, int row) {
		HomeViewsDto dto = new HomeViewsDto();
		dto.setExtAddr(BaseApp.instance.extAddr());
		dto.setType(1);
		dto.setItemId(addrEp);
		dto.setLocationx(col);
		dto.setLocationy(row);
		dto.setWidth(1);
		dto.setHeight(1);
		dto.setImagePath("ddd");
		HomeLocationDao.saveView(dto);
	}

	@Test
	public void tileIsMovedResizedAndRemoved() throws Exception {
		homeIntent = AppDriver.loginToHomeIntent(gw);
		stored("4097-1", 1, 1);
		stored("4098-1", 3, 1);
		SmartHomePadActivity home = openHome();
		LinearLayoutForSizeChangeAbleView grid = grid(home);
		SizeChangeAbleView tile = tile(home, "4097-1");

		// moved: held, dragged to cell (1,3)
		AppDriver.longPressDrag(home, AppDriver.middleOnScreen(tile), cell(grid, 1, 3));
		assertEquals(1, HomeLocationDao.getHomeViewsDto(1, "4097-1").getLocationx());
		assertEquals(3, HomeLocationDao.getHomeViewsDto(1, "4097-1").getLocationy());
		assertEquals(3, tile.getUnitY(tile.getY()));

		// dropped on another tile: refused, back where it was
		AppDriver.longPressDrag(home, AppDriver.middleOnScreen(tile), cell(grid, 3, 1));
		AppDriver.idleUntil(() -> false, 300);
		assertEquals(3, HomeLocationDao.getHomeViewsDto(1, "4097-1").getLocationy());
		assertEquals(3, tile.getUnitY(tile.getY()));
		assertEquals(1, tile.getUnitX(tile.getX()));

		// resized: held and let go in place (resize mode), then its right edge pulled over the next cell
		int[] mid = AppDriver.middleOnScreen(tile);
		AppDriver.longPressDrag(home, mid, mid);
		assertTrue(tile.isResizeAbleFlag());
		int[] at = new int[2];
		tile.getLocationOnScreen(at);
		int[] edge = { at[0] + tile.getWidth() - 10, mid[1] };
		AppDriver.drag(home, edge, new int[] { edge[0] + grid.getvWidth() + 8, edge[1] });
		assertEquals(2, HomeLocationDao.getHomeViewsDto(1, "4097-1").getWidth());
		assertEquals(1, HomeLocationDao.getHomeViewsDto(1, "4097-1").getHeight());
		AppDriver.idleUntil(() -> false, 300);
		assertEquals(2 * grid.getvWidth() + 8, tile.getLayoutParams().width);
		// a tap beside it ends resize mode
		AppDriver.tap(home.getWindow().getDecorView(), cell(grid, 4, 6));
		assertFalse(tile.isResizeAbleFlag());

		// removed: dragged onto the remove bar at the top
		int[] bar = AppDriver.middleOnScreen(GestureFrameLayout.lMain);
		GestureFrameLayout.lMain.getLocationOnScreen(at);
		AppDriver.longPressDrag(home, AppDriver.middleOnScreen(tile), new int[] { bar[0], at[1] + 10 });
		assertNull(HomeLocationDao.getHomeViewsDto(1, "4097-1"));
		assertNull(tile(home, "4097-1"));
		assertNotNull(HomeLocationDao.getHomeViewsDto(1, "4098-1"));
	}
}
