/*
 * Carries a ParamOperScheduler params object on top of ReqBaseRequest; the field stays null until
 * setParams is called.
 */
package com.galbeno.socket.bean;

public class ReqOperScheduler extends ReqBaseRequest {

	private static final long serialVersionUID = 5309923457254491800L;
	private ParamOperScheduler params;

	public ParamOperScheduler getParams() {
		return params;
	}

	public void setParams(ParamOperScheduler params) {
		this.params = params;
	}

}
