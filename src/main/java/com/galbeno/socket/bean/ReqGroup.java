/*
 * Carries a ParamGroup params object on top of ReqBaseRequest; params stays null until setParams
 * is called.
 */
package com.galbeno.socket.bean;

public class ReqGroup extends ReqBaseRequest {

	private static final long serialVersionUID = 5309923457254491800L;
	private ParamGroup params;

	public ParamGroup getParams() {
		return params;
	}

	public void setParams(ParamGroup params) {
		this.params = params;
	}

}
