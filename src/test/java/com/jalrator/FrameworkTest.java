/*
 * Runs the app framework's UI helpers under Robolectric: loading and cancellable dialogs, the
 * location screen's custom tabs, two list adapters, a host/port check and dip-to-pixel conversion.
 * Most tests build a resumed ChooseLocationActivity and use its ActivityKit. The adapter test uses
 * ListScreen, a bare BaseActivity holding one ListView. Posted and timed work runs only when the
 * main looper is idled, so the checks follow idle or idleFor.
 */
package com.jalrator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.CustomTabView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import com.jalrator.common.adapter.DtoListView;
import com.jalrator.common.adapter.ImageTextAdapter;
import com.jalrator.common.adapter.Img2Text4Adapter;
import com.jalrator.common.util.AndroidUtil;
import com.jalrator.common.util.HttpsUtil;
import com.jalrator.common.view.LoadingCancelbleDialog;
import com.jalrator.common.view.LoadingDialog;
import com.jalrator.fw.R;
import com.jalrator.nw.async.activity.ActivityKit;
import com.jalrator.nw.async.activity.BaseActivity;
import com.welvibex.AppDriver;
import com.welvibex.activity.welcome.ChooseLocationActivity;

/** The app framework's jobs as the app uses them: progress dialogs, list adapters, tabs, checks. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

	/** A plain screen of the framework's own base, holding one list. */
	public static class ListScreen extends BaseActivity {
		/**
		 * Created in onCreate, so it exists once setup returns.
		 */
		ListView list;

		@Override
		protected void onCreate(Bundle b) {
			super.onCreate(b);
			list = new ListView(this);
			setContentView(list);
		}
	}

	static ChooseLocationActivity location() {
		// setup takes the activity through create, start and resume.
		return Robolectric.buildActivity(ChooseLocationActivity.class).setup().get();
	}

	@Test
	public void loadingDialogShowsAndGoesByCallOrTimer() {
		ActivityKit kit = location().getActivityKit();
		// The string resource is passed as an Integer. The expected text ends in a single ellipsis
		// character.
		kit.showProgress(null, Integer.valueOf(com.welvibex.smarthome.R.string.loading));
		// showProgress shows the dialog this static accessor returns.
		LoadingDialog dialog = LoadingDialog.getInstance();
		assertTrue(dialog.isShowing());
		assertEquals("Loading…", ((TextView) dialog.findViewById(R.nwasync.tvloading)).getText().toString());
		kit.dismissLoadingDialog();
		assertFalse(dialog.isShowing());

		// the home screens' form: no text, closes itself after the given time
		kit.showProgress(null, null, 0, 0, null, 60000);
		// Fetched again, since the second showProgress may show a different dialog.
		dialog = LoadingDialog.getInstance();
		assertTrue(dialog.isShowing());
		assertEquals(View.GONE, dialog.findViewById(R.nwasync.tvloading).getVisibility());
		// Advances the looper's clock 61 s, past the 60000 ms timer, so the self-dismissal runs
		// without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void cancelableDialogClosesFromItsButton() {
		final ChooseLocationActivity screen = location();
		// A one-element array lets the anonymous listener record the click.
		final boolean[] cancelled = new boolean[1];
		screen.getActivityKit().showCancelbleProgress(com.welvibex.smarthome.R.string.scaning,
				com.welvibex.smarthome.R.string.cancel, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cancelled[0] = true;
						screen.getActivityKit().dismissCancelbleProgress();
					}
				});
		LoadingCancelbleDialog dialog = LoadingCancelbleDialog.getInstance();
		assertTrue(dialog.isShowing());
		TextView cancel = (TextView) dialog.findViewById(R.loadCancel.btnCancel);
		assertEquals("Cancel", cancel.getText().toString());
		assertTrue(cancel.performClick());
		// Lets any work posted by the click run before the dialog state is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(cancelled[0]);
		assertFalse(dialog.isShowing());
	}

	/** Robolectric's TabHost keeps the tab specs in its shadow; a device's TabWidget moves the selection. */
	@Test
	public void locationTabsSwitchTheirSelectedState() {
		ChooseLocationActivity screen = location();
		ShadowTabHost tabs = Shadow.extract(screen.findViewById(android.R.id.tabhost));
		CustomTabView history = indicator(tabs, screen.getString(com.welvibex.smarthome.R.string.tvhistory));
		CustomTabView input = indicator(tabs, screen.getString(com.welvibex.smarthome.R.string.tvInput));
		assertEquals(View.VISIBLE, history.findViewById(R.customTab.llSelected).getVisibility());
		assertEquals(View.GONE, input.findViewById(R.customTab.llSelected).getVisibility());

		// Selection is set on the views directly. The checks show that only the selected indicator
		// shows llSelected and colours its title light green.
		history.setSelected(false);
		input.setSelected(true);
		assertEquals(View.GONE, history.findViewById(R.customTab.llSelected).getVisibility());
		assertEquals(View.VISIBLE, input.findViewById(R.customTab.llSelected).getVisibility());
		int green = screen.getResources().getColor(R.color.light_green);
		assertEquals(green, input.getTxtTitle().getCurrentTextColor());
		assertEquals(screen.getResources().getColor(R.color.tv_text), history.getTxtTitle().getCurrentTextColor());
		assertEquals(screen.getString(com.welvibex.smarthome.R.string.tvInput), input.getTxtTitle().getText().toString());
	}

	static CustomTabView indicator(ShadowTabHost tabs, String tag) {
		// Looks up the tab spec by its tag, which is the tab's title text. The cast assumes the
		// screen uses CustomTabView indicators.
		ShadowTabHost.ShadowTabSpec spec = Shadow.extract(tabs.getSpecByTag(tag));
		return (CustomTabView) spec.getIndicatorAsView();
	}

	@Test
	public void adaptersBindTheirRowsThroughTheFixedIds() throws Exception {
		ListScreen screen = Robolectric.buildActivity(ListScreen.class).setup().get();
		// A 4x4 red PNG on disk, passed as a file URI so the adapter loads the left image by URL.
		File png = File.createTempFile("row", ".png");
		Bitmap bmp = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(png)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		List<DtoListView> rows = new ArrayList<DtoListView>();
		DtoListView row = new DtoListView();
		row.setTitle("Ceiling Light");
		row.setSubTitle("Living Room");
		row.setRightDetail("On");
		row.setRightImgId(com.welvibex.smarthome.R.drawable.ic_launcher);
		row.setLeftImgUrl(png.toURI().toString());
		rows.add(row);
		Img2Text4Adapter adapter = new Img2Text4Adapter(screen, rows, screen.list);
		final Object[] clicked = new Object[1];
		adapter.setImageClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clicked view's tag is the row's position; row 0 is expected below.
				clicked[0] = v.getTag();
			}
		});
		screen.list.setAdapter(adapter);
		shadowOf(Looper.getMainLooper()).idle();
		View view = screen.list.getChildAt(0);
		assertEquals("Ceiling Light", ((TextView) view.findViewById(R.adapter.title)).getText().toString());
		assertEquals("Living Room", ((TextView) view.findViewById(R.adapter.subTitle)).getText().toString());
		// No left detail was set, so that view is hidden.
		assertEquals(View.GONE, view.findViewById(R.adapter.leftDetail).getVisibility());
		assertEquals("On", ((TextView) view.findViewById(R.adapter.rightDetail)).getText().toString());
		final ImageView left = (ImageView) view.findViewById(R.adapter.leftImg);
		// The image loads asynchronously. The adapter marks the ImageView's tag under that key
		// TRUE once it is set, and the wait is up to 10 s.
		assertTrue(AppDriver.idleUntil(() -> Boolean.TRUE.equals(left.getTag(R.string.img2Text4Adapter))));
		assertNotNull(left.getDrawable());
		assertTrue(view.findViewById(R.adapter.rightImg).performClick());
		assertEquals(0, clicked[0]);

		screen.list.setAdapter(new ImageTextAdapter(screen, new int[] { com.welvibex.smarthome.R.drawable.ic_launcher,
				com.welvibex.smarthome.R.drawable.ic_launcher }, android.R.array.phoneTypes, 1));
		shadowOf(Looper.getMainLooper()).idle();
		String[] texts = screen.getResources().getStringArray(android.R.array.phoneTypes);
		View first = screen.list.getChildAt(0), second = screen.list.getChildAt(1);
		assertEquals(texts[1], ((TextView) second.findViewById(R.id.item_text)).getText().toString());
		assertNotNull(second.findViewById(R.id.item_image).getBackground());
		assertNull(first.getBackground());
		assertNotNull(second.getBackground());
	}

	@Test
	public void gatewayAddressCheck() {
		// Accepts a dotted IPv4 address or a host name, each with an optional port. Rejects an
		// octet of 300, port 0, port 70000 (above 65535), a non-numeric port, a leading hyphen and
		// the empty string.
		assertTrue(HttpsUtil.checkDomainOrIp("192.168.1.20"));
		assertTrue(HttpsUtil.checkDomainOrIp("192.168.1.20:8443"));
		assertTrue(HttpsUtil.checkDomainOrIp("gw-1.example.com"));
		assertTrue(HttpsUtil.checkDomainOrIp("gateway:443"));
		assertFalse(HttpsUtil.checkDomainOrIp("192.168.1.300"));
		assertFalse(HttpsUtil.checkDomainOrIp("192.168.1.20:0"));
		assertFalse(HttpsUtil.checkDomainOrIp("192.168.1.20:70000"));
		assertFalse(HttpsUtil.checkDomainOrIp("gw:port"));
		assertFalse(HttpsUtil.checkDomainOrIp("-gw.example.com"));
		assertFalse(HttpsUtil.checkDomainOrIp(""));
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void dipToPixelsRounds() {
		// hdpi has density 1.5, so 60 dp gives 90 px, and 3 dp gives 4.5, which comes out as 5.
		// The conversion therefore rounds half up rather than truncating to 4.
		assertEquals(90, AndroidUtil.dip2px(RuntimeEnvironment.getApplication(), 60));
		assertEquals(5, AndroidUtil.dip2px(RuntimeEnvironment.getApplication(), 3));
	}
}
