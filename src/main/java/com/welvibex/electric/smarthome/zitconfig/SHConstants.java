/*
 * Shared string and number constants for status names, air-conditioner swing, mode and fan values,
 * device type suffixes and numeric key codes; homeScale is the only mutable member and is shared
 * across the program.
 */
package com.welvibex.electric.smarthome.zitconfig;

public class SHConstants {
	
	public static final String LOADING = "loading";
	public static final String RESULT = "result";
	public static final String INIT = "init";
	public static final String ERROR = "error";
	/**
	 * Swing states are the digit strings 0, 1 and 2, not numbers.
	 */
	public static final String SWING_ON = "0";
	public static final String SWING_OFF = "1";
	public static final String SWING_FIX = "2";
	public static final String ON = "ON"; //turn on
	public static final String OFF = "OFF";//turn off
	
	public static final String MODE_AUTO = "AUTO";
	public static final String MODE_COOL = "COOL";
	public static final String MODE_FAN = "FAN";
	public static final String MODE_DRY = "DRY";
	public static final String MODE_HEAT = "HEAT";
	
	/**
	 * Fan values carry a FAN prefix with a space, which the Device fan getters strip, so FAN_HIGH
	 * reads back as HI.
	 */
	public static final String FAN_AUTO = "FAN AUTO";
	public static final String FAN_HIGH = "FAN HI";
	public static final String FAN_LOW = "FAN LOW";
	public static final String FAN_MID = "FAN MID";
	
	/**
	 * Not final, and holds 0.0 until something assigns it.
	 */
	public static double homeScale;
	public static final String Trigger = "Trigger";//场景trigger
	public static final Integer CURTAIN_RATE = 100;//窗帘适应率
	public static final int PICK_CAMERA = 1;//拍照
    public static final int PICK_ALBUM = 2;//相册
    
	/**
	 * These seven values are the same suffixes ProjectHandler's type filter accepts.
	 */
	public static final String DEVICE_TYPE_AC = "AC";//空调
	public static final String DEVICE_TYPE_TV = "TV";//电视
	public static final String DEVICE_TYPE_GAdaptr = "GAdaptr";//空调网关
	public static final String DEVICE_TYPE_DOUBLEPOLE = "DOUBLEPOLE";//开关
	public static final String DEVICE_TYPE_GDIMMER = "GDIMMER";//调光
	public static final String DEVICE_TYPE_GSWITCH = "GSWITCH";//普通开关
	public static final String DEVICE_TYPE_GCURTAI = "GCURTAI";//窗帘

	public static final String TARGET_TYPE_SCENE = "SCN";
	public static final String TARGET_TYPE_GROUP = "GRP";
	/**
	 * Key codes run from 1 to 14 without gaps, each value used once.
	 */
	public static final Integer KEY_ON = 1;
	public static final Integer KEY_OFF = 2;
	public static final Integer KEY_AUTO = 3;
	public static final Integer KEY_COOL = 4;
	public static final Integer KEY_DRY = 5;
	public static final Integer KEY_FAN = 6;
	public static final Integer KEY_HEAT = 7;
	
	public static final Integer KEY_FAN_AUT = 8;
	public static final Integer KEY_FAN_LOW = 9;
	public static final Integer KEY_FAN_MID = 10;
	public static final Integer KEY_FAN_HI = 11;
	

	public static final Integer KEY_SWING = 12;
	public static final Integer KEY_TEMP_UP = 13;
	public static final Integer KEY_TEMP_DOWN = 14;
	
	public static final int KEEP_LIVE_SECONDS = 15;
}
