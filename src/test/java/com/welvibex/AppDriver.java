package com.welvibex;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
		return startGateway(0, -1);
	}

	/** Runs the main looper until the condition holds, for up to ten seconds. */
	public static boolean idleUntil(BooleanSupplier condition) {
		return idleUntil(condition, 10000);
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

	/**
	 * The app's start: WelcomeActivity, then the screen it hands on to. A new process has no
	 * connection: the one a past test left is closed first.
	 */
	public static Activity start() throws Exception {
		disconnectApp();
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

	/** The gateway stand-in as startGateway(), on the given TLS port (0: a free one), its SSDP answering on the given UDP port (1900 as the app sends to). */
	public static Gateway startGateway(int port, int ssdpPort) throws Exception {
		Path data = Files.createTempDirectory("gateway");
		for (File f : new File("stubs/gateway/data").listFiles()) {
			Files.copy(f.toPath(), data.resolve(f.getName()));
		}
		Gateway gw = new Gateway(port, PASSWORD, data.toFile(), ssdpPort);
		gw.setKeystore(new File("stubs/gateway/gateway.p12"));
		gw.start();
		return gw;
	}

	/** The message of the dialog on screen last (the app's alert / question dialogs, layout logout_layout); null if none. */
	public static String alertText() {
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		if (d == null || !d.isShowing()) return null;
		android.widget.TextView tv = d.findViewById(R.log.tvMsg);
		return tv == null ? null : tv.getText().toString();
	}

	/** The text ends before the last fadeDp of the view, where AndroidUtil.setFadeoutTextView fades it out. */
	public static boolean unfaded(android.widget.TextView t, int fadeDp) {
		return t.getPaint().measureText(t.getText().toString()) <= t.getWidth() - t.getCompoundPaddingLeft()
				- t.getCompoundPaddingRight() - com.jalrator.common.util.AndroidUtil.dip2px(t.getContext(), fadeDp);
	}

	/** A past login in the app's history, as a user's earlier login leaves it. */
	public static void saveLogin(String alias, String gateway, String password, boolean rememberMe) {
		com.welvibex.electric.smarthome.database.LoginHistoryDto dto = new com.welvibex.electric.smarthome.database.LoginHistoryDto();
		dto.setAliasName(alias);
		dto.setGateway(gateway);
		dto.setPassword(password);
		dto.setRemeberMe(rememberMe);
		dto.setExtAddr("");
		dto.setProjectUpdateTag("");
		dto.setScheduleUpdateTag("");
		com.welvibex.electric.smarthome.database.LoginHistoryDao.insert(dto);
	}

	/** Clears the login form statics a past test's screens leave (a process is a phone or a pad, never both). */
	public static void clearLoginForms() {
		com.welvibex.electric.smarthome.adapter.GatewayChooseAdapter.dialog = null;
		com.welvibex.electric.smarthome.adapter.GatewayChooseAdapter.padDialog = null;
	}

	/** The login form a gateway row's tap opens (a dialog on a phone, an overlay on a pad); null if none. */
	public static View loginForm() {
		if (com.welvibex.electric.smarthome.adapter.GatewayChooseAdapter.padDialog != null) {
			return com.welvibex.electric.smarthome.adapter.GatewayChooseAdapter.padDialog;
		}
		android.app.Dialog d = com.welvibex.electric.smarthome.adapter.GatewayChooseAdapter.dialog;
		return d == null ? null : d.getWindow().getDecorView();
	}

	/**
	 * Taps a row of a gateway list (history or scan), waiting for it to be laid out. The list holds the
	 * focus first, as a device gives it to the window's first view focusable in touch mode (the forms
	 * read Activity.getCurrentFocus(), which Robolectric answers from its own field).
	 */
	public static void tapRow(Activity activity, android.widget.ListView list, int row) {
		idleUntil(() -> list.getChildCount() > row);
		focus(activity, list);
		tap(list.getChildAt(row).findViewById(R.gatewayItem.rlGatewayItemMain));
	}

	/** The view takes the focus, as a finger or the window gives it; Robolectric's Activity.getCurrentFocus() answers it. */
	public static void focus(Activity activity, View v) {
		v.requestFocus();
		shadowOf(activity).setCurrentFocus(v);
	}

	/** The latest dialog's content: the view with that id, or null. */
	public static View inLatestDialog(int id) {
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		return d == null || !d.isShowing() ? null : d.findViewById(id);
	}

	/** The view's middle on the screen. */
	public static int[] middleOnScreen(View v) {
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		return new int[] { at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2 };
	}

	/** Whether v is shown whole in the window (no parent or window edge cuts it) and, for a text view, its whole text fits (no line cut off or ellipsized). */
	public static boolean shownWhole(View v) {
		android.graphics.Rect r = new android.graphics.Rect();
		if (!v.isShown() || !v.getGlobalVisibleRect(r) || r.width() != v.getWidth() || r.height() != v.getHeight()) return false;
		if (!(v instanceof TextView)) return true;
		android.text.Layout l = ((TextView) v).getLayout();
		for (int i = 0; i < l.getLineCount(); i++) if (l.getEllipsisCount(i) > 0) return false;
		return l.getHeight() <= v.getHeight() - ((TextView) v).getTotalPaddingTop() - ((TextView) v).getTotalPaddingBottom();
	}

	/** The first text view under root (in tree order) that shows the string resource; null if none. */
	public static TextView textView(View root, int stringId) {
		return one(root, TextView.class, t -> t.getText().toString().equals(t.getContext().getString(stringId)));
	}

	/** Whether each view stands on screen to the right of the one before it, with space between. */
	public static boolean apart(View... views) {
		int[] a = new int[2], b = new int[2];
		for (int i = 1; i < views.length; i++) {
			views[i - 1].getLocationOnScreen(a);
			views[i].getLocationOnScreen(b);
			if (b[0] <= a[0] + views[i - 1].getWidth()) return false;
		}
		return true;
	}

	/**
	 * A finger through the activity's window: put down at from (screen point), held past the
	 * long-press time, moved in steps to to, lifted there. Returns the down time (for later events).
	 */
	public static void longPressDrag(Activity a, int[] from, int[] to) {
		long t = hold(a, from);
		moveAndLift(a.getWindow().getDecorView(), t, from, to);
	}

	/** A finger put down at the screen point through the activity's window and held past the long-press time; returns its down time. */
	public static long hold(Activity a, int[] at) {
		long t = SystemClock.uptimeMillis();
		touch(a.getWindow().getDecorView(), t, MotionEvent.ACTION_DOWN, at[0], at[1]);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 200));
		return t;
	}

	/** The rest of a held finger's gesture (down at downTime), dispatched to v: moved in steps from from to to, lifted there. */
	public static void moveAndLift(View v, long downTime, int[] from, int[] to) {
		for (int i = 1; i <= 5; i++) {
			touch(v, downTime, MotionEvent.ACTION_MOVE, from[0] + (to[0] - from[0]) * i / 5, from[1] + (to[1] - from[1]) * i / 5);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
		}
		touch(v, downTime, MotionEvent.ACTION_UP, to[0], to[1]);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** One touch event at a screen point, dispatched to the view (raw = the screen point). */
	public static void touch(View v, long downTime, int action, int x, int y) {
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		e.offsetLocation(-at[0], -at[1]);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Runs the main looper until the condition holds, for up to the given milliseconds. */
	public static boolean idleUntil(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return true;
			if (System.currentTimeMillis() > end) return false;
			SystemClock.sleep(20);
		}
	}

	/** A finger put down at from, moved in steps (a frame apart) to to and lifted there (screen points, no hold). */
	public static void drag(Activity a, int[] from, int[] to) {
		View decor = a.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		touch(decor, t, MotionEvent.ACTION_DOWN, from[0], from[1]);
		for (int i = 1; i <= 5; i++) {
			touch(decor, t, MotionEvent.ACTION_MOVE, from[0] + (to[0] - from[0]) * i / 5, from[1] + (to[1] - from[1]) * i / 5);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
		}
		touch(decor, t, MotionEvent.ACTION_UP, to[0], to[1]);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger's tap at a screen point, dispatched to the view (e.g. the window's decor view). */
	public static void tap(View v, int[] at) {
		long t = SystemClock.uptimeMillis();
		touch(v, t, MotionEvent.ACTION_DOWN, at[0], at[1]);
		touch(v, t, MotionEvent.ACTION_UP, at[0], at[1]);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A user's login from the app's start (location screen, gateway typed in, right password): the
	 * intent of the home screen it opens for this device kind; null when none opens.
	 */
	public static Intent loginToHomeIntent(Gateway gw) throws Exception {
		Activity location = start();
		typeInAndLogin(location, "home", "127.0.0.1:" + gw.getPort(), PASSWORD);
		return nextStarted();
	}

	/** As loginToHomeIntent, the home then created and resumed; its controller (to pause, resume, destroy it). */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> loginToHomeController(Gateway gw) throws Exception {
		Intent home = loginToHomeIntent(gw);
		Class<T> cls = (Class<T>) Class.forName(home.getComponent().getClassName());
		return Robolectric.buildActivity(cls, home).setup();
	}

	/** As loginToHomeIntent, the home then created and resumed. */
	public static <T extends Activity> T loginToHome(Gateway gw) throws Exception {
		return AppDriver.<T>loginToHomeController(gw).get();
	}

	/**
	 * A finger's tap on the target's middle through the activity's window, so the views above it
	 * route it as on a screen (a list row's tap reaches the list's item click).
	 */
	public static void tapOnScreen(Activity a, View target) {
		tap(a.getWindow().getDecorView(), middleOnScreen(target));
	}

	/**
	 * Ends the gateway connection an earlier test's home left open (the app's RpcCommand and socket
	 * are statics that outlive a test, with any download in flight), as a new process starts
	 * without one; waits until the socket is closed. A download in flight is let finish first: the
	 * library leaves a download cut by a disconnect waiting for its reply forever (its thread then
	 * outlives the test and stalls RpcCommandGatewayTest.joinLibraryThreads). The old socket's reader
	 * thread must be gone too: when it ends it clears SslSocketKit's static socket, whichever
	 * connection that is by then.
	 */
	public static void disconnectApp() throws InterruptedException {
		com.galbeno.socket.ssl.RpcCommand rpc = com.galbeno.socket.ssl.RpcCommand.getInstance();
		if (rpc != null) {
			idleUntil(() -> downloadThread(rpc) == null);
			rpc.disconnected();
		}
		idleUntil(() -> !com.galbeno.socket.ssl.SslSocketKit.isConnected());
		com.galbeno.socket.ssl.RpcCommandGatewayTest.joinLibraryThreads();
	}

	/** The library's download thread now running (RpcCommand's private field), null when none. */
	private static Object downloadThread(com.galbeno.socket.ssl.RpcCommand rpc) {
		try {
			java.lang.reflect.Field f = rpc.getClass().getDeclaredField("downloadThread");
			f.setAccessible(true);
			return f.get(rpc);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Every view under root (root too) of the class that passes the test, in tree order. */
	@SuppressWarnings("unchecked")
	public static <T extends View> List<T> all(View root, Class<T> cls, Predicate<T> test) {
		List<T> found = new ArrayList<T>();
		if (cls.isInstance(root) && test.test((T) root)) found.add((T) root);
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(all(((ViewGroup) root).getChildAt(i), cls, test));
		}
		return found;
	}

	/** The first view under root (in tree order) of the class that passes the test; null if none. */
	public static <T extends View> T one(View root, Class<T> cls, Predicate<T> test) {
		List<T> found = all(root, cls, test);
		return found.isEmpty() ? null : found.get(0);
	}
}
