/*
 * Carries a ParamOnLevel params object on top of ReqBaseRequest; params stays null until setParams
 * is called.
 */
package com.galbeno.socket.bean;

public class ReqOnLevel extends ReqBaseRequest {

	private static final long serialVersionUID = 5309923457254491800L;
	private ParamOnLevel params;

	public ParamOnLevel getParams() {
		return params;
	}

	public void setParams(ParamOnLevel params) {
		this.params = params;
	}

}
