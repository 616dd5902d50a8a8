/*
 * Looks up infrared function ids in a prebuilt database bundled as a raw resource. getInstannce
 * copies that file into the app data directory once and opens it into the static db field, which
 * all three lookups share. getIrAcFuncId maps a key plus the current AC state to a funcId,
 * getSupAcFunc maps a funcId back to a state, and getIrAvFuncId maps a key alone.
 */
package com.welvibex.electric.smarthome.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.smarthome.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;

public class DbIrFunc{
	/**
	 * Stays null until an open succeeds, so a failed open is retried on the next call.
	 */
	public static SQLiteDatabase db = null;
	private static final Logger logger = LoggerFactory.getLogger(DbIrFunc.class);

	public DbIrFunc instance;

	public static SQLiteDatabase getInstannce(Context ctx) {

		if (db != null) {
			return db;
		} else {
			try {
				// The app's own data directory, e.g. /data/data/<package>/irfuncid_new.db.
				String msCustomDBPath = ctx.getApplicationInfo().dataDir + "/irfuncid_new.db";
				// copy the bundled IR function database on first use
				if (!(new File(msCustomDBPath)).exists()) {
					InputStream is = ctx.getResources().openRawResource(R.raw.irfuncid_new);
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(msCustomDBPath);
						byte[] buffer = new byte[8192];
						int count = 0;

						while ((count = is.read(buffer)) > 0) {
							fos.write(buffer, 0, count);
						}
						fos.close();
						fos = null;
					} catch (Exception e) {
						// Deleting the partial copy makes the next call copy again instead of
						// opening a truncated file.
						new File(msCustomDBPath).delete();
						throw e;
					} finally {
						if (fos != null) {
							try {
								fos.close();
							} catch (Exception ignored) {
							}
						}
						is.close();
					}

				}
				db = SQLiteDatabase.openOrCreateDatabase(msCustomDBPath, null);

			} catch (Exception e) {
				Date date = new Date();
				logger.error(new StringBuilder(String.valueOf(date.toString())).append(" ")
						.append(Build.VERSION.RELEASE).append(" ").append(Build.VERSION.SDK_INT).toString(), e);
			}
			return db;
		}
	}
	
	/**
	 * keyId must be numeric text, because Integer.valueOf parses it. Power "OFF" skips the query
	 * and returns 6. Otherwise the query matches keyId, power, temp, mode and fan, swing plays no
	 * part, and null comes back when no row matches.
	 */
	public static Integer getIrAcFuncId(Context ctx, String keyId, AcStatusDto acStatus) {

		getInstannce(ctx);

		Integer funcId = null;

		if (acStatus.getPower().equals("OFF")){
			funcId = 6;
		}else {
			String[] aa = { keyId, acStatus.getPower(),String.valueOf (acStatus.getTemp()),String.valueOf (acStatus.getMode()),String.valueOf (acStatus.getFan()) };
			// Keys below 8 or from 13 up query the FAN AUTO row, and keys below 8 also reset temp
			// to 25 on the DTO, which is then stored. For a DTO at temp 22, keyId 5 queries temp
			// 25, keyId 13 queries 22, and keyId 10 queries with the DTO's own fan and stores
			// nothing.
			if (Integer.valueOf(keyId) <8 || Integer.valueOf(keyId) >= 13) {
				if (Integer.valueOf(keyId) < 8)
				{
					acStatus.setTemp(25);
					aa[2] = "25";
				}
				
				aa[4] ="FAN AUTO";
				AcStatusDao.updateAcStatus(acStatus);
			}
			String sql = "select funcId from IRACFuncId where keyId = ? and stPower = ? and stTemp = ? and stMode = ? and stFan = ?";
			Cursor cur = db.rawQuery(sql,aa );
			if (cur != null && cur.moveToNext()) {
				funcId = cur.getInt (cur.getColumnIndex ("funcId"));
			}
			if (cur != null) {
				cur.close();
			}
		}
		
		
		return funcId;
		
	}
	
	/**
	 * Returns null when no row has this funcId; otherwise the state comes from the first matching
	 * row.
	 */
	public static AcStatusDto getSupAcFunc(Context ctx, String funcId) {

		AcStatusDto acStatus = new AcStatusDto();

		getInstannce(ctx);
		String[] aa = { funcId };
		String sql = "select * from IRACFuncId where funcId = ? ";
		Cursor cur = db.rawQuery(sql, aa);
		if (cur != null && cur.moveToNext()) {
			acStatus.setFan(cur.getString(cur.getColumnIndex("stFan")));
			acStatus.setMode(cur.getString(cur.getColumnIndex("stMode")));
			acStatus.setTemp(cur.getInt(cur.getColumnIndex("stTemp")));
			acStatus.setPower(cur.getString(cur.getColumnIndex("stPower")));
		} else {
			acStatus = null;
		}
		if (cur != null) {
			cur.close();
		}

		return acStatus;

	}
	
	public static Integer getIrAvFuncId(Context ctx, String keyId) {

		getInstannce(ctx);

		Integer funcId = null;

		String sql = "select funcId from IRAVFuncId where keyId = ?";
		Cursor cur = db.rawQuery(sql, new String[] { keyId });
		if (cur != null && cur.moveToNext()) {
			funcId = cur.getInt(cur.getColumnIndex("funcId"));
		}
		if (cur != null) {
			cur.close();
		}

		return funcId;

	}
}
