/*
 * Carries a ParamDiscNetwork params object on top of ReqBaseRequest; the field stays null until
 * setParams is called.
 */
package com.galbeno.socket.bean;

public class ReqDiscNetwork extends ReqBaseRequest {

	private static final long serialVersionUID = 5309923457254491800L;
	private ParamDiscNetwork params;

	public ParamDiscNetwork getParams() {
		return params;
	}

	public void setParams(ParamDiscNetwork params) {
		this.params = params;
	}

}
