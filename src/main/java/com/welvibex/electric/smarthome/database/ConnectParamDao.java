/*
 * Keeps the gateway connection settings as a single row in tblConnectParam. saveConnectParam
 * replaces the whole table with one row, getConnectParam reads that row back, and updateSysParam
 * edits it in place, so an update changes something only after a save has created the row. Each
 * method opens a DataBase from the stored Context, closes it in finally, and logs exceptions
 * instead of throwing them.
 */
package com.welvibex.electric.smarthome.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import java.util.Date;

public class ConnectParamDao {
	private static final Logger logger = LoggerFactory.getLogger(ConnectParamDao.class);
	private Context context;

	public ConnectParamDao(Context context) {
		this.context = context;
	}

	public long saveConnectParam(ConnectParamDto connectParamDto) {
		long result = 0;
		DataBase db = new DataBase(context);
		try {
			SQLiteDatabase sqlLiteDb = db.getWritableDatabase();
			// Clearing all rows before the insert keeps at most one row, which getConnectParam
			// relies on when it takes the first row. The delete and insert are separate
			// statements, so an exception thrown between them leaves the table empty.
			sqlLiteDb.delete("tblConnectParam", null, null);

			ContentValues cv = new ContentValues();
			cv.put("ipAddress", connectParamDto.getIpAddress());
			cv.put("gateName", connectParamDto.getGateName());
			cv.put("password", connectParamDto.getPassword());
			cv.put("checkFlag", connectParamDto.getCheckFlag());
			cv.put("port", connectParamDto.getPort());
			
			// Returns the new row id, or -1 if SQLite rejects the insert; a thrown exception
			// leaves result at 0.
			result = sqlLiteDb.insert("tblConnectParam", null, cv);
		} catch (Exception e) {
			Date date = new Date();
			String exceptionString = new StringBuilder(String.valueOf(date.toString())).append(" ")
					.append(Build.VERSION.RELEASE).append(" ").append(Build.VERSION.SDK_INT).toString();
			logger.error(exceptionString, e);
		} finally {
			try {
				db.close();
			} catch (Exception e) {
				Date date = new Date();
				String exceptionString = new StringBuilder(String.valueOf(date.toString())).append(" ")
						.append(Build.VERSION.RELEASE).append(" ").append(Build.VERSION.SDK_INT).toString();
				logger.error(exceptionString, e);
			}
		}
		return result;
	}

	/**
	 * Returns null when the table is empty or the read throws; otherwise a DTO built from the
	 * first row, with checkFlag read as an int and port as text.
	 */
	public ConnectParamDto getConnectParam() {
		DataBase db = new DataBase(context);
		ConnectParamDto paramDto = null;

		try {
			SQLiteDatabase sqlLiteDb = db.getReadableDatabase();
			Cursor cursor = sqlLiteDb.query("tblConnectParam", null, null, null, null, null, null);
			if (cursor.moveToNext()) {
				paramDto = new ConnectParamDto();
				paramDto.setId(cursor.getString(cursor.getColumnIndex("_id")));
				paramDto.setIpAddress(cursor.getString(cursor.getColumnIndex("ipAddress")));
				paramDto.setGateName(cursor.getString(cursor.getColumnIndex("gateName")));
				paramDto.setPassword(cursor.getString(cursor.getColumnIndex("password")));
				paramDto.setPort(cursor.getString(cursor.getColumnIndex("port")));
				paramDto.setCheckFlag(cursor.getInt(cursor.getColumnIndex("checkFlag")));
			}
			cursor.close();
		} catch (Exception e) {
			Date date = new Date();
			String exceptionString = new StringBuilder(String.valueOf(date.toString())).append(" ")
					.append(Build.VERSION.RELEASE).append(" ").append(Build.VERSION.SDK_INT).toString();
			logger.error(exceptionString, e);
		} finally {
			try {
				db.close();
			} catch (Exception e) {
				Date date = new Date();
				String exceptionString = new StringBuilder(String.valueOf(date.toString())).append(" ")
						.append(Build.VERSION.RELEASE).append(" ").append(Build.VERSION.SDK_INT).toString();
				logger.error(exceptionString, e);
			}
		}
		return paramDto;
	}

	public int updateSysParam(ConnectParamDto connectParamDto) {

		int result = 0;
		DataBase db = new DataBase(context);
		try {
			ContentValues cv = new ContentValues();
			SQLiteDatabase sqlLiteDb = db.getWritableDatabase();
			cv.put("ipAddress", connectParamDto.getIpAddress());
			cv.put("gateName", connectParamDto.getGateName());
			cv.put("password", connectParamDto.getPassword());
			// The null where clause updates every row, which here is the single saved row;
			// checkFlag and port keep their values. Returns the count of rows changed, so 0 means
			// no row had been saved yet or an exception was thrown.
			result = sqlLiteDb.update("tblConnectParam", cv, null, null);
		} catch (Exception e) {
			Date date = new Date();
			String exceptionString = new StringBuilder(String.valueOf(date.toString())).append(" ")
					.append(Build.VERSION.RELEASE).append(" ").append(Build.VERSION.SDK_INT).toString();
			logger.error(exceptionString, e);
		} finally {
			try {
				db.close();
			} catch (Exception e) {
				Date date = new Date();
				String exceptionString = new StringBuilder(String.valueOf(date.toString())).append(" ")
						.append(Build.VERSION.RELEASE).append(" ").append(Build.VERSION.SDK_INT).toString();
				logger.error(exceptionString, e);
			}
		}
		return result;
	}

}
