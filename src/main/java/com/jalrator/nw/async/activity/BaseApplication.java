package com.jalrator.nw.async.activity;

import android.app.Application;

/**
 * The application class of apps built on this framework; the app's own Application extends it.
 * Activities implementing ActivityIF hold it through getBaseApplication/setBaseApplication.
 */
public class BaseApplication extends Application {

	public BaseApplication() {
		super();
	}
}
