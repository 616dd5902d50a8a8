/*
 * Stores one air-conditioner state row per device key (extAddr, addr, ep) in the AcStatus table
 * and reads it back with defaults filled in. All methods are static and synchronized on the class,
 * and each one that touches SQLite opens its own DataBase and closes it in a finally block. An
 * update is a delete of the key followed by an insert, so the row gets a fresh autoincrement _id
 * each time. Exceptions are caught: the read logs and returns what it filled so far, while writes
 * return 0 or -1.
 */
package com.welvibex.electric.smarthome.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.jalrator.common.util.StringUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.electric.smarthome.base.BaseApp;
import com.welvibex.electric.smarthome.curtain.CurtainView;
import com.welvibex.electric.smarthome.util.Utils;

import java.util.Date;

public class AcStatusDao extends BaseDao {

	private static final Logger logger = LoggerFactory.getLogger(CurtainView.class);

	/**
	 * The key fields are set before the query, so even when the query itself throws, the caller
	 * gets a DTO with extAddr, addr and ep and nothing else.
	 */
	public synchronized static AcStatusDto getAcStatus(String extAddr, String addr,String ep) {
		DataBase db = new DataBase(BaseApp.instance);
		
		AcStatusDto acStatusDto =new AcStatusDto();
		acStatusDto.setExtAddr(extAddr);
		acStatusDto.setAddr(addr);
		acStatusDto.setEp(ep);
		String sql ="extAddr=? and addr=?  and ep=? ";
		try {
			SQLiteDatabase sqliteDatabase = db.getReadableDatabase();
			Cursor cur = sqliteDatabase.query("AcStatus", null, sql, new String[]{extAddr,addr,ep}, null, null, null);
			// Power and temp get provisional values before the row is read. If the stored temp
			// text fails Integer.parseInt, _id and mode are already copied, so the DTO comes back
			// with that mode, power ON and temp 20, and the fallback below is skipped.
			acStatusDto.setPower("ON");
			acStatusDto.setTemp(20);
			// Only the first matching row is used.
			if (cur.moveToNext()) {
				acStatusDto.setId(Utils.getCurField(cur, "_id"));
				acStatusDto.setMode(Utils.getCurField(cur, "mode"));
				acStatusDto.setTemp(Integer.parseInt(Utils.getCurField(cur, "temp")));
				acStatusDto.setFan(Utils.getCurField(cur, "fan"));
				acStatusDto.setSwing(Utils.getCurField(cur, "swing"));
				acStatusDto.setPower(Utils.getCurField(cur, "power"));
			}
			// no stored mode: fall back to default AC settings
			if (!StringUtil.hasValue(acStatusDto.getMode())){
				// This runs both when no row matched and when the row's mode fails the hasValue
				// check, and it replaces every value read from the row except _id.
				acStatusDto.setPower("ON");
				acStatusDto.setMode("AUTO");
				acStatusDto.setTemp(25);
				acStatusDto.setFan("FAN AUTO");
				acStatusDto.setSwing("ON");
			}
			
			cur.close();
		} catch (Exception e) {
			Date date = new Date();
			String exceptionString = new StringBuilder(String.valueOf(date.toString())).append(" ").append(Build.VERSION.RELEASE)
													.append(" ").append(Build.VERSION.SDK_INT).toString();
			logger.error(exceptionString, e);
		} finally {
			try {
				db.close();
			} catch (Exception e) {
				Date date = new Date();
				String exceptionString = new StringBuilder(String.valueOf(date.toString())).append(" ")
						.append(Build.VERSION.RELEASE).append(" ").append(Build.VERSION.SDK_INT)
						.toString();
				logger.error(exceptionString, e);
			}
		}

		return acStatusDto;
	}


	/**
	 * Inserts without looking for an existing row for the key; updateAcStatus deletes first.
	 * Returns the new row id, -1 if SQLite rejects the insert, or 0 if an exception is thrown.
	 */
	public synchronized static long insertAcStatus(AcStatusDto acStatusDto) {
		long result = 0;
		DataBase db = new DataBase(BaseApp.instance);
		try {
			SQLiteDatabase sqliteDatabase = db.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("extAddr", acStatusDto.getExtAddr());
			cv.put("addr", acStatusDto.getAddr());
			cv.put("ep", acStatusDto.getEp());
			// temp goes into a text column and getAcStatus parses it back to an int.
			cv.put("temp", acStatusDto.getTemp());
			cv.put("mode", acStatusDto.getMode());
			cv.put("fan", acStatusDto.getFan());
			cv.put("swing", acStatusDto.getSwing());
			cv.put("power", acStatusDto.getPower());
			result = sqliteDatabase.insert("AcStatus", null, cv);
		} catch (Exception e) {
			result = 0;
		} finally {
			try {
				db.close();
			} catch (Exception e) {
				Date date = new Date();
				String exceptionString = new StringBuilder(String.valueOf(date.toString())).append(" ")
						.append(Build.VERSION.RELEASE).append(" ").append(Build.VERSION.SDK_INT)
						.toString();
				logger.error(exceptionString, e);
			}
		}
		return result;
	}

	/**
	 * The delete's count is ignored, so a key with no row becomes a plain insert. Both calls
	 * re-enter the same class monitor but open separate databases, so they are not one
	 * transaction.
	 */
	public synchronized static long updateAcStatus(AcStatusDto acStatusDto) {
		deleteAcStatus(acStatusDto);
		return insertAcStatus(acStatusDto);
	}

	/**
	 * Removes every row for the exact key and returns the count, or -1 if an exception is thrown.
	 */
	public synchronized static long deleteAcStatus(AcStatusDto acStatusDto) {
		long result = 0;
		DataBase db = new DataBase(BaseApp.instance);
		try {
			SQLiteDatabase sqliteDatabase = db.getReadableDatabase();
			result = sqliteDatabase.delete("AcStatus", "extAddr = ? and addr=? and ep=? ",
					new String[] { acStatusDto.getExtAddr(), acStatusDto.getAddr(), acStatusDto.getEp() });
		} catch (Exception e) {
			result = -1;
		} finally {
			try {
				db.close();
			} catch (Exception e) {
				Date date = new Date();
				String exceptionString = new StringBuilder(String.valueOf(date.toString())).append(" ")
						.append(Build.VERSION.RELEASE).append(" ").append(Build.VERSION.SDK_INT)
						.toString();
				logger.error(exceptionString, e);
			}
		}
		return result;
	}
	/**
	 * Removes all AC rows under one extAddr whatever their addr and ep, returning the count or -1
	 * on an exception.
	 */
	public synchronized static long deleteAcStatusByExtAddr(String extAddr) {
		long result = 0;
		DataBase db = new DataBase(BaseApp.instance);
		try {
			SQLiteDatabase sqliteDatabase = db.getReadableDatabase();
			result = sqliteDatabase.delete("AcStatus", "extAddr = ? ",
					new String[] { extAddr  });
		} catch (Exception e) {
			result = -1;
		} finally {
			try {
				db.close();
			} catch (Exception e) {
				Date date = new Date();
				String exceptionString = new StringBuilder(String.valueOf(date.toString())).append(" ")
						.append(Build.VERSION.RELEASE).append(" ").append(Build.VERSION.SDK_INT)
						.toString();
				logger.error(exceptionString, e);
			}
		}
		return result;
	}
}
