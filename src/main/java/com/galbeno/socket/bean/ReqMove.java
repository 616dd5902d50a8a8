/*
 * Carries a ParamMove params object on top of ReqBaseRequest; params stays null until setParams is
 * called.
 */
package com.galbeno.socket.bean;

public class ReqMove extends ReqBaseRequest {

	private static final long serialVersionUID = 5309923457254491800L;
	private ParamMove params;

	public ParamMove getParams() {
		return params;
	}

	public void setParams(ParamMove params) {
		this.params = params;
	}

}
