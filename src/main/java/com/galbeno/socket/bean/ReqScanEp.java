/*
 * Carries a ParamScanEndpoint params object on top of ReqBaseRequest; the field stays null until
 * setParams is called.
 */
package com.galbeno.socket.bean;

public class ReqScanEp extends ReqBaseRequest {

	private static final long serialVersionUID = 5309923457254491800L;
	private ParamScanEndpoint params;

	public ParamScanEndpoint getParams() {
		return params;
	}

	public void setParams(ParamScanEndpoint params) {
		this.params = params;
	}

}
