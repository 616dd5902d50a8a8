/*
 * Installs a process-wide handler for uncaught exceptions that logs the crash with the OS release
 * and API level, schedules the location-choosing screen to open 15 seconds later, and ends the
 * process. init must run first: it saves the Context and the previous default handler.
 * uncaughtException does nothing at all while that saved handler is null.
 */
package com.welvibex.electric.smarthome.base;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.activity.welcome.ChooseLocationActivity;
import com.welvibex.activity.welcome.ChooseLocationForPadActivity;
import com.welvibex.electric.smarthome.util.Utils;
import com.welvibex.smarthome.R;

import java.util.Date;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,记录错误日志并重新启动程序.
 */
public class AppException implements Thread.UncaughtExceptionHandler {

	private static final Logger logger = LoggerFactory.getLogger(BaseApp.class);

	private Thread.UncaughtExceptionHandler defaultExceptionHandler;
	private Context mContext;
	/**
	 * Single instance, created on the first getInstance call and returned on every later one.
	 */
	private static AppException customException;

	private AppException() {
	}

	public static AppException getInstance() {
		if (customException == null) {
			customException = new AppException();
		}
		return customException;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (defaultExceptionHandler != null) {
			logger.error(new Date().toString() + " "+ Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, ex);
			Intent intent = null;
			// Tablets get the pad variant of the screen; the check uses the Context saved by init.
			if(Utils.isPad(mContext)){
				intent = new Intent(mContext, ChooseLocationForPadActivity.class);
			}else {
				intent = new Intent(mContext, ChooseLocationActivity.class);
			}
			// The system-error string id is attached as the extra errorId only while
			// BaseApp.isChooseLocation is false.
			if(!BaseApp.isChooseLocation){			
				intent.putExtra("errorId", R.string.rpc_systemError);
			}
			// FLAG_ONE_SHOT lets the PendingIntent be used once; 192837 is the request code passed
			// to getActivity.
			PendingIntent pendingIntent = PendingIntent.getActivity(mContext,
					192837, intent, PendingIntent.FLAG_ONE_SHOT);

			AlarmManager mgr = (AlarmManager) mContext
					.getSystemService(Context.ALARM_SERVICE);
			// AlarmManager reads the trigger as an absolute time on the since-boot clock, so it is
			// set 15000 ms after now. The WAKEUP type wakes the device to deliver it.
			mgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1000 * 15, pendingIntent);
			// Exit status 2 ends the process; the alarm set above is held by the system service,
			// not by this process.
			System.exit(2);
			defaultExceptionHandler.uncaughtException(thread, ex);
		}
	}

	public void init(Context context) {
		mContext = context;
		defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

}
