package com.welvibex.activity.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.jalrator.common.util.AndroidUtil;
import com.welvibex.AppDriver;
import com.welvibex.AppTestWithGateway;
import com.welvibex.electric.smarthome.base.BaseApp;
import com.welvibex.electric.smarthome.database.HomeLocationDao;
import com.welvibex.electric.smarthome.database.HomeViewsDto;
import com.welvibex.electric.smarthome.database.LibrarySelectImgDao;
import com.welvibex.electric.smarthome.database.LibrarySelectImgDto;
import com.welvibex.electric.smarthome.scene.LibraryIconClickView;
import com.welvibex.electric.smarthome.view.BaseFrameLayoutMobile;
import com.welvibex.electric.smarthome.view.LinearLayoutForSizeChangeAbleViewMobile;
import com.welvibex.electric.smarthome.view.SizeChangeAbleViewMobile;
import com.welvibex.electric.smarthome.view.ToAddNewView;
import com.welvibex.smarthome.R;

/** The phone's home tiles (MasterHomeFragment): added from the device list, moved, resized, removed; kept per gateway. */
@RunWith(RobolectricTestRunner.class)
public class PhoneHomeTest extends AppTestWithGateway {
	Intent homeIntent;

	/** The home's grid once it is built (its add tile shown). */
	static LinearLayoutForSizeChangeAbleViewMobile grid(SmartHomePhoneActivity home) {
		assertTrue(AppDriver.idleUntil(() -> home.getFragmentMenu() != null && home.getFragmentMenu().getFmMasterHomeFragment() != null
				&& BaseFrameLayoutMobile.llHome != null && BaseFrameLayoutMobile.llHome.getContext() == home
				&& AppDriver.one(BaseFrameLayoutMobile.llHome, ToAddNewView.class, v -> true) != null));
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
		return AppDriver.one(grid, SizeChangeAbleViewMobile.class, v -> addrEp.equals(v.getTag()));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, so the tile's texts take their real size
	public void addedTileIsKeptForItsGatewayOnly() throws Exception {
		homeIntent = AppDriver.loginToHomeIntent(gw);
		SmartHomePhoneActivity home = openHome();
		LinearLayoutForSizeChangeAbleViewMobile grid = grid(home);
		int[] target = cell(grid, 2, 3);

		AppDriver.tap(AppDriver.one(grid, ToAddNewView.class, v -> true));
		assertTrue(AppDriver.idleUntil(() -> AppDriver.inLatestDialog(R.id.btnDevices) != null));
		// the dialog's two buttons stand apart with their names
		assertTrue(AppDriver.idleUntil(() -> AppDriver.apart((View) AppDriver.inLatestDialog(R.id.tvScenes).getParent(), (View) AppDriver.inLatestDialog(R.id.tvDevices).getParent())));
		// closed with Back, the add tile opens it again
		ShadowDialog.getLatestDialog().cancel();
		AppDriver.tap(AppDriver.one(grid, ToAddNewView.class, v -> true));
		assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog().isShowing()));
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
		// the name whole on a band of its own over the picture; the detail button whole, saying what it opens
		assertTrue(AppDriver.idleUntil(() -> AppDriver.shownWhole(tile.findViewById(R.home.tvName)) && AppDriver.shownWhole(tile.findViewById(R.home.btnDetail))));
		assertEquals(255, tile.findViewById(R.home.tvName).getBackground().getAlpha());
		assertEquals(home.getString(R.string.details), ((TextView) tile.findViewById(R.home.btnDetail)).getText().toString());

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

