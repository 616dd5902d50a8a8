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
		assertTrue(AppDriver.apart(curtain.findViewById(R.id.tvOnOffTitle), curtain.findViewById(R.id.tvOnOff),
				curtain.findViewById(R.id.tvLevelTitle), curtain.findViewById(R.id.tvLevel)));

		AppDriver.tap(night);
		assertEquals(6, deviceRows(detail));
		assertEquals(View.GONE, pad.findViewById(R.scene.btnOff).getVisibility());
		assertEquals(pad.getString(R.string.trigger), text(pad.findViewById(R.scene.btnOn)));
		assertTrue(AppDriver.idleUntil(() -> AppDriver.shownWhole(pad.findViewById(R.scene.btnOn))));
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
		AppDriver.tap(pad.findViewById(R.scene.showImage));
		pickLibraryIcon(2);
		assertEquals(R.drawable.scenes_bedroom_grey, LibrarySelectImgDao.getImageDto("1", 1).getGrayImgId());
		assertEquals(R.drawable.scenes_bedroom_grey, resId(welcome.getItemImage()));
		assertEquals(R.drawable.scenes_bedroom_grey, resId((ImageView) pad.findViewById(R.scene.showImage)));
	}
}
