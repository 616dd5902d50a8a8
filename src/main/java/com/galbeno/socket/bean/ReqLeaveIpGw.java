/*
 * Carries a ParamLeaveIpGw params object on top of ReqBaseRequest; the field stays null until
 * setParams is called.
 */
package com.galbeno.socket.bean;

public class ReqLeaveIpGw extends ReqBaseRequest {

	private static final long serialVersionUID = 5309923457254491800L;
	private ParamLeaveIpGw params;

	public ParamLeaveIpGw getParams() {
		return params;
	}

	public void setParams(ParamLeaveIpGw params) {
		this.params = params;
	}

}
