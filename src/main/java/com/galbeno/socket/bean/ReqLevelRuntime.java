/*
 * Carries a ParamLevelRuntime params object on top of ReqBaseRequest; the field stays null until
 * setParams is called.
 */
package com.galbeno.socket.bean;

public class ReqLevelRuntime extends ReqBaseRequest {

	private static final long serialVersionUID = 5309923457254491800L;
	private ParamLevelRuntime params;

	public ParamLevelRuntime getParams() {
		return params;
	}

	public void setParams(ParamLevelRuntime params) {
		this.params = params;
	}

}
