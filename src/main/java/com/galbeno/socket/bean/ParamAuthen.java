package com.galbeno.socket.bean;

import java.io.Serializable;

/**
 * Login parameters: the gateway password, the id of this device and its platform name.
 */
public class ParamAuthen implements Serializable {

	private static final long serialVersionUID = 5309923457254491800L;
	private String pwd;
	private String deviceId;
	private String platform;

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

}
