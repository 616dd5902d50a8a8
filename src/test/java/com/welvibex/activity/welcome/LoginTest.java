package com.welvibex.activity.welcome;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.galbeno.socket.ssl.RpcCommand;
import com.welvibex.AppDriver;
import com.welvibex.AppTestWithGateway;
import com.welvibex.activity.home.SmartHomePhoneActivity;
import com.welvibex.electric.smarthome.base.BaseApp;
import com.welvibex.electric.smarthome.util.SwitchUtil;
import com.welvibex.electric.smarthome.zitconfig.ProjectHandler;
import com.welvibex.smarthome.R;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestWithGateway {

	/** Typed in: authen, gateway info, the project file downloaded and parsed, the phone home with its menu. */
	@Test
	public void phoneLogsInToHome() throws Exception {
		Activity location = AppDriver.start();
		AppDriver.typeInAndLogin(location, "home", "127.0.0.1:" + gw.getPort(), AppDriver.PASSWORD);
		// Only the started intent is read here; the home itself runs later, through launch, after
		// the project checks.
		Intent home = AppDriver.nextStarted();
		assertNotNull(home);
		assertEquals(SmartHomePhoneActivity.class.getName(), home.getComponent().getClassName());
		assertProjectLoaded();
		SmartHomePhoneActivity phone = AppDriver.launch(home);
		// A logout entry in the menu fragment's view shows that the launched home built its menu.
		assertNotNull(phone.getFragmentMenu().getView().findViewById(R.leftMenu.logout));
		assertTrue(location.isFinishing());
	}

	/** A past login picked on a pad: the password form, then the pad home. */
	@Test
	@Config(qualifiers = AppDriver.PAD)
	public void padLogsInFromHistory() throws Exception {
		// The login is saved with an empty password, so picking its row opens the password form
		// instead of logging straight in.
		AppDriver.saveLogin("home", "127.0.0.1:" + gw.getPort(), "", false);
		Activity location = AppDriver.start();
		View form = passwordForm(location);
		((EditText) form.findViewById(R.login.etPswd)).setText(AppDriver.PASSWORD);
		AppDriver.tap(form.findViewById(R.login.btnLogin));
		Intent home = AppDriver.nextStarted();
		assertNotNull(home);
		assertEquals("com.welvibex.activity.home.SmartHomePadActivity", home.getComponent().getClassName());
		assertProjectLoaded();
		AppDriver.launch(home);
	}

	/** A wrong password: the password message, the location screen stays, the connection is dropped. */
	@Test
	public void phoneWrongPasswordSaysSo() throws Exception {
		AppDriver.saveLogin("home", "127.0.0.1:" + gw.getPort(), "", false);
		Activity location = AppDriver.start();
		View form = passwordForm(location);
		((EditText) form.findViewById(R.login.etPswd)).setText("wrong");
		AppDriver.tap(form.findViewById(R.login.btnLogin));
		String msg = location.getString(R.string.rpc_passwordError);
		assertTrue(AppDriver.idleUntil(() -> msg.equals(AppDriver.alertText())));
		assertFalse(location.isFinishing());
		// No activity was started, so no home followed the refusal.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertTrue(AppDriver.idleUntil(() -> !RpcCommand.getInstance().isConnected()));
	}

	/** Nothing answers at the address: the connect failure message. */
	@Test
	public void phoneConnectFailureSaysSo() throws Exception {
		// The gateway is stopped before start, so nothing listens on the port the address names.
		gw.stop();
		Activity location = AppDriver.start();
		AppDriver.typeInAndLogin(location, "home", "127.0.0.1:" + gw.getPort(), AppDriver.PASSWORD);
		String msg = location.getString(R.string.rpc_connectFail);
		assertTrue(AppDriver.idleUntil(() -> msg.equals(AppDriver.alertText())));
		assertFalse(location.isFinishing());
	}

	/** The gateway has no project file: the message, no home. */
	@Test
	@Config(qualifiers = AppDriver.PAD)
	public void padProjectDownloadErrorSaysSo() throws Exception {
		new File(gw.getDataDir(), "project.xml").delete();
		Activity location = AppDriver.start();
		AppDriver.typeInAndLogin(location, "home", "127.0.0.1:" + gw.getPort(), AppDriver.PASSWORD);
		String msg = location.getString(R.string.rpc_projectfileNotExist);
		assertTrue(AppDriver.idleUntil(() -> msg.equals(AppDriver.alertText())));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** The history tab's first row tapped: the password form it opens. */
	static View passwordForm(Activity location) {
		// LocationHistory.instance is static, so it is also checked to belong to this activity; a
		// fragment left from an earlier activity would not do.
		assertTrue(AppDriver.idleUntil(() -> LocationHistory.instance != null && LocationHistory.instance.getActivity() == location));
		AppDriver.tapRow(location, LocationHistory.instance.lvGateway, 0);
		View form = AppDriver.loginForm();
		assertNotNull(form);
		return form;
	}

	/**
	 * The project file is stored under a path built from the gateway's extended address.
	 * File.length is 0 for a missing or empty file, so a length above 0 shows the file was
	 * written. A non-empty device list shows it was parsed.
	 */
	static void assertProjectLoaded() {
		String ext = BaseApp.instance.extAddr();
		assertTrue(new File(SwitchUtil.getULTIPath(ext) + "_project.xml").length() > 0);
		assertTrue(ProjectHandler.getProject().getListDevice().size() > 0);
	}
}
