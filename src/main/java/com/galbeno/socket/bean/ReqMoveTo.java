/*
 * Carries a ParamMoveTo params object on top of ReqBaseRequest; params stays null until setParams
 * is called.
 */
package com.galbeno.socket.bean;

public class ReqMoveTo extends ReqBaseRequest {

	private static final long serialVersionUID = 5309923457254491800L;
	private ParamMoveTo params;

	public ParamMoveTo getParams() {
		return params;
	}

	public void setParams(ParamMoveTo params) {
		this.params = params;
	}

}
