package com.welvibex.activity.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.welvibex.AppDriver;
import com.welvibex.AppTestWithGateway;
import com.welvibex.electric.customview.ButtonWithCoverLable;
import com.welvibex.electric.smarthome.database.LibrarySelectImgDao;
import com.welvibex.electric.smarthome.database.LibrarySelectImgDto;
import com.welvibex.electric.smarthome.light.TableLightView;
import com.welvibex.electric.smarthome.room.RoomsItemPadClickView;
import com.welvibex.electric.smarthome.room.RoomsPadHeadView;
import com.welvibex.electric.smarthome.scene.LibraryIconClickView;
import com.welvibex.smarthome.R;

/** The pad's rooms: the room panel, a room's devices with the state the gateway holds, a room's picture. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.PAD)
public class PadRoomsTest extends AppTestWithGateway {
	Intent homeIntent;

	static boolean named(View v, String name) {
		return AppDriver.one(v, TextView.class, t -> name.equals(t.getText().toString())) != null;
	}

	SmartHomePadActivity openHome() throws Exception {
		SmartHomePadActivity home = AppDriver.launch(homeIntent);
		AppDriver.idleUntil(() -> home.getLparent() != null);
		return home;
	}

	/** The button takes no second tap within 400 ms (wall clock): a user's pause. */
	static void pause() throws InterruptedException {
		Thread.sleep(450);
	}

	/** The room button, then the room's tile in the panel. */
	static RoomsItemPadClickView room(SmartHomePadActivity home, String name) throws InterruptedException {
		View panel = home.findViewById(R.id.llRoom);
		View button = home.findViewById(R.id.btnRoom);
		// Robolectric starts a view animation before the layout of that frame, so the panel's first
		// opening is built while the panel still has no size (on a device the panel is laid out
		// first); closed and opened again, it is built at its size.
		if (panel.getWidth() == 0) {
			AppDriver.tap(button);
			AppDriver.idleUntil(() -> panel.getWidth() > 0 && button.isClickable());
			pause();
			AppDriver.tap(button);
			AppDriver.idleUntil(() -> panel.getVisibility() == View.GONE);
			pause();
		}
		AppDriver.tap(button);
		assertTrue(AppDriver.idleUntil(() -> AppDriver.one(panel, RoomsItemPadClickView.class, r -> named(r, name)) != null));
		return AppDriver.one(panel, RoomsItemPadClickView.class, r -> named(r, name));
	}

	@Test
	public void roomShowsItsDevicesWithTheirState() throws Exception {
		gw.setOnOff(4097, 1, true);
		homeIntent = AppDriver.loginToHomeIntent(gw);
		SmartHomePadActivity home = openHome();

		View panel = home.findViewById(R.id.llRoom);
		RoomsItemPadClickView living = room(home, "Living Room");
		assertEquals(View.VISIBLE, panel.getVisibility());
		// each room's tile shows its name
		for (String name : new String[] { "Living Room", "Bedroom", "Kitchen" }) {
			RoomsItemPadClickView tile = AppDriver.one(panel, RoomsItemPadClickView.class, r -> named(r, name));
			assertTrue(name, tile != null && AppDriver.shownWhole(tile.getItemName()));
		}

		AppDriver.tap(living);
		assertTrue(AppDriver.idleUntil(() -> AppDriver.one(panel, RoomsPadHeadView.class, h -> true) != null
				&& row(panel, "Ceiling Light") != null));
		// the room's devices only
		assertNotNull(row(panel, "Sofa Dimmer"));
		assertNotNull(row(panel, "Air Conditioner"));
		assertNull(row(panel, "Kitchen Light"));

		// a device's row tapped: its state is asked of the gateway and shown
		AppDriver.tap(home.getWindow().getDecorView(), AppDriver.middleOnScreen(row(panel, "Ceiling Light")));
		assertTrue(AppDriver.idleUntil(() -> AppDriver.one(panel, TableLightView.class, d -> d.getDevice() != null && d.getDevice().isOnOff()) != null));
		TableLightView light = AppDriver.one(panel, TableLightView.class, d -> d.getDevice().isOnOff());
		assertEquals("4097-1", light.getDevice().getAddrEp());
		ButtonWithCoverLable lamp = AppDriver.one(light, ButtonWithCoverLable.class, b -> b.getId() == R.lamp.btnLamp);
		assertEquals(R.drawable.power_on, shadowOf(lamp.getImgBtn().getDrawable()).getCreatedFromResId());
		// the opened row's name reads: whole, on a background far lighter than its text
		View row = row(panel, "Ceiling Light");
		TextView name = AppDriver.one(row, TextView.class, t -> "Ceiling Light".equals(t.getText().toString()));
		assertTrue(AppDriver.shownWhole(name));
		int back = row.getBackground() instanceof ColorDrawable ? ((ColorDrawable) row.getBackground()).getColor() : 0;
		assertTrue(Color.luminance(back) - Color.luminance(name.getCurrentTextColor()) > 0.5);
	}

	/** The list row (of a device list) that names the device. */
	static View row(View root, String device) {
		ListView list = AppDriver.one(root, ListView.class, l -> true);
		for (int i = 0; list != null && i < list.getChildCount(); i++) {
			if (named(list.getChildAt(i), device)) return list.getChildAt(i);
		}
		return null;
	}

	@Test
	public void roomPictureFromTheLibraryIsKept() throws Exception {
		homeIntent = AppDriver.loginToHomeIntent(gw);
		SmartHomePadActivity home = openHome();
		View panel = home.findViewById(R.id.llRoom);
		AppDriver.tap(room(home, "Bedroom"));
		assertTrue(AppDriver.idleUntil(() -> AppDriver.one(panel, RoomsPadHeadView.class, h -> true) != null));

		// the room's picture tapped: the chooser; the third library icon picked
		AppDriver.tap(AppDriver.one(panel, RoomsPadHeadView.class, h -> true).getItemImage());
		assertTrue(AppDriver.idleUntil(() -> AppDriver.inLatestDialog(R.scene.itemImage) != null));
		View chooser = AppDriver.inLatestDialog(R.scene.itemImage).getRootView();
		LibraryIconClickView icon = AppDriver.all(chooser, LibraryIconClickView.class, i -> true).get(2);
		int grey = shadowOf(icon.getItemImage().getDrawable()).getCreatedFromResId();
		AppDriver.tap(icon.getItemImage());

		LibrarySelectImgDto saved = LibrarySelectImgDao.getImageDto("2", 0);
		assertNotNull(saved);
		assertEquals(grey, saved.getGrayImgId());
		// shown again by a new home's room panel
		RoomsItemPadClickView bedroom = room(openHome(), "Bedroom");
		ImageView picture = (ImageView) bedroom.findViewById(R.room.itemImage);
		assertEquals(grey, shadowOf(picture.getDrawable()).getCreatedFromResId());
	}
}
