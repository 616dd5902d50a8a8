/*
 * Serializable record of one gateway login entry: address, alias, login count and last login time,
 * plus per-gateway settings such as a stored password, a remember-me flag, a low-battery warning
 * and update tags. The class has only getters, setters and two constructors and does no database
 * work itself.
 */
package com.welvibex.electric.smarthome.database;

import java.io.Serializable;

public class LoginHistoryDto implements Serializable {
	/**
	 * LibrarySelectImgDto uses the same number, but serialization also compares class names, so
	 * the shared value does not mix the two types.
	 */
	private static final long serialVersionUID = -8062685326392461443L;
	/**网关id */
	private int id;
	/**网关逻辑地址 */
	private String gateway;
	/**网关别名 */
	private String aliasName;
	/**网关登录次数 */
	private int loginTimes;
	/**最后一次登录时间 */
	private String lastloginDate;
	/**程序设置 密码，Settings密码，报警密码 */
	private String password;
	/**程序设置，是否记住密码 */
	private boolean remeberMe;
	/**程序里设置 的密码名称 ，Settings密码，报警密码*/
	private String hostName;
	/**程序里设置 的低电量警报*/
	private boolean lowBatteryWarning = false;

	private String scheduleUpdateTag;

	private String projectUpdateTag;
	/** 用户扩展地址 */
	private String extAddr;

	/**
	 * Leaves every field at its default: 0 for ints, null for strings and false for the flags.
	 */
	public LoginHistoryDto() {
		super();
	}

	/**
	 * Sets only the gateway, alias and login count; id stays 0, the other strings stay null and
	 * the flags stay false until their setters are called.
	 */
	public LoginHistoryDto(String gateway, String aliasName, int loginTimes) {
		super();
		this.gateway = gateway;
		this.aliasName = aliasName;
		this.loginTimes = loginTimes;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getGateway() {
		return gateway;
	}
	public void setGateway(String gateway) {
		this.gateway = gateway;
	}
	public String getAliasName() {
		return aliasName;
	}
	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}
	public int getLoginTimes() {
		return loginTimes;
	}
	public void setLoginTimes(int loginTimes) {
		this.loginTimes = loginTimes;
	}
	public String getLastloginDate() {
		return lastloginDate;
	}
	public void setLastloginDate(String lastloginDate) {
		this.lastloginDate = lastloginDate;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public boolean isRemeberMe() {
		return remeberMe;
	}
	public void setRemeberMe(boolean remeberMe) {
		this.remeberMe = remeberMe;
	}
	public String getHostName() {
		return hostName;
	}
	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public boolean isLowBatteryWarning() {
		return lowBatteryWarning;
	}

	public void setLowBatteryWarning(boolean lowBatteryWarning) {
		this.lowBatteryWarning = lowBatteryWarning;
	}

	public String getScheduleUpdateTag() {
		return scheduleUpdateTag;
	}

	public void setScheduleUpdateTag(String schedulerUpdateTag) {
		this.scheduleUpdateTag = schedulerUpdateTag;
	}

	public String getProjectUpdateTag() {
		return projectUpdateTag;
	}

	public void setProjectUpdateTag(String projectUpdateTag) {
		this.projectUpdateTag = projectUpdateTag;
	}

	public String getExtAddr() {
		return extAddr;
	}

	public void setExtAddr(String extAddr) {
		this.extAddr = extAddr;
	}
}
