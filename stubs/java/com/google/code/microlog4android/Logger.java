/*
 * Stand-in for microlog4android's Logger (no registry serves that library), written from this
 * project's callers: each error goes to android.util.Log under the logger's name.
 */
package com.google.code.microlog4android;

import android.util.Log;

public class Logger {
	private final String tag;

	Logger(String tag) {
		this.tag = tag;
	}

	public void error(Object message) {
		Log.e(tag, String.valueOf(message));
	}

	public void error(Object message, Throwable t) {
		Log.e(tag, String.valueOf(message), t);
	}
}
