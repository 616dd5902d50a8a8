package com.welvibex;

import java.io.File;
import java.io.FileOutputStream;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.welvibex.activity.welcome.ChooseLocationActivity;

import gateway.Gateway;

/**
 * Starts the program: the gateway stand-in on a loopback port (unless -Dgateway names one), then the
 * app from its manifest's launcher activity, following the screens the app opens. On the location
 * screen it types the gateway and password in the input tab and taps login, as a user would. Each
 * screen reached is printed and saved as target/screens/NN-Activity-device.png.
 * Not part of the test run (surefire excludes it):
 * mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-Dgateway=host:port -Dpassword=pwd] [-Ddevice=pad]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		String device = System.getProperty("device", "");
		if ("pad".equals(device)) {
			RuntimeEnvironment.setQualifiers(AppDriver.PAD);
		} else {
			device = "phone";
		}
		String gateway = System.getProperty("gateway", "");
		String password = System.getProperty("password", "");
		Gateway gw = null;
		if (gateway.isEmpty()) {
			gw = AppDriver.startGateway();
			gateway = "127.0.0.1:" + gw.getPort();
			System.out.println("Gateway stand-in on " + gateway);
		}
		if (password.isEmpty()) {
			password = AppDriver.PASSWORD;
		}
		File screens = new File("target/screens");
		screens.mkdirs();
		try {
			String pkg = RuntimeEnvironment.getApplication().getPackageName();
			Intent next = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
			for (int n = 1; next != null && n <= 10; n++) {
				Activity screen = Robolectric.buildActivity(
						Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
				AppDriver.idleUntil(() -> false == screen.isFinishing() && screen.getWindow().getDecorView().getWidth() > 0);
				System.out.println("Screen " + n + ": " + screen.getClass().getName());
				save(screen, new File(screens, String.format("%02d-%s-%s.png", n, screen.getClass().getSimpleName(), device)));
				if (screen instanceof ChooseLocationActivity) {
					AppDriver.typeInAndLogin(screen, "home", gateway, password);
					System.out.println("Typed in " + gateway + " and tapped login");
				}
				next = AppDriver.nextStarted();
				if (next == null) {
					if (AppDriver.alertText() != null) {
						System.out.println("  the screen says: " + AppDriver.alertText());
					}
					save(screen, new File(screens, String.format("%02d-%s-%s-last.png", n, screen.getClass().getSimpleName(), device)));
				}
			}
		} finally {
			if (gw != null) {
				gw.stop();
			}
		}
	}

	/** The screen's window drawn into a PNG. */
	private static void save(Activity screen, File png) throws Exception {
		View decor = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  saved " + png);
	}
}
