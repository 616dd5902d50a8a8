/*
 * Response bean carrying a ParamLowBattery in params instead of a result field, alongside the
 * shared response fields.
 */
package com.galbeno.socket.bean;

/**
 * 低电量告警推送
 * 
 *
 */
public class RepEventLowBattery extends RepBaseResponse {

	private static final long serialVersionUID = 5309923457254491800L;
	private ParamLowBattery params;

	public ParamLowBattery getParams() {
		return params;
	}

	public void setParams(ParamLowBattery params) {
		this.params = params;
	}

}
