/*
 * Carries a ParamFileApply params object on top of ReqBaseRequest; the field stays null until
 * setParams is called.
 */
package com.galbeno.socket.bean;

public class ReqFileApply extends ReqBaseRequest {

	private static final long serialVersionUID = 5309923457254491800L;
	private ParamFileApply params;

	public ParamFileApply getParams() {
		return params;
	}

	public void setParams(ParamFileApply params) {
		this.params = params;
	}

}
