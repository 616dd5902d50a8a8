package com.welvibex.electric.smarthome.allcontrol;

import static org.junit.Assert.*;
import static com.welvibex.electric.smarthome.DeviceScreens.image;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.welvibex.AppDriver;
import com.welvibex.AppTestWithGateway;
import com.welvibex.activity.home.MenuFragment;
import com.welvibex.activity.home.SmartHomePadActivity;
import com.welvibex.activity.home.SmartHomePhoneActivity;
import com.welvibex.electric.smarthome.base.BaseApp;
import com.welvibex.electric.smarthome.curtain.CurtainView;
import com.welvibex.electric.smarthome.light.TableLightView;
import com.welvibex.smarthome.R;

/** All controls: every device in one list, each controllable from there. */
@RunWith(RobolectricTestRunner.class)
public class AllControlsTest extends AppTestWithGateway {

	@Test
	public void phoneListsAndSwitchesALight() throws Exception {
		ListView list = openPhoneList();
		assertEquals("Ceiling Light", ((TextView) list.getChildAt(0).findViewById(R.device.tvDevName)).getText().toString());
		// The list's context is cast to the activity the tap goes through.
		AppDriver.tapOnScreen((android.app.Activity) list.getContext(), list.getChildAt(0));
		assertTrue(AppDriver.idleUntil(() -> rowLight(list).llDetail.getVisibility() == View.VISIBLE));
		AppDriver.tap(rowLight(list).findViewById(R.lamp.btnLamp));
		assertTrue(AppDriver.idleUntil(() -> gw.isOn(4097, 1)));
		// The image is polled separately, since it changes after the tap and not at once.
		assertTrue(AppDriver.idleUntil(() -> image(rowLight(list).findViewById(R.lamp.btnLamp)) == R.drawable.power_on));
		// another kind of device: the curtain button (its word under it) lists the curtain and turns green
		View page = (View) list.getParent().getParent();
		assertTrue(AppDriver.shownWhole(AppDriver.textView(page, R.string.kind_curtain)));
		AppDriver.tap(page.findViewById(R.ctrl.btnCurtain));
		assertTrue(AppDriver.idleUntil(() -> list.getChildCount() == 1));
		assertEquals("Bedroom Curtain", ((TextView) list.getChildAt(0).findViewById(R.device.tvDevName)).getText().toString());
		assertEquals(R.drawable.device_curtain_green, image(page.findViewById(R.ctrl.btnCurtain)));
		assertEquals(R.drawable.device_light_grey, image(page.findViewById(R.ctrl.btnLight)));
	}

	@Test
	public void phoneShowsADeviceNotAnswering() throws Exception {
		// The light is taken offline before login, so it does not answer when its row opens.
		gw.setOnline(4097, false);
		ListView list = openPhoneList();
		AppDriver.tapOnScreen((android.app.Activity) list.getContext(), list.getChildAt(0));
		assertTrue(AppDriver.idleUntil(() -> rowLight(list).llDeviceError.getVisibility() == View.VISIBLE));
		TextView msg = rowLight(list).findViewById(R.device.tvErrMsg);
		// The expected message is the app's text for return code -1.
		assertEquals(list.getContext().getString(BaseApp.getRetCodeString(-1)), msg.getText().toString());
		assertEquals(View.GONE, rowLight(list).llDetail.getVisibility());
	}

	@Test
	@Config(qualifiers = AppDriver.PAD)
	public void padListsAndSwitchesALight() throws Exception {
		SmartHomePadActivity home = AppDriver.loginToHome(gw);
		// Index 3 of the left list is the devices page; the wait makes sure that row exists before
		// it is tapped.
		assertTrue(AppDriver.idleUntil(() -> home.lvShowList.getChildCount() > 3));
		AppDriver.tapOnScreen(home, home.lvShowList.getChildAt(3));
		assertTrue(AppDriver.idleUntil(() -> AppDriver.one(home.llMain, ControlLayout.class, v -> true) != null));
		TableLightView light = AppDriver.one(AppDriver.one(home.llMain, ControlLayout.class, v -> true), TableLightView.class, v -> true);
		assertEquals("Ceiling Light", ((TextView) light.findViewById(R.lamp.tvName)).getText().toString());
		// A zero width means the view is not laid out yet, and a tap at its screen position would
		// miss it.
		assertTrue(AppDriver.idleUntil(() -> light.getWidth() > 0));
		AppDriver.tapOnScreen(home, light);
		assertTrue(AppDriver.idleUntil(() -> light.llDetail.getVisibility() == View.VISIBLE));
		AppDriver.tap(light.findViewById(R.lamp.btnLamp));
		assertTrue(AppDriver.idleUntil(() -> gw.isOn(4097, 1)));
		assertTrue(AppDriver.idleUntil(() -> image(light.findViewById(R.lamp.btnLamp)) == R.drawable.power_on));
		// another kind of device: the curtain category lists the curtain
		ControlLayout detail = AppDriver.one(home.llMain, ControlLayout.class, v -> true);
		ViewGroup kinds = home.findViewById(R.ctr.ctrTop);
		// Kind buttons sit at even indexes in the order light, curtain and so on, as
		// DeviceScreens.devices taps 2 * i; the curtain is i = 1, so its index is 2.
		AppDriver.tap(kinds.getChildAt(2));
		// Both conditions are awaited, because the light's view leaves and the curtain's view
		// arrives as the detail is rebuilt.
		assertTrue(AppDriver.idleUntil(() -> AppDriver.one(detail, TableLightView.class, v -> true) == null && AppDriver.one(detail, CurtainView.class, v -> true) != null));
		assertEquals("Bedroom Curtain", AppDriver.one(detail, CurtainView.class, v -> true).getDevice().getName());
		// the chosen kind shows green, the others grey; each carries its word
		assertTrue(AppDriver.shownWhole(kinds.getChildAt(2)));
		assertEquals(home.getString(R.string.kind_curtain), ((TextView) kinds.getChildAt(2).findViewById(R.ctr.tvItem)).getText().toString());
		// getCreatedFromResId gives the drawable's resource id: green for the chosen kind, grey
		// for the light at index 0.
		assertEquals(R.drawable.device_curtain_green, shadowOf(((ImageView) kinds.getChildAt(2).findViewById(R.ctr.ctrImage)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.device_light_grey, shadowOf(((ImageView) kinds.getChildAt(0).findViewById(R.ctr.ctrImage)).getDrawable()).getCreatedFromResId());
	}

	/** Phone: logged in, the menu opened and All controls picked; its list of lights, laid out. */
	private ListView openPhoneList() throws Exception {
		SmartHomePhoneActivity home = AppDriver.loginToHome(gw);
		assertTrue(AppDriver.idleUntil(() -> MenuFragment.instance != null));
		AppDriver.tap(home.leftMenu);
		AppDriver.tap(home.findViewById(R.leftMenu.allControlers));
		assertTrue(AppDriver.idleUntil(() -> home.currentViewGroup instanceof AllControlsView));
		ListView list = ((AllControlsView) home.currentViewGroup).getListview();
		// All three rows must be laid out before any row is read by its index.
		assertTrue(AppDriver.idleUntil(() -> list.getChildCount() == 3));
		return list;
	}

	/** The light control in the list's first row (rows are bound anew as the list lays out). */
	static TableLightView rowLight(ListView list) {
		// AppDriver.one returns the first TableLightView under row 0, looked up again on every
		// call.
		return AppDriver.one(list.getChildAt(0), TableLightView.class, v -> true);
	}
}
