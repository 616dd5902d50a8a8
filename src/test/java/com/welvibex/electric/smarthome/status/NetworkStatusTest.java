package com.welvibex.electric.smarthome.status;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import android.view.View;
import android.widget.ListAdapter;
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
import com.welvibex.smarthome.R;

@RunWith(RobolectricTestRunner.class)
public class NetworkStatusTest extends AppTestWithGateway {

	@Test
	public void phoneShowsLostDevicesAndLowBatteries() throws Exception {
		gw.setOnline(4129, false);
		gw.setBatteryLow(4161, 1, true);
		SmartHomePhoneActivity home = AppDriver.loginToHome(gw);
		assertTrue(AppDriver.idleUntil(() -> MenuFragment.instance != null));
		AppDriver.tap(home.leftMenu);
		AppDriver.tap(home.findViewById(R.leftMenu.networkStatus));
		assertTrue(AppDriver.idleUntil(() -> home.currentViewGroup instanceof NetworkStatusView));
		checkStatus(home.currentViewGroup);
	}

	@Test
	@Config(qualifiers = AppDriver.PAD)
	public void padShowsLostDevicesAndLowBatteries() throws Exception {
		gw.setOnline(4129, false);
		gw.setBatteryLow(4161, 1, true);
		NetworkStatusView.instance = null;
		SmartHomePadActivity home = AppDriver.loginToHome(gw);
		// the pad home builds its hidden pages a second after it shows; the user opens the page after
		assertTrue(AppDriver.idleUntil(() -> NetworkStatusView.instance != null));
		AppDriver.tapOnScreen(home, home.lvShowList.getChildAt(4));
		assertTrue(AppDriver.idleUntil(() -> home.llMain.getChildAt(0) instanceof NetworkStatusView));
		checkStatus((View) home.llMain.getChildAt(0));
	}

	@Test
	public void phoneStatusListTurnsADeviceOff() throws Exception {
		gw.setOnOff(4097, 1, true);
		SmartHomePhoneActivity home = AppDriver.loginToHome(gw);
		assertTrue(AppDriver.idleUntil(() -> MenuFragment.instance != null));
		AppDriver.tap(home.menuStatus);
		assertTrue(AppDriver.idleUntil(() -> home.currentViewGroup instanceof MenuStatusView));
		switchOffFromStatus(home.currentViewGroup);
	}

	@Test
	@Config(qualifiers = AppDriver.PAD)
	public void padStatusListTurnsADeviceOff() throws Exception {
		gw.setOnOff(4097, 1, true);
		SmartHomePadActivity home = AppDriver.loginToHome(gw);
		assertTrue(AppDriver.idleUntil(() -> home.lvShowList.getChildCount() > 0));
		// The panel sizes its content from its own size when its opening animation starts; the host
		// starts it before the panel's first layout (a device starts it when drawing, after layout),
		// so the rooms are opened first and the status button then swaps them for the status.
		AppDriver.tap(home.findViewById(R.id.btnRoom));
		View panel = home.findViewById(R.id.llRoom);
		assertTrue(AppDriver.idleUntil(() -> panel.getHeight() > 0));
		AppDriver.tap(home.findViewById(R.id.btnStatus));
		assertTrue(AppDriver.idleUntil(() -> MenuStatusView.getInstance() != null && MenuStatusView.getInstance().isShown()));
		switchOffFromStatus(MenuStatusView.getInstance());
	}

	/** The device that is on is listed; its power button turns it off and it leaves the list. */
	private void switchOffFromStatus(View status) {
		ListView list = (ListView) ((android.view.ViewGroup) status.findViewById(R.menuStatus.llAllDev)).getChildAt(0);
		assertTrue(AppDriver.idleUntil(() -> list.getChildCount() == 1));
		assertEquals("Ceiling Light", ((TextView) list.getChildAt(0).findViewById(R.menuStatus.tvDevName)).getText().toString());
		AppDriver.tap(list.getChildAt(0).findViewById(R.menuStatus.btnDeviceOper));
		assertTrue(AppDriver.idleUntil(() -> !gw.isOn(4097, 1)));
		assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getCount() == 0));
	}

	/** The battery list fills on opening; refresh pings every device, and the one not answering is listed. */
	private void checkStatus(View status) {
		ListView battery = status.findViewById(R.network.lvBattery);
		assertTrue(AppDriver.idleUntil(() -> titles(battery).size() == 1));
		assertEquals("Kettle Plug", titles(battery).get(0));
		AppDriver.tap(status.findViewById(R.network.imgbRefresh));
		ListView lost = status.findViewById(R.network.lvLostDevice);
		assertTrue(AppDriver.idleUntil(() -> lost.getVisibility() == View.VISIBLE));
		assertEquals(List.of("Bedroom Curtain"), titles(lost));
		assertTrue(((TextView) status.findViewById(R.network.tvLostOrOk)).getText().toString().startsWith("1"));
	}

	/** The titles the list's rows show. */
	static List<String> titles(ListView list) {
		List<String> t = new ArrayList<String>();
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			t.add(((TextView) a.getView(i, null, list).findViewById(R.imgText2.tvTitle)).getText().toString());
		}
		return t;
	}
}
