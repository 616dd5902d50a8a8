/*
 * Carries a ParamScanScene params object on top of ReqBaseRequest; the field stays null until
 * setParams is called.
 */
package com.galbeno.socket.bean;

public class ReqScanScene extends ReqBaseRequest {

	private static final long serialVersionUID = 5309923457254491800L;
	private ParamScanScene params;

	public ParamScanScene getParams() {
		return params;
	}

	public void setParams(ParamScanScene params) {
		this.params = params;
	}

}
