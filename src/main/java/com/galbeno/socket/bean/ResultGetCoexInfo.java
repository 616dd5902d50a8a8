/*
 * Extends ResultBase with two channel numbers and an array of Integer values; all three stay null
 * until their setters are called.
 */
package com.galbeno.socket.bean;

public class ResultGetCoexInfo extends ResultBase {

	private static final long serialVersionUID = 5309923457254491800L;

	private Integer zigbeeChannel;
	private Integer wifiChannel;
	private Integer[] forbiddenWifi;

	public Integer getZigbeeChannel() {
		return zigbeeChannel;
	}

	public void setZigbeeChannel(Integer zigbeeChannel) {
		this.zigbeeChannel = zigbeeChannel;
	}

	public Integer getWifiChannel() {
		return wifiChannel;
	}

	public void setWifiChannel(Integer wifiChannel) {
		this.wifiChannel = wifiChannel;
	}

	/**
	 * The array is returned and stored by reference, so changing its elements changes this
	 * object's contents.
	 */
	public Integer[] getForbiddenWifi() {
		return forbiddenWifi;
	}

	public void setForbiddenWifi(Integer[] forbiddenWifi) {
		this.forbiddenWifi = forbiddenWifi;
	}

}
