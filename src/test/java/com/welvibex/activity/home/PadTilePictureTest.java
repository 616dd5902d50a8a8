package com.welvibex.activity.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.welvibex.AppDriver;
import com.welvibex.AppTestWithGateway;
import com.welvibex.electric.customview.DeviceLinearLayout;
import com.welvibex.electric.smarthome.database.LibrarySelectImgDao;
import com.welvibex.electric.smarthome.scene.LibraryIconClickView;
import com.welvibex.electric.smarthome.util.SwitchUtil;
import com.welvibex.electric.smarthome.view.SizeChangeAbleView;
import com.welvibex.smarthome.R;

/** A home tile's picture on the pad, changed from the device list: a library icon, then a picture of the user's cut to the tile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.PAD)
public class PadTilePictureTest extends AppTestWithGateway {

	/** The pad's menu entry at position (0 home, 3 devices) tapped. */
	static void menu(SmartHomePadActivity home, int position) {
		ListView menu = home.findViewById(R.lv.lvShowList);
		AppDriver.tap(home.getWindow().getDecorView(), AppDriver.middleOnScreen(menu.getChildAt(position)));
	}

	/** Devices page, the Ceiling Light's picture tapped: the picture chooser. */
	static View chooser(SmartHomePadActivity home) {
		menu(home, 3);
		assertTrue(AppDriver.idleUntil(() -> AppDriver.one(home.llMain, DeviceLinearLayout.class, d -> "4097-1".equals(d.getDevice().getAddrEp())) != null));
		AppDriver.tap(AppDriver.one(home.llMain, DeviceLinearLayout.class, d -> "4097-1".equals(d.getDevice().getAddrEp())).getDeviceImg());
		assertTrue(AppDriver.idleUntil(() -> AppDriver.inLatestDialog(R.scene.itemImage) != null));
		return AppDriver.inLatestDialog(R.scene.itemImage).getRootView();
	}

	/** Home again; the Ceiling Light's tile once its picture is shown (its task has replaced the layout's placeholder). */
	static SizeChangeAbleView tileShown(SmartHomePadActivity home) {
		menu(home, 0);
		assertTrue(AppDriver.idleUntil(() -> PadHomeTest.tile(home, "4097-1") != null
				&& ((ImageView) PadHomeTest.tile(home, "4097-1").findViewById(R.home.imgHome)).getDrawable() != null
				&& shadowOf(((ImageView) PadHomeTest.tile(home, "4097-1").findViewById(R.home.imgHome)).getDrawable()).getCreatedFromResId() != R.drawable.photo_library_grey));
		return PadHomeTest.tile(home, "4097-1");
	}

	@Test
	public void tilePictureFromTheLibraryThenFromAnAlbumCut() throws Exception {
		Intent homeIntent = AppDriver.loginToHomeIntent(gw);
		PadHomeTest.stored("4097-1", 1, 1);
		SmartHomePadActivity home = AppDriver.launch(homeIntent);
		assertTrue(AppDriver.idleUntil(() -> PadHomeTest.tile(home, "4097-1") != null));

		// the library's 15 choices each look different; one picked: stored for the device, its white form on the home tile
		List<LibraryIconClickView> icons = AppDriver.all(chooser(home), LibraryIconClickView.class, i -> true);
		Set<Integer> looks = new HashSet<>();
		for (LibraryIconClickView i : icons) {
			BufferedImage art = ImageIO.read(home.getResources().openRawResource(shadowOf(i.getItemImage().getDrawable()).getCreatedFromResId()));
			looks.add(Arrays.hashCode(art.getRGB(0, 0, art.getWidth(), art.getHeight(), null, 0, art.getWidth())));
		}
		assertEquals(15, looks.size());
		LibraryIconClickView icon = icons.get(4);
		AppDriver.tap(icon.getItemImage());
		assertNotNull(LibrarySelectImgDao.getImageDto("4097-1", 2));
		int white = LibrarySelectImgDao.getImageDto("4097-1", 2).getWhiteImgId();
		ImageView picture = tileShown(home).findViewById(R.home.imgHome);
		assertEquals(white, shadowOf(picture.getDrawable()).getCreatedFromResId());

		// a picture from the album: the app asks the gallery, the user cuts it and confirms
		File png = File.createTempFile("album", ".png");
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", png);
		AppDriver.tap(AppDriver.one(chooser(home), ImageButton.class, b -> true));
		Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		assertTrue(AppDriver.idleUntil(() -> AppDriver.inLatestDialog(R.pic.btnDone) != null));
		AppDriver.tap(AppDriver.inLatestDialog(R.pic.btnDone));
		File cut = new File(SwitchUtil.getDeviceImgPath() + "4097-1-0.png");
		assertTrue(AppDriver.idleUntil(() -> cut.exists() && AppDriver.inLatestDialog(R.pic.btnDone) == null));
		// the own picture replaces the library icon, and the tile shows it
		assertNull(LibrarySelectImgDao.getImageDto("4097-1", 2));
		picture = tileShown(home).findViewById(R.home.imgHome);
		assertTrue(picture.getDrawable() instanceof BitmapDrawable);
	}
}
