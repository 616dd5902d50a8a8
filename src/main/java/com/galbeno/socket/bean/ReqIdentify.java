/*
 * Carries a ParamIdentify params object on top of ReqBaseRequest; params stays null until
 * setParams is called.
 */
package com.galbeno.socket.bean;

public class ReqIdentify extends ReqBaseRequest {

	private static final long serialVersionUID = 5309923457254491800L;
	private ParamIdentify params;

	public ParamIdentify getParams() {
		return params;
	}

	public void setParams(ParamIdentify params) {
		this.params = params;
	}

}
