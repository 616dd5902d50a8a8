/*
 * Carries a ParamLearnIrCode params object on top of ReqBaseRequest; the field stays null until
 * setParams is called.
 */
package com.galbeno.socket.bean;

public class ReqLearnIrCode extends ReqBaseRequest {

	private static final long serialVersionUID = 5309923457254491800L;
	private ParamLearnIrCode params;

	public ParamLearnIrCode getParams() {
		return params;
	}

	public void setParams(ParamLearnIrCode params) {
		this.params = params;
	}

}
