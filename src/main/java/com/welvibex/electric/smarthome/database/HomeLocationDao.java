/*
 * Stores and reads placement records for items in the homeItemInfo table. Each record holds
 * position, size and an image path, keyed by type, item id and extended address. Every method
 * opens its own DataBase helper on BaseApp.instance, runs one statement and closes the helper in
 * finally, so no connection is shared between calls. All methods are static synchronized on the
 * class, so they run one at a time, and saveView calls getHomeViewsDto first to choose between
 * insert and update. Lookups, updates and per-item deletes use BaseApp.instance.extAddr(), while
 * the list query and the bulk delete take the address as an argument.
 */
package com.welvibex.electric.smarthome.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.electric.smarthome.base.BaseApp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 户型图设备详情数据库操作类
 */
public class HomeLocationDao extends BaseDao {
	/**
	 * Each error entry starts with the current time, the Android release name and the SDK level,
	 * and carries the caught exception.
	 */
	private static final Logger logger = LoggerFactory.getLogger(HomeLocationDao.class);
	
	/**
	 * 返回值code，保存成功与否标识，如果为0，则保存失败，为1为插入成功，为2为更新成功
	 */
	public synchronized static long saveView(HomeViewsDto dto) {
		DataBase dataBase = new DataBase(BaseApp.instance);
		SQLiteDatabase db = null;
		long code = 1;
		try {
			// The lookup matches dto's type and itemId plus the current address from
			// BaseApp.instance.extAddr(), which the update's WHERE clause also uses; an inserted
			// row takes its extAddr from dto instead. The nested call can re-enter because both
			// methods lock the same class monitor.
			HomeViewsDto _dto = getHomeViewsDto(dto.getType(), dto.getItemId());
			db = dataBase.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("extAddr", dto.getExtAddr());
			values.put("locationx", dto.getLocationx());
			values.put("locationy", dto.getLocationy());
			values.put("width", dto.getWidth());
			values.put("height", dto.getHeight());
			values.put("imagePath", dto.getImagePath());
			values.put("itemId", dto.getItemId());
			values.put("type", dto.getType());
			// code comes from the branch taken, 1 for insert and 2 for update, not from the row id
			// or row count those calls return; an exception anywhere above sets it to 0.
			if (_dto == null) {
				db.insert("homeItemInfo", null, values);
				code = 1;
			} else {
				db.update("homeItemInfo", values, "type = ? and itemId = ? and extAddr = ?", new String[]{String.valueOf(dto.getType()), dto.getItemId(), BaseApp.instance.extAddr()});
				code = 2;
			}
		} catch (Exception e) {
			logger.error(new Date().toString() + " "+Build.VERSION.RELEASE +" "+Build.VERSION.SDK_INT, e);
			code = 0;
		}finally{
			// Closing has its own try, so a failure to close is logged but never replaces the code
			// already computed.
			try {
				dataBase.close();
			} catch (Exception e) {
				logger.error(new Date().toString() + " "+Build.VERSION.RELEASE +" "+Build.VERSION.SDK_INT, e);
			}
		}
		return code;
	}
	
	/**
	 * Removes the rows for this type and itemId under the current address and returns the number
	 * deleted, for example 0 when nothing matched, or -1 if an exception was thrown.
	 */
	public synchronized static long deleteHomeViews(int type,String itemId){
		DataBase dataBase = new DataBase(BaseApp.instance);
		SQLiteDatabase db = null;
		long code = -1;
		try {
			db = dataBase.getReadableDatabase();
			code = db.delete("homeItemInfo", "type = ? and itemId = ? and extAddr = ?", new String[]{String.valueOf(type), itemId,BaseApp.instance.extAddr()});
		} catch (Exception e) {
			logger.error(new Date().toString() + " "+Build.VERSION.RELEASE +" "+Build.VERSION.SDK_INT, e);
			code = -1;
		}finally{
			try {
				dataBase.close();
			} catch (Exception e) {
				logger.error(new Date().toString() + " "+Build.VERSION.RELEASE +" "+Build.VERSION.SDK_INT, e);
			}
		}
		return code;
	}

