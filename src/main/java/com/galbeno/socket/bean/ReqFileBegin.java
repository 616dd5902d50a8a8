/*
 * Carries a ParamFileBegin params object on top of ReqBaseRequest; the field stays null until
 * setParams is called.
 */
package com.galbeno.socket.bean;

public class ReqFileBegin extends ReqBaseRequest {

	private static final long serialVersionUID = 5309923457254491800L;
	private ParamFileBegin params;

	public ParamFileBegin getParams() {
		return params;
	}

	public void setParams(ParamFileBegin params) {
		this.params = params;
	}

}
