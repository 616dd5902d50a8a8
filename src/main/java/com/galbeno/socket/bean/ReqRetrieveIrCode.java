/*
 * Carries a ParamRetrieveIrCode params object on top of ReqBaseRequest; the field stays null until
 * setParams is called.
 */
package com.galbeno.socket.bean;

public class ReqRetrieveIrCode extends ReqBaseRequest {

	private static final long serialVersionUID = 5309923457254491800L;
	private ParamRetrieveIrCode params;

	public ParamRetrieveIrCode getParams() {
		return params;
	}

	public void setParams(ParamRetrieveIrCode params) {
		this.params = params;
	}

}
