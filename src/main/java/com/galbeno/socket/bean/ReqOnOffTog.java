/*
 * Carries a ParamOnOffTog params object on top of ReqBaseRequest; params stays null until
 * setParams is called.
 */
package com.galbeno.socket.bean;

public class ReqOnOffTog extends ReqBaseRequest {

	private static final long serialVersionUID = 5309923457254491800L;
	private ParamOnOffTog params;

	public ParamOnOffTog getParams() {
		return params;
	}

	public void setParams(ParamOnOffTog params) {
		this.params = params;
	}

}
