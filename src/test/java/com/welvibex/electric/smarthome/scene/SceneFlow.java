package com.welvibex.electric.smarthome.scene;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import com.welvibex.AppDriver;
import com.welvibex.AppTestWithGateway;
import com.welvibex.activity.home.MenuFragment;
import com.welvibex.activity.home.SmartHomePadActivity;
import com.welvibex.electric.customview.BottomLine;
import com.welvibex.electric.customview.ButtonWithCoverLable;
import com.welvibex.electric.smarthome.zitconfig.AppScene;
import com.welvibex.electric.smarthome.zitconfig.ProjectHandler;
import com.welvibex.smarthome.R;

/** What the scene tests share: the stand-in, logging in, reaching the scene list, the picture chooser. */
abstract class SceneFlow extends AppTestWithGateway {

	/** Pad: home, then the Scenes row of the side menu; returns the scene tiles. */
	ViewGroup padScenes(SmartHomePadActivity pad) {
		ListView menu = pad.lvShowList;
		AppDriver.idleUntil(() -> menu.getChildCount() > 1);
		menu.performItemClick(menu.getChildAt(1), 1, 1);
		return (ViewGroup) pad.findViewById(R.scene.llayTop);
	}

	/** Phone: home, then Scenes in the sliding menu; returns the first row of scene tiles. */
	ViewGroup phoneScenes(Activity phone) {
		AppDriver.tap(MenuFragment.instance.getSceneMenu());
		return (ViewGroup) ((ViewGroup) phone.findViewById(R.scenes.sceneMainLL)).getChildAt(0);
	}

	AppScene scene(int i) {
		return ProjectHandler.getProject().getListAppScene().get(i);
	}

	static int deviceRows(ViewGroup detail) {
		int n = 0;
		for (int i = 0; i < detail.getChildCount(); i++)
			if (!(detail.getChildAt(i) instanceof BottomLine)) n++;
		return n;
	}

	static String text(View button) {
		return ((TextView) ((ButtonWithCoverLable) button).getTxtBtn()).getText().toString();
	}

	static int resId(ImageView image) {
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	/** Taps the library icon at index i in the picture chooser now showing. */
	static void pickLibraryIcon(int i) {
		Dialog chooser = ShadowDialog.getLatestDialog();
		assertTrue(chooser.isShowing());
		List<LibraryIconClickView> icons = AppDriver.all(chooser.getWindow().getDecorView(), LibraryIconClickView.class, v -> true);
		assertEquals(15, icons.size());
		AppDriver.tap(icons.get(i).getItemImage());
	}
}
