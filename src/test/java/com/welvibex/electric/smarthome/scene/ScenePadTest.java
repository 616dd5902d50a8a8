package com.welvibex.electric.smarthome.scene;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.welvibex.AppDriver;
import com.welvibex.activity.home.SmartHomePadActivity;
import com.welvibex.electric.smarthome.curtain.CurtainView;
import com.welvibex.electric.smarthome.database.LibrarySelectImgDao;
import com.welvibex.smarthome.R;

/** Scenes on the pad: list and detail, running one, the gateway's scene events, the icon. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.PAD)
public class ScenePadTest extends SceneFlow {

	@Test
	public void listsScenesAndShowsDetail() throws Exception {
		SmartHomePadActivity pad = AppDriver.loginToHome(gw);
		ViewGroup tiles = padScenes(pad);
		assertEquals(2, tiles.getChildCount());
		SceneItemClickPadView welcome = (SceneItemClickPadView) tiles.getChildAt(0);
		SceneItemClickPadView night = (SceneItemClickPadView) tiles.getChildAt(1);
		assertEquals("Welcome Home", welcome.getItemName().getText().toString());
		assertEquals("Good Night", night.getItemName().getText().toString());
		assertFalse(night.findViewById(R.item.imgToggle).isShown()); // a Trigger scene has no on/off toggle
		// the first scene's devices are shown, with on and off for an OnOff scene
		ViewGroup detail = (ViewGroup) pad.findViewById(R.scene.llDetail);
		assertEquals(5, deviceRows(detail));
		assertEquals(View.VISIBLE, pad.findViewById(R.scene.btnOff).getVisibility());
		// the selected tile keeps its size: the buttons and the devices are on screen below it
		CurtainView curtain = AppDriver.one(detail, CurtainView.class, v -> true);
		assertTrue(AppDriver.idleUntil(() -> AppDriver.shownWhole(pad.findViewById(R.scene.btnOff)) && AppDriver.shownWhole(curtain)));
		// a row shows what the scene sets, each label apart from its value: the curtain only its level
		assertFalse(curtain.findViewById(R.id.tvOnOffTitle).isShown());
		View dimmer = AppDriver.one(detail, View.class, v -> "4113-1".equals(v.getTag()));
		assertTrue(AppDriver.apart(dimmer.findViewById(R.id.tvOnOffTitle), dimmer.findViewById(R.id.tvOnOff),
				dimmer.findViewById(R.id.tvLevelTitle), dimmer.findViewById(R.id.tvLevel)));

		AppDriver.tap(night);
		assertEquals(6, deviceRows(detail));
		assertEquals(View.GONE, pad.findViewById(R.scene.btnOff).getVisibility());
		assertEquals(pad.getString(R.string.trigger), text(pad.findViewById(R.scene.btnOn)));
		assertTrue(AppDriver.idleUntil(() -> AppDriver.shownWhole(pad.findViewById(R.scene.btnOn))));
		// the devices scroll: the last row is brought whole on screen
		View last = detail.getChildAt(detail.getChildCount() - 2);
		last.requestRectangleOnScreen(new android.graphics.Rect(0, 0, last.getWidth(), last.getHeight()), true);
		assertTrue(AppDriver.idleUntil(() -> AppDriver.shownWhole(last)));
	}

	@Test
	public void runsScene() throws Exception {
		SmartHomePadActivity pad = AppDriver.loginToHome(gw);
		SceneItemClickPadView welcome = (SceneItemClickPadView) padScenes(pad).getChildAt(0);
		AppDriver.tap(pad.findViewById(R.scene.btnOn));
		assertTrue(AppDriver.idleUntil(() -> Boolean.TRUE.equals(gw.getSceneStatus(1))));
		assertTrue(AppDriver.idleUntil(() -> welcome.getScene().isStatus()));
		AppDriver.tap(pad.findViewById(R.scene.btnOff));
		assertTrue(AppDriver.idleUntil(() -> Boolean.FALSE.equals(gw.getSceneStatus(1))));
		assertTrue(AppDriver.idleUntil(() -> !welcome.getScene().isStatus()));
	}

	@Test
	public void sceneEventUpdatesList() throws Exception {
		SmartHomePadActivity pad = AppDriver.loginToHome(gw);
		SceneItemClickPadView night = (SceneItemClickPadView) padScenes(pad).getChildAt(1);
		gw.setSceneStatus(2, true);
		assertTrue(AppDriver.idleUntil(() -> night.getScene().isStatus()));
	}

	@Test
	public void changesSceneIcon() throws Exception {
		SmartHomePadActivity pad = AppDriver.loginToHome(gw);
		SceneItemClickPadView welcome = (SceneItemClickPadView) padScenes(pad).getChildAt(0);
		// the page's picture task for the scene is done (it saves the scene's default icon)
		assertTrue(AppDriver.idleUntil(() -> LibrarySelectImgDao.getImageDto("1", 1) != null));
		AppDriver.tap(pad.findViewById(R.scene.showImage));
		pickLibraryIcon(2);
		assertEquals(R.drawable.scenes_bedroom_grey, LibrarySelectImgDao.getImageDto("1", 1).getGrayImgId());
		assertEquals(R.drawable.scenes_bedroom_grey, resId(welcome.getItemImage()));
		assertEquals(R.drawable.scenes_bedroom_grey, resId((ImageView) pad.findViewById(R.scene.showImage)));
	}
}
