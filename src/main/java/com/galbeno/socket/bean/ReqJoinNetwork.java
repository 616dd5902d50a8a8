/*
 * Carries a ParamJoinNetwork params object on top of ReqBaseRequest; the field stays null until
 * setParams is called.
 */
package com.galbeno.socket.bean;

public class ReqJoinNetwork extends ReqBaseRequest {

	private static final long serialVersionUID = 5309923457254491800L;
	private ParamJoinNetwork params;

	public ParamJoinNetwork getParams() {
		return params;
	}

	public void setParams(ParamJoinNetwork params) {
		this.params = params;
	}

}