	/**
	 * Removes every placement stored for the given address, whatever its type or item, and returns
	 * the deleted count. On an exception it returns -1, and unlike the other methods it does not
	 * log the error.
	 */
	public synchronized static long deleteHomeLocationByExtAddr(String extAddr){
		DataBase dataBase = new DataBase(BaseApp.instance);
		SQLiteDatabase db = null;
		long code = -1;
		try {
			db = dataBase.getReadableDatabase();
			code = db.delete("homeItemInfo", "extAddr = ?", new String[]{extAddr});
		} catch (Exception e) {
			code = -1;
		}finally{
			try {
				dataBase.close();
			} catch (Exception e) {
				logger.error(new Date().toString() + " "+Build.VERSION.RELEASE +" "+Build.VERSION.SDK_INT, e);
			}
		}
		return code;

	}

	/**
	 * Builds one HomeViewsDto per row stored for the given address, in the order the cursor
	 * returns them. With no rows or on an exception the list is empty, never null, and rows read
	 * before a failure stay in it.
	 */
	public synchronized static List<HomeViewsDto> getHomeViewsDtoList(String extADdr){
		List<HomeViewsDto> homeViewsDtoList = new ArrayList<>();
		DataBase dataBase = new DataBase(BaseApp.instance);
		SQLiteDatabase db = null;
		try {
			db = dataBase.getReadableDatabase();
			String sql = "select * from homeItemInfo where extAddr = ?";
			Cursor cursor = db.rawQuery(sql, new String[]{extADdr});
			HomeViewsDto homeViewsDto;
			while(cursor.moveToNext()){
				homeViewsDto = new HomeViewsDto();
				homeViewsDto.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				homeViewsDto.setExtAddr(cursor.getString(cursor.getColumnIndex("extAddr")));
				homeViewsDto.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
				homeViewsDto.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
				homeViewsDto.setImagePath(cursor.getString(cursor.getColumnIndex("imagePath")));
				homeViewsDto.setItemId(cursor.getString(cursor.getColumnIndex("itemId")));
				homeViewsDto.setLocationx(cursor.getInt(cursor.getColumnIndex("locationx")));
				homeViewsDto.setLocationy(cursor.getInt(cursor.getColumnIndex("locationy")));
				homeViewsDto.setType(cursor.getInt(cursor.getColumnIndex("type")));
				homeViewsDtoList.add(homeViewsDto);
			}
			cursor.close();
		} catch (Exception e) {
			logger.error(new Date().toString() + " "+Build.VERSION.RELEASE +" "+Build.VERSION.SDK_INT, e);
		}finally{
			try {
				dataBase.close();
			} catch (Exception e) {
				logger.error(new Date().toString() + " "+Build.VERSION.RELEASE +" "+Build.VERSION.SDK_INT, e);
			}
		}
		return homeViewsDtoList;
	}
	
	/**
	 * Returns null when no row matches or when the query throws, and saveView reads either case as
	 * a signal to insert.
	 */
	public synchronized static HomeViewsDto getHomeViewsDto(int type,String itemId){
		DataBase dataBase = new DataBase(BaseApp.instance);
		SQLiteDatabase db = null;
		HomeViewsDto homeViewsDto = null;
		try {
			db = dataBase.getReadableDatabase();
			String sql = "select * from homeItemInfo where type = ? and itemId = ? and extAddr=?";
			Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(type),itemId,BaseApp.instance.extAddr()});
			// only the first matching row is read
			if(cursor.moveToNext()){
				homeViewsDto = new HomeViewsDto();
				homeViewsDto.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				homeViewsDto.setExtAddr(cursor.getString(cursor.getColumnIndex("extAddr")));
				homeViewsDto.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
				homeViewsDto.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
				homeViewsDto.setImagePath(cursor.getString(cursor.getColumnIndex("imagePath")));
				homeViewsDto.setItemId(cursor.getString(cursor.getColumnIndex("itemId")));
				homeViewsDto.setLocationx(cursor.getInt(cursor.getColumnIndex("locationx")));
				homeViewsDto.setLocationy(cursor.getInt(cursor.getColumnIndex("locationy")));
				homeViewsDto.setType(cursor.getInt(cursor.getColumnIndex("type")));
			}
			cursor.close();
		} catch (Exception e) {
			logger.error(new Date().toString() + " "+Build.VERSION.RELEASE +" "+Build.VERSION.SDK_INT, e);
		}finally{
			try {
				dataBase.close();
			} catch (Exception e) {
				logger.error(new Date().toString() + " "+Build.VERSION.RELEASE +" "+Build.VERSION.SDK_INT, e);
			}
		}
		return homeViewsDto;
	}
}
