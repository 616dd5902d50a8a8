/*
 * Stores one image path per combination of extAddr, configId and type in the defaultImageInfo
 * table, and reads, replaces or deletes those rows. Each static method opens its own DataBase
 * helper on BaseApp.instance, runs one statement, logs any exception and closes the helper in
 * finally, so no connection outlives a call. The save method first calls the single-row lookup to
 * choose between insert and update. Every method is static synchronized, so calls from different
 * threads run one at a time. Writes report -1 on an exception; reads report an empty list or null.
 */
package com.welvibex.electric.smarthome.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.electric.smarthome.base.BaseApp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DefaultImageDao extends com.welvibex.electric.smarthome.database.BaseDao {
	private static final Logger logger = LoggerFactory.getLogger(DefaultImageDao.class);
	
	/**
	 * Returns the new row id after an insert, or the count of rows changed after an update. The
	 * nested lookup locks the same class monitor, which Java allows because the lock is reentrant.
	 * That lookup opens and closes its own helper before this one asks for a writable database.
	 */
	public static synchronized long saveDefaultImageItemInfo(DefaultImageDto defaultImageItemDto) {
		DataBase dataBase = new DataBase(BaseApp.instance);
		DefaultImageDto tempDto;
		long opCount = -1;
	    try {
	    	// The lookup logs its own errors and returns null, so a failed read here leads to an
	    	// insert rather than an update.
	    	tempDto=getDefaultImageItemDto(defaultImageItemDto.getExtAddr(), defaultImageItemDto.getConfigId(), defaultImageItemDto.getType());
	    	SQLiteDatabase db = dataBase.getWritableDatabase();
	    	ContentValues values = new ContentValues();
	        values.put("extAddr", defaultImageItemDto.getExtAddr());
	        values.put("configId", defaultImageItemDto.getConfigId());
	        values.put("type", defaultImageItemDto.getType());
	        values.put("imagePath", defaultImageItemDto.getImagePath());
	        if (tempDto==null) {
	        	opCount = db.insert("defaultImageInfo",null,values);
			}else {
				// Every row matching the three keys gets the new imagePath, and opCount counts all
				// of them, so stored duplicates each take the same path.
				opCount = db.update("defaultImageInfo", values, "extAddr = ? and configId = ? and type = ?", new String[]{defaultImageItemDto.getExtAddr(), defaultImageItemDto.getConfigId(), defaultImageItemDto.getType()});
			}
		} catch (Exception e) {
			// The log line carries the date, the Android release string and the SDK level, then
			// the stack trace.
			logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT, e);
			opCount = -1;
		} finally {
			try {
				dataBase.close();
			} catch (Exception e) {
				logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT, e);
			}
		}
		return opCount;
	}
	
	/**
	 * Deletes only rows matching all three keys. It returns the number removed, 0 when nothing
	 * matched, and -1 after an exception.
	 */
	public static synchronized long deleteDefaultImageItem(String extAddr, String configId, String type) {
		DataBase dataBase = new DataBase(BaseApp.instance);
		long opCount = -1;
	    try {
	    	SQLiteDatabase db = dataBase.getReadableDatabase();
	    	opCount = db.delete("defaultImageInfo","extAddr = ? and configId = ? and type=?", new String[]{extAddr, configId, type});
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT, e);
			opCount = -1;
		} finally {
			try {
				dataBase.close();
			} catch (Exception e) {
				logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT, e);
			}
		}
		return opCount;
	}
	
	/**
	 * Removes every image row for one address, whatever its configId or type, for example when all
	 * images of that address must go at once.
	 */
	public static synchronized long deleteDefaultImageByExtAddr(String extAddr){
		DataBase dataBase = new DataBase(BaseApp.instance);
		long opCount = -1;
	    try {
	    	SQLiteDatabase db = dataBase.getReadableDatabase();
	    	opCount = db.delete("defaultImageInfo","extAddr = ? ", new String[]{extAddr});
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT, e);
			opCount = -1;
		} finally {
			try {
				dataBase.close();
			} catch (Exception e) {
				logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT, e);
			}
		}
		return opCount;
	}
	
	/**
	 * Returns every row of the given type, in the order the query yields them. The list is never
	 * null. After an exception it keeps whatever rows were read before the failure.
	 */
	public static synchronized List<DefaultImageDto> getDefaultImageItemDtoList(String type) {
		List<DefaultImageDto> sceneItemViewDtoList = new ArrayList<DefaultImageDto>();
		DataBase dataBase = new DataBase(BaseApp.instance);
	    try {
	    	SQLiteDatabase db = dataBase.getReadableDatabase();
	    		String sql = "select * from defaultImageInfo where type = ?";		    		
	    		Cursor cursor = db.rawQuery(sql, new String[] { type });
	    		while (cursor.moveToNext()) {    			
	    			DefaultImageDto dto = new DefaultImageDto();
	    			dto.setId(cursor.getInt(cursor.getColumnIndex("_id")));
	    			dto.setExtAddr(cursor.getString(cursor.getColumnIndex("extAddr")));
	    			dto.setConfigId(cursor.getString(cursor.getColumnIndex("configId")));
	    			dto.setType(cursor.getString(cursor.getColumnIndex("type")));
	    			dto.setImagePath(cursor.getString(cursor.getColumnIndex("imagePath")));
	    			sceneItemViewDtoList.add(dto);
	    		}
	    		cursor.close();
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT, e);
		} finally {
			try {
				dataBase.close();
			} catch (Exception e) {
				logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT, e);
			}
		}
		return sceneItemViewDtoList;
	}
	
	/**
	 * Only the first matching row is read, even if several share the three keys. It returns null
	 * both when nothing matches and when the query fails.
	 */
	public static synchronized DefaultImageDto getDefaultImageItemDto(String extAddr, String configId, String type) {
		DefaultImageDto dto = null;
		DataBase dataBase = new DataBase(BaseApp.instance);
	    try {
	    	SQLiteDatabase db = dataBase.getReadableDatabase();
	    	String sql = "select * from defaultImageInfo where extAddr = ? and configId = ? and type = ?";		    		
    		Cursor cursor = db.rawQuery(sql, new String[] { extAddr, configId, type });
	    	if (cursor.moveToNext()) {
	    		dto =new DefaultImageDto();
	    		dto.setId(cursor.getInt(cursor.getColumnIndex("_id")));
    			dto.setExtAddr(cursor.getString(cursor.getColumnIndex("extAddr")));
    			dto.setConfigId(cursor.getString(cursor.getColumnIndex("configId")));
    			dto.setType(cursor.getString(cursor.getColumnIndex("type")));
    			dto.setImagePath(cursor.getString(cursor.getColumnIndex("imagePath")));
			}
	    	cursor.close();
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT, e);
		} finally {
			try {
				dataBase.close();
			} catch (Exception e) {
				logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT, e);
			}
		}
		return dto;
	}
}