	@Test
	public void tileIsMovedResizedAndRemoved() throws Exception {
		homeIntent = AppDriver.loginToHomeIntent(gw);
		PadHomeTest.stored("4097-1", 1, 1);
		PadHomeTest.stored("4098-1", 3, 4);
		SmartHomePhoneActivity home = openHome();
		LinearLayoutForSizeChangeAbleViewMobile grid = grid(home);
		assertTrue(AppDriver.idleUntil(() -> tile(grid, "4097-1") != null && tile(grid, "4097-1").getWidth() > 0));
		SizeChangeAbleViewMobile tile = tile(grid, "4097-1");

		// moved: held, dragged to cell (1,3)
		AppDriver.longPressDrag(home, AppDriver.middleOnScreen(tile), cell(grid, 1, 3));
		assertEquals(1, HomeLocationDao.getHomeViewsDto(1, "4097-1").getLocationx());
		assertEquals(3, HomeLocationDao.getHomeViewsDto(1, "4097-1").getLocationy());
		assertEquals(3, tile.getUnitY(tile.getY()));

		// dropped on another tile: refused, back where it was (the top row lies under the remove bar
		// while a tile is dragged)
		AppDriver.longPressDrag(home, AppDriver.middleOnScreen(tile), cell(grid, 3, 4));
		AppDriver.idleUntil(() -> false, 300);
		assertEquals(3, HomeLocationDao.getHomeViewsDto(1, "4097-1").getLocationy());
		assertEquals(1, tile.getUnitX(tile.getX()));
		assertEquals(3, tile.getUnitY(tile.getY()));

		// resized: held and let go in place (resize mode), then its right edge pulled over the next cell
		int[] mid = AppDriver.middleOnScreen(tile);
		AppDriver.longPressDrag(home, mid, mid);
		assertTrue(tile.isResizeAbleFlag());
		int[] at = new int[2];
		tile.getLocationOnScreen(at);
		int[] edge = { at[0] + tile.getWidth() - 10, mid[1] };
		AppDriver.drag(home, edge, new int[] { edge[0] + grid.getvWidth() + 4, edge[1] });
		assertEquals(2, HomeLocationDao.getHomeViewsDto(1, "4097-1").getWidth());
		assertEquals(1, HomeLocationDao.getHomeViewsDto(1, "4097-1").getHeight());

		// removed: dragged onto the remove bar at the top
		AppDriver.tap(home.getWindow().getDecorView(), cell(grid, 4, 6));
		View bar = BaseFrameLayoutMobile.llRemove;
		View frame = (View) bar.getParent();
		frame.getLocationOnScreen(at);
		AppDriver.longPressDrag(home, AppDriver.middleOnScreen(tile), new int[] { at[0] + frame.getWidth() / 2, at[1] + 10 });
		assertNull(HomeLocationDao.getHomeViewsDto(1, "4097-1"));
		assertNull(tile(grid, "4097-1"));
		assertNotNull(HomeLocationDao.getHomeViewsDto(1, "4098-1"));
	}

	@Test
	public void tilePictureFromTheLibraryIsShownAfterARestart() throws Exception {
		homeIntent = AppDriver.loginToHomeIntent(gw);
		PadHomeTest.stored("4097-1", 1, 2);
		SmartHomePhoneActivity home = openHome();
		LinearLayoutForSizeChangeAbleViewMobile grid = grid(home);

		// add tile → Devices; the Ceiling Light's picture tapped: the chooser; a library icon picked
		AppDriver.tap(AppDriver.one(grid, ToAddNewView.class, v -> true));
		assertTrue(AppDriver.idleUntil(() -> AppDriver.inLatestDialog(R.id.btnDevices) != null));
		AppDriver.tap(AppDriver.inLatestDialog(R.id.btnDevices));
		assertTrue(AppDriver.idleUntil(() -> PadRoomsTest.row(home.getWindow().getDecorView(), "Ceiling Light") != null));
		AppDriver.tap(PadRoomsTest.row(home.getWindow().getDecorView(), "Ceiling Light").findViewById(R.id.expandable_toggle_button));
		assertTrue(AppDriver.idleUntil(() -> AppDriver.inLatestDialog(R.scene.itemImage) != null));
		View chooser = AppDriver.inLatestDialog(R.scene.itemImage).getRootView();
		LibraryIconClickView icon = AppDriver.all(chooser, LibraryIconClickView.class, i -> true).get(4);
		AppDriver.tap(icon.getItemImage());
		LibrarySelectImgDto saved = LibrarySelectImgDao.getImageDto("4097-1", 2);
		assertNotNull(saved);

		// the home after a restart: the tile shows the icon's white form
		SizeChangeAbleViewMobile tile = tile(grid(openHome()), "4097-1");
		// once the tile's picture task has replaced what the layout shows first
		ImageView picture = tile.findViewById(R.home.imgHome);
		assertTrue(AppDriver.idleUntil(() -> picture.getDrawable() != null && shadowOf(picture.getDrawable()).getCreatedFromResId() == saved.getWhiteImgId()));
	}
}
