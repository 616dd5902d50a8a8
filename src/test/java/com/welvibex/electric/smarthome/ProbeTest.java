package com.welvibex.electric.smarthome;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.welvibex.AppDriver;
import com.welvibex.smarthome.R;
import gateway.Gateway;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
	Gateway gw;
	@Before public void up() throws Exception { gw = AppDriver.startGateway(); org.robolectric.shadows.ShadowLog.stream = System.out; }
	@After public void down() { gw.stop(); }

	public static void dump(View v, String ind, StringBuilder sb) {
		String id = "";
		try { if (v.getId() > 0) id = v.getResources().getResourceName(v.getId()); } catch (Exception e) {}
		sb.append(ind).append(v.getClass().getSimpleName()).append(" ").append(id)
		  .append(v.getVisibility() == View.VISIBLE ? "" : " [hidden]")
		  .append(v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "").append(" tag=").append(v.getTag()).append(" ").append(v.getWidth()+"x"+v.getHeight()).append('\n');
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ", sb);
	}

	@Test public void phone() throws Exception {
		Activity location = AppDriver.start();
		AppDriver.typeInAndLogin(location, "home", "127.0.0.1:" + gw.getPort(), AppDriver.PASSWORD);
		Activity home = AppDriver.launch(AppDriver.nextStarted());
		AppDriver.idleUntil(() -> false == true || home.findViewById(R.leftMenu.allControlers) != null);
		AppDriver.tap(home.findViewById(R.leftMenu.allControlers));
		AppDriver.idleUntil(() -> { try { Thread.sleep(100);} catch(Exception e){} return false; });
		StringBuilder sb = new StringBuilder(); dump(home.getWindow().getDecorView(), "", sb);
		System.out.println("DUMP\n" + sb);
	}
	@Test @Config(qualifiers = AppDriver.PAD) public void pad() throws Exception {
		Activity location = AppDriver.start();
		AppDriver.typeInAndLogin(location, "home", "127.0.0.1:" + gw.getPort(), AppDriver.PASSWORD);
		Intent in = AppDriver.nextStarted();
		try { AppDriver.launch(in); } catch (Throwable t) { t.printStackTrace(System.out); }
		Activity home = com.welvibex.activity.home.SmartHomePadActivity.getInstance();
		StringBuilder sb0 = new StringBuilder(); dump(home.getWindow().getDecorView(), "", sb0);
		System.out.println("DUMP0\n" + sb0);
		ListView lv = home.findViewById(R.lv.lvShowList);
		AppDriver.idleUntil(() -> lv.getChildCount() > 3);
		lv.performItemClick(lv.getChildAt(3), 3, 3);
		AppDriver.idleUntil(() -> { try { Thread.sleep(100);} catch(Exception e){} return false; });
		StringBuilder sb = new StringBuilder(); dump(home.getWindow().getDecorView(), "", sb);
		System.out.println("DUMP\n" + sb);
	}
}
