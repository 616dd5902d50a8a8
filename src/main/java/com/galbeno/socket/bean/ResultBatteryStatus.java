/*
 * Extends ResultBase with a list of ResultLowBattery entries; the list is null until setDevice is
 * called and is returned as stored.
 */
package com.galbeno.socket.bean;

import java.util.List;

public class ResultBatteryStatus extends ResultBase {

	private static final long serialVersionUID = 5309923457254491800L;

	private List<ResultLowBattery> device;

	public List<ResultLowBattery> getDevice() {
		return device;
	}

	public void setDevice(List<ResultLowBattery> device) {
		this.device = device;
	}

}
