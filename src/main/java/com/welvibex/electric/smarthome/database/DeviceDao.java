/*
 * Keeps a per-device usage counter in the UseTimes table, keyed by the device's getAddrEp value
 * and stored as text. saveDeviceUserTimes adds one to the counter on each call. getDeviceSortList
 * copies the stored counters into a list of Device objects and sorts that list by them. Each call
 * opens a DataBase on the Context passed to the constructor and closes it before returning.
 */
package com.welvibex.electric.smarthome.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvibex.electric.smarthome.zitconfig.Device;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class DeviceDao {
	private static final com.google.code.microlog4android.Logger logger = com.google.code.microlog4android.LoggerFactory.getLogger(DeviceDao.class);
	private Context context;
	public DeviceDao(Context context) {
		this.context = context;
	}

	/**
	 * Returns the insert's row id for a first use, or the count of rows updated after that. On an
	 * exception it returns 0, the starting value, and writes nothing.
	 */
	public long saveDeviceUserTimes(Device deviceInfo) {
		DataBase dataBase = new DataBase(context);
		long opCount = 0;
		Cursor cur = null;
		try {
			SQLiteDatabase db = dataBase.getWritableDatabase();
			String sql = "select * from UseTimes where deviceId = ?";
			cur = db.rawQuery(sql, new String[] {deviceInfo.getAddrEp()});
			ContentValues values = new ContentValues();
			// first use of this device: no stored row yet
			if (cur == null || cur.getCount() == 0) {
				values.put("deviceId", deviceInfo.getAddrEp());
				values.put("useTimes", "1");
				opCount = db.insert("UseTimes", null, values);
			} else {
				String deviceId = null;
				int userTiemes = 0;
				// If several rows share the deviceId, the count from the last row wins. The update
				// then writes that count plus one to all of those rows.
				while (cur.moveToNext()) {
					deviceId = cur.getString(cur.getColumnIndex("deviceId"));
					// A stored value of "4" becomes 5 below. Text that is not a number throws
					// here, so the catch logs it and no update happens.
					userTiemes=Integer.parseInt(cur.getString(cur.getColumnIndex("useTimes")));
				}
				userTiemes++;
				values.put("useTimes", userTiemes);
				opCount=db.update("UseTimes",values, "deviceId = ?", new String[] {deviceId});
			}
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT, e);
		} finally {
			try {
				if (cur != null) {
					cur.close();
				}
				dataBase.close();
			} catch (Exception e) {
				logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT, e);
			}
		}
		return opCount;
	}
	
	/**
	 * Sorts the given list in place and returns that same list. Devices with no stored row keep
	 * their current useTimes, and a null useTimes counts as 0.
	 */
	public List<Device> getDeviceSortList(List<Device> deviceList) {
		DataBase dataBase = new DataBase(context);
		try {
    		SQLiteDatabase db = dataBase.getReadableDatabase();
    		String sql = "select * from UseTimes";		    		
    		Cursor cursor = db.rawQuery(sql, null);
    		while (cursor.moveToNext()) {
    			String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
    			String useTimes = cursor.getString(cursor.getColumnIndex("useTimes"));
    			for (Device deviceInfo : deviceList) {
    				// Only the first device with a matching address takes the count, because of
    				// the break.
    				if (deviceInfo.getAddrEp().equals(deviceId)) {
    					deviceInfo.setUseTimes(useTimes);
    					break;
					}
				}
    		}
    		cursor.close();
    		Collections.sort(deviceList, new Comparator<Object>() {   
                public int compare(Object o1, Object o2) {   
                	Device device1 = (Device) o1;   
                	Device device2 = (Device) o2;
                        // The sort is ascending, so the least used devices come first. Counts 3,
                        // null and 7 end up in the order null (0), 3, 7, and the stable sort keeps
                        // ties in their input order.
                        return Integer.valueOf(device1.getUseTimes()==null?"0":device1.getUseTimes()).compareTo(Integer.valueOf(device2.getUseTimes()==null?"0":device2.getUseTimes()));
                }   
            });
    		
    	} catch (Exception e) {
    		logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT, e);
    	}finally {
    		try {
    			dataBase.close();
    		} catch (Exception e2) {
    			logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT, e2);
    		}
    	}
		return deviceList;
	}
}
