/*
 * Carries a ParamSendIrCode params object on top of ReqBaseRequest; the field stays null until
 * setParams is called.
 */
package com.galbeno.socket.bean;

public class ReqSendIrCode extends ReqBaseRequest {

	private static final long serialVersionUID = 5309923457254491800L;
	private ParamSendIrCode params;

	public ParamSendIrCode getParams() {
		return params;
	}

	public void setParams(ParamSendIrCode params) {
		this.params = params;
	}

}
