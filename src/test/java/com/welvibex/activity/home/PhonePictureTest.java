/*
 * Logs in on the phone, opens the Bedroom's page through PhoneRoomsTest.openRoom and drives the
 * picture chooser's album button. Robolectric's activity shadow records the gallery request and
 * answers it with a generated PNG. The cut dialog is confirmed, and the test waits for the cut
 * file on disk. It then checks that no library icon stays stored under the same key, and that both
 * the room's page and its tile in the room menu show a bitmap.
 */
package com.welvibex.activity.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageButton;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.welvibex.AppDriver;
import com.welvibex.AppTestWithGateway;
import com.welvibex.electric.smarthome.database.LibrarySelectImgDao;
import com.welvibex.electric.smarthome.room.RoomsDetailView;
import com.welvibex.electric.smarthome.room.RoomsItemPhoneClickView;
import com.welvibex.electric.smarthome.util.SwitchUtil;
import com.welvibex.smarthome.R;

/** A room's own picture on the phone: picked from the album, cut, stored and shown. */
@RunWith(RobolectricTestRunner.class)
public class PhonePictureTest extends AppTestWithGateway {

	@Test
	public void roomPictureFromTheAlbum() throws Exception {
		SmartHomePhoneActivity home = AppDriver.loginToHome(gw);
		// openRoom taps the room menu at once, so the test first waits for the fragment menu to
		// exist.
		assertTrue(AppDriver.idleUntil(() -> home.getFragmentMenu() != null));
		RoomsDetailView bedroom = PhoneRoomsTest.openRoom(home, "Bedroom");

		// the room's picture tapped, the chooser's album button: the app asks the gallery
		AppDriver.tap(bedroom.findViewById(R.room.roomImage));
		assertTrue(AppDriver.idleUntil(() -> AppDriver.inLatestDialog(R.scene.itemImage) != null));
		AppDriver.tap(AppDriver.one(AppDriver.inLatestDialog(R.scene.itemImage).getRootView(), ImageButton.class, b -> true));
		// No gallery runs: the shadow only records the intent, and receiveResult below hands the
		// answer to the activity as if the gallery had replied.
		Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		// the gallery answers with a picture; the user cuts it and confirms
		File png = File.createTempFile("album", ".png");
		// Any readable picture serves: an all-black 400×300 RGB image gives the cutting dialog
		// something to load.
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", png);
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		assertTrue(AppDriver.idleUntil(() -> AppDriver.inLatestDialog(R.pic.btnDone) != null));
		AppDriver.tap(AppDriver.inLatestDialog(R.pic.btnDone));
		File cut = new File(SwitchUtil.getRoomImgPath() + "2-0.png");
		// Both conditions are needed: the file alone could appear before the dialog closes, and
		// the checks below must run after the save has finished.
		assertTrue(AppDriver.idleUntil(() -> cut.exists() && AppDriver.inLatestDialog(R.pic.btnDone) == null));
		// The file name and the library key share the pair "2" and 0; the own picture leaves no
		// library choice stored under it.
		assertNull(LibrarySelectImgDao.getImageDto("2", 0));

		// the room's page and its tile in the room menu show it
		assertTrue(((ImageView) bedroom.findViewById(R.room.roomImage)).getDrawable() instanceof BitmapDrawable);
		// PadRoomsTest.named matches a tile holding a TextView with exactly that text.
		RoomsItemPhoneClickView tile = AppDriver.one(home.getWindow().getDecorView(), RoomsItemPhoneClickView.class, r -> PadRoomsTest.named(r, "Bedroom"));
		assertTrue(((ImageView) tile.findViewById(R.room.itemImage)).getDrawable() instanceof BitmapDrawable);
	}
}
