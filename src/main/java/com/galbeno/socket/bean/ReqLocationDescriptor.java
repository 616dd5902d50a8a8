/*
 * Carries a ParamSetLocationDescriptor params object on top of ReqBaseRequest; the params field
 * stays null until setParams is called.
 */
package com.galbeno.socket.bean;

public class ReqLocationDescriptor extends ReqBaseRequest {

	private static final long serialVersionUID = 5309923457254491800L;
	private ParamSetLocationDescriptor params;

	public ParamSetLocationDescriptor getParams() {
		return params;
	}

	public void setParams(ParamSetLocationDescriptor params) {
		this.params = params;
	}

}
