/*
 * Carries one gateway connection entry as plain fields with a getter and setter each, serializable
 * so it can be passed whole; the setters store what they are given without checking it.
 */
package com.welvibex.electric.smarthome.database;

import java.io.Serializable;

/**
 * The gateway connection parameters of the tblConnectParam table.
 */
public class ConnectParamDto implements Serializable {

	private static final long serialVersionUID = 1L;
	/**主键id */
	private String id;
	/**网关地址 */
	private String ipAddress;
	/**网关名称 */
	private String gateName;
	/**密码 */
	private String password;
	/**是否记住 */
	private int checkFlag;
	/**端口 */
	private String port;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getIpAddress() {
		return ipAddress;
	}
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
	public String getGateName() {
		return gateName;
	}
	public void setGateName(String gateName) {
		this.gateName = gateName;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public int getCheckFlag() {
		return checkFlag;
	}
	public void setCheckFlag(int checkFlag) {
		this.checkFlag = checkFlag;
	}
	/**
	 * The port is kept as text, so a caller that connects must parse it and handle a value that is
	 * not a number.
	 */
	public String getPort() {
		return port;
	}
	public void setPort(String port) {
		this.port = port;
	}
}
