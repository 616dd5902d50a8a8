/*
 * Carries a ParamSetIrInfo params object on top of ReqBaseRequest; the field stays null until
 * setParams is called.
 */
package com.galbeno.socket.bean;

public class ReqSetIrInfo extends ReqBaseRequest {

	private static final long serialVersionUID = 5309923457254491800L;
	private ParamSetIrInfo params;

	public ParamSetIrInfo getParams() {
		return params;
	}

	public void setParams(ParamSetIrInfo params) {
		this.params = params;
	}

}
