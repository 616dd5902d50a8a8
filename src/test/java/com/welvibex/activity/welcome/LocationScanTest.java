package com.welvibex.activity.welcome;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;


import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.jalrator.common.view.LoadingCancelbleDialog;
import com.welvibex.AppDriver;
import com.welvibex.electric.customview.ButtonWithCoverLable;
import com.welvibex.smarthome.R;

import gateway.Gateway;

/**
 * The location screen's scan tab: the M-SEARCH goes where the wifi's DHCP info points (here this
 * machine), the stand-in answers on UDP 1900 and is listed; cancel stops a scan.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationScanTest {

	@Before
	public void up() {
		AppDriver.clearLoginForms();
		// DhcpInfo: address 127.0.0.1, mask 255.255.255.255, so the broadcast address the app computes is loopback
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.ipAddress = 0x0100007F;
		dhcp.netmask = 0xFFFFFFFF;
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setDhcpInfo(dhcp);
	}

	/** The scan lists the stand-in; picking it asks alias and password, then logs in (a scanned gateway is on port 55700). */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, so the form's labels take their real size
	public void phoneScanListsAndLogsIn() throws Exception {
		Gateway gw = AppDriver.startGateway(55700, 1900);
		try {
			Activity location = AppDriver.start();
			ListView list = scan(location);
			assertTrue(AppDriver.idleUntil(() -> list.getChildCount() == 1));
			assertEquals("ZigbeeGW", ((TextView) list.getChildAt(0).findViewById(R.gatewayItem.tvAliasname)).getText().toString());
			AppDriver.tapRow(location, list, 0);
			View form = AppDriver.loginForm();
			// the form fits its dialog: its labels read whole, "Password" on one line (once the
			// labels are sized after the alias's, a layout later)
			AppDriver.idleUntil(() -> false, 300);
			TextView pswd = form.findViewById(R.login.tvPswd);
			assertTrue(AppDriver.shownWhole(pswd) && pswd.getLineCount() == 1);
			for (int id : new int[] { R.login.btnForgetPwd, R.login.btnCancel, R.login.btnLogin }) {
				assertTrue(AppDriver.shownWhole((TextView) ((ButtonWithCoverLable) form.findViewById(id)).getTxtBtn()));
			}
			((EditText) form.findViewById(R.login.etAlias)).setText("scanned");
			((EditText) form.findViewById(R.login.etPswd)).setText(AppDriver.PASSWORD);
			AppDriver.tap(form.findViewById(R.login.btnLogin));
			Intent home = AppDriver.nextStarted();
			assertNotNull(home);
			assertEquals("com.welvibex.activity.home.SmartHomePhoneActivity", home.getComponent().getClassName());
		} finally {
			gw.stop();
		}
	}

	@Test
	@Config(qualifiers = AppDriver.PAD)
	public void padScanLists() throws Exception {
		Gateway gw = AppDriver.startGateway(0, 1900);
		try {
			Activity location = AppDriver.start();
			ListView list = scan(location);
			assertTrue(AppDriver.idleUntil(() -> list.getChildCount() == 1));
			assertEquals("ZigbeeGW", ((TextView) list.getChildAt(0).findViewById(R.gatewayItem.tvAliasname)).getText().toString());
			// once that scan is over, a scan without a network asks for wifi, and the last scan's gateway is no longer listed
			assertTrue(AppDriver.idleUntil(() -> !LoadingCancelbleDialog.getInstance().isShowing()));
			shadowOf((ConnectivityManager) location.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
			AppDriver.tap(ChooseLocationView.imgBtnScan);
			assertTrue(AppDriver.idleUntil(() -> list.getChildCount() == 0));
		} finally {
			gw.stop();
		}
	}

	/** Nothing answers; cancel closes the progress and ends the scan: the empty list says none was found. */
	@Test
	public void phoneCancelStopsScan() throws Exception {
		Activity location = AppDriver.start();
		ListView list = scan(location);
		assertTrue(LoadingCancelbleDialog.getInstance().isShowing());
		AppDriver.tap(LoadingCancelbleDialog.getInstance().findViewById(com.jalrator.fw.R.loadCancel.btnCancel));
		assertTrue(AppDriver.idleUntil(() -> LocationScan.instance.llEmptyText.getVisibility() == View.VISIBLE));
		assertFalse(LoadingCancelbleDialog.getInstance().isShowing());
		assertEquals(location.getString(R.string.cloc_no_scan), LocationScan.instance.tvEmptyText.getText().toString());
		assertEquals(View.GONE, list.getVisibility());
	}

	/** The scan tab opened and its scan button tapped; the list the scan fills. */
	private static ListView scan(Activity location) {
		((TabHost) location.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		AppDriver.idleUntil(() -> LocationScan.instance != null && LocationScan.instance.getActivity() == location);
		AppDriver.tap(ChooseLocationView.imgBtnScan);
		return LocationScan.instance.lvGateway;
	}
}
