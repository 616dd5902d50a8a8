package com.welvibex.activity.welcome;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.welvibex.AppDriver;


@RunWith(RobolectricTestRunner.class)
public class StartTest {
	static Intent waitStarted() throws Exception {
		long end = System.currentTimeMillis() + 8000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (i != null) return i;
			Thread.sleep(50);
		}
		return null;
	}

	@Test
	public void phoneOpensLocationChoice() throws Exception {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Intent i = waitStarted();
		assertEquals(ChooseLocationActivity.class.getName(), i.getComponent().getClassName());
		Robolectric.buildActivity(ChooseLocationActivity.class, i).setup();
	}

	@Test
	@Config(qualifiers = AppDriver.PAD)
	public void padOpensLocationChoice() throws Exception {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Intent i = waitStarted();
		assertEquals(ChooseLocationForPadActivity.class.getName(), i.getComponent().getClassName());
		Robolectric.buildActivity(ChooseLocationForPadActivity.class, i).setup();
	}
}
