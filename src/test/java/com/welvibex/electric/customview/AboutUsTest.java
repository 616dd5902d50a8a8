package com.welvibex.electric.customview;

import static org.junit.Assert.*;

import android.view.View;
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

/** About us: the app's version and the gateway's host name. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsTest extends AppTestWithGateway {

	@Test
	public void phoneShowsVersionAndGatewayName() throws Exception {
		SmartHomePhoneActivity home = AppDriver.loginToHome(gw);
		// The menu fragment must exist before leftMenu is tapped, or the about entry is not there
		// to tap.
		assertTrue(AppDriver.idleUntil(() -> MenuFragment.instance != null));
		AppDriver.tap(home.leftMenu);
		AppDriver.tap(home.findViewById(R.leftMenu.about));
		assertTrue(AppDriver.idleUntil(() -> home.currentViewGroup instanceof AboutUsView));
		assertEquals(home.getString(R.string.menu_aboutus), home.getHomeTitle().getText().toString());
		checkAbout(home.currentViewGroup);
	}

	@Test
	@Config(qualifiers = AppDriver.PAD)
	public void padShowsVersionAndGatewayName() throws Exception {
		SmartHomePadActivity home = AppDriver.loginToHome(gw);
		// More than five rows must be laid out before getChildAt(5) returns the row that opens
		// About us.
		assertTrue(AppDriver.idleUntil(() -> home.lvShowList.getChildCount() > 5));
		AppDriver.tapOnScreen(home, home.lvShowList.getChildAt(5));
		assertTrue(AppDriver.idleUntil(() -> home.llMain.getChildAt(0) instanceof AboutUsView));
		checkAbout(home.llMain.getChildAt(0));
	}

	private static void checkAbout(View about) {
		// the manifest's versionName, and the host name the stand-in reports in its gateway info
		String version = about.getContext().getString(R.string.version) + "1.0";
		// The version text is read from the tvIpAddress view.
		assertEquals(version, ((TextView) about.findViewById(R.aboutUs.tvIpAddress)).getText().toString());
		assertEquals("ZigbeeGW", ((TextView) about.findViewById(R.aboutUs.tvGatewayName)).getText().toString());
		// isShown requires the view and every one of its ancestors to be visible.
		assertTrue(about.isShown());
	}
}
