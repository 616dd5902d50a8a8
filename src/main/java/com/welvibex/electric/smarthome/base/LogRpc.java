/*
 * Implements the RPC library's LogIf. logErr writes to both a microlog4android logger, with a date
 * prefix, and Android's log. logOut writes only to Android's debug log, and logExecption writes
 * only to microlog. Each method swallows its own exceptions, so a null message in logErr or logOut
 * is dropped without error.
 */
package com.welvibex.electric.smarthome.base;

import android.util.Log;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.galbeno.socket.ssl.LogIf;

import java.util.Date;

public class LogRpc implements LogIf {

	private static final Logger logger = LoggerFactory
			.getLogger(LogRpc.class);

	@Override
	public void logErr(Object s) {
		try {
			logger.error(new Date().toString() + "  " + s.toString());
			Log.e("RPC>>>>>", s.toString());
		} catch (Exception ex) {
		}
	}

	@Override
	public void logOut(Object s) {
		try {
			Log.d("RPC>>>>>", s.toString());
		} catch (Exception ex) {
		}
	}

	@Override
	public void logExecption(Exception exception) {
		try {
			logger.error("RPC>>>>>", exception);
		} catch (Exception ex) {
		}
	}

}
