package com.galbeno.socket.bean;

import java.io.Serializable;

/**
 * The device type whose coexistence information is asked for.
 */
public class ParamCoexistence implements Serializable {

	private static final long serialVersionUID = 5309923457254491800L;
	private String deviceType;

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

}
