package com.welvibex.electric.smarthome.zones;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.galbeno.socket.ssl.RpcCommand;
import com.galbeno.socket.ssl.RpcCommandGatewayTest;
import com.welvibex.AppDriver;
import com.welvibex.AppTestWithGateway;
import com.welvibex.activity.home.MenuFragment;
import com.welvibex.activity.home.SmartHomePadActivity;
import com.welvibex.activity.home.SmartHomePhoneActivity;
import com.welvibex.smarthome.R;

/** Network loss and return while the home is open (NetworkConnectChangedReceiver). */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeTest extends AppTestWithGateway {

	@After
	public void networkBack() {
		network(true);
	}

	@Test
	public void phoneLossDisconnectsAndSaysSo() throws Exception {
		lossDisconnectsAndSaysSo();
	}

	@Test
	@Config(qualifiers = AppDriver.PAD)
	public void padLossDisconnectsAndSaysSo() throws Exception {
		lossDisconnectsAndSaysSo();
	}

	@Test
	public void phoneReconnectsOnReturnOnceTheNetworkIsBack() throws Exception {
		reconnectsOnReturn();
	}

	@Test
	@Config(qualifiers = AppDriver.PAD)
	public void padReconnectsOnReturnOnceTheNetworkIsBack() throws Exception {
		reconnectsOnReturn();
	}

	@Test
	public void phoneShortLossKeepsTheConnection() throws Exception {
		loginToHome();
		network(false);
		network(true);
		// the receiver reports a loss only when it still holds 2 s later
		Thread.sleep(2500);
		AppDriver.idleUntil(() -> true);
		assertTrue(RpcCommand.getInstance().isConnected());
		assertNull(AppDriver.alertText());
	}

	/** The home open, the Wi-Fi goes: the connection is closed and the home says so. */
	private void lossDisconnectsAndSaysSo() throws Exception {
		ActivityController<Activity> home = loginToHome();
		network(false);
		assertTrue(AppDriver.idleUntil(() -> RpcCommand.getInstance() == null));
		String msg = home.get().getString(R.string.rpc_disconnected);
		assertTrue(AppDriver.idleUntil(() -> msg.equals(AppDriver.alertText())));
	}

	/** The home away while the Wi-Fi goes and comes back: on return it connects and logs in again. */
	private void reconnectsOnReturn() throws Exception {
		ActivityController<Activity> home = loginToHome();
		home.pause();
		network(false);
		assertTrue(AppDriver.idleUntil(() -> RpcCommand.getInstance() == null));
		// the socket closes on the library's own threads, which report it to the paused home
		RpcCommandGatewayTest.joinLibraryThreads();
		AppDriver.idleUntil(() -> true);
		network(true);
		home.resume();
		assertTrue(AppDriver.idleUntil(() -> RpcCommand.getInstance() != null && RpcCommand.getInstance().isConnected()));
		assertTrue(AppDriver.idleUntil(() -> fbFlag(home.get()) == 0));
		assertNull(AppDriver.alertText());
	}

	/** The home's connection state: 0 normal, 2 while a reconnect runs. */
	static int fbFlag(Activity home) {
		return home instanceof SmartHomePhoneActivity ? ((SmartHomePhoneActivity) home).getFBflag()
				: ((SmartHomePadActivity) home).getFBflag();
	}

	/** Sets the shadow ConnectivityManager's Wi-Fi up or down and sends the change as the system does. */
	static void network(boolean up) {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		shadowOf(cm).setActiveNetworkInfo(info);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
	}

	/** The home's controller after the login, once its menu is built. */
	private ActivityController<Activity> loginToHome() throws Exception {
		ActivityController<Activity> c = AppDriver.loginToHomeController(gw);
		assertTrue(AppDriver.idleUntil(() -> c.get() instanceof SmartHomePadActivity ? ((SmartHomePadActivity) c.get()).lvShowList.getChildCount() > 0
				: MenuFragment.instance != null));
		return c;
	}
}
