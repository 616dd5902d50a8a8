/*
 * Logs in to the phone home against the test gateway and exercises the room menu. openRoom opens
 * the sliding menu, taps a room's tile and waits for that room's page; PhonePictureTest reuses it.
 * One test switches a device on at the gateway before login, then checks that a room's list holds
 * only its own devices and that a tapped row shows the lamp as on. The other picks a library icon
 * for the Bedroom and checks it is stored, then shown both on a rebuilt room page and on the menu
 * tile.
 */
package com.welvibex.activity.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.welvibex.AppDriver;
import com.welvibex.AppTestWithGateway;
import com.welvibex.electric.customview.ButtonWithCoverLable;
import com.welvibex.electric.smarthome.database.LibrarySelectImgDao;
import com.welvibex.electric.smarthome.database.LibrarySelectImgDto;
import com.welvibex.electric.smarthome.light.TableLightView;
import com.welvibex.electric.smarthome.room.AllRoomsPhoneView;
import com.welvibex.electric.smarthome.room.RoomsDetailView;
import com.welvibex.electric.smarthome.room.RoomsItemPhoneClickView;
import com.welvibex.electric.smarthome.scene.LibraryIconClickView;
import com.welvibex.smarthome.R;

/** The phone's rooms: the room menu, a room's devices with the state the gateway holds, a room's picture. */
@RunWith(RobolectricTestRunner.class)
public class PhoneRoomsTest extends AppTestWithGateway {

	/**
	 * Returns only once home.getFragmentMenu() is non-null; if the idle wait gives up, assertTrue
	 * fails the test here.
	 */
	SmartHomePhoneActivity login() throws Exception {
		SmartHomePhoneActivity home = AppDriver.loginToHome(gw);
		assertTrue(AppDriver.idleUntil(() -> home.getFragmentMenu() != null));
		return home;
	}

	/** The room menu button, then the room's tile in the room menu; returns the room's page. */
	static RoomsDetailView openRoom(SmartHomePhoneActivity home, String name) {
		AppDriver.tap(home.menuRoom);
		// The room tiles are looked up only after the sliding menu reports it is showing.
		assertTrue(AppDriver.idleUntil(() -> home.sm.isMenuShowing()));
		AllRoomsPhoneView rooms = AppDriver.one(home.getWindow().getDecorView(), AllRoomsPhoneView.class, v -> true);
		RoomsItemPhoneClickView room = AppDriver.one(rooms, RoomsItemPhoneClickView.class, r -> PadRoomsTest.named(r, name));
		AppDriver.tap(room);
		// The wait matches the page by its room's name, so an earlier room's page still in the
		// window does not end it.
		assertTrue(AppDriver.idleUntil(() -> AppDriver.one(home.getWindow().getDecorView(), RoomsDetailView.class, d -> d.getRoom().getName().equals(name)) != null));
		// The title bar takes the room's name as well.
		assertEquals(name, home.getHomeTitle().getText().toString());
		return AppDriver.one(home.getWindow().getDecorView(), RoomsDetailView.class, d -> true);
	}

	@Test
	public void roomShowsItsDevicesWithTheirState() throws Exception {
		// Set before login, so the light is already on when the app asks the gateway for its
		// state.
		gw.setOnOff(4097, 1, true);
		SmartHomePhoneActivity home = login();
		AllRoomsPhoneView rooms = AppDriver.one(home.getWindow().getDecorView(), AllRoomsPhoneView.class, v -> true);
		// The menu holds one tile per room, three here.
		assertEquals(3, AppDriver.all(rooms, RoomsItemPhoneClickView.class, r -> true).size());

		RoomsDetailView living = openRoom(home, "Living Room");
		// The device list fills after the page opens; Kitchen Light is another room's device and
		// must be absent.
		assertTrue(AppDriver.idleUntil(() -> PadRoomsTest.row(living, "Ceiling Light") != null));
		assertNull(PadRoomsTest.row(living, "Kitchen Light"));
		// its five devices (the list lays out what fits on the screen)
		assertEquals(5, AppDriver.one(living, ListView.class, l -> true).getAdapter().getCount());

		// The tap goes to the decor view at the row's on-screen middle, so the window dispatches
		// it the way it would a finger's touch.
		AppDriver.tap(home.getWindow().getDecorView(), AppDriver.middleOnScreen(PadRoomsTest.row(living, "Ceiling Light")));
		// The wait lasts until the gateway's answer has reached the row's view; "4097-1" is the
		// address and endpoint given to setOnOff above.
		assertTrue(AppDriver.idleUntil(() -> AppDriver.one(living, TableLightView.class, d -> d.getDevice() != null && d.getDevice().isOnOff()) != null));
		TableLightView light = AppDriver.one(living, TableLightView.class, d -> d.getDevice().isOnOff());
		assertEquals("4097-1", light.getDevice().getAddrEp());
		ButtonWithCoverLable lamp = AppDriver.one(light, ButtonWithCoverLable.class, b -> b.getId() == R.lamp.btnLamp);
		// getCreatedFromResId tells which resource the lamp button's drawable was made from:
		// power_on, which shows the state the gateway holds.
		assertEquals(R.drawable.power_on, shadowOf(lamp.getImgBtn().getDrawable()).getCreatedFromResId());
	}

	@Test
	public void roomPictureFromTheLibraryIsKept() throws Exception {
		SmartHomePhoneActivity home = login();
		RoomsDetailView bedroom = openRoom(home, "Bedroom");

		AppDriver.tap(bedroom.findViewById(R.room.roomImage));
		assertTrue(AppDriver.idleUntil(() -> AppDriver.inLatestDialog(R.scene.itemImage) != null));
		View chooser = AppDriver.inLatestDialog(R.scene.itemImage).getRootView();
		// The third icon in the chooser; its grey resource id is read before the tap so it can be
		// compared with what is stored.
		LibraryIconClickView icon = AppDriver.all(chooser, LibraryIconClickView.class, i -> true).get(2);
		int grey = shadowOf(icon.getItemImage().getDrawable()).getCreatedFromResId();
		AppDriver.tap(icon.getItemImage());

		// The library choice is kept under "2" and 0, the same pair PhonePictureTest checks stays
		// empty after an own picture.
		LibrarySelectImgDto saved = LibrarySelectImgDao.getImageDto("2", 0);
		assertNotNull(saved);
		assertEquals(grey, saved.getGrayImgId());
		// the room's page and its tile in the room menu show it
		View content = home.findViewById(R.phoneHome.contentFrame);
		// Picking rebuilds the room's page: the test waits for a RoomsDetailView other than the
		// one it opened.
		assertTrue(AppDriver.idleUntil(() -> AppDriver.one(content, RoomsDetailView.class, d -> d != bedroom) != null));
		View picture = AppDriver.one(content, RoomsDetailView.class, d -> d != bedroom).findViewById(R.room.roomImage);
		// On the page the picture is the view's background, not its drawable.
		assertEquals(grey, shadowOf(picture.getBackground()).getCreatedFromResId());
		RoomsItemPhoneClickView tile = AppDriver.one(home.getWindow().getDecorView(), RoomsItemPhoneClickView.class, r -> PadRoomsTest.named(r, "Bedroom"));
		// On the menu tile it is the image view's drawable, made from the same grey resource.
		assertEquals(grey, shadowOf(((ImageView) tile.findViewById(R.room.itemImage)).getDrawable()).getCreatedFromResId());
	}
}
