package com.galbeno.socket.bean;

import java.io.Serializable;

/**
 * The reset mode of the Zigbee module.
 */
public class ParamResetZNP implements Serializable {

	private static final long serialVersionUID = 5309923457254491800L;
	private Integer mode;

	public Integer getMode() {
		return mode;
	}

	public void setMode(Integer mode) {
		this.mode = mode;
	}

}
