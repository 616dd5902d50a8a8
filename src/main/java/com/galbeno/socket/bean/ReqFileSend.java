/*
 * Carries a ParamFileSend params object on top of ReqBaseRequest; params stays null until
 * setParams is called.
 */
package com.galbeno.socket.bean;

public class ReqFileSend extends ReqBaseRequest {

	private static final long serialVersionUID = 5309923457254491800L;
	private ParamFileSend params;

	public ParamFileSend getParams() {
		return params;
	}

	public void setParams(ParamFileSend params) {
		this.params = params;
	}

}
