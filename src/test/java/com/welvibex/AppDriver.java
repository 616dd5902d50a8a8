package com.welvibex;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.welvibex.activity.welcome.WelcomeActivity;
import com.welvibex.smarthome.R;

import gateway.Gateway;

/** Drives the app as a user would, from its start, against the gateway stand-in on loopback. */
public class AppDriver {

	public static final String PASSWORD = "admin";

	/** Robolectric qualifiers of a pad-sized device; the default device is phone-sized. */
	public static final String PAD = "sw800dp-w1280dp-h800dp-land";

	/** The gateway stand-in on a free loopback port, serving a copy of stubs/gateway/data. */
	public static Gateway startGateway() throws Exception {
		Path data = Files.createTempDirectory("gateway");
		for (File f : new File("stubs/gateway/data").listFiles()) {
			Files.copy(f.toPath(), data.resolve(f.getName()));
		}
		Gateway gw = new Gateway(0, PASSWORD, data.toFile(), -1);
		gw.setKeystore(new File("stubs/gateway/gateway.p12"));
		gw.start();
		return gw;
	}

	/** Runs the main looper until the condition holds, for up to ten seconds. */
	public static boolean idleUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return true;
			if (System.currentTimeMillis() > end) return false;
			SystemClock.sleep(20);
		}
	}

	/** The next activity the app starts, waited for; null when none starts. */
	public static Intent nextStarted() {
		final Intent[] started = new Intent[1];
		idleUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Creates, starts and resumes the activity the intent names, as the host would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The app's start: WelcomeActivity, then the screen it hands on to. */
	public static Activity start() throws ClassNotFoundException {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Intent next = nextStarted();
		return next == null ? null : launch(next);
	}

	/** A finger's tap on the view's middle. */
	public static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
		v.dispatchTouchEvent(down);
		v.dispatchTouchEvent(up);
		down.recycle();
		up.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** On the location screen: the input tab, the gateway typed in, login tapped. */
	public static void typeInAndLogin(Activity location, String alias, String gateway, String password) {
		((TabHost) location.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		idleUntil(() -> location.findViewById(R.login.etGateway) != null);
		((EditText) location.findViewById(R.login.etAlias)).setText(alias);
		((EditText) location.findViewById(R.login.etGateway)).setText(gateway);
		((EditText) location.findViewById(R.login.etPswd)).setText(password);
		tap(location.findViewById(R.login.btnLogin));
	}

	/**
	 * A user's login from the app's start (location screen, gateway typed in, right password) to the
	 * home screen of this device kind, created and resumed; null when no home opens.
	 */
	public static Activity loginToHome(Gateway gw) throws ClassNotFoundException {
		Activity location = start();
		typeInAndLogin(location, "home", "127.0.0.1:" + gw.getPort(), PASSWORD);
		Intent home = nextStarted();
		return home == null ? null : launch(home);
	}

	/**
	 * A finger's tap on the target's middle through the activity's window, so the views above it
	 * route it as on a screen (a list row's tap reaches the list's item click).
	 */
	public static void tapOnScreen(Activity a, View target) {
		View decor = a.getWindow().getDecorView();
		int[] at = new int[2];
		target.getLocationOnScreen(at);
		float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
		decor.dispatchTouchEvent(down);
		decor.dispatchTouchEvent(up);
		down.recycle();
		up.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Ends the gateway connection an earlier test's home left open (the app's RpcCommand and socket
	 * are statics that outlive a test, with any download in flight), as a new process starts
	 * without one; waits until the socket is closed.
	 */
	public static void disconnectApp() {
		if (com.galbeno.socket.ssl.RpcCommand.getInstance() != null) {
			com.galbeno.socket.ssl.RpcCommand.getInstance().disconnected();
		}
		idleUntil(() -> !com.galbeno.socket.ssl.SslSocketKit.isConnected());
	}
}
