package com.welvibex.electric.smarthome;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welvibex.AppDriver;
import com.welvibex.electric.customview.ButtonWithCoverLable;
import com.welvibex.smarthome.R;

/** For the device screens' tests: from the home to the devices page, and finding views there. */
public class DeviceScreens {

	/** The phone's type buttons on the devices page, in the order the pad shows its type icons. */
	static final int[] TYPES = { R.ctrl.btnLight, R.ctrl.btnCurtain, R.ctrl.btnAdptr, R.ctrl.btnDp, R.ctrl.btnTv, R.ctrl.btnAc };

	/** The devices page (phone: the menu's "Devices"; pad: the left list's "Devices"), showing one type (a TYPES button). */
	public static void devices(Activity home, int typeButton) {
		if (home.findViewById(R.leftMenu.allControlers) != null) {
			AppDriver.tap(home.findViewById(R.leftMenu.allControlers));
			AppDriver.idleUntil(() -> home.findViewById(typeButton) != null);
			AppDriver.tap(home.findViewById(typeButton));
		} else {
			ListView lv = home.findViewById(R.lv.lvShowList);
			AppDriver.idleUntil(() -> lv.getChildCount() > 3);
			lv.performItemClick(lv.getChildAt(3), 3, 3);
			AppDriver.idleUntil(() -> home.findViewById(R.ctr.ctrTop) != null);
			int i = 0;
			while (TYPES[i] != typeButton) i++;
			if (i > 0) AppDriver.tap(((ViewGroup) home.findViewById(R.ctr.ctrTop)).getChildAt(2 * i));
		}
	}

	/** The first view of the class that passes the test, in the open dialog or else under the activity; waited for. */
	public static <T extends View> T find(Activity a, Class<T> cls, Predicate<T> test) {
		final List<T> found = new ArrayList<>();
		AppDriver.idleUntil(() -> {
			found.clear();
			android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
			if (d != null && d.isShowing()) found.addAll(AppDriver.all(d.getWindow().getDecorView(), cls, test));
			found.addAll(AppDriver.all(a.getWindow().getDecorView(), cls, test));
			return !found.isEmpty();
		});
		return found.isEmpty() ? null : found.get(0);
	}

	/** A text view's text under v, by id. */
	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The drawable resource a ButtonWithCoverLable shows. */
	public static int image(View button) {
		Drawable d = ((ButtonWithCoverLable) button).getImgBtn().getDrawable();
		return d == null ? 0 : shadowOf(d).getCreatedFromResId();
	}

	/** A tap on child, sent to the parent that handles its children's taps itself (with screen coordinates). */
	public static void tapIn(View parent, View child) {
		int[] p = new int[2], c = new int[2];
		parent.getLocationOnScreen(p);
		child.getLocationOnScreen(c);
		float x = c[0] + child.getWidth() / 2f, y = c[1] + child.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
		down.offsetLocation(-p[0], -p[1]);
		up.offsetLocation(-p[0], -p[1]);
		parent.dispatchTouchEvent(down);
		parent.dispatchTouchEvent(up);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether v and its parents are all visible. */
	public static boolean shown(View v) {
		return v != null && v.isShown();
	}

	/** A finger's drag of the slider, once it takes one (disabled while a reply is awaited), through the activity's window, from its thumb to progress, let go there. */
	public static void drag(Activity a, SeekBar bar, int progress) {
		AppDriver.idleUntil(bar::isEnabled);
		int[] at = new int[2];
		bar.getLocationOnScreen(at);
		float track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
		int x = at[0] + bar.getPaddingLeft(), y = at[1] + bar.getHeight() / 2;
		AppDriver.drag(a, new int[] { x + Math.round(track * bar.getProgress() / bar.getMax()), y },
				new int[] { x + Math.round(track * progress / bar.getMax()), y });
	}

	/**
	 * The IR codes the stand-in's node was sent, in sorted order: each send goes out on a thread of
	 * its own (SslSocketKit.sendSocketData), so the order they arrive in may vary.
	 */
	public static List<Integer> irSent(gateway.Gateway gw, int addr, int ep) {
		List<Integer> sent = new ArrayList<>(gw.getIrSent(addr, ep));
		java.util.Collections.sort(sent);
		return sent;
	}

	/** On a pad's devices page: the device's tile (tagged addr-ep) tapped as a user taps it; the tile. */
	public static <T extends View> T openTile(Activity home, String addrEp, Class<T> cls) {
		T tile = find(home, cls, v -> addrEp.equals(v.getTag()) && v.isShown());
		tapIn((View) tile.getParent(), tile);
		return tile;
	}

	/** On a phone's device list: the row with that name opened by a tap; the device view it shows. */
	public static <T extends View> T openRow(Activity home, String name, Class<T> cls) {
		View row = find(home, View.class, v -> v.getParent() instanceof ListView && v.findViewById(R.device.tvDevName) != null
				&& name.equals(text(v, R.device.tvDevName)));
		ListView lv = (ListView) row.getParent();
		int pos = lv.getPositionForView(row);
		lv.performItemClick(row, pos, lv.getItemIdAtPosition(pos));
		return find(home, cls, v -> v.isShown());
	}
}
