/*
 * Carries a ParamPermitJoin params object on top of ReqBaseRequest; the field stays null until
 * setParams is called.
 */
package com.galbeno.socket.bean;

public class ReqPermitJoin extends ReqBaseRequest {

	private static final long serialVersionUID = 5309923457254491800L;
	private ParamPermitJoin params;

	public ParamPermitJoin getParams() {
		return params;
	}

	public void setParams(ParamPermitJoin params) {
		this.params = params;
	}

}
