/*
 * Reads and writes rows of the LoginHistory SQLite table and maps each row to or from a
 * LoginHistoryDto, addressing rows by the pair of extAddr and gateway. Every method is static and
 * synchronized on the class, builds its own DataBase from BaseApp.instance and closes it in a
 * finally block, so calls from different threads run one at a time and no open handle is shared
 * between calls. Writers stamp lastloginDate with the current time as a fourteen-digit
 * yyyyMMddHHmmss string, and readers sort on that string to find the latest login. Failures are
 * logged and become -1 for writers or empty results for readers, never an exception to the caller.
 */
package com.welvibex.electric.smarthome.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.provider.BaseColumns;

import com.jalrator.common.util.StringUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.electric.smarthome.base.BaseApp;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds only static helpers; the logger is the only state kept between calls.
 */
public class LoginHistoryDao extends BaseDao{

	
	/**
	 * Shared by all methods; each error line starts with the current time, the Android release
	 * name and the SDK level, followed by the exception.
	 */
	private static final Logger logger = LoggerFactory.getLogger(LoginHistoryDao.class);
	/**
	 * Returns every saved login, newest first; an empty list means no rows or a failure before the
	 * first row was read.
	 */
	public synchronized static List<LoginHistoryDto> getLoginHistory(){
		
		List<LoginHistoryDto> loginHistoryDtoList = new ArrayList<LoginHistoryDto>();
		
		// A fresh helper per call, closed in the finally block below, so nothing stays open
		// between calls.
		DataBase db = new DataBase(BaseApp.instance);
		try {
			SQLiteDatabase sqlite = db.getReadableDatabase();
			// Rows with equal lastloginDate strings fall back to loginTimes, larger first.
			String sql = "select * from LoginHistory order by lastloginDate desc,loginTimes desc";
			Cursor cursor = sqlite.rawQuery(sql, null);
			while(cursor.moveToNext()){
				LoginHistoryDto lhDto = new LoginHistoryDto();
				// The id is read as text and parsed, so a non-numeric value throws and ends the
				// loop through the catch block.
				lhDto.setId(Integer.parseInt((cursor.getString(cursor.getColumnIndex(BaseColumns._ID)))));
				lhDto.setAliasName(cursor.getString(cursor.getColumnIndex("aliasName")));
				lhDto.setExtAddr(cursor.getString(cursor.getColumnIndex("extAddr")));
				lhDto.setGateway(cursor.getString(cursor.getColumnIndex("gateway")));
				lhDto.setLastloginDate(cursor.getString(cursor.getColumnIndex("lastloginDate")));
				lhDto.setPassword(cursor.getString(cursor.getColumnIndex("password")));
				// Flags are stored as "1" or "0" text; anything other than "1" reads as false, and
				// a NULL value throws on equals and is caught below.
				lhDto.setLowBatteryWarning(cursor.getString(cursor.getColumnIndex("lowBatteryWarning")).equals("1")?true:false);
				lhDto.setRemeberMe(cursor.getString(cursor.getColumnIndex("remeberMe")).equals("1")?true:false);
				lhDto.setLoginTimes(Integer.parseInt(cursor.getString(cursor.getColumnIndex("loginTimes"))));
				lhDto.setHostName(cursor.getString(cursor.getColumnIndex("hostName")));
				lhDto.setProjectUpdateTag(cursor.getString(cursor.getColumnIndex("projectUpdateTag")));
				lhDto.setScheduleUpdateTag(cursor.getString(cursor.getColumnIndex("scheduleUpdateTag")));
				loginHistoryDtoList.add(lhDto);
			}
			cursor.close();
		} catch (Exception e) {	
			// Rows added before a failure stay in the list, so the caller may get a partial result
			// rather than an empty one.
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT ,e);
		}finally{
			try {
				// Runs on both the success and the failure path, and its own error is only logged
				// so the return value is unaffected.
				db.close();
			} catch (Exception e) {
				logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT ,e);
			}
		}
		return loginHistoryDtoList;
	}
	
	/**
	 * Returns the row with the greatest lastloginDate, or an empty LoginHistoryDto when the table
	 * is empty or the read fails; the result is never null.
	 */
	public synchronized static LoginHistoryDto getLastLogin(){
		
		LoginHistoryDto lhDto = null;
		DataBase db = new DataBase(BaseApp.instance);
		try {
			SQLiteDatabase sqlite = db.getReadableDatabase();
			// Descending text order equals newest first because every stored date has the same
			// fourteen-digit width: a value with hour 09 sorts below one with hour 10 on the same
			// day, since '0' is less than '1'.
			String sql = "select * from LoginHistory order by lastloginDate desc";
			Cursor cursor = sqlite.rawQuery(sql, null);
			while(cursor.moveToNext()){
				lhDto = new LoginHistoryDto();
				lhDto.setId(Integer.parseInt((cursor.getString(cursor.getColumnIndex(BaseColumns._ID)))));
				lhDto.setAliasName(cursor.getString(cursor.getColumnIndex("aliasName")));
				lhDto.setExtAddr(cursor.getString(cursor.getColumnIndex("extAddr")));
				lhDto.setGateway(cursor.getString(cursor.getColumnIndex("gateway")));
				lhDto.setLastloginDate(cursor.getString(cursor.getColumnIndex("lastloginDate")));
				lhDto.setPassword(cursor.getString(cursor.getColumnIndex("password")));
				lhDto.setLowBatteryWarning(cursor.getString(cursor.getColumnIndex("lowBatteryWarning")).equals("1")?true:false);
				lhDto.setRemeberMe(cursor.getString(cursor.getColumnIndex("remeberMe")).equals("1")?true:false);
				lhDto.setLoginTimes(Integer.parseInt(cursor.getString(cursor.getColumnIndex("loginTimes"))));
				lhDto.setHostName(cursor.getString(cursor.getColumnIndex("hostName")));
				lhDto.setProjectUpdateTag(cursor.getString(cursor.getColumnIndex("projectUpdateTag")));
				lhDto.setScheduleUpdateTag(cursor.getString(cursor.getColumnIndex("scheduleUpdateTag")));
				// Only the first row of the sorted result is needed, so the loop stops after one
				// pass.
				break;
			}
			cursor.close();
			// An empty table leaves lhDto null here; replacing it with a blank object lets callers
			// read fields without a null check.
			if(lhDto == null){
				lhDto = new LoginHistoryDto();
			}
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT ,e);
			// Any partly filled object from the failed row is thrown away for a blank one.
			lhDto = new LoginHistoryDto();
		}finally{
			try {
				db.close();
			} catch (Exception e) {
				logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT ,e);
			}
		}
		return lhDto;
	}
	
	/**
	 * Rewrites the row found by the dto's extAddr and the old gateway passed in, and stores the
	 * dto's gateway, so a login can be moved to a new gateway in one call. lowBatteryWarning is
	 * left out and keeps its stored value.
	 */
	public synchronized static long update(LoginHistoryDto lhDto,String updategateway){
		DataBase db = new DataBase(BaseApp.instance);
		try {
			SQLiteDatabase sqlite = db.getWritableDatabase();
			ContentValues values = new ContentValues();
			// Uses the device's default time zone, so stored dates are local wall-clock times.
			DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			String date = dateFormat.format(new Date());
			values.put("aliasName", lhDto.getAliasName());
			values.put("gateway", lhDto.getGateway());
			values.put("extAddr", lhDto.getExtAddr());
			values.put("password", lhDto.getPassword());
			// The row is stamped with the current time, which makes it the one getLastLogin
			// returns next.
			values.put("lastloginDate", date);	
			values.put("remeberMe", lhDto.isRemeberMe()?"1":"0");
			// Copied as given; this method does not count the login, so the caller must raise the
			// value if it should grow.
			values.put("loginTimes", lhDto.getLoginTimes());
			values.put("projectUpdateTag", lhDto.getProjectUpdateTag());
			values.put("scheduleUpdateTag", lhDto.getScheduleUpdateTag());		
			values.put("hostName", lhDto.getHostName());
			// Returns the number of rows changed; 0 means no row had this extAddr with
			// updategateway.
			long longsql = sqlite.update("LoginHistory", values,"extAddr = ? and gateway = ?",new String[]{lhDto.getExtAddr(),updategateway});
			return longsql;
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT ,e);
			// Distinct from a count, which is never negative, so callers can tell failure from no
			// match.
			return -1;
		}finally{
			try {
				db.close();
			} catch (Exception e) {
				logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT ,e);
			}
		}
	}
	
	/**
	 * Same as the two-argument update, but both old keys come from the arguments, so extAddr can
	 * be changed as well as gateway. For example, with extaddr "A", updategateway "G1" and a dto
	 * holding "B" and "G2", the row keyed A/G1 becomes B/G2.
	 */
	public synchronized static long update(LoginHistoryDto lhDto,String extaddr,String updategateway){
		DataBase db = new DataBase(BaseApp.instance);
		try {
			SQLiteDatabase sqlite = db.getWritableDatabase();
			ContentValues values = new ContentValues();
			DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			String date = dateFormat.format(new Date());
			values.put("aliasName", lhDto.getAliasName());
			values.put("gateway", lhDto.getGateway());
			values.put("extAddr", lhDto.getExtAddr());
			values.put("password", lhDto.getPassword());
			values.put("lastloginDate", date);	
			values.put("remeberMe", lhDto.isRemeberMe()?"1":"0");
			values.put("loginTimes", lhDto.getLoginTimes());
			values.put("projectUpdateTag", lhDto.getProjectUpdateTag());
			values.put("scheduleUpdateTag", lhDto.getScheduleUpdateTag());		
			values.put("hostName", lhDto.getHostName());
			// Matching uses the passed keys, not the dto's, so the dto already holds the new
			// values.
			long longsql = sqlite.update("LoginHistory", values,"extAddr = ? and gateway = ?",new String[]{extaddr,updategateway});
			return longsql;
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT ,e);
			return -1;
		}finally{
			try {
				db.close();
			} catch (Exception e) {
				logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT ,e);
			}
		}
	}
	
	/**
	 * Adds a new row for the dto with the current time as lastloginDate; returns the new row id,
	 * or -1 if the insert or anything before it fails.
	 */
	public synchronized static long insert(LoginHistoryDto lhDto){
		DataBase db = new DataBase(BaseApp.instance);
		try {
			SQLiteDatabase sqlite = db.getWritableDatabase();
			ContentValues values = new ContentValues();
			DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			String date = dateFormat.format(new Date());
			// fall back to the gateway as alias name
			if(!StringUtil.hasValue(lhDto.getAliasName())){
				// The dto is changed too, so after the call the caller's object also carries the
				// gateway as its alias.
				lhDto.setAliasName(lhDto.getGateway());
			}
			values.put("aliasName", lhDto.getAliasName());
			values.put("gateway", lhDto.getGateway());
			values.put("extAddr", lhDto.getExtAddr());
			values.put("lastloginDate", date);	
			values.put("password", lhDto.getPassword());
			values.put("remeberMe", lhDto.isRemeberMe()?"1":"0");
			values.put("lowBatteryWarning", lhDto.isLowBatteryWarning()?"1":"0");
			// A new row always starts at one login, whatever the dto holds.
			values.put("loginTimes", "1");
			values.put("projectUpdateTag", lhDto.getProjectUpdateTag());
			values.put("scheduleUpdateTag", lhDto.getScheduleUpdateTag());			
			values.put("hostName", lhDto.getHostName());
			// SQLiteDatabase.insert itself yields -1 on a failed insert, so both failure kinds
			// look the same to the caller.
			long longsql = sqlite.insert("LoginHistory", null, values);
			return longsql;
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT ,e);
			return -1;
		}finally{
			try {
				db.close();
			} catch (Exception e) {
				logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT ,e);
			}
		}
	}

	/**
	 * Changes only lowBatteryWarning on the row matching the dto's current extAddr and gateway;
	 * returns rows changed, or -1 on failure. lastloginDate is not touched, so the login order
	 * stays as it was.
	 */
	public synchronized static long updateLowbattery(LoginHistoryDto lhDto){
		DataBase db = new DataBase(BaseApp.instance);
		try {
			SQLiteDatabase sqlite = db.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("lowBatteryWarning", lhDto.isLowBatteryWarning()?"1":"0");
			long longsql = sqlite.update("LoginHistory", values,"extAddr = ? and gateway = ?",new String[]{lhDto.getExtAddr(),lhDto.getGateway()});
			return longsql;
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT ,e);
			return -1;
		}finally{
			try {
				db.close();
			} catch (Exception e) {
				logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT ,e);
			}
		}
	}
	
	
	/**
	 * Changes only scheduleUpdateTag on the row keyed by the dto's extAddr and gateway, leaving
	 * lastloginDate and every other column as stored; returns rows changed or -1.
	 */
	public synchronized static long updateSchedulerTag(LoginHistoryDto lhDto){
		DataBase db = new DataBase(BaseApp.instance);
		try {
			SQLiteDatabase sqlite = db.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("scheduleUpdateTag", lhDto.getScheduleUpdateTag());
			long longsql = sqlite.update("LoginHistory", values,"extAddr = ? and gateway = ?",new String[]{lhDto.getExtAddr(),lhDto.getGateway()});
			return longsql;
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT ,e);
			return -1;
		}finally{
			try {
				db.close();
			} catch (Exception e) {
				logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT ,e);
			}
		}
	}
	
	/**
	 * Removes the rows matching both keys and returns how many were removed, or -1 on failure.
	 */
	public synchronized static long deleteHistory(String extAddr,String gateway) {
		DataBase db = new DataBase(BaseApp.instance);
		try {
			SQLiteDatabase sqlite = db.getReadableDatabase();				
			// SQLite table names ignore case, so "loginHistory" names the same table as
			// "LoginHistory" elsewhere.
			long longsql = sqlite.delete("loginHistory", "extAddr = ? and gateway = ?",new String[]{extAddr,gateway});	
			return longsql;
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT ,e);
			return -1;
		}finally{
			try {
				db.close();
			} catch (Exception e) {
				logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT ,e);
			}
		}
	}
	

	/**
	 * Looks up a row by extAddr alone and returns the first one the query yields; with several
	 * gateways for one extAddr the query sets no order, so which row comes back is not fixed.
	 */
	public synchronized static LoginHistoryDto getLoginFileTag(String extAddr){
		DataBase db = new DataBase(BaseApp.instance);
		LoginHistoryDto lhDto = new LoginHistoryDto();
		try {
			SQLiteDatabase sqlite = db.getReadableDatabase();
			String sql = "select * from LoginHistory where extAddr  = ?";
			Cursor cursor = sqlite.rawQuery(sql, new String[]{extAddr});
			while(cursor.moveToNext()){
				// If a column read throws, the object built so far is what gets returned, since
				// the catch block leaves lhDto as it is.
				lhDto = new LoginHistoryDto();
				lhDto.setId(Integer.parseInt((cursor.getString(cursor.getColumnIndex(BaseColumns._ID)))));
				lhDto.setAliasName(cursor.getString(cursor.getColumnIndex("aliasName")));
				lhDto.setExtAddr(cursor.getString(cursor.getColumnIndex("extAddr")));
				lhDto.setGateway(cursor.getString(cursor.getColumnIndex("gateway")));
				lhDto.setLastloginDate(cursor.getString(cursor.getColumnIndex("lastloginDate")));
				lhDto.setPassword(cursor.getString(cursor.getColumnIndex("password")));
				lhDto.setLowBatteryWarning(cursor.getString(cursor.getColumnIndex("lowBatteryWarning")).equals("1")?true:false);
				lhDto.setRemeberMe(cursor.getString(cursor.getColumnIndex("remeberMe")).equals("1")?true:false);
				lhDto.setLoginTimes(Integer.parseInt(cursor.getString(cursor.getColumnIndex("loginTimes"))));
				lhDto.setHostName(cursor.getString(cursor.getColumnIndex("hostName")));
				lhDto.setProjectUpdateTag(cursor.getString(cursor.getColumnIndex("projectUpdateTag")));
				lhDto.setScheduleUpdateTag(cursor.getString(cursor.getColumnIndex("scheduleUpdateTag")));
				break;
			}
			cursor.close();
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT ,e);
		}finally{
			try {
				db.close();
			} catch (Exception e) {
				logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT ,e);
			}
		}
		return lhDto;
	}
	
	
	/**
	 * Lists all rows of another extAddr that already uses aliasName, letting a caller detect an
	 * alias clash before saving newExtaddr. An empty list means no other extAddr has that alias,
	 * or the read failed.
	 */
	public synchronized static   List<LoginHistoryDto>  getLoginListByAliasName(String newExtaddr,String aliasName){
		List<LoginHistoryDto> list = new ArrayList<LoginHistoryDto>();
		DataBase db = new DataBase(BaseApp.instance);
		LoginHistoryDto lhDto = new LoginHistoryDto();
		try {
			SQLiteDatabase sqlite = db.getReadableDatabase();
			// all rows of the other extAddr that already uses this alias name
			String sql = "select * from LoginHistory where extAddr = (select extAddr from LoginHistory where extAddr != ? and aliasName  = ?)";
			// The inner select feeds an equals test, so SQLite uses only its first row: if
			// extAddrs "B" and "C" both hold the alias, only the rows of one of them are listed.
			Cursor cursor = sqlite.rawQuery(sql, new String[]{newExtaddr,aliasName});
			while(cursor.moveToNext()){
				lhDto = new LoginHistoryDto();
				lhDto.setId(Integer.parseInt((cursor.getString(cursor.getColumnIndex(BaseColumns._ID)))));
				lhDto.setAliasName(cursor.getString(cursor.getColumnIndex("aliasName")));
				lhDto.setExtAddr(cursor.getString(cursor.getColumnIndex("extAddr")));
				lhDto.setGateway(cursor.getString(cursor.getColumnIndex("gateway")));
				lhDto.setLastloginDate(cursor.getString(cursor.getColumnIndex("lastloginDate")));
				lhDto.setPassword(cursor.getString(cursor.getColumnIndex("password")));
				lhDto.setLowBatteryWarning(cursor.getString(cursor.getColumnIndex("lowBatteryWarning")).equals("1")?true:false);
				lhDto.setRemeberMe(cursor.getString(cursor.getColumnIndex("remeberMe")).equals("1")?true:false);
				lhDto.setLoginTimes(Integer.parseInt(cursor.getString(cursor.getColumnIndex("loginTimes"))));
				lhDto.setHostName(cursor.getString(cursor.getColumnIndex("hostName")));
				lhDto.setProjectUpdateTag(cursor.getString(cursor.getColumnIndex("projectUpdateTag")));
				lhDto.setScheduleUpdateTag(cursor.getString(cursor.getColumnIndex("scheduleUpdateTag")));
				list.add(lhDto);
			}
			cursor.close();
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT ,e);
		}finally{
			try {
				db.close();
			} catch (Exception e) {
				logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT ,e);
			}
		}
		// Each element is a new object, so changing one does not affect the others.
		return list;	
	}
	
	
	/**
	 * Returns the row matching both extAddr and gateway, or a blank LoginHistoryDto when none
	 * matches or the read fails, so the result is never null.
	 */
	public synchronized static LoginHistoryDto getLoginHistory(String extAddr,String gateway){
		DataBase db = new DataBase(BaseApp.instance);
		LoginHistoryDto lhDto = new LoginHistoryDto();
		try {
			SQLiteDatabase sqlite = db.getReadableDatabase();
			String sql = "select * from LoginHistory where extAddr  = ? and gateway = ?";
			Cursor cursor = sqlite.rawQuery(sql, new String[]{extAddr,gateway});
			while(cursor.moveToNext()){
				// Replaces the blank default only when a row exists; the break below keeps just
				// the first match.
				lhDto = new LoginHistoryDto();
				lhDto.setId(Integer.parseInt((cursor.getString(cursor.getColumnIndex(BaseColumns._ID)))));
				lhDto.setAliasName(cursor.getString(cursor.getColumnIndex("aliasName")));
				lhDto.setExtAddr(cursor.getString(cursor.getColumnIndex("extAddr")));
				lhDto.setGateway(cursor.getString(cursor.getColumnIndex("gateway")));
				lhDto.setLastloginDate(cursor.getString(cursor.getColumnIndex("lastloginDate")));
				lhDto.setPassword(cursor.getString(cursor.getColumnIndex("password")));
				lhDto.setLowBatteryWarning(cursor.getString(cursor.getColumnIndex("lowBatteryWarning")).equals("1")?true:false);
				lhDto.setRemeberMe(cursor.getString(cursor.getColumnIndex("remeberMe")).equals("1")?true:false);
				lhDto.setLoginTimes(Integer.parseInt(cursor.getString(cursor.getColumnIndex("loginTimes"))));
				lhDto.setHostName(cursor.getString(cursor.getColumnIndex("hostName")));
				lhDto.setProjectUpdateTag(cursor.getString(cursor.getColumnIndex("projectUpdateTag")));
				lhDto.setScheduleUpdateTag(cursor.getString(cursor.getColumnIndex("scheduleUpdateTag")));
				break;
			}
			cursor.close();
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT ,e);
		}finally{
			try {
				db.close();
			} catch (Exception e) {
				logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT ,e);
			}
		}
		return lhDto;
	}

	/**
	 * Finds the first row whose aliasName matches exactly and returns it, or a blank
	 * LoginHistoryDto when none does; with several matches the query sets no order, so the row
	 * chosen is not fixed.
	 */
	public synchronized static LoginHistoryDto getLoginGatewayByAliasName(String aliasName){
		DataBase db = new DataBase(BaseApp.instance);
		LoginHistoryDto lhDto = new LoginHistoryDto();
		try {
			SQLiteDatabase sqlite = db.getReadableDatabase();
			String sql = "select * from LoginHistory where aliasName  = ?";
			Cursor cursor = sqlite.rawQuery(sql, new String[]{aliasName});
			while(cursor.moveToNext()){
				lhDto = new LoginHistoryDto();
				lhDto.setId(Integer.parseInt((cursor.getString(cursor.getColumnIndex(BaseColumns._ID)))));
				lhDto.setAliasName(cursor.getString(cursor.getColumnIndex("aliasName")));
				lhDto.setExtAddr(cursor.getString(cursor.getColumnIndex("extAddr")));
				lhDto.setGateway(cursor.getString(cursor.getColumnIndex("gateway")));
				lhDto.setLastloginDate(cursor.getString(cursor.getColumnIndex("lastloginDate")));
				lhDto.setPassword(cursor.getString(cursor.getColumnIndex("password")));
				lhDto.setLowBatteryWarning(cursor.getString(cursor.getColumnIndex("lowBatteryWarning")).equals("1")?true:false);
				lhDto.setRemeberMe(cursor.getString(cursor.getColumnIndex("remeberMe")).equals("1")?true:false);
				lhDto.setLoginTimes(Integer.parseInt(cursor.getString(cursor.getColumnIndex("loginTimes"))));
				lhDto.setHostName(cursor.getString(cursor.getColumnIndex("hostName")));
				lhDto.setProjectUpdateTag(cursor.getString(cursor.getColumnIndex("projectUpdateTag")));
				lhDto.setScheduleUpdateTag(cursor.getString(cursor.getColumnIndex("scheduleUpdateTag")));
				break;
			}
			cursor.close();
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT ,e);
		}finally{
			try {
				db.close();
			} catch (Exception e) {
				logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT ,e);
			}
		}
		// Callers can tell "not found" from a real row by empty fields, since no null is ever
		// returned here.
		return lhDto;
	}
}
