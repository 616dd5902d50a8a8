/*
 * Carries a ParamResetZNP params object on top of ReqBaseRequest; params stays null until
 * setParams is called.
 */
package com.galbeno.socket.bean;

public class ReqResetZNP extends ReqBaseRequest {

	private static final long serialVersionUID = 5309923457254491800L;
	private ParamResetZNP params;

	public ParamResetZNP getParams() {
		return params;
	}

	public void setParams(ParamResetZNP params) {
		this.params = params;
	}

}
