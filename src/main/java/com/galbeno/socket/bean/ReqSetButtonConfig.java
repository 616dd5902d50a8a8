/*
 * Carries a ParamSetButtonConfig params object on top of ReqBaseRequest; the params field stays
 * null until setParams is called.
 */
package com.galbeno.socket.bean;

public class ReqSetButtonConfig extends ReqBaseRequest {

	private static final long serialVersionUID = 5309923457254491800L;
	private ParamSetButtonConfig params;

	public ParamSetButtonConfig getParams() {
		return params;
	}

	public void setParams(ParamSetButtonConfig params) {
		this.params = params;
	}

}
