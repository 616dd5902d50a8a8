package com.welvibex.electric.smarthome.database;

import java.io.Serializable;

/**
 * One row of the AcStatus table: the last state set on one AC endpoint of one gateway.
 */
public class AcStatusDto implements Serializable {

	private static final long serialVersionUID = 1L;
	/**主键id */
	private String id;
	/**网关扩展地址 */
	private String extAddr;
	/**设备地址 */
	private String addr;
	/**设备端点 */
	private String ep;
	/** "ON" or "OFF" */
	private String power;
	/** AUTO, COOL, FAN, DRY or HEAT */
	private String mode;
	/**温度 */
	private int temp;
	/** "FAN AUTO", "FAN LOW", "FAN MID" or "FAN HI" */
	private String fan;
	/**摆风 */
	private String swing;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getExtAddr() {
		return extAddr;
	}
	public void setExtAddr(String extAddr) {
		this.extAddr = extAddr;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public String getEp() {
		return ep;
	}
	public void setEp(String ep) {
		this.ep = ep;
	}
	public String getPower() {
		return power;
	}
	public void setPower(String power) {
		this.power = power;
	}
	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	public int getTemp() {
		return temp;
	}
	public void setTemp(int temp) {
		this.temp = temp;
	}
	public String getFan() {
		return fan;
	}
	public void setFan(String fan) {
		this.fan = fan;
	}
	public String getSwing() {
		return swing;
	}
	public void setSwing(String swing) {
		this.swing = swing;
	}
}
