/*
 * Creates the app's SQLite schema on first open and rebuilds it when the version number changes.
 * The DAOs construct a fresh instance per call and close it afterwards; SQLiteOpenHelper runs
 * onCreate or onUpgrade the first time a readable or writable database is requested.
 */
package com.welvibex.electric.smarthome.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Open helper for the "smart_home" database, which holds AcStatus, login history, image,
 * connection parameter and device use count tables.
 */
public class DataBase extends SQLiteOpenHelper {
	private static DataBase db;

	public DataBase(Context context) {
		// Version 19: raising it makes SQLiteOpenHelper call onUpgrade on existing installs, which
		// discards all stored rows.
		super(context, "smart_home", null, 19);
		// The static field holds the most recently constructed helper.
		DataBase.db = this;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sqlLoginHistory = "create table LoginHistory(_id integer primary key autoincrement, extAddr text, gateway text, aliasName text,"
				+ "lastloginDate text, password text, remeberMe text, lowBatteryWarning text, loginTimes integer,"
				+ "projectUpdateTag text,scheduleUpdateTag text,hostName text)";
		db.execSQL(sqlLoginHistory);
		// temp is a text column; AcStatusDao writes an int and parses it back with
		// Integer.parseInt.
		String sqlAcStatus = "create table AcStatus(_id integer primary key autoincrement, extAddr text, addr text,"
				+ "ep text,power text,mode text, temp text, fan text, swing text)";
		db.execSQL(sqlAcStatus);
		String homeItemInfo="create table homeItemInfo(_id integer primary key autoincrement,extAddr text,itemId text,type integer,"
				+"locationx integer,locationy integer,width integer,height integer,imagePath text)";
		db.execSQL(homeItemInfo);
		String defaultImageInfo="create table defaultImageInfo(_id integer primary key autoincrement,extAddr text,configId text,type text,imagePath text)";
		db.execSQL(defaultImageInfo);
		String librarySelectImg="create table librarySelectImg(_id integer primary key autoincrement,extAddr text,grayImgId integer,whiteImgId integer,type integer,rsId text)";
		db.execSQL(librarySelectImg);
		// ConnectParamDao keeps this table to one row by deleting all rows before each insert.
		String connectParam="create table tblConnectParam(_id integer primary key autoincrement,ipAddress text,gateName text,password text,checkFlag integer,port text)";
		db.execSQL(connectParam);
		String useTimes="create table UseTimes(_id integer primary key autoincrement,deviceId text,useTimes text)";
		db.execSQL(useTimes);
	}

	/**
	 * Any version change drops and recreates all seven tables. Each table created in onCreate must
	 * also be dropped here. Otherwise its plain "create table" fails because the table already
	 * exists.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		String sql = "drop table if exists LoginHistory";
		db.execSQL(sql);

		sql = "drop table if exists AcStatus";
		db.execSQL(sql);

		sql = "drop table if exists homeItemInfo";
		db.execSQL(sql);

		sql = "drop table if exists defaultImageInfo";
		db.execSQL(sql);

		sql = "drop table if exists librarySelectImg";
		db.execSQL(sql);

		sql = "drop table if exists tblConnectParam";
		db.execSQL(sql);

		sql = "drop table if exists UseTimes";
		db.execSQL(sql);

		// Recreating after the drops leaves every table with the onCreate schema and no rows.
		onCreate(db);
	}

}
