/*
 * Carries a ParamCoexistence params object on top of ReqBaseRequest; the field stays null until
 * setParams is called.
 */
package com.galbeno.socket.bean;

public class ReqGetCoexInfo extends ReqBaseRequest {

	private static final long serialVersionUID = 5309923457254491800L;
	private ParamCoexistence params;

	public ParamCoexistence getParams() {
		return params;
	}

	public void setParams(ParamCoexistence params) {
		this.params = params;
	}

}
