/*
 * Keeps a chosen pair of image ids, gray and white, per extended address for an item identified by
 * rsId and a numeric type, in the librarySelectImg table. Each static synchronized method opens a
 * DataBase helper on BaseApp.instance and closes it in finally. updateLibrarySelectImg first calls
 * getImageDto to decide between update and insert. The lookup, the update and the per-item delete
 * use BaseApp.instance.extAddr(), while deleteCustomLibrarySelectImg takes the address as an
 * argument.
 */
package com.welvibex.electric.smarthome.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.electric.smarthome.base.BaseApp;

import java.util.Date;

public class LibrarySelectImgDao extends BaseDao {
	private static final Logger logger = LoggerFactory.getLogger(LibrarySelectImgDao.class);

	//保存
	public synchronized static long updateLibrarySelectImg(Context context, LibrarySelectImgDto dto) {
		DataBase dataBase = new DataBase(BaseApp.instance);
		SQLiteDatabase db = null;
		long code = -1;
		try {
			// If a row already exists for the current address, rsId and type, only the image ids
			// and type are rewritten; the address and rsId columns keep their values.
			LibrarySelectImgDto _dto = getImageDto(dto.getRsId(), dto.getType());
			db = dataBase.getWritableDatabase();
			ContentValues values = new ContentValues();
			if (_dto != null) {
				values.put("grayImgId", dto.getGrayImgId());
				values.put("whiteImgId", dto.getWhiteImgId());
				values.put("type", dto.getType());
				// update returns the number of rows changed, so code is 1 when exactly one row
				// matched.
				code = db.update("librarySelectImg", values, "extAddr = ? and rsId = ? and type=?", new String[]{BaseApp.instance.extAddr(), dto.getRsId(), dto.getType() + ""});
			} else {
				values.put("extAddr", BaseApp.instance.extAddr());
				values.put("grayImgId", dto.getGrayImgId());
				values.put("whiteImgId", dto.getWhiteImgId());
				values.put("type", dto.getType());
				values.put("rsId", dto.getRsId());
				// insert returns the new row id, or -1 if SQLite rejects the row, so the returned
				// value alone does not show whether an insert or an update ran.
				code = db.insert("librarySelectImg", null, values);
			}
		} catch (Exception e) {
			logger.error(new Date().toString() + " "+Build.VERSION.RELEASE +" "+Build.VERSION.SDK_INT, e);
			code = -1;
			e.printStackTrace();
		} finally {
			try {
				dataBase.close();
			} catch (Exception e) {
				logger.error(new Date().toString() + " "+Build.VERSION.RELEASE +" "+Build.VERSION.SDK_INT, e);
			}
		}
		return code;
	}

	//删除
	public synchronized static long deleteLibrarySelectImg(String rsId,int type) {
		DataBase dataBase = new DataBase(BaseApp.instance);
		SQLiteDatabase db = null;
		long code = -1;
		try {
			db = dataBase.getReadableDatabase();
			// Selection arguments are strings, so type is turned into text with type+""; for
			// example, type 3 binds as "3".
			code = db.delete("librarySelectImg", "extAddr = ? and rsId=? and type=?", new String[]{BaseApp.instance.extAddr(), rsId,type+""});
		} catch (Exception e) {
			logger.error(new Date().toString() + " "+Build.VERSION.RELEASE +" "+Build.VERSION.SDK_INT, e);
			code = -1;
		} finally {
			try {
				dataBase.close();
			} catch (Exception e) {
				logger.error(new Date().toString() + " "+Build.VERSION.RELEASE +" "+Build.VERSION.SDK_INT, e);
			}
		}
		return code;
	}

	//删除
	public synchronized static long deleteCustomLibrarySelectImg(String extAddr) {
		DataBase dataBase = new DataBase(BaseApp.instance);
		SQLiteDatabase db = null;
		long code = -1;
		try {
			db = dataBase.getReadableDatabase();
			// Clears every image choice for the given address at once and returns the deleted
			// count, or -1 on error.
			code = db.delete("librarySelectImg", "extAddr = ?", new String[]{extAddr});
		} catch (Exception e) {
			logger.error(new Date().toString() + " "+Build.VERSION.RELEASE +" "+Build.VERSION.SDK_INT, e);
			code = -1;
		} finally {
			try {
				dataBase.close();
			} catch (Exception e) {
				logger.error(new Date().toString() + " "+Build.VERSION.RELEASE +" "+Build.VERSION.SDK_INT, e);
			}
		}
		return code;
	}

	//获取
	public synchronized static LibrarySelectImgDto getImageDto(String rsId, int type) {
		DataBase dataBase = new DataBase(BaseApp.instance);
		SQLiteDatabase db = null;
		LibrarySelectImgDto dto = null;
		try {
			db = dataBase.getReadableDatabase();
			String sql = "select * from librarySelectImg where extAddr = ? and rsId=? and type=?";
			Cursor cursor = db.rawQuery(sql, new String[]{BaseApp.instance.extAddr(), rsId,type+""});
			// Each row overwrites dto, so when several rows match, the last one read is returned;
			// with no match dto stays null.
			while (cursor.moveToNext()) {
				dto = new LibrarySelectImgDto();
				// Numeric columns are read as strings and parsed, so a NumberFormatException goes
				// to the catch below and is logged.
				dto.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id"))));
				dto.setWhiteImgId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("whiteImgId"))));
				dto.setExtAddr(cursor.getString(cursor.getColumnIndex("extAddr")));
				dto.setGrayImgId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("grayImgId"))));
				dto.setRsId(cursor.getString(cursor.getColumnIndex("rsId")));
				dto.setType(Integer.parseInt(cursor.getString(cursor.getColumnIndex("type"))));
			}
			cursor.close();
		} catch (Exception e) {
			logger.error(new Date().toString() + " "+Build.VERSION.RELEASE +" "+Build.VERSION.SDK_INT, e);
		} finally {
			try {
				dataBase.close();
			} catch (Exception e) {
				logger.error(new Date().toString() + " "+Build.VERSION.RELEASE +" "+Build.VERSION.SDK_INT, e);
			}
		}
		return dto;
	}

}
