package com.welvibex.electric.smarthome.scene;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.welvibex.AppDriver;
import com.welvibex.activity.home.SmartHomePhoneActivity;
import com.welvibex.electric.smarthome.database.LibrarySelectImgDao;
import com.welvibex.smarthome.R;

/** Scenes on the phone: list and detail, running one, the gateway's scene events, the icon. */
@RunWith(RobolectricTestRunner.class)
public class ScenePhoneTest extends SceneFlow {

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, to see a name whole
	public void listsScenesAndShowsDetail() throws Exception {
		Activity phone = AppDriver.loginToHome(gw);
		ViewGroup tiles = phoneScenes(phone);
		assertEquals(2, tiles.getChildCount());
		SceneItemClickPoneView welcome = (SceneItemClickPoneView) tiles.getChildAt(0);
		SceneItemClickPoneView night = (SceneItemClickPoneView) tiles.getChildAt(1);
		assertEquals("Welcome Home", welcome.getItemName().getText().toString());
		assertEquals("Good Night", night.getItemName().getText().toString());
		// the names are whole in their tiles; a Trigger scene's tile has no on/off toggle
		assertTrue(AppDriver.idleUntil(() -> AppDriver.shownWhole(welcome.getItemName()) && AppDriver.shownWhole(night.getItemName())));
		assertFalse(night.findViewById(R.item.imgToggle).isShown());

		AppDriver.tap(welcome);
		ListView devices = (ListView) ((ViewGroup) phone.findViewById(R.scene.detailView)).getChildAt(0);
		assertEquals(5, devices.getAdapter().getCount());
		// each device row shows what the scene sets it to: the dimmer to 204 of 255
		View dimmer = null;
		for (int i = 0; i < 5; i++) {
			View row = devices.getAdapter().getView(i, null, devices);
			if ("Sofa Dimmer".equals(((TextView) row.findViewById(R.device.tvDevName)).getText().toString())) dimmer = row;
		}
		assertEquals("80%", ((TextView) dimmer.findViewById(R.id.tvLevel)).getText().toString());
		// a row on screen sets its label apart from its value
		View level = AppDriver.one(devices, TextView.class, v -> v.getId() == R.id.tvLevelTitle && v.isShown());
		assertTrue(AppDriver.apart(level, ((View) level.getParent()).findViewById(R.id.tvLevel)));
		assertEquals(View.VISIBLE, phone.findViewById(R.scene.btnOn).getVisibility());
		assertEquals(View.VISIBLE, phone.findViewById(R.scene.btnOff).getVisibility());
	}

	@Test
	public void expandAllOnAScrolledListAsksEveryDevice() throws Exception {
		SmartHomePhoneActivity phone = AppDriver.loginToHome(gw);
		AppDriver.tap(phoneScenes(phone).getChildAt(0));
		SceneDetailView detail = (SceneDetailView) phone.currentViewGroup;
		ListView devices = (ListView) ((ViewGroup) phone.findViewById(R.scene.detailView)).getChildAt(0);
		devices.setSelection(3);
		assertTrue(AppDriver.idleUntil(() -> devices.getFirstVisiblePosition() == 3));
		AppDriver.tap(phone.findViewById(R.scene.btnExpand));
		// the curtain scrolled above (row 1; row 0 is the AC, which opens a panel instead) is asked for its level too
		assertTrue(AppDriver.idleUntil(() -> "result".equals(detail.getListView().getStatusList().get(1).getStatus())));
	}

	@Test
	public void runsScene() throws Exception {
		Activity phone = AppDriver.loginToHome(gw);
		AppDriver.tap(phoneScenes(phone).getChildAt(0));
		AppDriver.tap(phone.findViewById(R.scene.btnOn));
		assertTrue(AppDriver.idleUntil(() -> Boolean.TRUE.equals(gw.getSceneStatus(1))));
		assertTrue(AppDriver.idleUntil(() -> scene(0).isStatus()));
	}

	@Test
	public void sceneEventUpdatesList() throws Exception {
		Activity phone = AppDriver.loginToHome(gw);
		ViewGroup night = (ViewGroup) phoneScenes(phone).getChildAt(1);
		int views = night.getChildCount();
		gw.setSceneStatus(2, true);
		assertTrue(AppDriver.idleUntil(() -> scene(1).isStatus()));
		// the tile gets the border of a scene that is on
		assertTrue(night.getChildCount() > views);
	}

	@Test
	public void changesSceneIcon() throws Exception {
		Activity phone = AppDriver.loginToHome(gw);
		AppDriver.tap(phoneScenes(phone).getChildAt(0));
		AppDriver.tap(phone.findViewById(R.scene.sceneImage));
		pickLibraryIcon(2);
		assertEquals(R.drawable.scenes_bedroom_grey, LibrarySelectImgDao.getImageDto("1", 1).getGrayImgId());
		// the detail comes back with the new icon
		assertTrue(AppDriver.idleUntil(() -> phone.findViewById(R.scene.sceneImage) != null
				&& resId((ImageView) phone.findViewById(R.scene.sceneImage)) == R.drawable.scenes_bedroom_grey));
	}
}
