/*
 * Carries a ParamStoreIrCode params object on top of ReqBaseRequest; the field stays null until
 * setParams is called.
 */
package com.galbeno.socket.bean;

public class ReqStoreIrCode extends ReqBaseRequest {

	private static final long serialVersionUID = 5309923457254491800L;
	private ParamStoreIrCode params;

	public ParamStoreIrCode getParams() {
		return params;
	}

	public void setParams(ParamStoreIrCode params) {
		this.params = params;
	}

}
